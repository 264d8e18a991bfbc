package cn.solbedor.faceocr.face

/**
 * 什么是活体检测, 有七种: 动作活体(RGB)、静默活体(RGB)、景深活体(RGB)、多目活体(RGB)、红外活体(IR)、3D结构光(IR)、TOF活体(IR)
 * 红外: 利用红外相机的特性进行判断
 * 可见光：RGB 动作活体、静默活体、景深活体、 多目活体 彩色三通道图片
 * 可见光：活体检测过程中需要用户配合做一些动作（比如转头，眨眼等）
 * 静默：用户无感知
 * 景深：需要结构光或者TOF摄像头来获取深度信息 (无)
 * 多目：双目或者更多目摄像头 (无)
 */
enum class LivenessType {
    /**
     * RGB covers the visible-light kinds above; IR covers the infrared kinds.
     */
    RGB, IR
}
