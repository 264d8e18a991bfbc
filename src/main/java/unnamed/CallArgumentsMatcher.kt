package unnamed

import kotlin.reflect.jvm.internal.impl.types.model.RigidTypeMarker

/**
 * The RigidTypeMarker comparison rule is left to each implementation.
 */
internal interface CallArgumentsMatcher {
    /**
     * Checks if instances [arg1] and [arg2] are identical.
     */
    fun identicalArguments(arg1: RigidTypeMarker, arg2: RigidTypeMarker): Boolean
}
