@file:JvmName("ResumeConstants")

package unnamed

@JvmField
val EMPTY_RESUMES = arrayOf<e70<Unit>?>()
