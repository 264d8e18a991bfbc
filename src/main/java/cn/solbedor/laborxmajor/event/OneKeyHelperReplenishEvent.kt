package cn.solbedor.laborxmajor.event

import java.io.File

/**
 * The file must be non-null, but nothing here checks that it exists.
 */
class OneKeyHelperReplenishEvent(val imageFile: File)
