package ru.zenvavo.ui.widgets.edittext

/**
 * Функция-фабрика, возвращающая новый пустой список.
 */
object EmptyListFactory : () -> ArrayList<Any> {
    /**
     * A new list is made on every call, so callers never share one instance.
     */
    override fun invoke(): ArrayList<Any> = ArrayList()
}
