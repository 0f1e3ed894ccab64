/*
 * Lazily builds a certificate list for CertificatePolicy, chosen by kind. Kind 0 takes a given
 * chain and its host string, passes them through the policy's chain cleaner when one is set, and
 * keeps the raw chain if the cleaner returns null. Any other kind reads the peer certificates from
 * a TlsSession and cleans them for the server's host.
 */
package app.protocol

import java.security.cert.Certificate
import java.security.cert.X509Certificate
import kotlin.jvm.internal.Lambda

class CertificateChainLoader(
    val parent: CertificatePolicy,
    val input: Any,
    val arg: Any,
    val kind: Int,
) : Lambda<List<Certificate>>(0), () -> List<Certificate> {

    override fun invoke(): List<Certificate> = buildCertificates()

    private fun buildCertificates(): List<Certificate> {
        when (kind) {
            0 -> {
                // Let the chain cleaner transform the chain when one is set.
                val setting = parent.chainCleaner
                val chain: Iterable<Any?>
                chain = if (setting != null) {
                    val raw = input as List<Certificate>
                    val overridden = setting.clean(arg as String, raw)
                    overridden ?: raw
                } else {
                    input as List<Certificate>
                }
                // Each entry must be an X509Certificate, or the cast throws ClassCastException.
                return chain.map { it as X509Certificate }
            }
            else -> {
                // This branch requires a cleaner, and !! throws if none is set.
                val cleaner = parent.chainCleaner!!
                val peerCertificates = (input as TlsSession).peerCertificates()
                return cleaner.clean((arg as ServerAddress).url.host, peerCertificates)
            }
        }
    }
}
