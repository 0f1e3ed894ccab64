/*
 * Sets up process-wide state at application start. It hashes the app's signing certificates with
 * SHA-256, compares each uppercase hex digest to a fixed expected value, and stores the result in
 * the static integrityFailed flag that the launcher reads. It then publishes the private
 * preferences through Globals.prefs, so later screens depend on onCreate having finished.
 */
package com.ixmerex.tv;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Log;

import config.ConfigTask;


import java.security.MessageDigest;
import java.util.Arrays;

import coroutines.context.LoginScope;

import util.Globals;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.JobKt;

/** Integridade: sem assinatura com o SHA-256 esperado o app é marcado como cópia não oficial (integrityFailed); erro na checagem não bloqueia. */
public final class IxmeRexApp extends Application implements ConfigTask {
    public static boolean integrityFailed = false;

    /**
     * Shared coroutine scope for the whole process, backed by one parentless Job on the IO
     * dispatcher, so work started in it is not tied to any screen.
     */
    public static final LoginScope appScope = new LoginScope(JobKt.Job(null).plus(kotlinx.coroutines.Dispatchers.getIO()));

    @Override
    public final void onCreate() {
        super.onCreate();
        boolean allowed;
        try {
            PackageManager pm = getPackageManager();
            String pkg = getPackageName();
            Signature[] sigs;
            if (Build.VERSION.SDK_INT >= 28) {
                android.content.pm.SigningInfo si =
                        pm.getPackageInfo(pkg, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
                if (si == null) {
                    sigs = new Signature[0];
                } else if (si.hasMultipleSigners()) {
                    sigs = si.getApkContentsSigners();
                    Intrinsics.checkNotNullExpressionValue(sigs, "getApkContentsSigners(...)");
                } else {
                    // With a single signer the whole certificate lineage is checked, so a match on
                    // any past or current certificate counts.
                    sigs = si.getSigningCertificateHistory();
                    Intrinsics.checkNotNullExpressionValue(sigs, "getSigningCertificateHistory(...)");
                }
            } else {
                @SuppressLint("PackageManagerGetSignatures")
                Signature[] legacy = pm.getPackageInfo(pkg, PackageManager.GET_SIGNATURES).signatures;
                // Older releases return only the signatures array; a null array is treated as
                // having no signers.
                sigs = legacy != null ? legacy : new Signature[0];
            }
            String expected = "5D8109CA26930D0C1AC5D1B3E7CF88932CBE7A91CBBC1E4D69BA285D7AB91425";
            boolean match = false;
            // An empty list leaves match false, so an app with no readable signer is marked as
            // failed; the loop stops at the first match.
            for (Signature sig : sigs) {
                byte[] raw = sig.toByteArray();
                Intrinsics.checkNotNullExpressionValue(raw, "toByteArray(...)");
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(raw);
                StringBuilder hex = new StringBuilder(digest.length * 2);
                for (byte b : digest) {
                    // "%02X" on a byte gives two uppercase digits and treats negatives as
                    // unsigned, e.g. byte -1 becomes "FF", so every digest yields 64 characters.
                    String h = String.format("%02X", Arrays.copyOf(new Object[]{b}, 1));
                    Intrinsics.checkNotNullExpressionValue(h, "format(...)");
                    hex.append(h);
                }
                String actual = hex.toString();
                Intrinsics.checkNotNullExpressionValue(actual, "toString(...)");
                if (kotlin.jvm.internal.Intrinsics.areEqual(actual, expected)) {
                    match = true;
                    break;
                }
            }
            allowed = match;
        } catch (Throwable t) {
            // Fail-open: dúvida = não bloqueia.
            Log.i("IxmeRexIntegrity", "checagem pulada (fail-open): " + t.getMessage());
            // Any exception, such as a missing package or hash algorithm, counts as passing.
            allowed = true;
        }
        boolean failed = !allowed;
        integrityFailed = failed;
        // Persistência leve no app de TV (preferences).
        SharedPreferences prefs = getSharedPreferences("ixmerex", 0);
        Intrinsics.checkNotNullExpressionValue(prefs, "getSharedPreferences(...)");
        Globals.prefs = prefs;
    }
}
