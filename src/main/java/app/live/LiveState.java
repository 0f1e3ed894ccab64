package app.live;

/** The live screen as the group column's adapter sees it (LiveActivity). */
public interface LiveState {
}
