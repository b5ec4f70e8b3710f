/*
 * Turns navigation commands into activity launches and fragment transactions on one container, and
 * keeps backStack as a copy of the names of the fragment manager's back stack entries.
 * applyCommands rebuilds that copy from the manager and then runs the commands in order. Each
 * handler changes the manager and the list together, so popOrFinish, backTo and replaceScreen can
 * decide from the list alone. Fragment screens from Forward and Replace go through showScreen.
 * showScreen asks shouldNavigate first, hides the visible fragments, adds or replaces the new
 * fragment under its screen key and then calls onNewFragment.
 */
package app.hilt

import android.content.ActivityNotFoundException
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager
import app.ui.ItemBinder
import com.github.terrakok.cicerone.Back
import com.github.terrakok.cicerone.BackTo
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.Navigator
import com.github.terrakok.cicerone.Replace
import com.github.terrakok.cicerone.androidx.ActivityScreen
import com.github.terrakok.cicerone.androidx.FragmentScreen
import ru.mangalib.lite.R
import com.google.android.gms.internal.measurement.z0_2

/**
 * Выполняет команды навигации: запускает активности или показывает фрагменты
 * в контейнере [containerId].
 */
open class FragmentNavigator(
    val activity: FragmentActivity,
    val containerId: Int,
    val fragmentManager: FragmentManager = activity.supportFragmentManager,
    val fragmentFactory: FragmentFactory = fragmentManager.fragmentFactory,
) : Navigator {

    /**
     * Back stack entry names, oldest first. The list is rebuilt from fragmentManager on each
     * applyCommands call and kept the same length as the manager's stack by every handler.
     */
    val backStack: MutableList<String> = ArrayList()

    override fun applyCommands(commands: Array<out Command>) {
        // commit() runs later, so pending transactions are flushed first; without this,
        // backStackEntryCount and the names read below could miss recent commits.
        fragmentManager.executePendingTransactions()
        backStack.clear()

        // copy the names of the back stack entries
        val count = fragmentManager.backStackEntryCount
        for (i in 0 until count) {
            // Each entry must have a name, and showScreen always names its entries with the screen
            // key; an unnamed entry here would throw.
            backStack.add(fragmentManager.getBackStackEntryAt(i).name!!)
        }

        // Commands run in array order, and each one sees the backStack left by the one before.
        for (command in commands) {
            try {
                executeCommand(command)
            } catch (e: RuntimeException) {
                throw e
            }
        }
    }

    open fun executeCommand(command: Command) {
        when (command) {
            is Forward -> {
                val screen = command.screen
                // Activity screens open over this activity and leave the fragment back stack
                // alone; if no activity handles the intent, the command is dropped.
                if (screen is ActivityScreen) {
                    try {
                        activity.startActivity(screen.createIntent(activity), screen.startActivityOptions)
                    } catch (ignored: ActivityNotFoundException) {
                    }
                } else if (screen is FragmentScreen) {
                    showScreen(screen, addToBackStack = true)
                }
            }

            is Replace -> replaceScreen(command)
            is BackTo -> backTo(command)
            is Back -> popOrFinish()
        }
    }

    /**
     * With entries on the stack this pops one fragment; on the root screen it finishes the
     * activity instead.
     */
    fun popOrFinish() {
        if (backStack.isNotEmpty()) {
            fragmentManager.popBackStack()
            backStack.removeAt(z0_2.I(backStack))
        } else {
            activity.finish()
        }
    }

    /**
     * Returns to the named screen, or to the root when the screen is null or its key is not found.
     * Example: backStack [A, B, C, D] and target B give index 1; popBackStack("B", 0) leaves A and
     * B, and clearing subList(2, 4) makes the list [A, B].
     */
    fun backTo(command: BackTo) {
        val screen = command.screen
        if (screen != null) {
            val screenKey = screen.screenKey
            var index = -1
            for ((i, key) in backStack.withIndex()) {
                // The scan starts at the oldest entry and stops at the first match, so a key that
                // appears twice returns to its earliest entry.
                if (key == screenKey) {
                    index = i
                    break
                }
            }
            if (index != -1) {
                // subList is a live view of backStack, so clearing it removes everything after
                // the entry at index.
                val subList: MutableList<String> = backStack.subList(index + 1, backStack.size)
                val transactionName = backStack[index]
                // Flag 0 keeps the named entry itself, so that screen stays on top.
                fragmentManager.popBackStack(transactionName, 0)
                subList.clear()
            } else {
                // An unknown key is handled like a BackTo with no screen: everything is popped
                // back to the root.
                backStack.clear()
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        } else {
            backStack.clear()
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /**
     * An activity screen is started and this activity is finished even if the launch fails. A
     * fragment screen takes the place of the top entry, so the stack size stays the same. On the
     * root screen it is shown without a back stack entry and becomes the new root, so a later Back
     * finishes the activity.
     */
    fun replaceScreen(command: Replace) {
        val screen = command.screen
        if (screen is ActivityScreen) {
            try {
                activity.startActivity(screen.createIntent(activity), screen.startActivityOptions)
            } catch (ignored: ActivityNotFoundException) {
            }
            activity.finish()
        } else if (screen is FragmentScreen) {
            if (backStack.isNotEmpty()) {
                fragmentManager.popBackStack()
                backStack.removeAt(z0_2.I(backStack))
                showScreen(screen, addToBackStack = true)
            } else {
                showScreen(screen, addToBackStack = false)
            }
        }
    }

    fun showScreen(screen: FragmentScreen, addToBackStack: Boolean) {
        // When the hook declines, no fragment is created, nothing is committed, backStack is
        // unchanged and onNewFragment is not called.
        if (!shouldNavigate(screen)) {
            return
        }
        val fragment = screen.createFragment(fragmentFactory)
        fragmentManager.beginTransaction()
            .apply {
                setReorderingAllowed(true)

                // let the fragment set up the transaction itself, otherwise use fade animations
                if (fragment is ItemBinder) {
                    fragment.bind(screen, this)
                } else {
                    setCustomAnimations(R.anim.fade_in, R.anim.fade_out, 0, 0)
                }

                // Each visible added fragment is hidden in the same transaction, so only the new
                // fragment shows, even when it is added on top rather than replacing.
                fragmentManager.fragments.forEach {
                    if (it.isAdded && it.isVisible) {
                        hide(it)
                    }
                }

                // With clearContainer the new fragment replaces those in the container. Otherwise
                // it is added over the hidden ones, which stay in the manager. In both cases the
                // screen key is the fragment tag.
                if (screen.clearContainer)
                    replace(containerId, fragment, screen.screenKey)
                else
                    add(containerId, fragment, screen.screenKey)
                // The entry name and the stored name are both screen.screenKey, the key backTo matches
                // against.
                if (addToBackStack) {
                    addToBackStack(screen.screenKey)
                    // The list is updated now, although commit() runs later; this is why
                    // applyCommands flushes pending transactions before it reads the manager.
                    backStack += screen.screenKey
                }
            }.commit()
        // Called once the commit is scheduled, which may be before the transaction has run.
        onNewFragment(fragment)
    }

    /**
     * @return false, если экран не нужно показывать.
     */
    open fun shouldNavigate(screen: FragmentScreen): Boolean {
        return true
    }

    /**
     * Вызывается после показа каждого фрагмента.
     */
    open fun onNewFragment(fragment: Fragment) {
        throw NullPointerException()
    }
}
