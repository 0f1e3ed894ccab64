/*
 * Fetches the panel account object for a set of credentials as a coroutine body. invoke makes a
 * fresh instance via create, stores the scope in it, and runs it with Unit. invokeSuspend calls
 * loadAccount and turns any throwable into null, so the caller gets either the JSON object or null
 * and no exception from the request.
 */
package app.config;

import app.http.HttpUtil;
import app.media.Credentials;
import app.media.XtreamApi;

import org.json.JSONObject;
import kotlin.ResultKt;

public final class LoadConfigContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public Object scope;
   public final Credentials config;

   public LoadConfigContinuation(Credentials config, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.config = config;
   }

   /**
    * The panel's account object (player_api with no action, its "user_info": status, exp_date,
    * active_cons, max_connections), or null when the reply has none. Failures throw.
    */
   public static JSONObject loadAccount(Credentials c) throws Exception {
      // The request waits at most 15000 ms. optJSONObject yields null when the field is missing or
      // is not an object, while timeout, network and parse errors propagate as exceptions.
      return HttpUtil.fetchJsonWithTimeout(XtreamApi.buildApiUrl(c, "", ""), 15000L).optJSONObject("user_info");
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((LoadConfigContinuation)this.create((kotlinx.coroutines.CoroutineScope)scope, (kotlin.coroutines.Continuation)completion)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation completion) {
      LoadConfigContinuation continuation = new LoadConfigContinuation(this.config, completion);
      continuation.scope = scope;
      return continuation;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      kotlinx.coroutines.CoroutineScope $this$async = (kotlinx.coroutines.CoroutineScope)this.scope;
      Credentials config = this.config;

      Object value;
      try {
         value = LoadConfigContinuation.loadAccount(config);
      } catch (Throwable e) {
         // Catching Throwable here also covers the timeout and JSON errors raised by loadAccount.
         value = ResultKt.createFailure(e);
      }

      // A kotlin.Result.Failure result becomes null, so callers get either the value or null.
      return value instanceof kotlin.Result.Failure ? null : value;
   }
}
