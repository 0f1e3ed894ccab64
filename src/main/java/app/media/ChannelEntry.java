package app.media;

/** Um canal com o nome do grupo ao qual ele pertence. */
public final class ChannelEntry {
    public final ChannelInfo channel;
    public final String group;

    public ChannelEntry(ChannelInfo channel, String group) {
        // Fields are public and final, and neither is checked for null.
        this.channel = channel;
        this.group = group;
    }
}
