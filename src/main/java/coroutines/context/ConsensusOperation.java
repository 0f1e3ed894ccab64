package coroutines.context;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Operação decidida por consenso: a primeira decisão gravada por CAS em {@code _consensus} vale para
 * todas as threads que executarem a operação.
 */
public abstract class ConsensusOperation extends OperationDescriptor {
  private volatile Object _consensus$volatile = Markers.NO_DECISION;

  /**
   * Calcula a decisão proposta para o nó afetado.
   */
  public abstract kotlinx.coroutines.internal.Symbol prepare(Object affected);

  /**
   * Conclui a operação com a decisão final.
   */
  public abstract void complete(Object affected, Object decision);

  /**
   * Executa a operação: decide (ou adota a decisão já tomada) e a conclui.
   */
  @Override
  public final Object perform(Object affected) {
    AtomicReferenceFieldUpdater CONSENSUS_UPDATER = ConsensusOperation.CONSENSUS_UPDATER;
    Object decision = CONSENSUS_UPDATER.get(this);
    kotlinx.coroutines.internal.Symbol noDecision = Markers.NO_DECISION;
    if (decision == noDecision) {
      // Several threads may run prepare at once, and all but one result is dropped, so prepare
      // must tolerate runs that lose.
      kotlinx.coroutines.internal.Symbol prepared = this.prepare(affected);
      // Read again in case another thread decided while prepare ran.
      decision = CONSENSUS_UPDATER.get(this);
      if (decision == noDecision) {
        do {
          // Retried only while still undecided; once another thread wins, its decision is adopted.
          if (CONSENSUS_UPDATER.compareAndSet(this, noDecision, prepared)) {
            decision = prepared;
            this.complete(affected, decision);
            return decision;
          }
        } while (CONSENSUS_UPDATER.get(this) == noDecision);
        decision = CONSENSUS_UPDATER.get(this);
      }
    }
    // Every thread runs complete with the same winning decision, so complete must tolerate
    // repeated calls.
    this.complete(affected, decision);
    return decision;
  }

  public static final AtomicReferenceFieldUpdater CONSENSUS_UPDATER =
      AtomicReferenceFieldUpdater.newUpdater(
          ConsensusOperation.class, Object.class, "_consensus$volatile");
}
