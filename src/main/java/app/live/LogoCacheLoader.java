/*
 * Loads and refreshes the logo data kept in the app's files directory, and lets only one load run
 * at a time across the process. It reads the set of logos already sent and builds a lookup from
 * other servers. It refreshes the community bank when that bank is missing or more than a day old,
 * then reports contributions. It refreshes the iptv-org cache when that cache is missing or more
 * than a week old. checkAndDownloadLogos runs the same body directly on the calling thread: it
 * returns false if another load holds the flag and true after a full pass.
 */
package app.live;

import android.util.Log;

import com.ixmerex.tv.ui.live.LiveActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

import app.media.LogoCache;
import kotlin.ResultKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.Result;
import kotlin.collections.CollectionsKt;

public final class LogoCacheLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final LiveActivity activity;

    public LogoCacheLoader(LiveActivity liveActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = liveActivity;
    }

    /** The logo banks loaded and refreshed as the body below does (LiveActivityCheckJob); false when a load runs. */
    public static boolean checkAndDownloadLogos(LiveActivity activity) {
        return (Boolean) new LogoCacheLoader(activity, null).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LogoCacheLoader) create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new LogoCacheLoader(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        File filesDir = this.activity.getFilesDir();
        // Only one load may run at a time.
        synchronized (LogoCache.INSTANCE) {
            // The flag is tested and set under one lock, so two callers cannot both pass. It is
            // cleared after the pass, or in the catch before rethrowing, so a failure does not
            // leave it stuck.
            if (LogoCache.loaded) {
                return false;
            }
            LogoCache.loaded = true;
        }
        try {
            Object sentLogos;
            try {
                // A missing or unreadable file becomes a Failure and then an empty set, so the
                // load goes on with nothing marked as sent.
                sentLogos = CollectionsKt.toSet(FilesKt.readLines(new File(filesDir, "logos_enviados.txt"), Charsets.UTF_8));
            } catch (Throwable th) {
                sentLogos = ResultKt.createFailure(th);
            }
            Set enviados = (Set) (sentLogos instanceof kotlin.Result.Failure ? kotlin.collections.EmptySet.INSTANCE : sentLogos);
            HashMap lookup = LogoCache.loadOtherServers(filesDir, enviados);
            Long banco = LogoCache.communityBankAge(filesDir);
            // Ages are in milliseconds; 86 400 000 is 24 hours, so a bank 25 hours old is
            // refreshed, and a null age also triggers a refresh.
            if (banco == null || banco > 86400000L) {
                Object refresh;
                try {
                    LogoCache.refreshCommunityBank(filesDir);
                    refresh = kotlin.Unit.INSTANCE;
                } catch (Throwable th) {
                    refresh = ResultKt.createFailure(th);
                }
                // A failed community refresh is only logged; the steps below still run.
                Throwable error = refresh instanceof Result.Failure ? ((Result.Failure) refresh).exception : null;
                if (error != null) {
                    Log.w("ChannelLogos", "banco da comunidade: " + error.getMessage());
                }
            }
            LogoCache.reportContributions(filesDir, lookup);
            Long iptv = LogoCache.loadIptvOrgCache(filesDir);
            // 604 800 000 ms is seven days.
            if (iptv == null || iptv > 604800000L) {
                long tInicio = System.currentTimeMillis();
                try {
                    LogoCache.refreshIptvOrgCache(filesDir);
                    Log.i("ChannelLogos", "iptv-org: " + LogoCache.channelNames.size() + " nomes, " + LogoCache.channelLogos.size() + " marcas BR, " + (System.currentTimeMillis() - tInicio) + " ms");
                } catch (Exception e3) {
                    Log.w("ChannelLogos", "iptv-org falhou (fica o do disco): " + e3.getClass().getSimpleName() + " " + e3.getMessage());
                }
            }
        } catch (Throwable th2) {
            LogoCache.loaded = false;
            throw th2;
        }
        LogoCache.loaded = false;
        return true;
    }
}
