package ru.zenvavo.utils.ext

import android.content.Context
import kotlin.jvm.internal.Ref
import ru.zenvavo.ui.widgets.LibGridLayoutManager

/**
 * [LibGridLayoutManager] с количеством колонок, взятым из [columns] при создании.
 *
 * @param columns Ссылка на рассчитанное число колонок.
 * @param context Контекст для доступа к ресурсам.
 * */
internal class FitColumnsLayoutManager(
    columns: Ref.IntRef,
    context: Context,
) : LibGridLayoutManager(context, columns.element)
