package app.playlist

import com.ixmerex.tv.ui.servidor.ServidorActivity

/** Posted on the grid; kind 1, once a list is shown: the focus goes to its first line unless the user is in the header or the search. */
internal class PostRunnable(private val activity: ServidorActivity, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 1) activity.focusList()
    }
}
