package com.ixmerex.tv;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** What the start command and the tests read off a screen: its texts, its picture, and time for its work to run. */
public final class Screens {
    private Screens() {
    }

    /** Runs the main looper for about ms milliseconds of real time, its clock keeping pace, so that IO work and its results land. */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** One press of the remote's key as the window hands it on: to the activity, then, for an arrow nobody took, a focus move. */
    public static void press(Activity activity, int key) {
        // On Android the activity's focus is the window's; Robolectric's ShadowActivity keeps its own, kept in step here.
        org.robolectric.Shadows.shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
        boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        int direction = key == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : key == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT
                : key == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : key == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : 0;
        View focused = activity.getWindow().getDecorView().findFocus();
        View next = handled || direction == 0 || focused == null ? null : focused.focusSearch(direction);
        if (next != null) next.requestFocus(direction);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
    }

    /** The key held for about a second as Android sends it: down, then after the repeat timeout a repeat every repeat delay (the first marked long press), then up. */
    public static void hold(Activity activity, int key) {
        org.robolectric.Shadows.shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, key);
        activity.dispatchKeyEvent(down);
        idle(android.view.ViewConfiguration.getKeyRepeatTimeout());
        for (int repeat = 1; repeat * android.view.ViewConfiguration.getKeyRepeatDelay() <= 500; repeat++) {
            activity.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, android.os.SystemClock.uptimeMillis(), repeat, repeat == 1 ? KeyEvent.FLAG_LONG_PRESS : 0));
            idle(android.view.ViewConfiguration.getKeyRepeatDelay());
        }
        activity.dispatchKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
    }

    /** Each key handed to the activity (down, then up), with time for what it starts. */
    public static void keys(Activity activity, int... keys) {
        for (int key : keys) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            idle(100);
        }
    }

    /** Runs the main looper until done holds, failing after 30 s. */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle(50);
        }
    }

    /** The texts of the visible TextViews under view, in drawing order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Lays the activity's window out at 960x540 and writes its picture as PNG. */
    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 960, 540);
        Bitmap bitmap = Bitmap.createBitmap(960, 540, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
