package app.config;

import com.ixmerex.tv.ui.config.ConfigActivity;

import java.io.File;

/**
 * Suspend block returning g5.d0_2.H0(activity, file). Both values are carried into each new
 * instance made by e.
 */
public final class FileInstallAction extends w4.i_2 implements a5.p_2 {
    public final ConfigActivity activity;
    public final File file;

    public FileInstallAction(ConfigActivity configActivity, File file, u4.e_2 continuation) {
        super(continuation);
        this.activity = configActivity;
        this.file = file;
    }

    @Override
    public final Object d(Object obj, Object obj2) {
        return ((FileInstallAction) e((g5.a0_2) obj, (u4.e_2) obj2)).g(q4.j_2.a);
    }

    @Override
    public final u4.e_2 e(Object obj, u4.e_2 continuation) {
        return new FileInstallAction(this.activity, this.file, continuation);
    }

    @Override
    public final Object g(Object obj) {
        z4.a.P1(obj);
        return g5.d0_2.H0(this.activity, this.file);
    }
}
