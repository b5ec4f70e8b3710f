package app.adapter

import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

/**
 * A list adapter that diffs its items off the main thread and renders each through the first of
 * its delegates that takes it. The callers in many packages name it so.
 */
typealias PagesAdapter<T> = AsyncListDifferDelegationAdapter<T>
