package app.catalog;

import com.ixmerex.tv.ui.catalogo.CatalogActivity;

import helpers.Helpers;

public final class ProgressReporter {
    public final CatalogActivity activity;

    public ProgressReporter(CatalogActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Work runs on the activity's scope. The task takes total before completed, the reverse of
     * this method's parameters.
     */
    public void reportProgress(long completedVersions, long totalVersions) {
        CatalogActivity catalogActivity = this.activity;
        Helpers.launch(catalogActivity.scope, null, new ReportSavedCatalogProgress(catalogActivity, totalVersions, completedVersions, null), 3);
    }
}
