package app.ordering

import java.util.Comparator

/**
 * Объект DescendingOrder - Реализует интерфейс Comparator для сравнения объектов по убыванию.
 */
internal object DescendingOrder : Comparator<Comparable<Any>> {

    /**
     * Метод compare() сравнивает два объекта на основе их естественного порядка, определенного в методе compareTo().
     * Метод возвращает отрицательное число, если a больше b,
     * положительное число, если a меньше b, или ноль, если оба объекта равны.
     */
    override fun compare(a: Comparable<Any>, b: Comparable<Any>) = b.compareTo(a)

    /**
     * Возвращает обратный Comparator — AscendingOrder.
     */
    override fun reversed(): Comparator<Comparable<Any>> = AscendingOrder
}
