/*
 * Marks a type that exposes a FullyDrawnReporter through one read-only property.
 */
package unnamed

interface FullyDrawnReporterOwner {
    val fullyDrawnReporter: FullyDrawnReporter
}
