package coroutines.context;

/** Marcador de "ainda não houve decisão" em {@link ConsensusOperation}. */
public abstract class Markers {
  /**
   * Compared only by identity; no real decision may be this object.
   */
  public static final kotlinx.coroutines.internal.Symbol NO_DECISION = new kotlinx.coroutines.internal.Symbol("NO_DECISION");
}
