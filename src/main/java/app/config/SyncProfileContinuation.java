/*
 * Removes a profile entry, chosen by key, from the stored configuration JSON and keeps the active
 * profile pointing at the same key. invokeSuspend reads the config string from shared preferences,
 * edits the profiles array, saves the result locally and then pushes a copy to the cloud. It
 * returns true only when an entry was removed. A missing or unparsable config, fewer than two
 * profiles, or an unknown key all give false with nothing written.
 */
package app.config;

import android.content.SharedPreferences;
import android.util.Log;

import app.media.ChannelStoreKt;
import app.media.Profile;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class SyncProfileContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final Profile request;

   public SyncProfileContinuation(Profile request, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.request = request;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((SyncProfileContinuation)this.create((kotlinx.coroutines.CoroutineScope)scope, (kotlin.coroutines.Continuation)completion)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation completion) {
      return new SyncProfileContinuation(this.request, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      String key = this.request.profileKey;
      Intrinsics.checkNotNullParameter(key, "key");
      SharedPreferences prefs = util.Globals.prefs;
      JSONObject cfg = null;
      if (prefs == null) {
         // Reading before the global preferences are set throws instead of returning false.
         Intrinsics.throwUninitializedPropertyAccessException("prefs");
         throw null;
      }
      String stored = prefs.getString("tvmax_config", null);
      if (stored != null) {
         // A malformed stored string is ignored and treated like a missing config.
         try {
            cfg = new JSONObject(stored);
         } catch (Exception ignored) {
         }
      }

      boolean done = false;
      if (cfg != null) {
         JSONArray profiles = cfg.optJSONArray("profiles");
         // With one profile or none, nothing is removed, so the last profile stays.
         if (profiles != null && profiles.length() > 1) {
            int target = ChannelStoreKt.indexOfProfile(key, cfg);
            if (target >= 0) {
               JSONObject activated = profiles.optJSONObject(ChannelStoreKt.activeIndexOf(cfg));
               // The active entry is read by key before removal because indices shift. With [A, B,
               // C], active C and key A, C moves from index 2 to index 1.
               String atual = ChannelStoreKt.profileKeyOf(activated);
               String viraAtivo = ChannelStoreKt.profileKeyOf(profiles.optJSONObject(target));
               profiles.remove(target);
               // If no remaining entry carries the removed key, putProfile is called with that key
               // and the current time.
               if (ChannelStoreKt.indexOfProfile(viraAtivo, cfg) < 0) {
                  ChannelStoreKt.putProfile(cfg, viraAtivo, System.currentTimeMillis());
               }

               int novoAtivo = ChannelStoreKt.indexOfProfile(atual, cfg);
               // Falls back to the first profile when the previously active key is no longer
               // found.
               if (novoAtivo < 0) {
                  novoAtivo = 0;
               }

               ChannelStoreKt.setActiveIndex(cfg, novoAtivo);
               ChannelStoreKt.persistLocal(cfg);

               try {
                  JSONObject json = new JSONObject(cfg.toString());
                  ChannelStoreKt.pushCloud(json);
               } catch (Exception e) {
                  String message = e.getMessage();
                  Log.i("BlueOwlPerfis", "sync com a nuvem falhou (fica so' no aparelho por enquanto): " + message);
               }

               done = true;
            }
         }
      }

      return done;
   }
}
