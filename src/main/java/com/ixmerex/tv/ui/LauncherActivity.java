/*
 * Chooses the first screen. When the application's signature check failed, it builds a warning
 * layout in code and stops there. Otherwise it reads a stored user record from the shared
 * preferences and starts either the live screen or the login screen, then finishes itself so Back
 * does not return to it.
 */
package com.ixmerex.tv.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.ixmerex.tv.IxmeRexApp;
import com.ixmerex.tv.ui.live.LiveActivity;
import com.ixmerex.tv.ui.login.LoginActivity;

import runtime.ActivityKt;

import dispatch.ScreenHost;

import util.Globals;

/** Splash/launcher: decide entre tela de login e a live. */
public final class LauncherActivity extends ScreenHost {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Trava de integridade: app modificado por terceiros -> tela "cópia não oficial" em vez de seguir.
        if (IxmeRexApp.integrityFailed) {
            // Sizes are given in dp and converted with the screen density, e.g. 48 dp at density
            // 2.0 gives 96 px of padding.
            final float dp = getResources().getDisplayMetrics().density;
            android.widget.LinearLayout root = new android.widget.LinearLayout(this);
            root.setOrientation(android.widget.LinearLayout.VERTICAL);
            root.setGravity(android.view.Gravity.CENTER);
            root.setBackgroundColor(android.graphics.Color.parseColor("#0B0E1A"));
            final int pad = (int) (48 * dp);
            root.setPadding(pad, pad, pad, pad);

            android.widget.TextView t1 = new android.widget.TextView(root.getContext());
            t1.setText("Cópia não oficial");
            t1.setTextColor(android.graphics.Color.parseColor("#E25544"));
            t1.setTextSize(26);
            t1.setGravity(android.view.Gravity.CENTER);
            root.addView(t1);

            android.widget.TextView t2 = new android.widget.TextView(root.getContext());
            t2.setText("Esta versão do IxmeRex foi modificada por terceiros e não é segura.\n\nBaixe o app oficial em app-oficial.example");
            t2.setTextColor(android.graphics.Color.parseColor("#F2EEEA"));
            t2.setTextSize(16);
            t2.setGravity(android.view.Gravity.CENTER);
            t2.setPadding(0, (int) (20 * dp), 0, 0);
            root.addView(t2);

            setContentView(root);
            // Returning here leaves the warning as the only content, with no way forward.
            return;
        }


        SharedPreferences prefs = Globals.prefs;
        // Globals.prefs is set in the application's onCreate; if it is still null this throws.
        if (prefs == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("prefs");

        String firebaseUserJson = prefs.getString("tvmax-firebase-user", null);
        org.json.JSONObject firebaseUser = null;
        if (firebaseUserJson != null) {
            // Malformed JSON is ignored and treated as signed out.
            try { firebaseUser = new org.json.JSONObject(firebaseUserJson); } catch (Exception ignored) {}
        }
        String uid = firebaseUser != null ? firebaseUser.optString("uid") : null;
        // Both a non-empty uid in the stored record and a current user are required; the
        // non-short-circuit & calls currentUser() even when the uid is missing.
        boolean isLoggedIn = (uid != null && !uid.isEmpty())
                & ActivityKt.currentUser() != null;

        Class<?> nextActivity = isLoggedIn ? LiveActivity.class : LoginActivity.class;
        startActivity(new Intent(this, nextActivity));
        finish();
        // Passing 0 for both animations switches screens without a transition.
        overridePendingTransition(0, 0);
    }
}
