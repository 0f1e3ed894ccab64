/*
 * Coroutine body that probes one URL by asking SourceCache for its host and latency and wraps them
 * in a HealthStatus. create copies the URL into a new instance bound to the given continuation,
 * and invoke runs that instance straight away.
 */
package app.media;

import kotlin.ResultKt;

public final class HealthProbe extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final String url;

   public HealthProbe(String url, kotlin.coroutines.Continuation continuation) {
      super(2, continuation);
      this.url = url;
   }

   public final Object invoke(Object scope, Object continuation) {
      return ((HealthProbe)this.create((kotlinx.coroutines.CoroutineScope)scope, (kotlin.coroutines.Continuation)continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
      return new HealthProbe(this.url, continuation);
   }

   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      String url = this.url;
      String host = SourceCache.hostOf(url);
      Long latency = SourceCache.latencyOf(url);
      long latencyValue;
      if (latency != null) {
         latencyValue = latency;
      } else {
         // A URL with no known latency reports -1.
         latencyValue = -1L;
      }

      return new HealthStatus(latencyValue, url, host);
   }
}
