package app.veldato

import android.graphics.drawable.Drawable

/**
 * Представляет структуру для хранения параметров, используемых в VeldaToView.
 */
data class VeldaToViewParams(

    /** id ресурса drawable для startDrawable */
    var drawableStartRes: Int? = null,

    /** id ресурса drawable для endDrawable */
    var drawableEndRes: Int? = null,

    /** id ресурса drawable для bottomDrawable */
    var drawableBottomRes: Int? = null,

    /** id ресурса drawable для topDrawable */
    var drawableTopRes: Int? = null,

    /** Drawable для начала, задаваемый напрямую */
    var drawableStart: Drawable? = null,

    /** Drawable для конца, задаваемый напрямую */
    var drawableEnd: Drawable? = null,

    /** Drawable для низа, задаваемый напрямую */
    var drawableBottom: Drawable? = null,

    /** Drawable для верха, задаваемый напрямую */
    var drawableTop: Drawable? = null,

    /** Значение, определяющее, является ли макет RTL (справа налево) */
    var isRtlLayout: Boolean = false,

    /** Описание содержимого для специальных возможностей */
    val contentDescription: CharSequence = "",

    /** Значение drawablePadding для всех доступных drawable */
    val compoundDrawablePadding: Int? = null,

    /** Ширина drawable */
    val iconWidth: Int? = null,

    /** Высота drawable */
    val iconHeight: Int? = null,

    /** id ресурса drawablePadding для всех доступных drawable */
    val compoundDrawablePaddingRes: Int? = null,

    /** Цвет тонирования для drawable */
    val tintColor: Int? = null,

    /** id ресурса ширины drawable */
    val widthRes: Int? = null,

    /** id ресурса высоты drawable */
    val heightRes: Int? = null,

    /** id ресурса размера стороны квадрата drawable */
    val squareSizeRes: Int? = null
)
