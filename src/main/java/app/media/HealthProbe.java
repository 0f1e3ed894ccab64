package app.media;

public final class HealthProbe extends w4.i_2 implements a5.p_2 {
   public final String url;

   public HealthProbe(String url, u4.e_2 continuation) {
      super(continuation);
      this.url = url;
   }

   public final Object d(Object scope, Object continuation) {
      return ((HealthProbe)this.e((g5.a0_2)scope, (u4.e_2)continuation)).g(q4.j_2.a);
   }

   /**
    * Each start gets a fresh probe carrying the same url.
    */
   public final u4.e_2 e(Object scope, u4.e_2 continuation) {
      return new HealthProbe(this.url, continuation);
   }

   /**
    * Builds a status from cached source data, using -1 when SourceCache holds no latency for the
    * url.
    */
   public final Object g(Object result) {
      z4.a.P1(result);
      String url = this.url;
      String host = SourceCache.hostOf(url);
      Long latency = SourceCache.latencyOf(url);
      long latencyValue;
      if (latency != null) {
         latencyValue = latency;
      } else {
         latencyValue = -1L;
      }

      return new HealthStatus(latencyValue, url, host);
   }
}
