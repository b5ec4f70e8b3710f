/*
 * Hosts the text book reader: it picks a reader theme from stored preferences, installs a
 * BookVerticalFragment as the primary navigation fragment, and adds previous/next chapter buttons
 * plus a progress slider and label to the bottom bar. Events from the base reader arrive in
 * handleEvent, and chapter moves run as cancellable jobs on the view model. setTheme recolours the
 * bars, buttons, slider and system bars and then passes the theme to the fragment, so onCreate
 * must create the buttons, slider and label before its first setTheme call. Any change in display
 * settings applies the theme again, and onPause saves position and history.
 */
package ru.zenvavo.ui.reader.book

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.commit
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import bookreader.BookReaderController
import bookreader.BookReaderViewModel
import bookreader.ChapterNavigationEvent
import bookreader.RefreshReaderEvent
import booksettings.BookReaderSettingsSheet
import bookvertical.BookVerticalFragment
import chapters.ChaptersScreenCreator
import colorutils.applyAlpha
import com.google.android.material.button.MaterialButton
import com.google.android.material.slider.LabelFormatter
import com.google.android.material.slider.Slider
import coroutineutils.launchJob
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityBookReaderBinding
import dimens.dp
import dimens.dpFloat
import events.UiEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import menu.MenuHandler
import navigation.ScreenDestination
import readercore.BaseReaderActivity
import readercore.CloseReaderEvent
import readercore.ReaderController
import readercore.ReaderMenuHandler
import readerevents.NavigateEvent
import report.ReportDialog
import ru.zenvavo.R
import ru.zenvavo.client.model.Toast
import ru.zenvavo.ui.content.data.Chapter
import systembars.insetsController
import themes.ReaderTheme
import theming.CustomReaderTheme
import theming.LightReaderTheme
import theming.ReaderThemes
import theming.ThemeOwner
import toasts.showToast

@AndroidEntryPoint
class BookReaderActivity : BaseReaderActivity(), ThemeOwner {
    override val viewModel: BookReaderViewModel by viewModels()
    /**
     * Lazy, so the controller is only built the first time controller is read.
     */
    private val themeHost = lazy { BookReaderController(this) }
    override val controller: ReaderController
        get() = themeHost.value
    /**
     * These lateinit fields are set in onCreate, and themeWrapper in setTheme, so reading them
     * earlier throws.
     */
    lateinit var themeWrapper: ContextThemeWrapper
    lateinit var backButton: MaterialButton
    lateinit var forwardButton: MaterialButton
    lateinit var slider: Slider
    lateinit var textViewProgress: TextView
    override val isTextReader = true
    override val menuHandler: MenuHandler = ReaderMenuHandler(this, 1)
    override fun reportChapter(chapterId: Long) {
        // The dialog gets the chapter id and fixed report fields, and themeId so that it matches
        // the reader's light, dark or amoled look.
        ReportDialog().apply {
            arguments = Bundle().apply {
                putLong("targetId", chapterId)
                putString("type", "reader-book")
                putString("model", "chapters")
                putString("reportableType", "chapter")
                putString("currentLabel", "chapter_duplicate")
                putInt("version", 2)
                putInt("themeId", themeId)
            }
            show(supportFragmentManager, "ReportDialog")
        }
    }

    override fun handleEvent(event: UiEvent) {
        when (event) {
            is Toast -> {
                // The toast offset is a dimension resource plus 8 dp.
                val margin = resources.getDimension(2131166218) + dp(8)
                showToast((binding as ActivityBookReaderBinding).toastContainer, event, margin, null, themeWrapper, 10)
            }
            is CloseReaderEvent -> {
                finish()
            }
            is NavigateEvent -> {
                viewModel.navigate(event.target)
            }
            is ChapterNavigationEvent -> {
                updateChapterButtons(event.previous, event.next)
            }
            is RefreshReaderEvent -> {
                val fragment = supportFragmentManager.primaryNavigationFragment
                // Only a BookVerticalFragment can be refreshed, so with any other primary fragment
                // the event does nothing.
                if (fragment is BookVerticalFragment) {
                    fragment.refresh(false)
                }
            }
        }
    }

    override fun openPreviousChapter() {
        val vm = viewModel
        // With no previous chapter this is a no-op.
        val chapter = vm.previousChapter
        if (chapter != null) {
            // Any chapter load still running is cancelled first, so only the latest request opens
            // a chapter.
            vm.chapterJob?.cancel(null)
            vm.chapterJob = launchJob(vm, Dispatchers.Default) {
                vm.openChapter(chapter)
            }
        }
    }

    override fun openChapters() {
        val type = "book"
        // The key here works out to "book_chapters".
        val key = "${type}_chapters"
        val creator = ChaptersScreenCreator(type, 1)
        val screen = ScreenDestination(key, creator, false)
        router.navigateTo(screen)
    }

    override fun openNextChapter() {
        val vm = viewModel
        // Same as openPreviousChapter but forward; a null next chapter does nothing.
        val chapter = vm.nextChapter
        if (chapter != null) {
            vm.chapterJob?.cancel(null)
            vm.chapterJob = launchJob(vm, Dispatchers.Default) {
                vm.openChapter(chapter)
            }
        }
    }

    override fun openSettings() {
        BookReaderSettingsSheet().show(supportFragmentManager, "BookReaderSettingsSheet")
    }

    val themeId: Int
        get() = if (viewModel.currentTheme().isDark())
            if (viewModel.appPreferences.amoledTheme().get())
                themeIds.amoledThemeResId
            else
                themeIds.darkThemeResId
        else
            themeIds.lightThemeResId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null or unknown stored value falls through to the default theme.
        val book_reader_theme = viewModel.bookPreferences.storage.preferences.getNullableString("book_reader_theme").get()
        viewModel.theme = when (book_reader_theme) {
            "light" -> LightReaderTheme(this, themeIds)
            "gray" -> ReaderThemes.gray
            "apelsin" -> ReaderThemes.apelsin
            "lime" -> ReaderThemes.lime
            "banana" -> ReaderThemes.banana
            "custom" -> {
                val bgColor = viewModel.bookPreferences.customBackgroundColor().get()
                val textColor = viewModel.bookPreferences.customTextColor().get()
                // A stored colour of 0 counts as unset, so a custom theme needs both colours to be
                // non-zero.
                if (bgColor == 0 || textColor == 0) {
                    // Clearing the theme key and both colours keeps the next launch from trying
                    // the incomplete custom theme again.
                    viewModel.bookPreferences.storage.preferences.getNullableString("book_reader_theme").delete()
                    viewModel.bookPreferences.customBackgroundColor().delete()
                    viewModel.bookPreferences.customTextColor().delete()
                    ReaderThemes.defaultTheme
                } else {
                    CustomReaderTheme(bgColor, textColor)
                }
            }
            else -> ReaderThemes.defaultTheme
        }
        // Committing on a destroyed FragmentManager throws IllegalStateException, so the
        // transaction is skipped in that case.
        if (!supportFragmentManager.isDestroyed) {
            supportFragmentManager.commit {
                val fragment = BookVerticalFragment()
                // Being the primary navigation fragment is how handleEvent and setTheme find this
                // fragment later.
                setPrimaryNavigationFragment(fragment)
                replace(R.id.bookReaderViewGroup, fragment, "book_vertical")
            }
        }
        val ui = binding as ActivityBookReaderBinding
        val bottomBar = ui.bottomBar
        // Both buttons are created here but only added to buttonsContainer further down.
        backButton = bottomBar.createIconButton(2131231004, dp(14))
        forwardButton = bottomBar.createIconButton(2131231005, dp(14))
        bottomBar.setPageEnabled(false)
        bottomBar.textViewPage.isVisible = false
        bottomBar.commentsButton.isVisible = false
        // A horizontal row: the slider fills the weighted space and the progress label takes its
        // own width at the end.
        LinearLayout(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dp(38)
            ).apply {
                marginStart = dp(16)
                marginEnd = dp(16)
                topMargin = dp(2)
                bottomMargin = dp(2)
            }
            orientation = LinearLayout.HORIZONTAL
            // The label is assigned here because setTheme reads it, and it is only added to the
            // row after the slider.
            textViewProgress = TextView(context).apply {
                textSize = 12f
                gravity = Gravity.CENTER
                setPadding(dp(12), paddingTop, dp(12), paddingBottom)
            }
            slider = Slider(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                ).apply {
                    gravity = Gravity.CENTER
                    topMargin = dpFloat(1.5f).toInt()
                }
                // The tick marks are made transparent, so stepSize 1 snaps the value without
                // drawing ticks.
                tickTintList = ColorStateList.valueOf(Color.TRANSPARENT)
                background = null
                stateListAnimator = null
                haloRadius = 0
                trackHeight = dp(3)
                thumbRadius = dp(5)
                stepSize = 1f
                labelBehavior = LabelFormatter.LABEL_GONE
            }
            addView(FrameLayout(context).apply {
                addView(slider)
            }, LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT
            ).apply { weight = 1f })
            addView(
                textViewProgress,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            // The row goes on top of the bottom bar, above its buttons.
            bottomBar.addView(this, 0)
        }
        slider.addOnChangeListener { _, value, fromUser ->
            if (fromUser)
                viewModel.seekProgress(value)
        }
        backButton.setOnClickListener {
            openPreviousChapter()
        }
        forwardButton.setOnClickListener {
            openNextChapter()
        }
        val appBar = ui.appBar
        appBar.reportButton.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            marginEnd = dp(6)
        }
        appBar.optionsButton.isVisible = false
        // The back button is put before the existing buttons, and the forward button goes after
        // them.
        bottomBar.buttonsContainer.addView(backButton, 0)
        bottomBar.buttonsContainer.addView(forwardButton)
        // Every new UI state is passed to setUiState while this activity is at least started.
        viewModel.uiState.observe(this@BookReaderActivity, Observer(::setUiState))
        // Re-apply the theme whenever the display settings change
        val settingsState = viewModel.displaySettings.state()
        var previousSettings = settingsState.value
        lifecycleScope.launch {
            settingsState.collect { settings ->
                if (settings != previousSettings) {
                    previousSettings = settings
                    setTheme(viewModel.currentTheme())
                }
            }
        }
        // The buttons start from the view model's current chapters, before any
        // ChapterNavigationEvent comes in.
        updateChapterButtons(viewModel.previousChapter, viewModel.nextChapter)
        setTheme(viewModel.currentTheme())
    }

    override fun onPause() {
        // Position and history are saved before the base class pauses.
        viewModel.savePosition()
        viewModel.saveHistory()
        super.onPause()
    }

    override fun setTheme(theme: ReaderTheme) {
        val ui = binding as ActivityBookReaderBinding
        // The wrapper is rebuilt on every call because themeId can change with the theme or the
        // amoled preference.
        themeWrapper = ContextThemeWrapper(this, themeId)
        ui.contentLayout.setBackgroundColor(theme.backgroundColor())
        val appBar = ui.appBar
        appBar.root.setNavigationIconTint(theme.textColor())
        appBar.root.setBackgroundColor(theme.toolbarColor())
        appBar.setBackgroundColor(theme.toolbarColor())
        val textColor = theme.textColor()
        val secondaryTextColor = theme.secondaryTextColor()
        val appBarBinding = appBar.binding
        (appBarBinding.titleView as TextView).setTextColor(textColor)
        appBarBinding.subtitleView.setTextColor(secondaryTextColor)
        (appBarBinding.leadingButton as MaterialButton).iconTint = ColorStateList.valueOf(textColor)
        (appBarBinding.trailingButton as MaterialButton).iconTint = ColorStateList.valueOf(textColor)
        (appBarBinding.middleButton as MaterialButton).iconTint = ColorStateList.valueOf(textColor)
        val bottomBar = ui.bottomBar
        bottomBar.setThemeWrapper(themeWrapper)
        bottomBar.setBarColor(theme.barColor())
        bottomBar.setColor(theme.textColor())
        // The progress text is formatted again so the bottom bar shows it with its new colours.
        bottomBar.updateProgress(viewModel.formatProgress(viewModel.progress))
        backButton.iconTint = ColorStateList.valueOf(theme.textColor())
        forwardButton.iconTint = ColorStateList.valueOf(theme.textColor())

        val transparent = Color.TRANSPARENT
        window.navigationBarColor = theme.backgroundColor()
        // Light system bar icons are turned off on a dark theme so the icons stay readable on a
        // dark background.
        insetsController(this).setAppearanceLightStatusBars(!theme.isDark())
        insetsController(this).setAppearanceLightNavigationBars(!theme.isDark())
        slider.let {
            it.haloTintList = ColorStateList.valueOf(transparent)
            it.thumbTintList = ColorStateList.valueOf(theme.textColor())
            it.trackActiveTintList = ColorStateList.valueOf(theme.textColor())
            // The inactive part of the track uses the text colour at 20% alpha.
            it.trackInactiveTintList = ColorStateList.valueOf(applyAlpha(0.2f, theme.textColor()))
        }
        textViewProgress.setTextColor(theme.secondaryTextColor())

        (supportFragmentManager.primaryNavigationFragment as? ThemeOwner)?.setTheme(theme)
    }

    fun updateChapterButtons(previous: Chapter?, next: Chapter?) {
        // With no previous chapter the back button is disabled and drawn at half alpha.
        backButton.isEnabled = previous != null
        backButton.alpha = if (previous != null) 1f else 0.5f
        // The forward button stays enabled but shows a different drawable when there is no next
        // chapter.
        forwardButton.icon = getDrawable(if (next != null) 2131231005 else 2131231087)
    }
}
