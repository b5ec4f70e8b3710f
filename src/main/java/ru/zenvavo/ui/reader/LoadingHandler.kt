/*
 * A function reference bound to a ReaderActivity. Passing true shows its loading image, and
 * passing false hides the image and takes it out of layout.
 */
package ru.zenvavo.ui.reader

import android.view.View
import kotlin.jvm.internal.FunctionReferenceImpl

class LoadingHandler(
    host: Any?
) : FunctionReferenceImpl(
    1,
    host,
    ReaderActivity::class.java,
    "setLoading",
    "setLoading(Z)V",
    0
), Function1<Boolean, Any?> {

    override fun invoke(isLoading: Boolean) {
        with(receiver as ReaderActivity) {
            binding.imageViewLoading
        }.visibility = if (isLoading) View.VISIBLE else View.GONE
    }
}
