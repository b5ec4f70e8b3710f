/*
 * Configures Glide once for the app with fixed-size memory and disk caches, request defaults
 * applied to every load, and a URL loader that sends image downloads through the OkHttp client
 * obtained via Hilt. Glide calls applyOptions and registerComponents during its own
 * initialization. The shared crossfade factory is exposed to callers as a static field.
 */
package ru.zenvavo.client.glide

import android.content.Context

import app.source.ProviderHolder

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Priority
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory

import dagger.hilt.EntryPoints

import java.io.InputStream

internal class GlideModule : AppGlideModule() {
    companion object {
        /**
         * Sets a 190 ms crossfade in which the old drawable fades out while the new one fades in.
         * JvmField makes this a plain static field that Java code can read.
         */
        @JvmField
        val config = DrawableCrossFadeFactory.Builder(190).setCrossFadeEnabled(true).build()
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // 20 MiB memory cache
        builder.setMemoryCache(LruResourceCache(20L shl 20))

        // 100 MiB disk cache
        builder.setDiskCache(InternalCacheDiskCacheFactory(
            context,
            "image-cache",
            100L shl 20
        ))

        // DATA keeps the downloaded source bytes on disk rather than decoded or transformed
        // results, so one cached file serves every size. IMMEDIATE ranks these loads first unless
        // a request sets its own priority.
        builder.setDefaultRequestOptions(
            RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .priority(Priority.IMMEDIATE)
        )
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Image fetching is wired to the OkHttp client taken from the component's ProviderHolder.
        val service = EntryPoints.get(context, ProviderHolder::class.java)
        // replace, unlike append, removes Glide's default loader for GlideUrl, so every URL load
        // goes through this client.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(service.provider))
    }
}
