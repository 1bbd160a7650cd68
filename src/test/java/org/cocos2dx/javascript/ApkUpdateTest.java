/*
 * Runs the APK update flow against a local HTTP server: the activity is paused, JZCore downloads
 * through FileDownloader's service bound in-process, and the test polls logs until the download
 * ends. A good download must leave the file in JZCore's cache path, report progress to the scripts
 * and set needInstall. Resuming must then send an install intent and report success. A missing
 * file must report an error.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;

import org.cocos2dx.androidCore.JZCore;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ApkUpdateTest {

    /**
     * Served as the APK body and compared byte for byte with the downloaded file.
     */
    private static final byte[] APK = "PK fake apk bytes".getBytes();
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which base reads back after start; only
        // /game.apk has a handler, so any other path gets the server's 404.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", exchange -> {
            exchange.sendResponseHeaders(200, APK.length);
            exchange.getResponseBody().write(APK);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Starts AppActivity, pauses it, binds FileDownloader's service as the host would, downloads url. */
    private ActivityController<AppActivity> downloadWhilePaused(String url) throws InterruptedException {
        // Paused before the download, so isActive is false when it finishes and the install has to
        // wait for resume.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup().pause();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric starts no real services; registering this binder makes FileDownloader's
        // bindService connect to a service built right here.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent()));
        // the service's process and the app's share one JVM here: the app's side takes the messages back
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        JZCore.downLoadApk(url);
        // Waits at most 20 seconds; on timeout the controller is still returned and the caller's
        // assertions fail.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && !logHas("下载完成", "下载错误")) {
            // Idling the main looper runs posted callbacks on Robolectric's clock, while the sleep
            // gives the download threads real time; neither alone moves both.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return controller;
    }

    /**
     * True when any BuYuGame log message starts with one of the given prefixes.
     */
    private static boolean logHas(String... messages) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BuYuGame")) {
            for (String message : messages) {
                if (item.msg.startsWith(message)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void downloadWhilePausedInstallsOnResume() throws Exception {
        String url = base + "/game.apk";
        ActivityController<AppActivity> controller = downloadWhilePaused(url);
        AppActivity activity = controller.get();
        File apk = new File(JZCore.getCachePath(activity, url));
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        // Progress reaches the scripts as a PackageManager.downloadProgress( call.
        assertTrue(AppActivityTest.scripts().contains("PackageManager.downloadProgress("));
        assertTrue(activity.needInstall);

        // The install intent only resolves if some activity takes ACTION_VIEW on content URIs of
        // the APK MIME type, so one is registered.
        ComponentName installer = new ComponentName("com.android.packageinstaller", "Installer");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("content");
        filter.addDataType("application/vnd.android.package-archive");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(installer, filter);

        // Turns System.exit into a SecurityException so the test JVM survives; checkPermission is
        // emptied so every other action still passes. The old manager is put back in finally.
        SecurityManager keep = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            controller.resume();
        } catch (SecurityException expected) {
            // killAppProcess ends with System.exit
        } finally {
            System.setSecurityManager(keep);
        }
        // The install is a started activity whose data is a content URI for the cached file, not a
        // file path.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("content://com.leqi.buyu.mi.provider/external_cache/game.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(AppActivityTest.scripts().contains("PackageManager.callInstallSuccess()"));
    }

    @Test
    public void failedDownloadTellsTheScripts() throws Exception {
        // No handler serves /missing.apk, so the server answers 404, the download fails and the
        // scripts must get PackageManager.downloadError().
        downloadWhilePaused(base + "/missing.apk");
        assertTrue(AppActivityTest.scripts().contains("PackageManager.downloadError()"));
    }
}
