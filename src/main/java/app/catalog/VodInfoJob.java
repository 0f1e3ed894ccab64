/*
 * A coroutine body that fetches one movie's details with get_vod_info and builds a VodInfo from
 * the reply's info object, with movie_data supplying the container extension and stream id. Most
 * text fields fall back to a second key when the first is empty. Missing numbers fall back to the
 * requested id or 0. A reply without an object root or info object, or any exception, gives null.
 */
package app.catalog;

import android.util.Log;

import app.media.CatalogCache;
import app.media.Credentials;
import app.media.VodInfo;
import app.http.HttpUtil;

import org.json.JSONObject;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import app.media.XtreamApi;

public final class VodInfoJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final Credentials connection;

    public final int vodId;

    public VodInfoJob(Credentials $connection, int $vodId, kotlin.coroutines.Continuation $completion) {
        super(2, $completion);
        this.connection = $connection;
        this.vodId = $vodId;
    }

    @Override
    public final Object invoke(Object $this$launch, Object $completion) {
        return ((VodInfoJob) create((kotlinx.coroutines.CoroutineScope) $this$launch, (kotlin.coroutines.Continuation) $completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation $completion) {
        return new VodInfoJob(this.connection, this.vodId, $completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        int id = this.vodId;
        Credentials c = this.connection;
        Intrinsics.checkNotNullParameter(c, "c");
        try {
            // The id goes in as an extra query parameter; for example, id 7 adds "&vod_id=7".
            Object response = HttpUtil.fetchJsonStrict(XtreamApi.buildApiUrl(c, "get_vod_info", "&vod_id=" + id), 15000L);
            JSONObject root = response instanceof JSONObject ? (JSONObject) response : null;
            JSONObject info = root != null ? root.optJSONObject("info") : null;
            if (root != null && info != null) {
                // movie_data is optional; when it is absent, the extension becomes mp4 and the
                // stream id falls back to the requested id.
                JSONObject movieData = root.optJSONObject("movie_data");
                String nameRaw = info.optString("name");
                // name is preferred, and o_name is used only when name is empty; optString returns
                // empty text for a missing key, so both cases fall through.
                if (nameRaw.length() == 0) {
                    nameRaw = info.optString("o_name");
                }
                Intrinsics.checkNotNullExpressionValue(nameRaw, "ifEmpty(...)");
                // cleanTitle is applied only to the title; the other text fields are returned as
                // read.
                String title = CatalogCache.cleanTitle(nameRaw);
                String coverRaw = info.optString("cover_big");
                if (coverRaw.length() == 0) {
                    coverRaw = info.optString("movie_image");
                }
                Intrinsics.checkNotNullExpressionValue(coverRaw, "ifEmpty(...)");
                String plotRaw = info.optString("plot");
                if (plotRaw.length() == 0) {
                    plotRaw = info.optString("description");
                }
                Intrinsics.checkNotNullExpressionValue(plotRaw, "ifEmpty(...)");
                String castRaw = info.optString("cast");
                if (castRaw.length() == 0) {
                    castRaw = info.optString("actors");
                }
                Intrinsics.checkNotNullExpressionValue(castRaw, "ifEmpty(...)");
                String director = info.optString("director");
                Intrinsics.checkNotNullExpressionValue(director, "optString(...)");
                String genreRaw = info.optString("genre");
                Intrinsics.checkNotNullExpressionValue(genreRaw, "optString(...)");
                String dateRaw = info.optString("releasedate");
                if (dateRaw.length() == 0) {
                    dateRaw = info.optString("release_date");
                }
                Intrinsics.checkNotNullExpressionValue(dateRaw, "ifEmpty(...)");
                String ratingRaw = info.optString("rating");
                Intrinsics.checkNotNullExpressionValue(ratingRaw, "optString(...)");
                String extension = movieData != null ? movieData.optString("container_extension") : null;
                if (extension == null) {
                    extension = "";
                }
                String extRaw = extension;
                String ext = extRaw.length() == 0 ? "mp4" : extRaw;
                // A stream_id in movie_data wins over the requested id, so the returned streamId
                // may differ from vodId.
                int streamId = movieData != null ? movieData.optInt("stream_id", id) : id;
                // Durations under five minutes are treated as unknown
                Integer runtime = info.optInt("duration_secs", 0);
                // For example, 299 seconds or a missing value ends up as 0, while 300 is kept as
                // 300.
                if (runtime.intValue() < 300) {
                    runtime = null;
                }
                int duration = runtime != null ? runtime.intValue() : 0;
                // The name is read again here, so qualityLabel sees the raw text before cleanTitle
                // changes it.
                String nameRaw2 = info.optString("name");
                if (nameRaw2.length() == 0) {
                    nameRaw2 = info.optString("o_name");
                }
                Intrinsics.checkNotNullExpressionValue(nameRaw2, "ifEmpty(...)");
                String quality = CatalogCache.qualityLabel(nameRaw2);
                return new VodInfo(title, coverRaw, plotRaw, castRaw, director, genreRaw, dateRaw, ratingRaw, ext, streamId, duration, quality);
            }
            return null;
        } catch (Exception e) {
            Log.i("SampleTvCat", "vodInfo(" + id + ") falhou: " + e.getClass().getSimpleName() + " " + e.getMessage());
            return null;
        }
    }
}
