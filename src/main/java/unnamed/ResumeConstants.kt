@file:JvmName("ResumeConstants")

package unnamed

import kotlin.coroutines.Continuation as e70

@JvmField
val EMPTY_RESUMES = arrayOf<e70<Unit>?>()
