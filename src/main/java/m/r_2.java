package m;

import java.util.List;

/**
 * Project class (its definition was missing): the result of ProfileRepository.fetchStreams, one read of
 * get_live_streams. b is the number of streams the server listed, c the channels, f the adult channels,
 * e_3 the fingerprint of the list.
 */
public final class r_2 {
    public final int b;
    public final List c;
    public final String e_3;
    public final List f;

    public r_2(int b, List c, String e_3, List f) {
        this.b = b;
        this.c = c;
        this.e_3 = e_3;
        this.f = f;
    }
}
