/*
 * Orders values in descending order by swapping the arguments, and reversed() returns
 * NaturalOrder.
 */
package comparators

internal object ReverseOrder : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)
    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrder
}
