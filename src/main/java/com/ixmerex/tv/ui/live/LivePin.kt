/*
 * Shows and checks the 4-digit PIN that guards the current server's adult group. showPinPad
 * centres a PinPadView in ui and stores it in pinPad. The view collects digits from its own keys
 * or the remote's number keys into typed, and when the fourth digit lands it invokes
 * LiveActionHandler with 5. checkAdultPin reads the pad back through pinPad, so it acts only while
 * a PinPadView is the open overlay. With no saved PIN, the typed one becomes the PIN; otherwise it
 * must match. On success the server is unlocked and the channel list opens.
 */
package com.ixmerex.tv.ui.live

import android.view.Gravity
import android.view.KeyEvent
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.live.Layer
import app.live.LiveActionHandler
import app.live.Palette
import app.live.UiHelpers
import app.media.AdultPin

/** The PIN pad of the locked adult group: the digits typed (as dots), a 0-9 grid with erase and Cancelar; the 4th digit checks. */
class PinPadView(val activity: LiveActivity, title: String) : LinearLayout(activity) {
    /**
     * Holds up to 4 digits: type caps it, erase shortens it and a wrong PIN empties it.
     */
    val typed = StringBuilder()
    val message = TextView(activity)
    val dots = TextView(activity)

    init {
        orientation = VERTICAL
        val pad = UiHelpers.dp(activity, 24f)
        setPadding(pad, pad, pad, pad)
        setBackgroundColor(Palette.surfaceLevel5)
        val head = TextView(activity)
        UiHelpers.applyTextStyle(head, activity.fonts.barlowSemibold, 22f, Palette.colorTextPrimary)
        head.text = title
        addView(head)
        UiHelpers.applyTextStyle(message, activity.fonts.barlowRegular, 16f, Palette.colorTextSecondary)
        addView(message)
        UiHelpers.applyTextStyle(dots, activity.fonts.barlowSemibold, 28f, Palette.colorTextPrimary)
        addView(dots)
        // The key rows come after head, message and dots, so row "123" is child 3 of the pad;
        // showPinPad relies on this to focus the "1" key first.
        for (row in listOf("123", "456", "789", "⌫0✕")) {
            val line = LinearLayout(activity)
            for (key in row) {
                val b = TextView(activity)
                UiHelpers.applyTextStyle(b, activity.fonts.barlowMedium, 20f, Palette.colorTextPrimary)
                b.text = key.toString()
                b.gravity = Gravity.CENTER
                b.isFocusable = true
                // A colour of 0 is transparent, which clears the highlight when focus leaves.
                b.setOnFocusChangeListener { v, has -> v.setBackgroundColor(if (has) Palette.colorRed else 0) }
                b.setOnClickListener {
                    when (key) {
                        '⌫' -> if (typed.isNotEmpty()) typed.setLength(typed.length - 1)
                        '✕' -> LiveActionHandler(activity, 4).invoke()
                        else -> type(key)
                    }
                    showDots()
                }
                // The remote's number keys type too.
                b.setOnKeyListener { _, code, event ->
                    val digit = code in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9
                    // Digits type only on key release, but both press and release are consumed.
                    // For example, KEYCODE_7 − KEYCODE_0 = 7 gives '7'.
                    if (digit && event.action == KeyEvent.ACTION_UP) type('0' + (code - KeyEvent.KEYCODE_0))
                    digit
                }
                line.addView(b, LayoutParams(UiHelpers.dp(activity, 64f), UiHelpers.dp(activity, 44f)))
            }
            addView(line)
        }
        showDots()
    }

    fun type(digit: Char) {
        // Digits past the fourth are dropped.
        if (typed.length < 4) typed.append(digit)
        showDots()
        if (typed.length == 4) LiveActionHandler(activity, 5).invoke()
    }

    fun showDots() {
        // For example, 3 typed digits show as "●●●○".
        dots.text = "●".repeat(typed.length) + "○".repeat(4 - typed.length)
    }
}

/** OK on the locked group: the PIN pad, or, before the server has a PIN, the pad that makes it. */
fun LiveActivity.showPinPad() {
    // Without a server there is no PIN to look up, so no pad opens.
    val server = serverConfig?.server ?: return
    closePinPad()
    val pad = PinPadView(this, "Grupo protegido")
    // A null PIN from AdultPin means none exists yet, so the same pad is used to create it.
    pad.message.text = if (AdultPin.pinFor(server) == null) "Crie um PIN de 4 dígitos para este grupo" else "Digite o PIN"
    ui.addView(pad, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
    pinPad = pad
    ((pad.getChildAt(3) as LinearLayout).getChildAt(0)).requestFocus()
}

/** The typed PIN: the right one (or the first one made) opens the group's channels; a wrong one is cleared. */
fun LiveActivity.checkAdultPin() {
    val pad = pinPad as? PinPadView ?: return
    val server = serverConfig?.server ?: return
    val saved = AdultPin.pinFor(server)
    // The entry is wrong only when a saved PIN exists; clearing typed lets the next four digits
    // start fresh.
    if (saved != null && saved != pad.typed.toString()) {
        pad.typed.setLength(0)
        pad.showDots()
        pad.message.text = "PIN incorreto. Tente de novo."
        return
    }
    // For the first PIN, whatever four digits were typed are saved and the group opens at once.
    if (saved == null) AdultPin.savePin(server, pad.typed.toString())
    AdultPin.unlock(server)
    closePinPad()
    // Redraws the groups in their unlocked state and reloads the channels; the view moves to the
    // channel layer, focused on the first channel, only if there are any.
    grAdapter.notifyDataSetChanged()
    refreshChannels()
    if (channels.isNotEmpty()) {
        switchLayer(Layer.CHANNELS, false)
        focusChannel(0)
    }
}
