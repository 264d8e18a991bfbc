package unnamed

/**
 * A function that takes four arguments.
 *
 * [P1], [P2], [P3] and [P4] are the types of the corresponding parameters of this function
 */
public interface Function4<in P1, in P2, in P3, in P4, out R> : Function<R> {
    public operator fun invoke(p1: P1, p2: P2, p3: P3, p4: P4): R
}
