package app.hilt

import android.content.ActivityNotFoundException
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.a_2
import app.ui.ItemBinder
import com.google.android.gms.internal.measurement.z0_2
import ru.mangalib.lite.R

/**
 * Выполняет команды навигации: запускает активности или показывает фрагменты
 * в контейнере [containerId].
 */
open class FragmentNavigator(
    val activity: FragmentActivity,
    val containerId: Int,
    val fragmentManager: FragmentManager = activity.supportFragmentManager,
    val fragmentFactory: FragmentFactory = fragmentManager.fragmentFactory,
) : e4.h_2 {

    /**
     * Names of the fragment manager's back-stack entries in order; rebuilt for each batch of
     * commands and kept in step by every pop and push below.
     */
    val backStack: MutableList<String> = ArrayList()

    /**
     * Rebuilds the name list from the fragment manager, then runs the commands in order.
     */
    override fun a(commands: Array<e4.e_2>) {
        fragmentManager.D()
        backStack.clear()

        // copy the names of the back stack entries
        val count = fragmentManager.J()
        for (i in 0 until count) {
            // When the index reaches the size of d, the last entry comes from h; if h is null the
            // copy fails.
            val entry = if (i == fragmentManager.d.size) {
                fragmentManager.h ?: throw IndexOutOfBoundsException()
            } else {
                fragmentManager.d[i]
            }
            backStack.add(entry.name)
        }

        // A command that throws stops the rest of the batch.
        for (command in commands) {
            try {
                executeCommand(command)
            } catch (e: RuntimeException) {
                throw e
            }
        }
    }

    open fun executeCommand(command: e4.e_2) {
        when (command) {
            is e4.g_2 -> {
                val screen = command.a
                if (screen is f4.a_2) {
                    try {
                        // A missing activity is ignored, so the command does nothing.
                        activity.startActivity(screen.c(), screen.d())
                    } catch (ignored: ActivityNotFoundException) {
                    }
                } else if (screen is f4.d_2) {
                    // Forward navigation always adds a back-stack entry.
                    showScreen(screen, addToBackStack = true)
                }
            }

            is e4.i_2 -> replaceScreen(command)
            is e4.b_2 -> backTo(command)
            is e4.a_2 -> popOrFinish()
        }
    }

    fun popOrFinish() {
        if (backStack.isNotEmpty()) {
            fragmentManager.y(
                fragmentManager.o_2(null, -1, 0),
                false
            )
            // Keeps the name list in step with the pop just requested.
            backStack.removeAt(z0_2.I(backStack))
        } else {
            // With no back-stack entries, going back closes the activity.
            activity.finish()
        }
    }

    fun backTo(command: e4.b_2) {
        val screen = command.a
        if (screen != null) {
            val screenKey = screen.e()
            var index = -1
            // Takes the first entry with the screen's key; later duplicates are not considered.
            for ((i, key) in backStack.withIndex()) {
                if (key == screenKey) {
                    index = i
                    break
                }
            }
            if (index != -1) {
                // subList is a live view of backStack, so clearing it removes the entry at index
                // and everything after it.
                val subList: MutableList<String> = backStack.subList(index, backStack.size)
                val transactionName = subList.first() as String
                fragmentManager.y(
                    fragmentManager.o_2(transactionName.toString(), -1, 0),
                    false
                )
                subList.clear()
            } else {
                // An unknown or null target clears the list and pops every entry inclusively.
                backStack.clear()
                fragmentManager.y(
                    fragmentManager.o_2(null, -1, FragmentManager.POP_BACK_STACK_INCLUSIVE),
                    false
                )
            }
        } else {
            backStack.clear()
            fragmentManager.y(
                fragmentManager.o_2(null, -1, FragmentManager.POP_BACK_STACK_INCLUSIVE),
                false
            )
        }
    }

    fun replaceScreen(command: e4.i_2) {
        val screen = command.a
        if (screen is f4.a_2) {
            try {
                activity.startActivity(screen.c(), screen.d())
            } catch (ignored: ActivityNotFoundException) {
            }
            // The current activity finishes even when the launch failed.
            activity.finish()
        } else if (screen is f4.d_2) {
            // A non-empty stack has its top popped then the new screen pushed; an empty stack gets
            // the screen without an entry, so it stays empty.
            if (backStack.isNotEmpty()) {
                fragmentManager.y(
                    fragmentManager.o_2(null, -1, 0),
                    false
                )
                backStack.removeAt(z0_2.I(backStack))
                showScreen(screen, addToBackStack = true)
            } else {
                showScreen(screen, addToBackStack = false)
            }
        }
    }

    fun showScreen(screen: f4.d_2, addToBackStack: Boolean) {
        // When a subclass vetoes, no fragment is created and onNewFragment is not called.
        if (!shouldNavigate(screen)) {
            return
        }
        val fragment = screen.a(fragmentFactory)
        a_2(fragmentManager)
            .apply {
                p = true

                fragmentManager.F(containerId)

                // let the fragment set up the transaction itself, otherwise use fade animations
                if (fragment is ItemBinder) {
                    fragment.bind(screen, this)
                } else {
                    g(R.anim.fade_in, R.anim.fade_out, 0, 0)
                }

                fragmentManager.fragments.forEach {
                    if (it.o2() && it.l2()) {
                        l(it)
                    }
                }

                if (screen.b())
                    f(containerId, fragment, screen.e())
                else
                    e(containerId, fragment, screen.e(), 1)
                // The entry name and the stored name are both screen.e(), the key backTo matches
                // against.
                if (addToBackStack) {
                    c(screen.e())
                    backStack += screen.e()
                }
            }.i()
        onNewFragment(fragment)
    }

    /**
     * @return false, если экран не нужно показывать.
     */
    open fun shouldNavigate(screen: f4.d_2): Boolean {
        return true
    }

    /**
     * Вызывается после показа каждого фрагмента.
     */
    open fun onNewFragment(fragment: Fragment) {
        throw NullPointerException()
    }
}
