package ru.zenvavo.client.glide

import android.content.Context

import app.source.OkHttpClientEntryPoint

import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.bumptech.glide.i_2

import e3.l_2

import g3.e_2

import s3.a_2

import u3.h_2

internal class GlideModule : a_2() {
    companion object {
        @JvmField
        val config = w3.a_2(190, true)
    }

    /**
     * The shift gives byte counts: 20L shl 20 is 20,971,520 and 100L shl 20 is 104,857,600.
     */
    override fun a(context: Context, builder: d_2) {
        // 20 MiB memory cache
        builder.f = g3.f(20L shl 20)

        // 100 MiB disk cache
        builder.i = e_2(
            context,
            "image-cache",
            100L shl 20
        )

        builder.m = com.bumptech.glide.e_2(
            (h_2()
                .h(l_2.c)
                .l() as h_2)
                .v(com.bumptech.glide.h_2.IMMEDIATE)
                .f()
        )
    }

    override fun b(context: Context, glide: c_2, registry: i_2) {
        // Image fetching is wired to the OkHttp client taken from OkHttpClientEntryPoint.
        val service = n5.a_2.A(OkHttpClientEntryPoint::class.java, context) as OkHttpClientEntryPoint
        registry.l(com.bumptech.glide.integration.okhttp3.b_2.a_2(service.provider))
    }
}
