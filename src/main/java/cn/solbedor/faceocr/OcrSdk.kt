package cn.solbedor.faceocr

import unnamed.FaceLibRepository

/** The face SDK's process-wide state: the registered-face library and its engine. */
class OcrSdk private constructor() {
    /** Releases the face library's engine; the next registration opens it again. */
    fun unInit() {
        FaceLibRepository.unInit()
    }

    companion object {
        val instance = OcrSdk()
    }
}
