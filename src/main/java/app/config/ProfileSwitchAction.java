/*
 * Coroutine body that deletes one profile, matched by its profileKey, from the JSON config kept in
 * shared preferences. It saves the change locally, then pushes a copy to the cloud. The result is
 * TRUE when a profile was removed. It is FALSE when there is no stored config, the config is not
 * valid JSON, or the key is not found. invoke builds a fresh copy carrying the profile through
 * create.
 */
package app.config;

import android.content.SharedPreferences;
import android.util.Log;

import app.media.ChannelStoreKt;
import app.media.Profile;

import org.json.JSONObject;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class ProfileSwitchAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Profile profile;

    public ProfileSwitchAction(Profile profile, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.profile = profile;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ProfileSwitchAction) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ProfileSwitchAction(this.profile, continuation);
    }

    // Removes the profile from the stored config, then tries to push the result to the cloud.
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        String key = this.profile.profileKey;
        Intrinsics.checkNotNullParameter(key, "key");
        // Global preferences must be set up before this runs; a null value ends in an
        // uninitialized-property exception, not FALSE.
        SharedPreferences prefs = util.Globals.prefs;
        JSONObject jSONObject = null;
        if (prefs != null) {
            JSONObject jSONObject2;
            String string = prefs.getString("tvmax_config", null);
            if (string != null) {
                try {
                    // Unparsable stored text is treated like no config, so the result is FALSE and
                    // nothing is written.
                    jSONObject2 = new JSONObject(string);
                } catch (Exception unused) {
                    jSONObject2 = jSONObject;
                }
            } else {
                jSONObject2 = jSONObject;
            }
            if (jSONObject2 != null) {
                int findProfileIndex = ChannelStoreKt.findProfileIndex(key, jSONObject2);
                // A negative index means no profile has that key, so nothing is saved or pushed.
                if (findProfileIndex >= 0) {
                    ChannelStoreKt.removeProfileAt(jSONObject2, findProfileIndex);
                    // Saving before the push keeps the removal on the device even when the cloud
                    // call fails.
                    ChannelStoreKt.saveConfig(jSONObject2);
                    try {
                        // Re-parsing the text gives pushToCloud its own JSONObject, separate from
                        // the one just saved.
                        ChannelStoreKt.pushToCloud(new JSONObject(jSONObject2.toString()));
                    } catch (Exception e) {
                        String str = "IxmeRexPerfis";
                        Log.i(str, "sync com a nuvem falhou (fica so' no aparelho por enquanto): " + e.getMessage());
                    }
                    // TRUE is returned whether or not the push worked; a failed push is only
                    // logged.
                    return Boolean.TRUE;
                }
            }
            return Boolean.FALSE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("prefs");
        throw null;
    }
}
