/*
 * Contract for a camera preview: it takes a Camera, optionally with an id, receives raw frame
 * bytes, builds its View, exposes readiness and config, and reports to a result listener.
 */
package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.view.View;

import com.tencent.cloud.huiyansdkface.camera.preview.listener.PreviewResultListener;

public interface CameraPreviewController {

	void setCamera(Camera camera);

	void setCameraWithId(Camera camera, String cameraId);

	void release();

	void onPreviewFrame(byte[] data);

	View createPreviewView(Context context);

	boolean isReady();

	PreviewConfig getConfig();

	void setResultListener(PreviewResultListener listener);

}
