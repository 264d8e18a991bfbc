/*
 * Online variant of the camera screen. It skips engine activation, builds the view as soon as
 * permission is granted, and processes frames with an OnlineCameraController.
 */
package cn.solbedor.faceocr.ui

import cn.solbedor.faceocr.controller.BaseCameraController
import cn.solbedor.faceocr.controller.OnlineCameraController
import cn.solbedor.faceocr.databinding.ActivityOcrCameraBinding

class YzwOnlineCameraActivity : YzwOcrCameraActivity() {
    override fun onRequestPermissionSucceed() {
        initView()
    }

    override fun provideCameraController(binding: ActivityOcrCameraBinding): BaseCameraController {
        return OnlineCameraController(binding)
    }
}
