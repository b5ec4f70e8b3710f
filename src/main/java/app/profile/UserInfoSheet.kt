/*
 * Shows a bottom sheet with a user's registration date, gender, optional about text, level
 * progress and teams, all read lazily from the fragment's arguments bundle. createBinding inflates
 * the layout and looks up each required view in turn, returning the binding or throwing with the
 * name of the first one that is missing. onViewBound then fills those views and, while the teams
 * grid is still empty, adds one card per team that opens that team's screen and closes the sheet.
 * The lazy properties call requireArguments, so they are first read in onViewBound, after the
 * arguments are set.
 */
package app.profile

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding

import com.google.android.gms.internal.measurement.z0_2
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.shape.ShapeAppearanceModel

import app.ui.binding.UserInfoSheetBinding
import images.ImageLoader
import app.ui.BaseBottomSheetFragment
import app.util.dpToPx
import app.util.dpToPxInt
import app.util.resolveThemeAttr

import ru.zenvavo.client.model.team.Team
import app.navigation.getNavigator
import com.github.terrakok.cicerone.androidx.FragmentScreen
import ru.zenvavo.ui.team.TeamFragment
import ru.zenvavo.client.model.user.PointInfo

import ru.mangalib.lite.R

class UserInfoSheet : BaseBottomSheetFragment<ViewBinding>() {

    init {
        // The style is set in init, before any dialog is created, so the bottom sheet dialog theme
        // overlay is in place when the dialog is built.
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_Mangalib_BottomSheetDialog_Dialog)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): ViewBinding {
        val view = inflater.inflate(R.layout.sheet_user_info, container, false)
        // ID первой не найденной view, используется в сообщении об ошибке
        var missingId = R.id.gridLayout_teams
        // Inside this run block, each return@run jumps out to the throw below, while the return of
        // the binding leaves createBinding entirely.
        run {
            val gridLayoutTeams = z0_2.G(R.id.gridLayout_teams, view) as GridLayout? ?: return@run
            // missingId is moved forward before each lookup, so when a lookup yields null the
            // exception names exactly that view.
            missingId = R.id.layout_header
            val layoutHeader = z0_2.G(R.id.layout_header, view) as LinearLayout? ?: return@run
            missingId = R.id.linearLayout
            z0_2.G(R.id.linearLayout, view) as LinearLayout? ?: return@run
            missingId = R.id.linearLayout_about
            val linearLayoutAbout = z0_2.G(R.id.linearLayout_about, view) as LinearLayout? ?: return@run
            missingId = R.id.linearProgressBar
            val linearProgressBar =
                z0_2.G(R.id.linearProgressBar, view) as LinearProgressIndicator? ?: return@run
            missingId = R.id.textView
            z0_2.G(R.id.textView, view) as TextView? ?: return@run
            missingId = R.id.textView_about
            val textViewAbout = z0_2.G(R.id.textView_about, view) as TextView? ?: return@run
            missingId = R.id.textView_date_of_reg
            val textViewDateOfReg = z0_2.G(R.id.textView_date_of_reg, view) as TextView? ?: return@run
            missingId = R.id.textView_gender
            val textViewGender = z0_2.G(R.id.textView_gender, view) as TextView? ?: return@run
            missingId = R.id.textView_level
            val textViewLevel = z0_2.G(R.id.textView_level, view) as TextView? ?: return@run
            missingId = R.id.textView_progress
            val textViewProgress = z0_2.G(R.id.textView_progress, view) as TextView? ?: return@run
            missingId = R.id.textView_teams
            val textViewTeams = z0_2.G(R.id.textView_teams, view) as TextView? ?: return@run
            missingId = R.id.textView_total_points
            val textViewTotalPoints = z0_2.G(R.id.textView_total_points, view) as TextView? ?: return@run
            // The root is cast to NestedScrollView, so a layout with a different root type fails
            // here with a ClassCastException rather than the message below.
            return UserInfoSheetBinding(
                view as NestedScrollView,
                gridLayoutTeams,
                layoutHeader,
                linearLayoutAbout,
                linearProgressBar,
                textViewAbout,
                textViewDateOfReg,
                textViewGender,
                textViewLevel,
                textViewProgress,
                textViewTeams,
                textViewTotalPoints,
            )
        }
        // Reached only when one of the lookups above yielded null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * A missing key yields null, which leaves the bound TextView empty.
     */
    private val createdAt by lazy { requireArguments().getString("createdAt") }
    private val gender by lazy { requireArguments().getString("gender") }
    private val about by lazy { requireArguments().getString("about") }
    /**
     * API 33 and above use the typed getParcelable; older releases use the untyped overload with a
     * safe cast, so a value of another type becomes null instead of throwing.
     */
    val pointInfo: PointInfo? by lazy {
        val bundle = requireArguments()
        if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable("pointInfo", PointInfo::class.java)
        } else {
            bundle.getParcelable<Parcelable>("pointInfo") as? PointInfo
        }
    }
    /**
     * Null when the key is absent; both branches return a nullable list of Team.
     */
    private val teams by lazy {
        val bundle = requireArguments()
        if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelableArrayList("teams", Team::class.java)
        } else {
            bundle.getParcelableArrayList<Team>("teams")
        }
    }

    override fun onViewBound(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): Unit = with(binding!! as UserInfoSheetBinding) {
        // Tapping the header closes the sheet.
        layoutHeader.setOnClickListener { dismiss() }

        textViewDateOfReg.text = createdAt
        textViewGender.text = gender

        // The about section is hidden only when the key is absent; an empty string still shows it.
        linearLayoutAbout.isVisible = about != null
        textViewAbout.text = about

        // Each of these three texts falls back to 0 when pointInfo is null.
        textViewLevel.text = getString(R.string.level, pointInfo?.level ?: 0)
        textViewProgress.text = getString(R.string.up_to_the_level, pointInfo?.maxLevelPoints ?: 0)
        // totalPoints is parsed with toIntOrNull, so a non-numeric value shows 0.
        textViewTotalPoints.text = getString(R.string.total_experience, pointInfo?.totalPoints?.toIntOrNull() ?: 0)

        linearProgressBar.setIndicatorColor(requireContext().resolveThemeAttr(R.attr.colorPrimary))
        // Progress is set only when both values are positive; otherwise the bar keeps its layout
        // default. Float division keeps fractions: 30 of 120 points gives 0.25 * 100 = 25, where
        // integer division would give 0.
        if (pointInfo != null && pointInfo!!.currentLevelPoints > 0 && pointInfo!!.maxLevelPoints > 0) {
            val progress = (pointInfo!!.currentLevelPoints.toFloat() / pointInfo!!.maxLevelPoints.toFloat() * 100).toInt()
            linearProgressBar.setProgressCompat(progress, true)
        }

        // The title and the grid are both hidden when teams is null or empty.
        textViewTeams.isVisible = teams?.isNotEmpty() == true
        gridLayoutTeams.isVisible = teams?.isNotEmpty() == true

        // Добавление команд в gridLayout_teams
        if (gridLayoutTeams.childCount <= 0) {
            // isSingleTeam is recomputed inside the loop but has the same value for every team.
            teams?.forEach { team ->
                val isSingleTeam = teams?.size == 1 // Проверяем, есть ли только один тим

                // Создаем контейнер для команды
                val teamContainer = LinearLayout(requireContext()).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(1.dpToPxInt(), 1.dpToPxInt(), 1.dpToPxInt(), 1.dpToPxInt())
                }

                // Добавляем изображение команды
                val imageView = ShapeableImageView(requireContext()).apply {
                    // The image is 29dp wide and takes the full height of the row.
                    layoutParams = LinearLayout.LayoutParams(
                        29.dpToPxInt(), // Ширина в dp
                        LinearLayout.LayoutParams.MATCH_PARENT // Высота
                    ).apply {
                        marginEnd = 10.dpToPxInt() // Отступ справа
                    }
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    // placeholder_card is set before ImageLoader.load is called with the team
                    // cover.
                    setImageResource(R.drawable.placeholder_card)
                    // Закругление углов
                    shapeAppearanceModel = ShapeAppearanceModel().toBuilder()
                        .setAllCornerSizes(5f.dpToPx())
                        .build()
                }
                // Загрузка изображения
                ImageLoader.load(team.cover, imageView)

                teamContainer.addView(imageView)

                // Добавляем TextView для имени команды
                val nameTextView = TextView(requireContext()).apply {
                    // A zero width with weight 1 gives the name whatever width the image leaves.
                    // One line with an end ellipsis cuts long names short.
                    layoutParams = LinearLayout.LayoutParams(
                        0, // Ширина для равномерного распределения
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        weight = 1.0f // Занимает доступное пространство
                        marginEnd = 8.dpToPxInt() // Отступ справа
                    }
                    text = team.name
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                }

                teamContainer.addView(nameTextView)

                // Обертываем контейнер в CardView
                val card = CardView(requireContext()).apply {
                    // The row spec has no fixed index and a weight of 0. With a single team, the
                    // column does not stretch and the card wraps its content. With several teams,
                    // each column gets weight 1 with FILL and a width of 0, so the columns share
                    // the grid width equally.
                    layoutParams = GridLayout.LayoutParams(
                        GridLayout.spec(Int.MIN_VALUE, 0.0f),
                        if (isSingleTeam) GridLayout.spec(Int.MIN_VALUE, 0.0f) else GridLayout.spec(Int.MIN_VALUE, GridLayout.FILL, 1f),
                    ).apply {
                        width = if (isSingleTeam) ViewGroup.LayoutParams.WRAP_CONTENT else 0 // Чтобы ячейка занимала всю доступную ширину
                        height = 30.dpToPxInt()
                    }
                    setCardBackgroundColor(requireContext().resolveThemeAttr(R.attr.colorSurface))
                    radius = 5f.dpToPx()
                    elevation = 1f.dpToPx()
                    // The row container fills the whole card.
                    addView(teamContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }

                // Устанавливаем нажатие на CardView
                card.setOnClickListener {
                    // The screen key combines the prefix with the team id, so id 5 gives "team_5".
                    // The team screen is opened first, and then the sheet is closed.
                    getNavigator(requireActivity()).open(FragmentScreen("team_${team.id}", false) { TeamFragment.newInstance(team) })
                    dismiss()
                }

                gridLayoutTeams.addView(card)
            }
        }
    }

    /**
     * This sheet reports itself to the base class as full screen.
     */
    override fun isFullScreen() = true

    /**
     * This sheet also reports itself to the base class as wrap-height.
     */
    override fun isWrapHeight() = true

    /**
     * Returns STATE_EXPANDED as the sheet's collapsed state.
     */
    override val collapsedState: Int
        get() = BottomSheetBehavior.STATE_EXPANDED
}
