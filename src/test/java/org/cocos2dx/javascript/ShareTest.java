/*
 * Tests JZCore's image share through AppActivity. The share waits for storage permission (request
 * 123) when it is missing and goes on after a granted result. It reports a missing app to the
 * scripts with a code, or sends ACTION_SEND to WeChat. WeChat's answer, delivered through
 * WXEntryActivity, reaches the scripts as JZCore.shareCallBack(code,platform).
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.elnovex.lyxmenghuanbuyu.WXEntryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.cocos2dx.androidCore.JZCore;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private AppActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * ShareAction treats an app as present when its package info can be found, so installing the
     * package info is enough.
     */
    private void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
    }

    @Test
    public void shareWithoutTheAppTellsWhichAppIsMissing() {
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        // Neither app is installed: platform 1 must report 40003 and platform 4 must report 40002,
        // each with the platform number.
        JZCore.shareImage(1, "NO_CODE", "hi");
        JZCore.shareImage(4, "NO_CODE", "hi");
        assertTrue(AppActivityTest.scripts().contains("JZCore.shareCallBack(40003,1)"));
        assertTrue(AppActivityTest.scripts().contains("JZCore.shareCallBack(40002,4)"));
    }

    @Test
    public void backUpShareAsksForStorageThenGoesToWeChatAndItsAnswerReachesTheScripts() throws Exception {
        // isBackUp is private static state in JZCore that lasts across tests; it is set to false
        // through reflection before the back-up share.
        Field isBackUp = JZCore.class.getDeclaredField("isBackUp");
        isBackUp.setAccessible(true);
        isBackUp.set(null, false);
        installWeChat();

        JZCore.shareImageBackUp(2, "inActive", "hi");
        // Asks with request code 123, the code AppActivity.onRequestPermissionsResult passes on to
        // JZCore.continueShareImage.
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        // The permissions are granted before the system answer is replayed, so any check made
        // while the share goes on sees them.
        activity.onRequestPermissionsResult(123, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("hi", sent.getStringExtra(Intent.EXTRA_TEXT));
        // One pixel value of the attached bitmap is checked against a fixed colour.
        Bitmap image = sent.getParcelableExtra("image");
        assertEquals(0xFFE67814, image.getPixel(0, 0));

        // Starting the WeChat entry activity with errCode 0 plays WeChat's success answer; the
        // scripts must then get code 200 for platform 2.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", 0)).setup();
        assertTrue(AppActivityTest.scripts().contains("JZCore.shareCallBack(200,2)"));
    }

    @Test
    public void shareAsksForStorageAndGoesOnOnceGranted() {
        // Without storage permission the share only asks for it, and nothing reaches the scripts
        // yet.
        JZCore.shareImage(1, "NO_CODE", "hi");
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(AppActivityTest.scripts().contains("JZCore.shareCallBack"));

        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(123, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // After the grant the share goes on and, with WeChat not installed, reports the
        // missing-app code for platform 1.
        assertTrue(AppActivityTest.scripts().contains("JZCore.shareCallBack(40003,1)"));
    }

    @Test
    public void imagePathIsDecodedAndShared() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        installWeChat();
        // A real 3 by 2 PNG is written to the cache directory and its path passed as the image
        // argument; the shared bitmap's width of 3 shows the file itself was decoded.
        File png = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JZCore.shareImage(1, png.getPath(), "hi");
        Bitmap image = shadowOf(activity).getNextStartedActivity().getParcelableExtra("image");
        assertEquals(3, image.getWidth());
    }
}
