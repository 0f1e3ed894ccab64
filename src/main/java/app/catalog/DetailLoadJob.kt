/*
 * Loads the provider's details for the title open in the detail screen, taking the series branch
 * or the movie branch according to the screen's flag. Each branch fetches on the IO dispatcher,
 * then, back on the caller's context, checks that the screen's content id is unchanged, hides the
 * loading bar, and either shows a fallback message on null or stores the result and fills the
 * views through bindDetails.
 */
package app.catalog

import android.util.Log
import android.view.View
import app.media.Credentials as CatalogSettings
import com.ixmerex.tv.ui.catalogo.DetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Busca o que o provedor sabe sobre o título: sinopse, elenco, diretor,
// gênero, nota, ano, duração e a qualidade.
internal suspend fun DetailLoadJob(at: DetailActivity, repository: CatalogSettings) {
    if (at.isSeries) {
        val id = at.getContentId()
        val show = withContext(Dispatchers.IO) { SeriesInfoJob(repository, id, null).invoke(this, null) as app.media.SeriesInfo? }
        if (id != at.getContentId()) return  // trocou de título no meio do carregamento
        at.loadingBar.visibility = View.GONE
        if (show == null) {
            at.synopsisView.text = "O servidor não devolveu os detalhes deste título."
            return
        }
        at.seriesData = show
        // The season list comes from the map's keys in its iteration order and is assigned, with
        // seriesData, before the tab and episode builders run.
        at.seasons = show.seasons.keys.toList()
        Log.i("IxmeRexCat", "serie ${at.seriesId} | temporadas do provedor: ${show.seasons.keys} | episodios: ${show.seasons.entries.joinToString { "${it.key}=${it.value.size}" }}")
        at.bindDetails(show.synopsis, show.cast, show.director, show.genre,
            show.releaseDate, show.rating, null, show.cover, null)
        at.buildSeasonTabs()
        at.buildEpisodes()
    } else {
        val id = at.getContentId()
        val movie = withContext(Dispatchers.IO) { VodInfoJob(repository, id, null).invoke(this, null) as app.media.VodInfo? }
        // Same stale-result guard as the series branch: a reply for a previous title is dropped
        // without touching any view.
        if (id != at.getContentId()) return
        at.loadingBar.visibility = View.GONE
        if (movie == null) {
            at.synopsisView.text = "O servidor não devolveu os detalhes deste título."
            return
        }
        at.movie = movie
        // The provider's name fills the title only when the screen opened with a blank title, so a
        // title passed in is kept.
        if (at.contentTitle.isBlank() && movie.name.isNotBlank()) at.titleView.text = movie.name
        at.bindDetails(movie.synopsis, movie.cast, movie.director, movie.genre,
            movie.releaseDate, movie.rating, movie.durationSeconds, movie.cover, movie.quality)
    }
}
