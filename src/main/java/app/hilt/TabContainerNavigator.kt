package app.hilt

import android.content.ActivityNotFoundException
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.github.terrakok.cicerone.Back
import com.github.terrakok.cicerone.BackTo
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.Replace
import com.github.terrakok.cicerone.androidx.ActivityScreen
import com.github.terrakok.cicerone.androidx.FragmentScreen
import ru.zenvavo.ui.main.MainActivity
import ru.mangalib.lite.R
import ui.util.TopLevelScreen

class TabContainerNavigator(
    private val tabFragment: TabFragment,
    activity: FragmentActivity,
    fragmentManager: FragmentManager,
) : FragmentNavigator(
        activity = activity,
        containerId = R.id.ftc_container,
        fragmentManager = fragmentManager,
    ) {
    /**
     * Execute the command [command].
     * Supported navigation command types:
     *
     * * `Back` - close the current screen
     * * `BackTo` - back to the specified screen
     * * `Replace` - replace the current screen with a new one
     * * `Forward` - open a new screen
     *
     * @param command [Command] to execute.
     */
    override fun executeCommand(command: Command) {
        // Activity screens are launched outside this container. Fragment screens are pushed onto
        // this tab's back stack.
        if (command is Forward) {
            val screen = command.screen
            if (screen is ActivityScreen) {
                val intent = screen.createIntent(activity)
                try {
                    // Only ActivityNotFoundException is caught; other launch failures propagate.
                    activity.startActivity(intent, screen.startActivityOptions)
                } catch (e: ActivityNotFoundException) {
                    // No activity can handle the intent; the command is dropped
                }
            } else if (screen is FragmentScreen) {
                showScreen(screen, true)
            }
        } else if (command is Replace) {
            replaceScreen(command)
        } else if (command is BackTo) {
            backTo(command)
        } else if (command is Back) {
            // At the tab's root, MainActivity gets the back press first. The activity finishes
            // only if handleBack returns false.
            if (!backStack.isEmpty()) {
                popOrFinish()
            } else {
                // Throws if no MainActivity is found for the tab.
                val mainActivity = MainActivity.run { tabFragment.getMainActivity() }!!
                if (!mainActivity.canNavigateBack()) {
                    tabFragment.requireActivity().finish()
                }
            }
        }
    }

    /**
     * Navigation is skipped when the container's current fragment is tagged with the next screen's
     * key. Opening the screen already shown is therefore a no-op.
     */
    override fun shouldNavigate(nextScreen: FragmentScreen) = fragmentManager.findFragmentById(R.id.ftc_container)?.tag != nextScreen.screenKey

    /**
     * Updates the bottom navigation visibility for the new current [fragment].
     * @param fragment the Fragment that is now the current screen
     */
    override fun onNewFragment(fragment: Fragment) {
        if (fragment is TopLevelScreen) {
            val activity = tabFragment.requireActivity()
            fragment.onShown()
            MainActivity.run { activity.setBottomViewVisible(false) }
        } else {
            MainActivity.run { tabFragment.requireActivity().setBottomViewVisible(true) }
        }
    }
}
