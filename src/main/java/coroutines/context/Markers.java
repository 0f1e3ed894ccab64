package coroutines.context;

/** Marcador de "ainda não houve decisão" em {@link ConsensusOperation}. */
public abstract class Markers {
  /**
   * Compared only by identity; no real decision may be this object.
   */
  public static final t3.g_2 NO_DECISION = new t3.g_2(1, "NO_DECISION");
}
