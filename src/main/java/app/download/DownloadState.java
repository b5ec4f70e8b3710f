/*
 * Lifecycle states of a download, each able to carry a message; FINISHED, CANCELLED and ERROR
 * count as terminal.
 */
package app.download;

public enum DownloadState {
    IN_QUEUE,
    INITIALIZING,
    LOADING,
    DOWNLOADING,
    ERROR,
    FINISHED,
    CANCELLED;

    /**
     * Each constant is a single shared instance, so this mutable message is shared by every task
     * in that state.
     */
    public String message;

    DownloadState() {}

    public final boolean isTerminal() {
        return this == FINISHED || this == CANCELLED || this == ERROR;
    }
}
