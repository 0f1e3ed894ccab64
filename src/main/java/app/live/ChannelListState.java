package app.live;

/** The live screen as the channel column's adapter sees it (LiveActivity). */
public interface ChannelListState {
}
