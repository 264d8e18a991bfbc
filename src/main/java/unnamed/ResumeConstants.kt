/*
 * One shared empty array of nullable Unit continuations, exposed as a static field.
 */
@file:JvmName("ResumeConstants")

package unnamed

import kotlin.coroutines.Continuation

@JvmField
val EMPTY_RESUMES = arrayOf<Continuation<Unit>?>()
