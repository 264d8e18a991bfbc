package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/** Downloads into yzwPic, the log-share zip and the front-end bundle tar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileAndZipHelpersTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    private final byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3};

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cdn/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().endsWith("/face.jpg");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? jpeg.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) out.write(jpeg);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String download(String path) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>("pending");
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        FileDownloader.INSTANCE.downloadFile(url, false, saved -> {
            result.set(saved);
            return kotlin.Unit.INSTANCE;
        });
        for (int i = 0; i < 500 && "pending".equals(result.get()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    @Test
    public void downloadLandsWhereTheYzwfileUrlPoints() throws Exception {
        String saved = download("/cdn/face.jpg");
        // The bridge hands pages yzwfile://files.example/cdn/<name>; uploads strip that prefix
        // under files/yzwPic and the web client resolves the last path segment there.
        String pageUrl = "yzwfile://files.example/cdn/" + new File(saved).getName();
        File upload = new File(AppPathUtils.getInternalAppFilesPath() + File.separator + "yzwPic"
                + File.separator + pageUrl.replace("yzwfile://files.example/cdn/", ""));
        File served = new File(AppPathUtils.getInternalAppFilesPath() + "/yzwPic", Uri.parse(pageUrl).getLastPathSegment());
        assertEquals(new File(saved), upload);
        assertEquals(upload, served);
        assertArrayEquals(jpeg, Files.readAllBytes(upload.toPath()));
        assertEquals("image/jpeg", ImageFileUtil.INSTANCE.getImageType(upload));
    }

    @Test
    public void failedDownloadGivesNoPath() throws Exception {
        assertNull(download("/cdn/missing.jpg"));
    }

    @Test
    public void logZipOpensOnlyWithItsPassword() throws Exception {
        File log = tmp.newFile("app.log");
        Files.write(log.toPath(), "line 1".getBytes(StandardCharsets.UTF_8));
        String zipPath = new File(tmp.getRoot(), "logs.zip").getPath();

        assertTrue(ZipHelper.INSTANCE.doZipFilesWithPassword(Collections.singletonList(log), zipPath, "ZIP_PASSWORD") != null);

        ZipFile zip = new ZipFile(zipPath, "ZIP_PASSWORD".toCharArray());
        assertTrue(zip.isEncrypted());
        File out = tmp.newFolder("out");
        zip.extractAll(out.getPath());
        assertEquals("line 1", new String(Files.readAllBytes(new File(out, "app.log").toPath()), StandardCharsets.UTF_8));
        try {
            new ZipFile(zipPath, "wrong".toCharArray()).extractAll(tmp.newFolder("bad").getPath());
            fail("opened with a wrong password");
        } catch (ZipException expected) {
        }
        assertNull(ZipHelper.INSTANCE.doZipFilesWithPassword(
                Collections.singletonList(new File(tmp.getRoot(), "none.log")), zipPath, "ZIP_PASSWORD"));
    }

    @Test
    public void bundleTarUnpacksAndKeepsEntriesInside() throws Exception {
        File tar = tmp.newFile("mp.tar");
        Files.write(tar.toPath(), tar(entry("dist/", '5', new byte[0]), entry("dist/index.html", '0', "<html>".getBytes())));
        File dest = tmp.newFolder("res");
        ZipUtils.INSTANCE.decompress(tar.getPath(), dest.getPath());
        assertEquals("<html>", new String(Files.readAllBytes(new File(dest, "dist/index.html").toPath())));

        Files.write(tar.toPath(), tar(entry("../evil.txt", '0', "x".getBytes())));
        try {
            ZipUtils.INSTANCE.decompress(tar.getPath(), dest.getPath());
            fail("entry outside the target folder was written");
        } catch (IOException expected) {
        }
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
    }

    private static byte[] entry(String name, char type, byte[] data) {
        byte[] header = new byte[512];
        System.arraycopy(name.getBytes(), 0, header, 0, name.length());
        byte[] size = String.format("%011o", data.length).getBytes();
        System.arraycopy(size, 0, header, 124, size.length);
        header[156] = (byte) type;
        byte[] out = Arrays.copyOf(header, 512 + (data.length + 511) / 512 * 512);
        System.arraycopy(data, 0, out, 512, data.length);
        return out;
    }

    private static byte[] tar(byte[]... entries) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] e : entries) out.write(e);
        out.write(new byte[1024]);
        return out.toByteArray();
    }
}
