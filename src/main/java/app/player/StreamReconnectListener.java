package app.player;

import android.net.Uri;
import android.util.Log;

import androidx.media3.exoplayer.ExoPlayer;

import ui.callbacks.i0_2;
import ui.callbacks.k0_2;
import ui.callbacks.m1_2;

import j1.c1_2;
import j1.t_2;
import j1.y_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import u0.a0_2;
import u0.b0_2;
import u0.c0_2;
import u0.g0_2;
import u0.j0_2;
import u0.j1_2;
import u0.o0_2;
import u0.u0_2;
import u0.u_2;
import u0.w_2;
import u0.x_2;
import u0.y0_2;
import u0.z_2;

import u3.h1_2;
import u3.n0_2;

/**
 * Analytics listener that VideoPlayer registers; only F acts. When a load on the last playlist
 * item ends, F appends the owner's current URL as a new item, so playback continues on a fresh
 * connection.
 */
public final class StreamReconnectListener implements d1.c_2 {
    public final VideoPlayer owner;
    public final ExoPlayer exoPlayer;

    /**
     * The player passed in must be the i0_2 instance, because F casts the stored field back to it.
     */
    public StreamReconnectListener(i0_2 exoPlayer, VideoPlayer owner) {
        this.owner = owner;
        this.exoPlayer = exoPlayer;
    }

    @Override
    public final void v(d1.b_2 eventTime, int windowIndex, long positionMs) {

    }

    @Override
    public final void k0() {
    }

    @Override
    public final void m0(c1.g_2 error) {
    }

    @Override
    public final void l0() {
    }

    @Override
    public final void i0() {
    }

    @Override
    public final void j0(d1.b_2 eventTime, y_2 mediaLoadData) {
    }

    @Override
    public final void z() {
    }

    @Override
    public final void P() {
    }

    @Override
    public final void N() {
    }

    @Override
    public final void Y() {
    }

    @Override
    public final void h0() {
    }

    @Override
    public final void b() {
    }

    @Override
    public final void a0() {
    }

    @Override
    public final void k() {
    }

    @Override
    public final void J() {
    }

    @Override
    public final void H() {
    }

    @Override
    public final void O() {
    }

    @Override
    public final void I() {
    }

    @Override
    public final void S() {
    }

    @Override
    public final void U() {
    }

    @Override
    public final void W() {
    }

    @Override
    public final void M() {
    }

    @Override
    public final void s() {
    }

    @Override
    public final void L() {
    }

    @Override
    public final void c0() {
    }

    @Override
    public final void K(y_2 mediaLoadData) {
    }

    @Override
    public final void G(u0_2 tracks, m.a0_2 trackGroups) {
    }

    @Override
    public final void X() {
    }

    @Override
    public final void c() {
    }

    @Override
    public final void g() {
    }

    @Override
    public final void y() {
    }

    @Override
    public final void V() {
    }

    @Override
    public final void x() {
    }

    @Override
    public final void d() {
    }

    @Override
    public final void b0() {
    }

    @Override
    public final void F(d1.b_2 eventTime, t_2 loadEventInfo, y_2 mediaLoadData) {
        z4.a.M(eventTime, "eventTime");
        z4.a.M(loadEventInfo, "loadEventInfo");
        z4.a.M(mediaLoadData, "mediaLoadData");
        // stop() sets url to null, so no item is appended after playback is stopped.
        String url = this.owner.url;
        if (url == null) {
            return;
        } else {
            // Loads whose data type is not 1 are ignored.
            if (mediaLoadData.a != 1) {
                return;
            } else {
                u0.g_2 player = (u0.g_2) this.exoPlayer;
                player.getClass();
                // Index of the last window in the timeline. With 3 items this is 2; with an empty
                // timeline it is -1.
                int lastIndex = ((i0_2) player).n().p() - 1;
                // Loads on earlier items are ignored. An appended item becomes the new last item,
                // so only its loads trigger the next append.
                if (eventTime.c != lastIndex) {
                    return;
                } else {
                    // A load of the last playlist item ended: queue the same URL again behind it
                    Log.i("StreamBox", "servidor fechou o stream: proxima conexao emendada na fila (" + loadEventInfo.a / 1024 + " KB)");
                    List list = Collections.emptyList();
                    h1_2 empty = h1_2.i;
                    z_2 selection = new z_2();
                    Uri uri = Uri.parse(url);
                    x_2 builder = new x_2();
                    // Fails only when b is set while a is null.
                    z4.a.P(builder.b == null || builder.a != null);
                    b0_2 localConfiguration;
                    if (uri != null) {
                        // -9223372036854775807L marks an unset value here, the same as in play().
                        localConfiguration = new b0_2(uri, null, builder.a != null ? new u0.y_2(builder) : null, list, null, empty, null, -9223372036854775807L);
                    } else {
                        localConfiguration = null;
                    }

                    // Built the same way as the item in play(), so the appended item uses the same
                    // configuration.
                    g0_2 mediaItem = new g0_2("", new w_2(new u_2()), localConfiguration, new a0_2(selection), j0_2.H, c0_2.d);
                    player.getClass();
                    h1_2 mediaItems = n0_2.n(mediaItem);
                    i0_2 impl = (i0_2) player;
                    // N() runs before each access to the player's state, as in play().
                    impl.N();
                    ArrayList mediaSources = impl.e(mediaItems);
                    impl.N();
                    ArrayList holders = impl.o;
                    // Equals holders.size(), so the new source is inserted at the end of the list.
                    int index = Math.min(2147483647, holders.size());
                    // With no holders there is nothing to insert after, so the sources become the
                    // whole playlist. The position is reset only when c0 is -1.
                    if (holders.isEmpty()) {
                        boolean resetPosition = impl.c0 == -1;
                        impl.N();
                        impl.E(mediaSources, -1, -9223372036854775807L, resetPosition);
                    } else {
                        c1.h1_2 playbackInfo = impl.b0;
                        y0_2 oldTimeline = playbackInfo.a;
                        // C is bumped before the holders change.
                        ++impl.C;
                        ArrayList added = impl.b(index, mediaSources);
                        // Built after b() has added the holders, so the new timeline includes the
                        // appended item.
                        m1_2 timeline = new m1_2(holders, impl.G);
                        playbackInfo = impl.v(playbackInfo, timeline, impl.q(oldTimeline, timeline, impl.o(playbackInfo), impl.g(playbackInfo)));
                        c1_2 shuffleOrder = impl.G;
                        x0.y_2 handler = impl.k.l;
                        k0_2 updateMessage = new k0_2(added, shuffleOrder, -1, -9223372036854775807L);
                        handler.getClass();
                        x0.x_2 handlerMessage = x0.y_2.b();
                        // Message 18 carries the insert index as arg1 and the added holders as obj
                        // to the handler of impl.k.
                        handlerMessage.a = handler.a_2.obtainMessage(18, index, 0, updateMessage);
                        handlerMessage.b();
                        // The rebuilt playback info is applied only after the internal message has
                        // been queued.
                        impl.K(playbackInfo, 0, false, 5, -9223372036854775807L, -1);
                    }
                }
            }
        }
    }

    @Override
    public final void f() {
    }

    @Override
    public final void h(o0_2 mediaMetadata) {
    }

    @Override
    public final void l() {
    }

    @Override
    public final void A() {
    }

    @Override
    public final void C() {
    }

    @Override
    public final void m() {
    }

    @Override
    public final void D() {
    }

    @Override
    public final void f0() {
    }

    @Override
    public final void T() {
    }

    @Override
    public final void t() {
    }

    @Override
    public final void E() {
    }

    @Override
    public final void g0() {
    }

    @Override
    public final void e() {
    }

    @Override
    public final void e0() {
    }

    @Override
    public final void j() {
    }

    @Override
    public final void i() {
    }

    @Override
    public final void n(int state) {
    }

    @Override
    public final void d0() {
    }

    @Override
    public final void B() {
    }

    @Override
    public final void a(j1_2 videoSize) {
    }

    @Override
    public final void R() {
    }

    @Override
    public final void q() {
    }

    @Override
    public final void Z() {
    }

    @Override
    public final void w() {
    }

    @Override
    public final void u() {
    }

    @Override
    public final void p() {
    }

    @Override
    public final void o() {
    }

    @Override
    public final void Q() {
    }

    @Override
    public final void r() {
    }
}
