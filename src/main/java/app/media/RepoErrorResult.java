/*
 * ServerResult variant that carries an AgendaIndex.
 */
package app.media;

public final class RepoErrorResult extends ServerResult {
    public final AgendaIndex repository;

    public RepoErrorResult(AgendaIndex agendaIndex) {
        this.repository = agendaIndex;
    }
}
