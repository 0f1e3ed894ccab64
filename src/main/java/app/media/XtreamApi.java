/*
 * Talks to an Xtream-style player_api endpoint over one shared OkHttpClient and streams JSON
 * responses instead of loading them whole. buildApiUrl forms each request URL, openReader opens
 * the response as a buffered UTF-8 reader, and readScalar turns any scalar JSON value into text so
 * numeric and string fields are read alike. fetchLiveStreams scans the live stream list for the
 * entry matching one item's id. fetchStreams loads category names first, then the full list for a
 * StreamType, reporting progress through a SourcePicker. Each reader is closed by closeFinally
 * whether parsing ends normally, early or with an exception.
 */
package app.media;

import android.util.JsonReader;
import android.util.JsonToken;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import app.http.HttpUtil;
import kotlin.text.Charsets;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

public abstract class XtreamApi {

    public static final OkHttpClient CLIENT;

    static {
        // 20 seconds to connect; the 120 second read timeout bounds each wait for incoming data
        // rather than the whole download.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        builder.connectTimeout(20L, unit);
        builder.readTimeout(120L, unit);
        builder.retryOnConnectionFailure(true);
        CLIENT = builder.build();
    }

    /**
     * The player_api URL of an action: server/player_api.php?username=u&password=p&action=a then
     * extra, which starts with "&" when given. With an empty action there is no action parameter,
     * which asks for the account (user_info). The server includes scheme and port.
     */
    public static String buildApiUrl(Credentials c, String action, String extra) {
        String url = c.server + "/player_api.php?username=" + HttpUtil.encodeUrlComponent(c.username) + "&password=" + HttpUtil.encodeUrlComponent(c.password);
        return (action.length() > 0 ? url + "&action=" + action : url) + extra;
    }

    public static BufferedReader openReader(String url) throws IOException {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.header("User-Agent", "Mozilla/5.0 (Linux; Android 11) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
        Request request = builder.build();
        Response response = CLIENT.newCall(request).execute();
        // A failed status closes the response before throwing, so the connection is released; the
        // message carries the status code.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Servidor respondeu com erro HTTP " + response.code());
        }
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("Servidor respondeu vazio");
        }
        // On success the body stream passes to the caller, and closing the returned reader
        // releases the response; it is decoded as UTF-8 whatever the response declares, with a 64
        // KiB buffer.
        return new BufferedReader(new InputStreamReader(body.byteStream(), Charsets.UTF_8), 65536);
    }

    /**
     * Returns a JSON scalar as text: null for JSON null, "true" or "false" for booleans, and the
     * literal text of numbers and strings, e.g. 42 becomes "42". Objects and arrays are skipped
     * whole and give null, leaving the reader at the next name or value.
     */
    public static String readScalar(JsonReader reader) throws IOException {
        JsonToken token = reader.peek();
        if (token == null) {
            reader.skipValue();
            return null;
        }
        if (token == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        if (token == JsonToken.BOOLEAN) {
            return String.valueOf(reader.nextBoolean());
        }
        if (token == JsonToken.NUMBER || token == JsonToken.STRING) {
            return reader.nextString();
        }
        reader.skipValue();
        return null;
    }

    public static ChannelInfo fetchLiveStreams(Credentials c, LineItem linha) throws IOException {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(c, "c");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(linha, "linha");
        String catId = linha.categoryId;
        // A non-empty category id narrows the request to that category; an empty one asks for
        // every live stream.
        BufferedReader input = openReader(buildApiUrl(c, "get_live_streams", catId.length() > 0 ? "&category_id=".concat(catId) : ""));
        Throwable failure = null;
        try {
            JsonReader reader = new JsonReader(input);
            // Lenient parsing lets the reader accept loosely formed JSON from servers.
            reader.setLenient(true);
            // A body that is not a JSON array, such as an error object, yields null.
            if (reader.peek() != JsonToken.BEGIN_ARRAY) {
                return null;
            }
            reader.beginArray();
            while (reader.hasNext()) {
                // Non-object elements are skipped so one odd entry does not stop the scan.
                if (reader.peek() != JsonToken.BEGIN_OBJECT) {
                    reader.skipValue();
                    continue;
                }
                reader.beginObject();
                Integer sid = null;
                String nome = "";
                String logo = "";
                String epg = "";
                int arquivo = 0;
                int dias = 0;
                while (reader.hasNext()) {
                    String key = reader.nextName();
                    if (key == null) {
                        reader.skipValue();
                    } else {
                        switch (key) {
                            case "epg_channel_id":
                                epg = readScalar(reader);
                                if (epg == null) {
                                    epg = "";
                                }
                                break;
                            case "tv_archive_duration":
                                String dur = readScalar(reader);
                                Double durD = dur == null ? null : StringsKt.toDoubleOrNull(dur);
                                // Fractional durations are truncated, e.g. "7.5" gives 7; a
                                // missing or non-numeric value gives 0.
                                dias = durD == null ? 0 : (int) durD.doubleValue();
                                break;
                            case "stream_icon":
                                logo = readScalar(reader);
                                if (logo == null) {
                                    logo = "";
                                }
                                break;
                            case "stream_id":
                                String sidStr = readScalar(reader);
                                if (sidStr != null) {
                                    // Ids sent as decimals still parse: "123" gives 123 directly,
                                    // while "123.0" fails integer parsing and becomes 123 through
                                    // the double.
                                    sid = StringsKt.toIntOrNull(sidStr);
                                    if (sid == null) {
                                        Double sidD = StringsKt.toDoubleOrNull(sidStr);
                                        sid = sidD == null ? null : Integer.valueOf((int) sidD.doubleValue());
                                    }
                                    break;
                                } else {
                                    sid = null;
                                    break;
                                }
                            case "tv_archive":
                                String arq = readScalar(reader);
                                if (arq != null) {
                                    Double arqD = StringsKt.toDoubleOrNull(arq);
                                    arquivo = arqD == null ? 0 : (int) arqD.doubleValue();
                                } else {
                                    arquivo = 0;
                                }
                                break;
                            case "name":
                                nome = readScalar(reader);
                                if (nome == null) {
                                    nome = "";
                                }
                                break;
                            default:
                                reader.skipValue();
                                break;
                        }
                    }
                }
                reader.endObject();
                int aCount = linha.id;
                // Objects whose stream_id is missing or differs from the line's id are passed
                // over; the first match returns at once, and the finally still closes the reader.
                if (sid == null || sid.intValue() != aCount) {
                    continue;
                } else {
                    int dCount = linha.id;
                    // An empty name in the response falls back to the line's own name; logo and
                    // EPG id stay empty strings when absent.
                    return new ChannelInfo(dCount, nome.length() == 0 ? linha.name : nome, logo, epg, arquivo, dias);
                }
            }
            // No matching id in the whole array gives null.
            return null;
        } catch (Throwable th) {
            failure = th;
            throw th;
        } finally {
            // Closes the reader, attaching any closing error to the failure being rethrown.
            CloseableKt.closeFinally(input, failure);
        }
    }

    public static List fetchStreams(Credentials c, StreamType aba, SourcePicker onProgress) throws IOException {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(c, "c");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(aba, "aba");
        // Maps category_id to category_name; it stays empty or partial if the category request
        // fails.
        HashMap<String, String> categorias = new HashMap<>();
        // Any Exception while fetching or parsing categories is swallowed, so items still load,
        // with empty category names.
        try {
            BufferedReader categoryInput = openReader(buildApiUrl(c, aba.categoryAction, ""));
            try {
                JsonReader reader = new JsonReader(categoryInput);
                reader.setLenient(true);
                if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        if (reader.peek() != JsonToken.BEGIN_OBJECT) {
                            reader.skipValue();
                            continue;
                        }
                        reader.beginObject();
                        String id = null;
                        String nome = "";
                        while (reader.hasNext()) {
                            String key = reader.nextName();
                            if (kotlin.jvm.internal.Intrinsics.areEqual(key, "category_id")) {
                                id = readScalar(reader);
                            } else if (kotlin.jvm.internal.Intrinsics.areEqual(key, "category_name")) {
                                nome = readScalar(reader);
                                if (nome == null) {
                                    nome = "";
                                }
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                        // Categories without an id are dropped; a missing name is stored as an
                        // empty string.
                        if (id != null) {
                            categorias.put(id, nome);
                        }
                    }
                    reader.endArray();
                }
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(categoryInput, th);
                }
            }
            // Closes the category reader after a successful parse; the catch above closes it on
            // failure before rethrowing.
            CloseableKt.closeFinally(categoryInput, null);
        } catch (Exception e) {
            // category names are optional; a failure leaves them empty
        }
        // Preallocated for large lists; it grows beyond 4096 as needed.
        ArrayList<LineItem> itens = new ArrayList<>(4096);
        BufferedReader listInput = openReader(buildApiUrl(c, aba.listAction, ""));
        Throwable failure = null;
        try {
            JsonReader reader2 = new JsonReader(listInput);
            reader2.setLenient(true);
            if (reader2.peek() != JsonToken.BEGIN_ARRAY) {
                // A non-array list body returns an empty list without a final progress call.
                return kotlin.collections.EmptyList.INSTANCE;
            }
            reader2.beginArray();
            while (reader2.hasNext()) {
                if (reader2.peek() != JsonToken.BEGIN_OBJECT) {
                    reader2.skipValue();
                    continue;
                }
                reader2.beginObject();
                String idStr = null;
                String nome2 = "";
                String catId = "";
                while (reader2.hasNext()) {
                    String key2 = reader2.nextName();
                    // The id key varies by StreamType, so it is read from aba.idField.
                    if (kotlin.jvm.internal.Intrinsics.areEqual(key2, aba.idField)) {
                        idStr = readScalar(reader2);
                    } else if (kotlin.jvm.internal.Intrinsics.areEqual(key2, "name")) {
                        nome2 = readScalar(reader2);
                        if (nome2 == null) {
                            nome2 = "";
                        }
                    } else if (kotlin.jvm.internal.Intrinsics.areEqual(key2, "title")) {
                        // title is used only if no name was read before it; a name field appearing
                        // later still overwrites it.
                        if (nome2.length() == 0) {
                            nome2 = readScalar(reader2);
                            if (nome2 == null) {
                                nome2 = "";
                            }
                        } else {
                            reader2.skipValue();
                        }
                    } else if (kotlin.jvm.internal.Intrinsics.areEqual(key2, "category_id")) {
                        catId = readScalar(reader2);
                        if (catId == null) {
                            catId = "";
                        }
                    } else {
                        reader2.skipValue();
                    }
                }
                reader2.endObject();
                Integer id2 = null;
                // Items need an id that parses as an integer, or as a number that is then
                // truncated, e.g. "45.0" gives 45; others are skipped.
                if (idStr == null) {
                    continue;
                } else {
                    id2 = StringsKt.toIntOrNull(idStr);
                    if (id2 == null) {
                        Double idD = StringsKt.toDoubleOrNull(idStr);
                        if (idD == null) {
                            continue;
                        }
                        id2 = (int) idD.doubleValue();
                    }
                }
                int id3 = id2.intValue();
                // Items with no name or title are skipped.
                if (nome2.length() == 0) {
                    continue;
                } else {
                    // An unknown or empty category id gets an empty category name.
                    itens.add(new LineItem(id3, nome2, categorias.get(catId) != null ? categorias.get(catId) : "", catId));
                    // Reports progress every 2000 items, e.g. at 2000 and 4000; the call after the
                    // loop reports the final count.
                    if (itens.size() % 2000 == 0) {
                        onProgress.invoke(itens.size());
                    }
                }
            }
            reader2.endArray();
        } catch (Throwable th) {
            failure = th;
            throw th;
        } finally {
            CloseableKt.closeFinally(listInput, failure);
        }
        // Sends the final count even when it equals a multiple of 2000 already reported.
        onProgress.invoke(itens.size());
        return itens;
    }
}
