package unnamed;

import java.io.File;

/**
 * Receives one download that {@code cn.solbedor.laborxmajor.utils.ImageLoader} saves to
 * destFileDir/destFileName; all calls arrive on the main thread.
 */
public abstract class DownloadCallback<T> {
    private final String destFileDir;
    private final String destFileName;

    public DownloadCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public abstract void onSuccess(T t);

    public abstract void onError(Throwable e);

    public abstract void progress(long progress, long total);

    public File getDestFile() {
        return new File(destFileDir, destFileName);
    }
}
