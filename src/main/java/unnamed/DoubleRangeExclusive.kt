/*
 * A half-open range of doubles that contains start but not endExclusive. Every empty range counts
 * as equal to every other empty range, and all of them share one hash code.
 */
package unnamed

import kotlin.ranges.OpenEndRange

class DoubleRangeExclusive(
    override val start: Double,
    override val endExclusive: Double
): OpenEndRange<Double> {
    private fun lessThanOrEquals(a: Double, b: Double): Boolean = a <= b

    override operator fun contains(value: Double): Boolean = value >= start && value < endExclusive

    /**
     * For example, 5.0..<1.0 equals 2.0..<2.0 because both are empty, which is why hashCode
     * returns -1 for every empty range.
     */
    override fun equals(other: Any?): Boolean =
        other is DoubleRangeExclusive &&
                (start == other.start && endExclusive == other.endExclusive || isEmpty() && other.isEmpty())
    override fun hashCode(): Int =
        if (isEmpty()) -1 else 31 * start.hashCode() + endExclusive.hashCode()

    override fun isEmpty(): Boolean = !(start < endExclusive) // negation is needed to handle NaN values
    override fun toString(): String = "$start..<$endExclusive"
}
