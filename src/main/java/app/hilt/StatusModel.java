package app.hilt;

import com.github.terrakok.cicerone.Router;

/**
 * The router type; one per tab, kept by key in ProviderMap.
 */
public final class StatusModel extends Router {
}
