/*
 * Editor-action listener shared by two screens. It picks its behaviour from the code given at
 * construction and casts the stored host to the matching activity. The code and host must agree: 0
 * needs a CatalogActivity and any other value a ConfigActivity, otherwise onEditorAction throws
 * ClassCastException. Both branches return true, so the editor action is always reported as
 * consumed.
 */
package app.catalog;

import android.view.KeyEvent;
import android.widget.TextView;

import com.ixmerex.tv.ui.catalogo.CatalogActivity;
import com.ixmerex.tv.ui.config.ConfigActivity;

import app.config.SettingsScreen;
import dispatch.ScreenHost;
import kotlin.jvm.internal.Intrinsics;

/**
 * Ação do teclado: no catálogo (0) dispara a busca; nas configurações move o foco ao botão de confirmar.
 */
public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public EditorActionHandler(ScreenHost screenHost, int n) {
        this.actionId = n;
        this.host = screenHost;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int n, KeyEvent keyEvent) {
        int n2 = this.actionId;
        ScreenHost screenHost = this.host;
        switch (n2) {
            case 0: {
                CatalogActivity activity = (CatalogActivity) screenHost;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.showSearchResults();
                return true;
            }
            default: {
                ConfigActivity activity = (ConfigActivity) screenHost;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                SettingsScreen ui = activity.ui;
                // ui is a late-initialised property. If it is used before assignment, this throws
                // a named error instead of a bare NullPointerException.
                if (ui == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ui");
                    throw null;
                }
                ui.confirmButton.requestFocus();
                return true;
            }
        }
    }

    public final int actionId;
    public final ScreenHost host;
}
