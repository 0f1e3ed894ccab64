/*
 * Supplies a SizePair, either directly or by suspending on the continuation.
 */
package app.display;

import imaging.RequestContinuation;

public interface SizeSource {
    Object load(RequestContinuation continuation);
}
