package cn.solbedor.laborxmajor.event

import java.io.File

/**
 * A null file means the photo was not taken (permission denied, no image or an error).
 */
class OneKeyHelperReplenishEvent(val imageFile: File?)
