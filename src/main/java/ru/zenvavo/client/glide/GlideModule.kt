package ru.zenvavo.client.glide

import android.content.Context

import app.source.OkHttpClientEntryPoint

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry

import com.bumptech.glide.load.engine.DiskCacheStrategy

import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory

import com.bumptech.glide.module.AppGlideModule

import com.bumptech.glide.request.RequestOptions

internal class GlideModule : AppGlideModule() {
    companion object {
        @JvmField
        val config = com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder(190).setCrossFadeEnabled(true).build()
    }

    /**
     * The shift gives byte counts: 20L shl 20 is 20,971,520 and 100L shl 20 is 104,857,600.
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // 20 MiB memory cache
        builder.setMemoryCache(com.bumptech.glide.load.engine.cache.LruResourceCache(20L shl 20))

        // 100 MiB disk cache
        builder.setDiskCache(InternalCacheDiskCacheFactory(
            context,
            "image-cache",
            100L shl 20
        ))

        builder.setDefaultRequestOptions(
            (RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .l() as RequestOptions)
                .priority(com.bumptech.glide.Priority.IMMEDIATE)
                .f()
        )
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Image fetching is wired to the OkHttp client taken from OkHttpClientEntryPoint.
        val service = n5.a_2.A(OkHttpClientEntryPoint::class.java, context) as OkHttpClientEntryPoint
        registry.replace(com.bumptech.glide.load.model.GlideUrl::class.java, java.io.InputStream::class.java, com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory(service.provider))
    }
}
