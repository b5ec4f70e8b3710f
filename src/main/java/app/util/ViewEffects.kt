package app.util

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.google.android.material.button.MaterialButton
import kotlin.jvm.internal.Ref
import ru.zenvavo.LibApp
import ru.mangalib.lite.R
import ui.animation.Interpolators
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel

/**
 * Применяет визуальный эффект нажатия (анимация масштаба + изменение прозрачности) к любым View.
 *
 * @param scale - Масштаб view при нажатии. Значение по умолчанию 0.99f. (1f - без эффекта)
 * @param alpha - Прозрачность view при нажатии. Значение по умолчанию -1f (без эффекта).
 * @param performClickOnUp - Вызывать ли `callOnClick()` при отпускании (MotionEvent.ACTION_UP),
 *                           если касание длилось меньше 100 мс.
 *
 * Анимации масштаба и прозрачности:
 * - При нажатии: View уменьшается до [scale] и исчезает до [alpha].
 * - При отпускании: View возвращается к начальному состоянию.
 */
fun View.animateOnTouch(scale: Float = 0.99f, alpha: Float = -1f, performClickOnUp: Boolean = false, dpTranslateY: Float = 0f) {
    // Replaces any touch listener already set on this view, including one set by
    // addRippleAnimator. dpTranslateY shifts the view down by that many dp while it is pressed.
    setOnTouchListener(PressScaleListener(this, scale, alpha, performClickOnUp, dpTranslateY.dpToPx()))
}

/**
 * Анимация изменения цвета текста при касании для TextView.
 * При нажатии текст окрашивается в pressColor, при отпускании возвращается к releaseColor.
 * Используется ValueAnimator для плавного перехода цвета.
 *
 * @param releaseColor Конечный цвет при отпускании
 */
@SuppressLint("ClickableViewAccessibility")
fun TextView.animateOnTouchColor(releaseColor: Int, pressColor: Int) {
    // This holder is shared across touches, so each new touch can cancel the animator left by the
    // last one.
    val animatorRef = Ref.ObjectRef<ValueAnimator?>()

    setOnTouchListener(ColorTouchListener(animatorRef, this, pressColor, releaseColor))
}

/**
 * Анимация при касании View.
 * При нажатии значение анимируется до [pressAlpha], при отпускании возвращается к 1.0.
 *
 * @param pressAlpha Значение непрозрачности при нажатии (0f-1f)
 */
@SuppressLint("ClickableViewAccessibility")
fun View.animateRippleTouch(pressAlpha: Float) {
    // Starts at 1f, the resting value that a release animates back to.
    val currentPos = Ref.FloatRef().apply { element = 1f }
    // Created on the first touch, not when the effect is attached.
    val animator = lazy {
        ValueAnimator().apply {
            interpolator = Interpolators.standard
            duration = 200L
            addUpdateListener {
                currentPos.element = it.animatedValue as Float
                this@animateRippleTouch.alpha = currentPos.element
            }
        }
    }

    setOnTouchListener(RippleAlphaTouchListener(currentPos, pressAlpha, animator))
}
/**
 * Анимация плавного исчезновения цветной подложки в foreground-слое ViewGroup.
 * Подложка анимируется с alpha [from] → 0 за [duration] мс.
 * Размеры углов наследуются из background, цвет задаётся параметром [color].
 * Поддерживает обычный MaterialShapeDrawable и RippleDrawable с InsetDrawable.
 *
 * @param from  Начальная непрозрачность подложки (0f–1f)
 * @param cornerRadius Запасной радиус скругления углов, если форма не определена
 * @param color Цвет заливки подложки
 * @param duration Длительность анимации в мс
 * @return [ValueAnimator] — можно управлять анимацией снаружи (например, отменить)
 */
fun ViewGroup.animateForegroundFill(
    from: Float,
    cornerRadius: Float,
    color: Int,
    duration: Long
): ValueAnimator {
    // Drops any running view animation before the foreground is replaced.
    clearAnimation()
    val drawable: MaterialShapeDrawable
    if (background is MaterialShapeDrawable) {
        // Only the four corner sizes of the background's model are copied onto a builder made from
        // a new ShapeAppearanceModel().
        val shapeModel = (background as MaterialShapeDrawable).shapeAppearanceModel
        val builder = ShapeAppearanceModel().toBuilder()
        builder.setTopLeftCornerSize(shapeModel.topLeftCornerSize)
        builder.setTopRightCornerSize(shapeModel.topRightCornerSize)
        builder.setBottomRightCornerSize(shapeModel.bottomRightCornerSize)
        builder.setBottomLeftCornerSize(shapeModel.bottomLeftCornerSize)
        drawable = MaterialShapeDrawable(builder.build())
    } else if (background is RippleDrawable) {
        // RippleDrawable обычно содержит InsetDrawable → LayerDrawable → MaterialShapeDrawable
        val inset = (background as RippleDrawable).getDrawable(0) as? InsetDrawable
        // This is a safe cast: anything other than a LayerDrawable inside the inset gives null
        // and falls back to cornerRadius.
        val layer = inset?.drawable as? LayerDrawable
        val shapeDrawable = layer?.getDrawable(0) as? MaterialShapeDrawable
        val shapeModel = shapeDrawable?.shapeAppearanceModel
        drawable = if (shapeModel != null) {
            val builder = ShapeAppearanceModel().toBuilder()
            builder.setTopLeftCornerSize(shapeModel.topLeftCornerSize)
            builder.setTopRightCornerSize(shapeModel.topRightCornerSize)
            builder.setBottomRightCornerSize(shapeModel.bottomRightCornerSize)
            builder.setBottomLeftCornerSize(shapeModel.bottomLeftCornerSize)
            MaterialShapeDrawable(builder.build())
        } else {
            // Used when the ripple does not hold the expected inset, layer and MaterialShapeDrawable nesting.
            val model = ShapeAppearanceModel().withCornerSize(cornerRadius)
            MaterialShapeDrawable(model)
        }
    } else {
        // Any other background, or no background, gets cornerRadius.
        val model = ShapeAppearanceModel().withCornerSize(cornerRadius)
        drawable = MaterialShapeDrawable(model)
    }

    drawable.setTintList(ColorStateList.valueOf(color))
    // Set to 0 before it becomes the foreground, so it is never shown at its default alpha.
    drawable.alpha = 0
    foreground = drawable

    val animator = ValueAnimator().apply {
        addUpdateListener { drawable.alpha = ((it.animatedValue as Float) * 255f).toInt() }
        addListener(ForegroundListener(this@animateForegroundFill))
        interpolator = Interpolators.standard
        setDuration(duration)
        // The animated value runs from `from` down to 0f, and the animator has already started
        // when it is returned.
        setFloatValues(from, 0f)
        start()
    }
    return animator
}
/**
 * Добавляет анимируемую подложку в foreground.
 *
 * Использует `MaterialShapeDrawable`, размеры углов которого берутся из background,
 * и ValueAnimator, управляемый касаниями.
 *
 * Цвет соответствует фоновой подложке `colorBackgroundFill4`, но можно задать вручную.
 *
 * @param cornerRadius Радиус скругления краёв. Используется, если background — не ripple/MaterialShapeDrawable.
 * @param customColor Кастомный цвет подложки. Если null — берётся `colorBackgroundFill4`.
 * @param startValue Масштаб при нажатии (-1f — без масштабирования)
 * @return ValueAnimator, используемый обработчиком касаний, можно использовать для управления анимацией.
 */
@SuppressLint("ClickableViewAccessibility")
fun View.addRippleAnimator(
    cornerRadius: Float = 0f,
    customColor: Int? = null,
    startValue: Float = -1f
): ValueAnimator {
    val drawable: MaterialShapeDrawable
    if (background is MaterialShapeDrawable) {
        val shapeModel = (background as MaterialShapeDrawable).shapeAppearanceModel
        val builder = ShapeAppearanceModel().toBuilder()
        builder.setTopLeftCornerSize(shapeModel.topLeftCornerSize)
        builder.setTopRightCornerSize(shapeModel.topRightCornerSize)
        builder.setBottomRightCornerSize(shapeModel.bottomRightCornerSize)
        builder.setBottomLeftCornerSize(shapeModel.bottomLeftCornerSize)
        drawable = MaterialShapeDrawable(builder.build())
    } else if (background is RippleDrawable) {
        val inset = (background as RippleDrawable).getDrawable(0) as? InsetDrawable
        val layer = inset?.drawable as? LayerDrawable
        val shapeDrawable = layer?.getDrawable(0) as? MaterialShapeDrawable
        val shapeModel = shapeDrawable?.shapeAppearanceModel
        drawable = if (shapeModel != null) {
            val builder = ShapeAppearanceModel().toBuilder()
            builder.setTopLeftCornerSize(shapeModel.topLeftCornerSize)
            builder.setTopRightCornerSize(shapeModel.topRightCornerSize)
            builder.setBottomRightCornerSize(shapeModel.bottomRightCornerSize)
            builder.setBottomLeftCornerSize(shapeModel.bottomLeftCornerSize)
            MaterialShapeDrawable(builder.build())
        } else {
            val model = ShapeAppearanceModel().withCornerSize(cornerRadius)
            MaterialShapeDrawable(model)
        }
    } else {
        val model = ShapeAppearanceModel().withCornerSize(cornerRadius)
        drawable = MaterialShapeDrawable(model)
    }
    val rippleColor = customColor
        ?: ThemeUtils.resolveThemeAttr(context, R.attr.colorBackgroundFill4)
    drawable.setTintList(ColorStateList.valueOf(rippleColor))
    foreground = drawable
    // Zeroed on the foreground after it is assigned; currentPos below also starts at 0f, so both
    // agree at rest.
    foreground.alpha = 0
    val currentPos = Ref.FloatRef()
    // One animator per view, shared by the touch listener and the caller.
    val animator = lazy(RippleAnimatorFactory(this, currentPos))
    setOnTouchListener(RippleTouchListener(currentPos, startValue, this, animator))
    // Reading value here builds the animator immediately, so the lazy never stays uninitialised.
    return animator.value
}


fun Context.createDivider(): View {
    return View(this).apply {
        // The 0.5dp height is truncated by toInt and kept at least 1px: density 2.0 gives 1px, and
        // 3.0 gives 1.5, which becomes 1px.
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0.5f.dpToPx().toInt().coerceAtLeast(1))
        setBackgroundColor(ThemeUtils.resolveThemeAttr(context, R.attr.dividerColor))
    }
}

/**
 * Расширение для установки состояния загрузки в любом TextView.
 *
 * При включении [loading] устанавливает фон `loading_card` и очищает текст.
 * При отключении [loading] фон и его цвет берутся из [idleIconRes] и [idleIconTint].
 *
 * @param loading Включить или выключить режим загрузки.
 * @param loadingMinWidth Минимальная ширина TextView во время загрузки в пикселях.
 * @param idleIconTint Цвет фона в неактивном состоянии. Если null, цвет сбрасывается.
 * @param idleIconRes Ресурс ID фона в неактивном состоянии. Если null, фон сбрасывается.
 */
fun TextView.setLoadingState(loading: Boolean, loadingMinWidth: Int, idleIconTint: Int?, idleIconRes: Int?) {
    // Loading always shows loading_card; in the idle state a null idleIconRes clears the
    // background.
    background = if (loading) ContextCompat.getDrawable(context, R.drawable.loading_card)
    else idleIconRes?.let { ContextCompat.getDrawable(context, it) }
    backgroundTintList = if (loading) null else idleIconTint?.let(ColorStateList::valueOf)
    // The idle state always resets minWidth to 0, whatever it was before loading.
    minWidth = if (loading) loadingMinWidth else 0
    // Text is cleared when loading starts and is not restored here.
    if (loading) text = null
}

/**
 * Запускает анимацию масштаба и/или изменения прозрачности для [View].
 *
 * @param fromScale  Масштаб, с которого начинается анимация (1f — без изменений)
 * @param toScale  Масштаб, до которого нужно анимировать View (1f — без изменений)
 * @param toAlpha  Конечная прозрачность:
 *                  - -1f — без изменения альфы,
 *                  - 1f — полностью видимый,
 *                  - 0f — полностью прозрачный.
 *
 *  Если оба масштаба равны 1f, анимация масштабирования не добавляется.
 *
 * Пример использования:
 * ```
 * someView.animateScaleAlpha(1f, 0f, 300L, 0f) // сжать и сделать прозрачным
 * ```
 */
fun View.animateScaleAlpha(
    fromScale: Float,
    toScale: Float,
    duration: Long,
    toAlpha: Float
) {
    // Cancels the previous animation, so a release started mid-press replaces it instead of
    // stacking.
    clearAnimation()

    val animationSet = AnimationSet(false)

    // Scaling is skipped only when both ends are 1f.
    val defaultDefineMinMaxScale = fromScale != 1f || toScale != 1f
    if (defaultDefineMinMaxScale) {
        val scaleAnim = ScaleAnimation(
            fromScale, toScale,
            fromScale, toScale,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )

        animationSet.addAnimation(scaleAnim)
    }

    if (toAlpha != -1f) {
        // toAlpha is the pressed alpha, not always the end value. When toScale is not 1f, alpha
        // runs 1 → toAlpha; otherwise it runs toAlpha → 1. For example, (1f, 0.95f, 200, 0.6f)
        // fades to 0.6, and (0.95f, 1f, 200, 0.6f) fades back from 0.6 to 1.
        val afterAnimStartAlphaOrNormal = if (toScale != 1f) 1f else toAlpha
        val afterAnimEndAlphaOrNormal = if (toScale != 1f) toAlpha else 1f
        val alphaAnim = AlphaAnimation(
            afterAnimStartAlphaOrNormal,
            afterAnimEndAlphaOrNormal
        )
        animationSet.addAnimation(alphaAnim)
    }

    animationSet.interpolator = Interpolators.standard
    // fillAfter keeps the end scale and alpha after the animation; the view's own properties stay
    // unchanged.
    animationSet.fillAfter = true
    animationSet.duration = duration

    startAnimation(animationSet)
}

/**
 * Преобразует значение dp из типа Int в pх.
 *
 *  Использовать ТОЛЬКО! с Int значением. Если Float, то использовать [dpToPx].
 *
 * @return Значение в пикселях.
 */
/** The property form of [dpToPxInt] that many callers write (`12.dpToPxInt`). */
val Int.dpToPxInt: Int get() = dpToPxInt()

fun Int.dpToPxInt(): Int {
    // toInt truncates: 3dp at density 2.625 gives 7.875, which is returned as 7.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        LibApp.appContext.resources.displayMetrics
    ).toInt()
}

/**
 * Преобразует значение dp из типа Int в pх с учетом контекста.
 *
 * Использовать ТОЛЬКО! с Int значением. Если Float, то использовать [contextDpToPx].
 *
 * @return Значение в пикселях.
 */
fun contextDpToPxInt(context: Context, value: Int): Int {
    // Truncates like dpToPxInt, but uses the given context's display metrics instead of the app
    // context.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        value.toFloat(),
        context.resources.displayMetrics
    ).toInt()
}

/**
 * Преобразует значение dp из типа Float в pх.
 *
 * Использовать ТОЛЬКО! с Float значением. Если Int, то использовать [dpToPxInt].
 *
 * @return Значение в пикселях.
 */
fun Float.dpToPx(): Float {
    // No rounding is applied; for example, 0.5dp at density 3.0 returns 1.5f.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        LibApp.appContext.resources.displayMetrics
    )
}

/**
 * Преобразует значение dp из типа Float в pх с учетом контекста.
 *
 * Использовать ТОЛЬКО! с Float значением. Если Int, то использовать [contextDpToPxInt].
 *
 * @return Значение в пикселях.
 */
fun contextDpToPx(context: Context, value: Float): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        value,
        context.resources.displayMetrics
    )
}

/**
 * Привязывает значение из LiveData к состоянию enabled у View.
 *
 * Обновляет [View.setEnabled] только при реальном изменении значения;
 * значение `true` отключает View.
 *
 * @param liveData LiveData, значение `true` которого отключает View (`Boolean`)
 * @param lifecycleOwner Владелец жизненного цикла для LiveData
 */
fun View.bindEnabled(liveData: LiveData<Boolean>, lifecycleOwner: LifecycleOwner) {
    // Starts empty, so the first emission is always applied; an emission equal to the last one
    // leaves isEnabled untouched.
    var lastValue: Boolean? = null
    liveData.observe(lifecycleOwner, FunctionObserver {
        val enabled = it
        if (lastValue != enabled) {
            // Inverted: true disables the view.
            isEnabled = !enabled
            lastValue = enabled
        }
    })
}

/**
 * Привязывает состояние загрузки из [LiveData] к [MaterialButton].
 *
 * @param liveData LiveData, содержащее текущее состояние загрузки (`true` - загружается, `false` - неактивно)
 * @param lifecycleOwner Владелец жизненного цикла для LiveData
 * @param textRestoreRes ID строки ресурса, восстанавливаемой при завершении загрузки
 * @param shouldFade Флаг, указывающий, нужно ли изменять прозрачность кнопки во время загрузки (по умолчанию `true`)
 */
fun MaterialButton.bindButtonState(
    liveData: LiveData<Boolean>,
    lifecycleOwner: LifecycleOwner,
    textRestoreRes: Int? = null,
    replaceRippleAlpha: Boolean = false,
    shouldFade: Boolean = true,
    afterLoadingOnEnd: Runnable? = null,
) {
    // May hold null if liveData has no value yet at bind time.
    val currentStateLoading = Ref.ObjectRef<Boolean>().apply { element = liveData.value }
    // Icon, gravity, padding and alpha are read once here, as the button is when this is called,
    // and handed to LoadingStateHandler.
    val spinner = icon
    val last = iconGravity
    val spinnerPadding = iconPadding
    val originalAlpha = alpha

    liveData.observe(
        lifecycleOwner, FunctionObserver(
            LoadingStateHandler(
                currentStateLoading, this, spinner, replaceRippleAlpha, shouldFade,
                originalAlpha, last, spinnerPadding, afterLoadingOnEnd, textRestoreRes
            )
        )
    )
}

/**
 * Анимированно привязывает значение из LiveData к состоянию enabled у View.
 *
 * Обновляет [View.setEnabled] только при реальном изменении значения и
 * анимирует изменение alpha полупрозрачности:
 * - если View отключено, alpha изменяется на [disabledAlpha]
 *
 * @param liveData LiveData, значение `true` которого отключает View (`Boolean`)
 * @param lifecycleOwner Владелец жизненного цикла для LiveData
 * @param disabledAlpha Значение alpha, которое будет установлено при disabled (0f-1f)
 */
fun View.bindEnabledAnimated(
    liveData: LiveData<Boolean>,
    lifecycleOwner: LifecycleOwner,
    disabledAlpha: Float,
) {
    // Built on the first real change only and reused afterwards.
    val animator = lazy {
        ValueAnimator().apply {
            interpolator = Interpolators.standard
            duration = 200L
            addUpdateListener { alpha = it.animatedValue as Float }
        }
    }

    // As in bindEnabled, an emission equal to the last applied value changes neither the enabled
    // state nor alpha.
    var lastValue: Boolean? = null
    liveData.observe(lifecycleOwner, FunctionObserver {
        val enabled = it
        if (lastValue != enabled) {
            isEnabled = !enabled
            lastValue = enabled

            // Cancel, then restart from the current alpha, so a flip mid-fade reverses smoothly.
            // For example, with disabledAlpha 0.5f, true runs the value to 0.5f and false runs it
            // back to 1f.
            animator.value.cancel()
            animator.value.setFloatValues(alpha, if (enabled) disabledAlpha else 1f)
            animator.value.start()
        }
    })
}

/**
 * Анимированно привязывает значение из LiveData к состоянию enabled у View,
 * управляя состоянием View и автоматически изменяя alpha в зависимости от этого состояния.
 *
 * - Если View отключено, alpha изменяется на 0.5f с помощью анимации.
 * - Обновляет состояние View только при фактическом изменении значения.
 *
 * @param liveData LiveData, логическое значение `true` которого отключает View
 * @param lifecycleOwner Владелец жизненного цикла, через который будет наблюдаться LiveData
 */
fun View.bindEnabledAnimatedDefault(
    liveData: LiveData<Boolean>,
    lifecycleOwner: LifecycleOwner,
) {
    bindEnabledAnimated(liveData, lifecycleOwner, disabledAlpha = 0.5f)
}

@JvmName("dpToPxIntOf")
fun dpToPxInt(value: Int): Int = value.dpToPxInt()

@JvmName("contextDpToPxIntOf")
fun Context.contextDpToPxInt(value: Int): Int = contextDpToPxInt(this, value)

@JvmName("contextDpToPxOf")
fun Context.contextDpToPx(value: Float): Float = contextDpToPx(this, value)

/**
 * Java-style entry points of the extensions above. A trailing `mask` is the Kotlin default-argument
 * mask of a decompiled call: bit i set means parameter i (after the view) takes its default.
 */
object ViewEffects {
    @JvmStatic fun dpToPxInt(value: Int): Int = value.dpToPxInt()
    @JvmStatic fun dpToPx(value: Float): Float = value.dpToPx()
    @JvmStatic fun contextDpToPxInt(context: Context, value: Int): Int = app.util.contextDpToPxInt(context, value)
    @JvmStatic fun contextDpToPx(context: Context, value: Float): Float = app.util.contextDpToPx(context, value)
    @JvmStatic fun createDivider(context: Context): View = context.createDivider()

    @JvmStatic @JvmOverloads
    fun animateOnTouch(view: View, scale: Float = 0.99f, alpha: Float = -1f, performClickOnUp: Boolean = false) =
        view.animateOnTouch(scale, alpha, performClickOnUp)

    @JvmStatic
    fun animateOnTouch(view: View, scale: Float, alpha: Float, performClickOnUp: Boolean, mask: Int) = view.animateOnTouch(
        if (mask and 1 != 0) 0.99f else scale, if (mask and 2 != 0) -1f else alpha, mask and 4 == 0 && performClickOnUp
    )

    @JvmStatic fun animateOnTouchColor(target: TextView, colorFrom: Int, colorTo: Int) =
        target.animateOnTouchColor(releaseColor = colorFrom, pressColor = colorTo)

    @JvmStatic fun animateScaleAlpha(view: View, fromScale: Float, toScale: Float, duration: Long, toAlpha: Float) =
        view.animateScaleAlpha(fromScale, toScale, duration, toAlpha)

    @JvmStatic fun animateForegroundFill(view: ViewGroup, from: Float, cornerRadius: Float, color: Int, duration: Long) =
        view.animateForegroundFill(from, cornerRadius, color, duration)

    @JvmStatic fun addRippleAnimator(view: View, cornerRadius: Float, customColor: Int?, startValue: Float, mask: Int) =
        view.addRippleAnimator(
            if (mask and 1 != 0) 0f else cornerRadius, if (mask and 2 != 0) null else customColor,
            if (mask and 4 != 0) -1f else startValue
        )

    @JvmStatic fun bindEnabled(view: View, liveData: LiveData<Boolean>, lifecycleOwner: LifecycleOwner) =
        view.bindEnabled(liveData, lifecycleOwner)

    @JvmStatic fun bindEnabledAnimated(view: View, liveData: LiveData<Boolean>, lifecycleOwner: LifecycleOwner, disabledAlpha: Float) =
        view.bindEnabledAnimated(liveData, lifecycleOwner, disabledAlpha)

    @JvmStatic fun bindButtonState(
        button: MaterialButton, liveData: LiveData<Boolean>, lifecycleOwner: LifecycleOwner, textRestoreRes: Int?,
        replaceRippleAlpha: Boolean, shouldFade: Boolean, afterLoadingOnEnd: Runnable?, mask: Int
    ) = button.bindButtonState(
        liveData, lifecycleOwner, if (mask and 4 != 0) null else textRestoreRes, mask and 8 == 0 && replaceRippleAlpha,
        if (mask and 16 != 0) true else shouldFade, if (mask and 32 != 0) null else afterLoadingOnEnd
    )
}
