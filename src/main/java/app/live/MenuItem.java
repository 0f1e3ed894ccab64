/*
 * Immutable menu entry pairing an id, a label and an icon resource int, with value-based equality
 * over all three fields.
 */
package app.live;

import kotlin.jvm.internal.Intrinsics;


public final class MenuItem {
    public final String menuId;
    public final String menuLabel;
    public final int menuIcon;

    public MenuItem(int menuIcon, String menuId, String menuLabel) {
        this.menuId = menuId;
        this.menuLabel = menuLabel;
        this.menuIcon = menuIcon;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MenuItem)) {
            return false;
        }
        MenuItem menuItem = (MenuItem) obj;
        // Equal only when ids, labels and icons all match; Intrinsics.areEqual also treats two
        // nulls as equal.
        return Intrinsics.areEqual(this.menuId, menuItem.menuId) && Intrinsics.areEqual(this.menuLabel, menuItem.menuLabel) && this.menuIcon == menuItem.menuIcon;
    }

    @Override
    public int hashCode() {
        // Combines the fields with the usual 31 multiplier, consistent with equals. menuId and
        // menuLabel must be non-null here, or it throws.
        return (((this.menuId.hashCode() * 31) + this.menuLabel.hashCode()) * 31) + this.menuIcon;
    }

    @Override
    public String toString() {
        return "MenuItem(id=" + this.menuId + ", label=" + this.menuLabel + ", icon=" + this.menuIcon + ")";
    }
}
