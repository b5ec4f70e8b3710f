package app.hilt;

import e4.l_2;

/**
 * A status model type whose providers are kept by key in ProviderMap.
 */
public final class StatusModel extends l_2 {
}
