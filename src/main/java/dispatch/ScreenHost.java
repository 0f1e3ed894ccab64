package dispatch;

import android.app.Activity;

/** Base activity of every screen: each one builds its views in code. */
public class ScreenHost extends Activity {
}
