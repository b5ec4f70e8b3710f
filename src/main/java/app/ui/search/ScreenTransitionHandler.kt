package app.ui.search

import androidx.fragment.app.FragmentTransaction
import com.github.terrakok.cicerone.androidx.FragmentScreen

/** A screen that sets the animations of the transaction that opens the next screen from it. */
interface ScreenTransitionHandler {
    fun setupFragmentTransaction(screen: FragmentScreen, transaction: FragmentTransaction)
}
