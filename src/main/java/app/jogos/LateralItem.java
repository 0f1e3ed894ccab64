/*
 * Immutable side-list item with a required id and label, plus an optional count, live flag, badge
 * and icon. When a bit in the constructor's defaults mask is set, the matching optional argument
 * is replaced by its default (null or false), whatever value was passed. Equality and hashing
 * cover all six fields.
 */
package app.jogos;

import kotlin.jvm.internal.Intrinsics;

public final class LateralItem {

    public final String id;

    public final String label;

    public final Integer count;

    public final boolean live;

    public final String badge;
    public final Integer icon;

    public LateralItem(String id, String label, Integer count, boolean live, String badge, Integer icon, int defaults) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(label, "rotulo");
        // set bits in the mask select the default value of an optional argument
        Integer countValue = (defaults & 4) != 0 ? null : count;
        // Example: defaults 12 sets bits 4 and 8, which gives a null count and live false but
        // keeps the passed badge and icon.
        boolean liveValue = (defaults & 8) != 0 ? false : live;
        String badgeValue = (defaults & 16) != 0 ? null : badge;
        Integer iconValue = (defaults & 32) != 0 ? null : icon;
        this.id = id;
        this.label = label;
        this.count = countValue;
        this.live = liveValue;
        this.badge = badgeValue;
        this.icon = iconValue;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LateralItem)) {
            return false;
        }
        LateralItem lateralItem = (LateralItem) obj;
        return Intrinsics.areEqual(this.id, lateralItem.id) && Intrinsics.areEqual(this.label, lateralItem.label) && Intrinsics.areEqual(this.count, lateralItem.count) && this.live == lateralItem.live && Intrinsics.areEqual(this.badge, lateralItem.badge) && Intrinsics.areEqual(this.icon, lateralItem.icon);
    }

    @Override
    public final int hashCode() {
        int hash = ((this.id.hashCode() * 31) + this.label.hashCode()) * 31;
        Integer count = this.count;
        // 1231 and 1237 are the hash codes Java's Boolean uses for true and false. A null count,
        // badge or icon adds 0.
        int hash2 = ((hash + (count == null ? 0 : count.hashCode())) * 31 + (this.live ? 1231 : 1237)) * 31;
        String badge = this.badge;
        int hash3 = (hash2 + (badge == null ? 0 : badge.hashCode())) * 31;
        Integer icon = this.icon;
        return hash3 + (icon != null ? icon.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "ItemLateral(id=" + this.id + ", rotulo=" + this.label + ", n=" + this.count + ", vivo=" + this.live + ", emblema=" + this.badge + ", icone=" + this.icon + ")";
    }
}
