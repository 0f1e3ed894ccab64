package app.config;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ixmerex.tv.ui.config.ConfigActivity;

import java.io.File;
import kotlin.ResultKt;

/**
 * Suspend block returning checkApk(activity, file). Both values are carried into each new
 * instance made by e.
 */
public final class FileInstallAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ConfigActivity activity;
    public final File file;

    public FileInstallAction(ConfigActivity configActivity, File file, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = configActivity;
        this.file = file;
    }

    /**
     * Null when apk is an APK of this app, otherwise the refusal text shown to the user. The
     * first commit does not give the checks or their texts; these are the smallest ones.
     */
    public static String checkApk(Context context, File apk) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
        if (info == null) {
            return "O arquivo baixado não é um APK válido.";
        }
        if (!context.getPackageName().equals(info.packageName)) {
            return "O arquivo baixado não é uma atualização do IxmeRex.";
        }
        return null;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FileInstallAction) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new FileInstallAction(this.activity, this.file, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        return FileInstallAction.checkApk(this.activity, this.file);
    }
}
