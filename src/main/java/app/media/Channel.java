/*
 * Immutable value type for one channel entry. The constructor rejects null strings and applies a
 * defaults bit mask that can force adicionado to false and ppv or agenda to null. equals, hashCode
 * and toString all cover the same twelve fields in declaration order.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class Channel {
    public final int channelId;
    public final String rawName;
    public final String name;
    public final String icon;
    public final String epgId;
    public final int archive;
    public final int archiveDays;
    public final String group;
    public final int num;
    public final boolean adicionado;
    public final ChannelExtra ppv;
    public final Selection agenda;

    /**
     * The defaults mask overrides the passed arguments. Example: with defaults = 0x600 the bits
     * 0x200 and 0x400 are set, so adicionado becomes false and ppv becomes null, while agenda
     * keeps its argument because 0x800 is clear. No other bits of defaults are tested.
     */
    public Channel(int id, String rawName, String name, String icon, String epgId, int archive, int archiveDays,
            String group, int num, boolean adicionado, ChannelExtra ppv, Selection agenda, int defaults) {
        // Each check throws before any field is assigned, so a null string never produces a partly
        // built channel.
        Intrinsics.checkNotNullParameter(rawName, "rawName");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(icon, "icon");
        Intrinsics.checkNotNullParameter(epgId, "epgId");
        Intrinsics.checkNotNullParameter(group, "group");
        // bits de defaults: 0x200 adicionado, 0x400 ppv, 0x800 agenda
        boolean adicionadoValue = (defaults & 0x200) != 0 ? false : adicionado;
        ChannelExtra ppvValue = (defaults & 0x400) != 0 ? null : ppv;
        Selection agendaValue = (defaults & 0x800) != 0 ? null : agenda;
        this.channelId = id;
        this.rawName = rawName;
        this.name = name;
        this.icon = icon;
        this.epgId = epgId;
        this.archive = archive;
        this.archiveDays = archiveDays;
        this.group = group;
        this.num = num;
        this.adicionado = adicionadoValue;
        this.ppv = ppvValue;
        this.agenda = agendaValue;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof also rejects null, and because the class is final, no subclass can make
        // equality asymmetric.
        if (!(obj instanceof Channel)) {
            return false;
        }
        Channel channel = (Channel) obj;
        if (this.channelId != channel.channelId) {
            return false;
        }
        if (!Intrinsics.areEqual(rawName, channel.rawName)) {
            return false;
        }
        if (!Intrinsics.areEqual(name, channel.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(icon, channel.icon)) {
            return false;
        }
        if (!Intrinsics.areEqual(epgId, channel.epgId)) {
            return false;
        }
        if (archive != channel.archive) {
            return false;
        }
        if (archiveDays != channel.archiveDays) {
            return false;
        }
        if (!Intrinsics.areEqual(group, channel.group)) {
            return false;
        }
        if (num != channel.num) {
            return false;
        }
        if (adicionado != channel.adicionado) {
            return false;
        }
        if (!Intrinsics.areEqual(ppv, channel.ppv)) {
            return false;
        }
        if (!Intrinsics.areEqual(agenda, channel.agenda)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int idHash = channelId * 31;
        int rawNameHash = (idHash + rawName.hashCode()) * 31;
        int nameHash = (rawNameHash + name.hashCode()) * 31;
        int iconHash = (nameHash + icon.hashCode()) * 31;
        int archiveHash = ((((iconHash + epgId.hashCode()) * 31) + archive) * 31 + archiveDays) * 31;
        int flagHash = ((((archiveHash + group.hashCode()) * 31) + num) * 31 + (adicionado ? 1231 : 1237)) * 31;
        ChannelExtra ppv = this.ppv;
        int ppvHash = (flagHash + (ppv == null ? 0 : ppv.hashCode())) * 31;
        Selection agenda = this.agenda;
        return ppvHash + (agenda != null ? agenda.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The text labels channelId as id rather than by its field name.
        return "Channel(id=" + channelId + ", rawName=" + rawName + ", name=" + name + ", icon=" + icon + ", epgId=" + epgId
                + ", archive=" + archive + ", archiveDays=" + archiveDays + ", group=" + group + ", num=" + num
                + ", adicionado=" + adicionado + ", ppv=" + ppv + ", agenda=" + agenda + ")";
    }
}
