/*
 * Loads every CoroutineExceptionHandler service that ServiceLoader finds, using that interface's
 * class loader. This happens once, when the class is initialized, and the results are kept as a
 * list in ITEMS.
 */
package coroutines.context;

import java.util.List;
import java.util.ServiceLoader;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.CoroutineExceptionHandler;

public abstract class LifecycleHolder {
   public static final List ITEMS = SequencesKt.toList(SequencesKt.asSequence(ServiceLoader.load(CoroutineExceptionHandler.class, CoroutineExceptionHandler.class.getClassLoader()).iterator()));
}
