/*
 * Runs the uploader end to end against a local object store kept in a temporary folder. An empty
 * object key is refused with a toast. A real upload reports 100 percent progress and a success
 * with an ETag, and it leaves the file's exact bytes in the store. After the store is closed, the
 * next upload must reach the failure listener.
 */
package com.library.utils.utils;

import static com.library.leigen.TestSupport.toast;
import static com.library.leigen.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import java.net.ServerSocket;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.OssServer;

@RunWith(RobolectricTestRunner.class)
public class OssUploaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void uploadReportsProgressAndSuccess() throws Exception {
        File root = folder.newFolder("store");
        // Port 0 lets the system choose a free port, and the endpoint below is built from the port
        // the socket actually received.
        ServerSocket store = OssServer.start(0, root);
        File picture = folder.newFile("id.jpg");
        byte[] bytes = "front of the id card".getBytes("UTF-8");
        Files.write(picture.toPath(), bytes);
        Application app = RuntimeEnvironment.getApplication();

        OssUploader uploader = new OssUploader(app, "test-key", "test-secret",
                "http://127.0.0.1:" + store.getLocalPort(), "rider-bucket");
        // The client is set up once, before the listeners are attached and before any upload is
        // made.
        uploader.initClient();
        AtomicReference<PutObjectResult> success = new AtomicReference<>();
        AtomicReference<Double> progress = new AtomicReference<>();
        uploader.setSuccessListener(success::set);
        uploader.setProgressListener((percent, request, requestCode) -> progress.set(percent));

        // An empty object key is expected to be refused at once, with the toast text checked on
        // the next line.
        uploader.upload(app, "", picture.getPath(), 33);
        assertEquals("文件名不能为空", toast());
        uploader.upload(app, "aptitude/id.jpg", picture.getPath(), 33);
        // The result arrives asynchronously, so the test waits until the success listener has
        // stored it.
        waitFor("upload", () -> success.get() != null);
        // Closing the socket here takes the store away for the failure case further down.
        store.close();
        assertNotNull(success.get().getETag());
        assertEquals(100.0, progress.get(), 0.001);
        // The store keeps each object at bucket/key under its root, so the uploaded bytes are read
        // back from rider-bucket/aptitude/id.jpg.
        assertArrayEquals(bytes, Files.readAllBytes(new File(root, "rider-bucket/aptitude/id.jpg").toPath()));

        // with the store gone the failure is told, not only logged
        AtomicReference<ClientException> failure = new AtomicReference<>();
        uploader.setFailureListener((clientException, serviceException) -> failure.set(clientException));
        uploader.upload(app, "aptitude/back.jpg", picture.getPath(), 34);
        waitFor("failure", () -> failure.get() != null);
    }
}
