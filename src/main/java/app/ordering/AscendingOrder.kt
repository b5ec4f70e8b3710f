package app.ordering

import java.util.Comparator

/**
 * Объект AscendingOrder - Реализует интерфейс Comparator для сравнения объектов по возрастанию.
 */
internal object AscendingOrder : Comparator<Comparable<Any>> {

    /**
     * Метод compare() сравнивает два объекта на основе их естественного порядка, определенного в методе compareTo().
     * Метод возвращает отрицательное число, если a меньше b,
     * положительное число, если a больше b, или ноль, если оба объекта равны.
     */
    override fun compare(a: Comparable<Any>, b: Comparable<Any>) = a.compareTo(b)

    /**
     * Возвращает обратный Comparator — DescendingOrder.
     */
    override fun reversed(): Comparator<Comparable<Any>> = DescendingOrder
}
