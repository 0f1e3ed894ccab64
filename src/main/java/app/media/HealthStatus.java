/*
 * Value holder for one probe result: URL, host and latency. Equality and hashing use all three
 * fields, so two results are equal only when they match exactly.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class HealthStatus {
   public final String url;
   public final String host;
   public final long latency;

   /**
    * The URL must not be null, while host is stored as given.
    */
   public HealthStatus(long latency, String url, String host) {
      Intrinsics.checkNotNullParameter(url, "url");
      this.url = url;
      this.host = host;
      this.latency = latency;
   }

   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof HealthStatus)) {
         return false;
      } else {
         HealthStatus status = (HealthStatus)other;
         String otherUrl = status.url;
         if (!Intrinsics.areEqual(this.url, otherUrl)) {
            return false;
         } else if (!Intrinsics.areEqual(this.host, status.host)) {
            return false;
         } else {
            return this.latency == status.latency;
         }
      }
   }

   public final int hashCode() {
      int hash = this.url.hashCode() * 31;
      int withHost = (hash + this.host.hashCode()) * 31;
      long latency = this.latency;
      // The 64-bit latency is folded into the hash by XOR-ing its high and low 32 bits, the same
      // fold Long.hashCode uses.
      return withHost + (int)(latency ^ latency >>> 32);
   }

   public final String toString() {
      String url = this.url;
      String host = this.host;
      StringBuilder builder = new StringBuilder("Health(url=");
      builder.append(url);
      builder.append(", host=");
      builder.append(host);
      builder.append(", latency=");
      builder.append(this.latency);
      builder.append(")");
      return builder.toString();
   }
}
