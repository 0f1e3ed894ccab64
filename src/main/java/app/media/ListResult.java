/*
 * ResultBase variant holding a list of VodItem; the label argument is not stored.
 */
package app.media;

import java.util.List;

public final class ListResult extends ResultBase {
    public final List<VodItem> items;

    public ListResult(String label, List list) {
        this.items = list;
    }
}
