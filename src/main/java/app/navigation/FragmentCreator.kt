package app.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.Creator

/**
 * A screen's fragment creator written as one branch of a dispatcher: createFragment gets the
 * FragmentFactory and returns the Fragment.
 */
interface FragmentCreator : Creator<FragmentFactory, Fragment> {
    fun createFragment(data: Any): Any

    override fun create(argument: FragmentFactory): Fragment = createFragment(argument) as Fragment
}
