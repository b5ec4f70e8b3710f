/*
 * Passes both arguments, each followed by its name as a string, to ParsingUtils.inflateBinding and
 * returns the binding it produces without further work.
 */
package app.collections.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.model.sort.ParsingUtils

public object LayoutInflaterFactory : Function2<LayoutInflater,ViewGroup,ViewBinding> {

    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): ViewBinding {
        return ParsingUtils.inflateBinding(layoutInflater, "layoutInflater", parent, "parent", layoutInflater, parent)
    }
}
