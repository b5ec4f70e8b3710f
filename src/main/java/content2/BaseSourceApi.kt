/*
 * Stores the RemoteSource and SourceWebClient given at construction as protected fields for
 * subclasses.
 */
package content2

abstract class BaseSourceApi(remoteSource: RemoteSource, webClient: SourceWebClient){

    protected val remoteSource: RemoteSource
    protected val webClient: SourceWebClient

    init {
        this.remoteSource = remoteSource
        this.webClient = webClient
    }

}
