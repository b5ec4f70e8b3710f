/*
 * Builds themed tooltip balloons with the Balloon library and shows a popup menu next to an anchor
 * view. createBalloon applies a fixed style and then the caller's configure block.
 * createInfoBalloon makes a plain balloon without an arrow that closes through its own click and
 * outside-touch listeners. showPopupMenu lets the caller fill a vertical layout and measures it.
 * It then places the window below the anchor, or above it when there is no room, and shifts it
 * left to stay inside the visible frame.
 */
package app.ui3

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.lifecycle.LifecycleOwner
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.BalloonSizeSpec
import com.skydoves.balloon.OnBalloonClickListener
import com.skydoves.balloon.OnBalloonOutsideTouchListener
import com.skydoves.balloon.overlay.BalloonOverlayAnimation
import com.skydoves.balloon.overlay.BalloonOverlayRoundRect
import app.util.dpToPxInt
import app.util.resolveThemeAttr
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import ru.mangalib.lite.R
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

@SuppressLint("ClickableViewAccessibility")
fun Context.createBalloon(
    text: String?,
    layoutResource: Int,
    lifecycle: LifecycleOwner?,
    configure: (Balloon.Builder.() -> Unit)? = null
): Balloon {
    // Sizes in dp are converted with the system display metrics rather than this context's
    // resources. The arrow is centred on the anchor, and the balloon closes on click, when shown
    // again, or after ten seconds.
    return Balloon.Builder(this).run {
        setWidth(layoutResource)
        setHeight(BalloonSizeSpec.WRAP)
        this.text = text ?: ""
        textSize = 14f
        arrowPositionRules = ArrowPositionRules.ALIGN_ANCHOR
        arrowSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, Resources.getSystem().displayMetrics).roundToInt()
        arrowPosition = 0.5f
        autoDismissDuration = 10000L
        dismissWhenClicked = true
        dismissWhenShowAgain = true
        setPaddingHorizontal(4)
        setPaddingVertical(8)
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics)
        textColor = resolveThemeAttr(R.attr.textColor)
        iconColor = resolveThemeAttr(R.attr.blue)
        iconWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, Resources.getSystem().displayMetrics).roundToInt()
        iconHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, Resources.getSystem().displayMetrics).roundToInt()
        iconSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).roundToInt()
        setPaddingHorizontal(12)
        textGravity = 16
        backgroundColor = resolveThemeAttr(R.attr.blue_faq)
        balloonAnimation = BalloonAnimation.FADE
        overlayShape = BalloonOverlayRoundRect(8f, 8f)
        isVisibleOverlay = true
        overlayColor = ContextCompat.getColor(this@createBalloon, R.color.balloon_overlay)
        balloonOverlayAnimation = BalloonOverlayAnimation.FADE
        lifecycleOwner = lifecycle
        // The caller's block runs after every default above, so it can override any of them before
        // build.
        configure?.invoke(this)
        build()
    }
}

/**
 * Создаёт информационный Balloon, который закрывается своими слушателями
 */
fun Context.createInfoBalloon(
    content: String,
    arrowSize: Float = 4f,
    backgroundColor: Int = R.attr.colorBackgroundFloating,
    lifecycleOwner: LifecycleOwner? = null
): Balloon {
    // holder для лямбды-слушателя, чтобы уметь ссылаться на balloon внутри
    val ref = Ref.ObjectRef<Balloon>()

    val balloon = Balloon.Builder(this)
        .apply {
            setWidth(Int.MIN_VALUE)
            setHeight(BalloonSizeSpec.WRAP)
            text = content
            dismissWhenLifecycleOnPause = true
            // The listeners read ref.element only when the balloon reacts to a touch, which comes
            // after it is shown, so the assignment made after build is already in place.
            onBalloonOutsideTouchListener = OnBalloonOutsideTouchListener { _, _ ->
                ref.element.dismiss()
            }
            // The library does not dismiss on outside touches here; the listener above closes the
            // balloon instead.
            dismissWhenTouchOutside = false
            isFocusable = false
            onBalloonClickListener = OnBalloonClickListener {
                ref.element.dismiss()
            }
            elevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics).roundToInt().toFloat()

            textSize = 13f
            textColor = resolveThemeAttr(R.attr.textColor)
            // Throws if the font resource cannot be loaded.
            textTypefaceObject = ResourcesCompat.getFont(this@createInfoBalloon, R.font.open_sans)!!
            isVisibleArrow = false
            setPaddingHorizontal(8)
            setPaddingVertical(5)
            // The arrowSize argument, read as dp, sets the corner radius; the arrow itself is
            // hidden.
            cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, arrowSize, Resources.getSystem().displayMetrics)
            // backgroundColor is a theme attribute id, resolved to a colour against this context's
            // theme.
            this.backgroundColor = resolveThemeAttr(backgroundColor)
            balloonAnimation = BalloonAnimation.FADE
            this.lifecycleOwner = lifecycleOwner
        }
        .build()

    // присваиваем уже созданный в builder экземпляр
    ref.element = balloon
    return balloon
}

/**
 * margin is the vertical gap between anchor and popup; xOverlap shifts the popup right from the
 * anchor's left edge before the right-edge correction.
 */
fun showPopupMenu(
    anchor: View,
    width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    margin: Int = dpToPxInt(8),
    xOverlap: Int = 0,
    configureMenuItems: LinearLayout.() -> Unit,
    configureWindow: (PopupWindow.() -> Unit)? = null,
    interceptDismiss: (() -> Unit)? = null,
) {
    val popupLayout = LinearLayout(anchor.context).apply {
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setBackgroundResource(R.drawable.popup_menu_background)
        setPadding(
            dpToPxInt(6),
            paddingTop,
            dpToPxInt(6),
            paddingBottom
        )
        orientation = LinearLayout.VERTICAL
        configureMenuItems()
    }

    // The window is focusable. configureWindow runs first, so a dismiss listener set there is
    // replaced when interceptDismiss is given, and an elevation or animation set there is replaced
    // by the two settings below.
    val popupWindow = PopupWindow(popupLayout, width, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
        configureWindow?.invoke(this)
        interceptDismiss?.let {
            setOnDismissListener { it() }
        }
        elevation = 26f
        animationStyle = R.style.PopupWindowAnimation
    }

    val location = IntArray(2)
    anchor.getLocationOnScreen(location)

    var modeW = View.MeasureSpec.UNSPECIFIED
    var sizeW = 0
    // Negative widths such as WRAP_CONTENT or MATCH_PARENT leave the width unbounded for
    // measuring.
    if (width >= 0) {
        // ширина ограничена сверху заданным значением
        modeW = View.MeasureSpec.AT_MOST
        sizeW = width
    }
    popupLayout.measure(
        View.MeasureSpec.makeMeasureSpec(sizeW, modeW),
        // специально для высоты использовать всегда WRAP_CONTENT
        View.MeasureSpec.UNSPECIFIED
    )

    // These layout params were set at creation; their margins stay zero unless configureMenuItems
    // changes them.
    val popupLayoutParams = popupLayout.layoutParams as LinearLayout.LayoutParams
    val popupWidth = popupLayout.measuredWidth + popupLayoutParams.marginStart + popupLayoutParams.marginEnd
    val popupHeight = popupLayout.measuredHeight + popupLayoutParams.topMargin + popupLayoutParams.bottomMargin

    // The root view's offset turns the anchor's screen coordinates into coordinates within the
    // root view.
    val decorOffset = IntArray(2)
    anchor.rootView.getLocationOnScreen(decorOffset)

    val visibleFrame = Rect()
    anchor.rootView.getWindowVisibleDisplayFrame(visibleFrame)
    val screenHeight = visibleFrame.height()
    val screenWidth = visibleFrame.width()

    val popupTop = location[1] - decorOffset[1]
    var xOffset = location[0] - decorOffset[0] + xOverlap

    // With width WRAP_CONTENT (-2), the measured popup width is used.
    val actualWidth = if (width >= popupWidth) width else popupWidth

    // С небольшим запасом для красоты справа
    if (actualWidth + xOffset > screenWidth) {
        var overflowRight = actualWidth + xOffset - screenWidth
        overflowRight += dpToPxInt(6)
        xOffset -= overflowRight
    }

    // Example: popupTop 1500, anchor height 100, margin 24 and popupHeight 400 sum to 2024, which
    // exceeds an 1800px frame, so the popup goes above at 1500 - 24 - 400 = 1076.
    val yOffset =
        // Если будем вылазить ЗА НИЖНЮЮ границу родителя
        if (popupTop + anchor.height + margin + popupHeight > screenHeight) {
            // Показываем сверху - возвращаем назад высоту popup-а + некий отступ
            popupTop - margin - popupHeight
        } else {
            // + к top координате добавляем высоту контрол-пересечения + отступ
            popupTop + anchor.height + margin
        }

    // The offsets computed above give the position of the popup's top-left corner.
    popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xOffset, yOffset)
}
