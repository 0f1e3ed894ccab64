package coroutines.context;

import java.util.List;

public abstract class LifecycleHolder {
   /**
    * Built once when the class is first loaded.
    */
   public static final List ITEMS = e5.i_2.e2(
      e5.j_2.b2(androidx.lifecycle.v_2.s())
   );
}
