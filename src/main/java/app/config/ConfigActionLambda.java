/*
 * A no-argument callback bound to a ConfigActivity, where kind picks the job. Kind 0 leaves the
 * screen through showProfileForm, and any other kind runs one step of the update flow. That step
 * reads the activity's updateState and moves it along. An idle, empty or failed state starts a
 * check. An available update starts a download, or first sends the user to grant install
 * permission. A running download is cancelled. Each branch writes the status text and calls
 * renderState after changing updateState. The activity's ui must be set before any update step, or
 * an uninitialized-property exception is thrown.
 */
package app.config;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.ixmerex.tv.ui.config.ConfigActivity;
import java.util.concurrent.CancellationException;
import kotlin.jvm.internal.Intrinsics;

public final class ConfigActionLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    /**
     * 0 means leave the screen; every other value means the update-button step in dispatch.
     */
    public final int kind;
    public final ConfigActivity activity;

    public ConfigActionLambda(ConfigActivity configActivity, int i) {
        super(0);
        this.kind = i;
        this.activity = configActivity;
    }

    // Opens the system screen where the user lets this app install APKs (API 26+). Some TV builds
    // have no such screen; then nothing opens.
    public static void openInstallPermissionSettings(Activity activity) {
        try {
            // The "package:" URI points the settings screen at this app's own entry. The action
            // exists only from API 26, and dispatch calls this only on API 26 and above.
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // Both branches do the same thing, because the kind is checked again inside dispatch.
        switch (i) {
            case 0:
                dispatch();
                return unit;
            default:
                dispatch();
                return unit;
        }
    }

    // kind 0 leaves the screen; any other kind drives the update button by the current update state.
    public final void dispatch() {
        int i = this.kind;
        ConfigActivity configActivity = this.activity;
        switch (i) {
            case 0:
                ProfileAction profileAction = ProfileAction.SAIR;
                configActivity.showProfileForm(profileAction, null);
                return;
            default:
                // Ordinals follow UpdateState's declared order: 1 is PROCURANDO, 3 is DISPONIVEL
                // and 4 is BAIXANDO. Reordering that enum changes which branch runs.
                switch (configActivity.updateState.ordinal()) {
                    // A check is already running, so further presses are ignored.
                    case 1:
                        return;
                    case 3:
                        // With no update info at hand, a press in the available state does
                        // nothing.
                        if (configActivity.updateInfo != null) {
                            // Below API 26 there is no per-app install permission to ask for, and
                            // canRequestPackageInstalls only exists from 26 on.
                            if (Build.VERSION.SDK_INT < 26 || configActivity.getPackageManager().canRequestPackageInstalls()) {
                                configActivity.updateState = UpdateState.BAIXANDO;
                                SettingsScreen settingsScreen = configActivity.ui;
                                if (settingsScreen != null) {
                                    settingsScreen.updateStatus.setText("conectando ao servidor…");
                                    SettingsScreen settingsScreen2 = configActivity.ui;
                                    if (settingsScreen2 != null) {
                                        settingsScreen2.updateBar.setProgress(0.0f);
                                        configActivity.renderState();
                                        // A fresh LongRef starting at 0 goes to launchDownload
                                        // with each new download.
                                        kotlin.jvm.internal.Ref.LongRef lastProgress = new kotlin.jvm.internal.Ref.LongRef();
                                        kotlinx.coroutines.Job job = configActivity.downloadJob;
                                        // The previous downloadJob is handed in. The new job is
                                        // kept in updateJob so the BAIXANDO branch can cancel it.
                                        configActivity.updateJob = configActivity.launchDownload(job, lastProgress);
                                        return;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("ui");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("ui");
                                throw null;
                            }
                            SettingsScreen settingsScreen3 = configActivity.ui;
                            if (settingsScreen3 != null) {
                                // The state stays DISPONIVEL, so pressing the button again after
                                // coming back from settings retries the permission check and, if
                                // granted, the download.
                                settingsScreen3.updateStatus.setText("Ative a permissão de instalar apps para o IxmeRex na tela que vai abrir e volte aqui.");
                                configActivity.renderState();
                                ConfigActionLambda.openInstallPermissionSettings(configActivity);
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("ui");
                            throw null;
                        }
                        return;
                    case 4:
                        kotlinx.coroutines.Job job2 = configActivity.updateJob;
                        if (job2 != null) {
                            // Cancels with no cause. Then, below, the cancelled job moves into
                            // downloadJob, which the next download start passes to launchDownload.
                            job2.cancel((CancellationException) null);
                        }
                        configActivity.downloadJob = configActivity.updateJob;
                        configActivity.updateJob = null;
                        configActivity.updateState = UpdateState.DISPONIVEL;
                        SettingsScreen settingsScreen4 = configActivity.ui;
                        if (settingsScreen4 != null) {
                            settingsScreen4.updateStatus.setText("Download cancelado.");
                            configActivity.renderState();
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("ui");
                        throw null;
                    default:
                        // Reached for PARADO, NENHUMA and ERRO: the state is set to PROCURANDO
                        // before launchUpdateCheck, so presses during the check hit the ignored
                        // branch.
                        configActivity.updateState = UpdateState.PROCURANDO;
                        SettingsScreen settingsScreen5 = configActivity.ui;
                        if (settingsScreen5 != null) {
                            settingsScreen5.updateStatus.setText("procurando atualização…");
                            configActivity.renderState();
                            configActivity.launchUpdateCheck();
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("ui");
                        throw null;
                }
        }
    }
}
