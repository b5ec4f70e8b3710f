/*
 * Builds the proxy list for a route: an explicit proxy is passed to z0_2.Q, a URL with no host
 * gets a direct connection only, and otherwise the address's ProxySelector decides.
 */
package app.io

import com.google.android.gms.internal.measurement.z0_2
import net.jalvovia.HttpUrl
import okhttp3.internal.connection.RouteSelector
import okhttp3.internal.immutableListOf
import okhttp3.internal.toImmutableList
import java.net.Proxy

class ProxyListSupplier(
    private val routeSelector: RouteSelector,
    private val proxy: Proxy?,
    private val request: HttpUrl
) : () -> List<Proxy> {

    override fun invoke(): List<Proxy> {
        if (proxy != null) return z0_2.Q(proxy)
        val uri = request.toUri()
        if (uri.host == null) return immutableListOf(Proxy.NO_PROXY)
        val proxiesOrNull = routeSelector.address.proxySelector.select(uri)
        // A null or empty selector answer falls back to Proxy.NO_PROXY, so this path never returns
        // an empty list.
        return if (proxiesOrNull == null || proxiesOrNull.isEmpty()) immutableListOf(Proxy.NO_PROXY)
        else proxiesOrNull.toImmutableList()
    }
}
