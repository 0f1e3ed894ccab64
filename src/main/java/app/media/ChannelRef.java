/*
 * Immutable pairing of a Channel with a quality string, with value equality over both fields so
 * equal pairs can serve as map keys or be deduplicated.
 */
package app.media;


public final class ChannelRef {
    public final Channel channel;
    public final String quality;

    public ChannelRef(Channel channel, String str) {
        this.channel = channel;
        this.quality = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChannelRef)) {
            return false;
        }
        ChannelRef channelRef = (ChannelRef) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.channel, channelRef.channel)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.quality, channelRef.quality)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Mixes both fields with the usual 31 multiplier, which matches equals because equals
        // compares the same two fields.
        return this.quality.hashCode() + (this.channel.hashCode() * 31);
    }

    public final String toString() {
        return "Opcao(channel=" + this.channel + ", qualidade=" + this.quality + ")";
    }
}
