/*
 * Robolectric tests of LiveActivity's extras with the demo account on the stub servers. They cover
 * the side menu and its move to CatalogActivity, favourites and added channels kept per user in
 * Globals.prefs, a group locked by a PIN stored per host, the update prompt with its download and
 * retry, and the logo banks cached in the files dir. The pinPad field holds whichever overlay is
 * open (menu, options, PIN pad or dialog) and is null when none is, which the tests use to tell
 * open from closed. start writes a one-profile config, builds the activity and waits for the
 * playlist.
 */
package com.ixmerex.tv.ui.live;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.ixmerex.tv.Screens;
import com.ixmerex.tv.ui.catalogo.CatalogActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;
import app.live.IconLabelTile;
import stubs.Stubs;
import util.Globals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.ixmerex.tv.Screens.until;

/** The live screen's extras (menu, favourites, adult PIN, update), against the stand-ins (account demo). */
@RunWith(RobolectricTestRunner.class)
public class LiveExtrasTest {
    /**
     * Base URL of the stub playlist server.
     */
    private static String xtream;

    @BeforeClass
    public static void standIns() throws Exception {
        xtream = Stubs.startAll().baseUrl();
    }

    @Test
    public void leftFromTheGroupsOpensTheMenuWhoseEntryOpensItsScreen() {
        LiveActivity activity = start();
        // The first LEFT goes from the channels to the groups; the second opens the menu.
        Screens.keys(activity, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT);
        ViewGroup menu = (ViewGroup) activity.pinPad;
        assertEquals(List.of("TV ao vivo", "Filmes", "Séries", "Jogos", "Gravações", "Servidor", "Configurações"), Screens.texts(menu));
        // The first entry, the live screen itself, is marked as current.
        assertTrue(((IconLabelTile) menu.getChildAt(0)).getCurrent());
        // Focus is moved directly, and menuIndex follows it.
        menu.getChildAt(2).requestFocus();
        assertEquals(2, activity.menuIndex);
        Screens.keys(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // OK on the third entry starts CatalogActivity with kind SERIES and closes the menu.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CatalogActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SERIES", next.getStringExtra("kind"));
        assertNull(activity.pinPad);
        // Opened again, the menu keeps the last focused entry.
        Screens.keys(activity, KeyEvent.KEYCODE_MENU);
        assertTrue(((ViewGroup) activity.pinPad).getChildAt(2).hasFocus());
    }

    @Test
    public void theFavouriteKeyTogglesTheChannelIntoTheFavouritesGroupAndAddedChannelsShowInTheirGroup() throws Exception {
        // An added channel is saved for user demo before the start, with its id, name and the
        // group it joins.
        Globals.prefs.edit().putString("ixmerex-adicionados::demo", "[{\"id\":201,\"name\":\"Esporte Total\",\"grupo\":\"Notícias\"}]").commit();
        LiveActivity activity = start();
        // The favourites group comes first even when empty, and the screen opens on the next
        // group.
        assertEquals("favoritos", app.media.ProfileRepository.groups.get(0).id);
        assertEquals("Notícias", activity.currentGroupId);
        assertEquals(List.of("Jornal 24h", "Economia Agora", "Esporte Total"), names(activity.channels));
        // adicionado marks the channel that came from the saved additions, listed after the
        // group's own channels.
        assertTrue(activity.channels.get(2).adicionado);

        // OK held on the channel opens its options; the first one adds it to the favourites.
        Screens.hold(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(List.of("Jornal 24h", "Adicionar aos favoritos", "Fechar"), Screens.texts((ViewGroup) activity.pinPad));
        // OK on the first option adds the focused channel; the favourites are saved per user as a
        // JSON array of stream ids.
        Screens.keys(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertNull(activity.pinPad);
        assertEquals("Jornal 24h adicionado aos favoritos", activity.ui.toast.getText().toString());
        assertEquals("[101]", Globals.prefs.getString("tvmax-favorites::demo", null));
        assertEquals(List.of("Jornal 24h"), names(activity.channelsFor("favoritos")));

        // In the favourites group, the favourite key removes the channel and empties the list.
        activity.ui.groupList.setSelectedPosition(0);
        Screens.idle(100);
        assertEquals("favoritos", activity.currentGroupId);
        activity.switchLayer(app.live.Layer.CHANNELS, false);
        Screens.keys(activity, KeyEvent.KEYCODE_BOOKMARK);
        assertEquals("Jornal 24h removido dos favoritos", activity.ui.toast.getText().toString());
        assertEquals("[]", Globals.prefs.getString("tvmax-favorites::demo", null));
        // With its only favourite removed, the shown group is empty at once.
        assertTrue(activity.channels.isEmpty());

        // Added while another screen (the server browser) was over the live screen: it shows on the return.
        Globals.prefs.edit().putString("ixmerex-adicionados::demo", "[{\"id\":101,\"name\":\"Jornal 24h\",\"grupo\":\"Esportes\"}]").commit();
        // callActivityOnRestart acts as the return from another screen; the additions are read
        // again then.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(activity);
        Screens.idle(1000); // well before the watch loop's first reload (8 s after the start)
        assertTrue(names(activity.channelsFor("Esportes")).contains("Jornal 24h"));
    }

    @Test
    public void theLockedGroupOpensOnlyWithTheServersPin() {
        // The PIN is stored under a key ending in the server's host.
        Globals.prefs.edit().putString("tvmax-adult-pin::127.0.0.1", "1234").commit();
        // The familia account's list ends with the adulto group.
        LiveActivity activity = start("familia", "familia123");
        List<app.media.LiveGroup> groups = app.media.ProfileRepository.groups;
        assertEquals("adulto", groups.get(groups.size() - 1).id);
        activity.ui.groupList.setSelectedPosition(groups.size() - 1);
        Screens.idle(100);
        // The locked group shows no channels until the PIN is given.
        assertTrue(activity.isGroupLocked("adulto"));
        assertTrue(activity.channels.isEmpty());
        // LEFT to the groups and OK on the locked group opens the PIN pad.
        Screens.keys(activity, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
        PinPadView pad = (PinPadView) activity.pinPad;
        assertEquals("Digite o PIN", pad.getMessage().getText().toString());
        // Four digits submit the PIN; a wrong one keeps the pad open with a message and leaves the
        // group empty.
        Screens.keys(activity, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_9);
        assertEquals("PIN incorreto. Tente de novo.", pad.getMessage().getText().toString());
        assertTrue(activity.channels.isEmpty());
        // The right PIN closes the pad, fills the group and moves the remote to the channel
        // column.
        Screens.keys(activity, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4);
        assertNull(activity.pinPad);
        assertEquals(List.of("Canal Noturno"), names(activity.channels));
        assertEquals(app.live.Layer.CHANNELS, activity.layer);
    }

    @Test
    public void aNewerVersionIsOfferedAndAtualizarDownloadsItRetryingAfterAFailureAndOpensTheInstaller() {
        LiveActivity activity = start();
        // pendingUpdate is set once the check finds a newer version; five more seconds of looper
        // time let the prompt appear.
        until(() -> activity.pendingUpdate != null);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        ViewGroup dialog = (ViewGroup) activity.pinPad;
        List<String> texts = Screens.texts(dialog);
        // The log records the installed and published version names that were compared.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("SampleTvUpdate").stream().anyMatch(l -> l.msg.equals("instalada 1.0, publicada 1.2.0")));
        assertEquals("Nova versão 1.2.0 disponível", texts.get(0));
        assertEquals("• Atualização do app pela tela de configurações.", texts.get(1));
        assertEquals(List.of("Atualizar", "Depois"), texts.subList(2, 4));
        // A list load (PpvWatchLoop reloads it) leaves the remote on the prompt: Down stays there, OK presses Atualizar.
        activity.applyPlaylist(activity.playlist, false);
        // DOWN stays on the prompt, so the channel index is still 0.
        Screens.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(0, activity.channelIndex);
        // The shadow package manager is told that installs may be requested.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // With the update server down, the download's error dialog offers another try.
        Stubs.update.down = true;
        Screens.keys(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        until(() -> activity.pinPad != null);
        // The error dialog shows the HTTP status of the failed download.
        assertEquals(List.of("Não foi possível atualizar", "HTTP 503", "Tentar de novo", "Fechar"), Screens.texts((ViewGroup) activity.pinPad));
        Stubs.update.down = false;
        // OK on Tentar de novo closes the dialog and starts the download again, shown by
        // updateBar.
        Screens.keys(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertNull(activity.pinPad);
        assertEquals(android.view.View.VISIBLE, activity.ui.updateBar.getVisibility());
        // updateJob turns null when the download ends; the installer intent then carries the
        // package archive MIME type and the bar is hidden.
        until(() -> activity.updateJob == null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(android.view.View.GONE, activity.ui.updateBar.getVisibility());
    }

    @Test
    public void theLogoBanksAreDownloadedAndCachedAndGiveTheTilesTheirLogos() throws Exception {
        LiveActivity activity = start();
        // The test reads logos_comunidade.json only after this file exists.
        java.io.File iptvOrg = new java.io.File(activity.getFilesDir(), "logos_iptvorg.json");
        until(iptvOrg::exists);
        org.json.JSONObject bank = new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(
                new java.io.File(activity.getFilesDir(), "logos_comunidade.json").toPath()), "UTF-8"));
        // The community bank maps a key to a logo URL under v and keeps the download time under
        // baixado.
        assertEquals("https://logos.example/jornal24h.png", bank.getJSONObject("v").getString("jornal24h"));
        assertTrue(bank.getLong("baixado") > 0);
        // A tile's logo candidates hold the bank's URL as it comes out of Palette.proxiedLogoUrl.
        assertTrue(app.live.ChannelTileView2.logoCandidates(activity.channels.get(0))
                .contains(app.live.Palette.proxiedLogoUrl("https://logos.example/jornal24h.png")));
        app.media.Channel sport = (app.media.Channel) activity.channelsFor("Esportes").get(0);
        assertTrue(app.live.ChannelTileView2.logoCandidates(sport).toString(), app.live.ChannelTileView2.logoCandidates(sport)
                .contains(app.live.Palette.proxiedLogoUrl("https://logos.example/esportetotal.png")));
        // The guide's icon is a candidate once the guide is read.
        until(() -> app.media.EpgLoader.state == app.media.LoadState.READY);
        assertTrue(app.live.ChannelTileView2.logoCandidates((app.media.Channel) activity.channelsFor("Esportes").get(2))
                .contains(app.live.Palette.proxiedLogoUrl("https://logos.example/futebol-brasil.png")));
        // A tile loads its logo (through the proxy) and hides its text label.
        until(() -> logoShown(activity.getWindow().getDecorView()));
        // The logo job of the next start sends the logos that the saved channel list verified, once.
        until(() -> !app.media.LogoCache.loaded);
        // The job returns true, the verified logo reaches the stub's contributed object, and
        // logos_enviados.txt records the name of the cache file it was sent from.
        assertTrue(app.live.LogoCacheLoader.checkAndDownloadLogos(activity));
        assertEquals("https://logos.example/economia-agora.png", Stubs.logos.contributed.getString("economiaagora"));
        assertTrue(new String(java.nio.file.Files.readAllBytes(new java.io.File(activity.getFilesDir(), "logos_enviados.txt").toPath()), "UTF-8")
                .startsWith("cache_br_"));
        // After the entry is removed from the stub, a second run sends nothing, so contributed
        // stays empty.
        Stubs.logos.contributed.remove("economiaagora");
        assertTrue(app.live.LogoCacheLoader.checkAndDownloadLogos(activity));
        assertEquals(0, Stubs.logos.contributed.length());
    }

    /**
     * Walks the view tree depth first and returns true at the first ChannelTileView2 with a logo
     * drawable and its text container invisible.
     */
    private static boolean logoShown(android.view.View view) {
        if (view instanceof app.live.ChannelTileView2) {
            app.live.ChannelTileView2 tile = (app.live.ChannelTileView2) view;
            return tile.logoView.getDrawable() != null && tile.container.getVisibility() == android.view.View.INVISIBLE;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (logoShown(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }

    private static LiveActivity start() {
        return start("demo", "demo123");
    }

    /**
     * Writes a one-profile config for the given account, builds the activity with touch mode off
     * and waits for the playlist.
     */
    private static LiveActivity start(String user, String password) {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        Globals.prefs.edit().putString("tvmax_config", "{\"profiles\":[{\"server\":\"" + xtream
                + "\",\"username\":\"" + user + "\",\"password\":\"" + password + "\"}],\"active\":0}").commit();
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class, new Intent()).setup().get();
        until(() -> activity.playlist != null);
        return activity;
    }

    /**
     * Channel names in list order, for comparing with List.of.
     */
    private static List<String> names(List<app.media.Channel> channels) {
        List<String> out = new java.util.ArrayList<>();
        for (app.media.Channel ch : channels) out.add(ch.name);
        return out;
    }
}
