package unnamed

import kotlin.reflect.jvm.internal.impl.types.model.RigidTypeMarker as kd4

/**
 * The kd4 comparison rule is left to each implementation.
 */
internal interface CallArgumentsMatcher {
    /**
     * Checks if instances [arg1] and [arg2] are identical.
     */
    fun identicalArguments(arg1: kd4, arg2: kd4): Boolean
}
