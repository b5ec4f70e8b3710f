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
import app.util.dpToPxInt
import app.util.resolveThemeAttr
import kotlin.jvm.internal.Ref
import ru.mangalib.lite.R
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

@SuppressLint("ClickableViewAccessibility")
fun Context.createBalloon(
    text: String?,
    layoutResource: Int,
    lifecycle: LifecycleOwner?,
    configure: (d9.f.a_2.() -> Unit)? = null
): d9.f {
    return d9.f.a_2(this).run {
        d(layoutResource)
        a()
        s = text
        u = 14f
        m = 2
        // Dimensions use the system display metrics, not this context's. At density 2.0, 14dp
        // gives 28f before conversion.
        k = l2.o0_2.O(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, Resources.getSystem().displayMetrics))
        l = 0.5f
        O = 10000L
        M = true
        L = true
        b(4)
        c(8)
        r = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics)
        t = resolveThemeAttr(R.attr.textColor)
        B = resolveThemeAttr(R.attr.blue)
        y = l2.o0_2.O(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, Resources.getSystem().displayMetrics))
        z = l2.o0_2.O(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, Resources.getSystem().displayMetrics))
        A = l2.o0_2.O(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics))
        b(12)
        w = 16
        q = resolveThemeAttr(R.attr.blue_faq)
        S = 3
        G = h9.c_2(8f, 8f)
        E = true
        F = ContextCompat.getColor(a, R.color.balloon_overlay)
        T = 2
        P = lifecycle
        // Runs after every default above, so values set here override them, and before the final
        // construction, so they still take effect.
        configure?.invoke(this)
        d9.f(a, this)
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
): d9.f {
    // holder для лямбды-слушателя, чтобы уметь ссылаться на balloon внутри
    val ref = Ref.ObjectRef<d9.f>()

    val balloon = d9.f.a_2(this)
        .apply {
            d(Int.MIN_VALUE)
            a()
            s = content
            N = true
            // Both lambdas read ref.element when they are called. If one runs before the
            // assignment below, it is still null and dismiss() throws.
            J = d9.k_2 { _, _ ->
                ref.element.dismiss()
            }
            K = false
            Z = false
            I = d9.j_2 {
                ref.element.dismiss()
            }
            D = l2.o0_2.O(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics))

            u = 13f
            t = resolveThemeAttr(R.attr.textColor)
            v = ResourcesCompat.getFont(this@createInfoBalloon, R.font.open_sans)!!
            i = false
            b(8)
            c(5)
            r = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, arrowSize, Resources.getSystem().displayMetrics)
            q = resolveThemeAttr(backgroundColor)
            S = 3
            P = lifecycleOwner
        }
        .let { d9.f(it.a, it) }

    // присваиваем уже созданный в builder экземпляр
    ref.element = balloon
    return balloon
}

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
        // Items must be added here, because the layout is measured right after and the position
        // depends on that size.
        configureMenuItems()
    }

    val popupWindow = PopupWindow(popupLayout, width, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
        configureWindow?.invoke(this)
        interceptDismiss?.let {
            // Set after configureWindow, so it replaces any dismiss listener that configureWindow
            // installed.
            setOnDismissListener { it() }
        }
        // Applied after configureWindow, so a caller cannot change the elevation or animation
        // through it.
        elevation = 26f
        animationStyle = R.style.PopupWindowAnimation
    }

    val location = IntArray(2)
    anchor.getLocationOnScreen(location)

    var modeW = View.MeasureSpec.UNSPECIFIED
    var sizeW = 0
    // WRAP_CONTENT (-2) and MATCH_PARENT (-1) are negative, so they measure with no width limit.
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

    val popupLayoutParams = popupLayout.layoutParams as LinearLayout.LayoutParams
    val popupWidth = popupLayout.measuredWidth + popupLayoutParams.marginStart + popupLayoutParams.marginEnd
    val popupHeight = popupLayout.measuredHeight + popupLayoutParams.topMargin + popupLayoutParams.bottomMargin

    val decorOffset = IntArray(2)
    anchor.rootView.getLocationOnScreen(decorOffset)

    val visibleFrame = Rect()
    anchor.rootView.getWindowVisibleDisplayFrame(visibleFrame)
    val screenHeight = visibleFrame.height()
    val screenWidth = visibleFrame.width()

    // Screen coordinates are made relative to the root view by subtracting its own screen
    // position.
    val popupTop = location[1] - decorOffset[1]
    var xOffset = location[0] - decorOffset[0] + xOverlap

    // A negative width (WRAP_CONTENT or MATCH_PARENT) always loses to the measured one. A fixed
    // width wins unless it is smaller.
    val actualWidth = if (width >= popupWidth) width else popupWidth

    // С небольшим запасом для красоты справа
    if (actualWidth + xOffset > screenWidth) {
        // Example: width 300, xOffset 200 and screen 400 give an overflow of 100. Adding 6dp (12px
        // at density 2.0) moves xOffset to 88.
        var overflowRight = actualWidth + xOffset - screenWidth
        overflowRight += dpToPxInt(6)
        xOffset -= overflowRight
    }

    // Flips above the anchor only when the bottom edge would pass the visible frame height. For
    // example, top 900, height 300 and frame 1100 give 900 - margin - 300.
    val yOffset =
        // Если будем вылазить ЗА НИЖНЮЮ границу родителя
        if (popupTop + popupHeight > screenHeight) {
            // Показываем сверху - возвращаем назад высоту popup-а + некий отступ
            popupTop - margin - popupHeight
        } else {
            // + к top координате добавляем высоту контрол-пересечения + отступ
            popupTop + anchor.height + margin
        }

    popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xOffset, yOffset)
}
