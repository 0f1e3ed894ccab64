package app.login

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import app.live.Palette
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.ixmerex.tv.ui.login.LoginActivity
import kotlinx.coroutines.launch

/**
 * Starts the Google device flow: shows the overlay with the address, the code and its QR image, then leaves
 * the wait to deviceCodePollCoroutine as the activity's pollJob.
 */
suspend fun loginStartCoroutine(activity: LoginActivity) {
    val flow = activity.callFunction("startGoogleDeviceFlow")
    val ui = activity.ui
    // The button is usable again whatever happens; Cancel alone would not re-enable it.
    activity.resetButton(ui.googleButton, "Entrar com Google")
    if (!flow.optBoolean("ok")) {
        activity.setTextOrHide(ui.errorText, flow.optString("error").ifEmpty { "Erro ao iniciar o login com Google" })
        return
    }
    val address = flow.optString("verificationUrl")
    ui.qrTitle.text = address.substringAfter("://")
    ui.codeText.text = flow.optString("userCode")
    // The QR holds the address with the code, so the phone opens it ready to approve.
    ui.qrImage.setImageBitmap(qrBitmap(flow.optString("verificationUrlComplete").ifEmpty { address }, 260))
    ui.waitingText.text = "Aguardando autoriza\u00e7\u00e3o no celular\u2026"
    ui.waitingText.setTextColor(Palette.colorTextSecondary)
    activity.setTextOrHide(ui.errorText, null)
    ui.scrim.visibility = View.VISIBLE
    ui.qrOverlay.visibility = View.VISIBLE
    ui.cancelButton.requestFocus()
    activity.pollJob = activity.scope.launch { deviceCodePollCoroutine(activity, flow, flow.optInt("expiresIn", 600)) }
}

/** Black-on-white QR image of text, size pixels square. */
fun qrBitmap(text: String, size: Int): Bitmap {
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
    val pixels = IntArray(size * size) { if (matrix.get(it % size, it / size)) Color.BLACK else Color.WHITE }
    return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
}
