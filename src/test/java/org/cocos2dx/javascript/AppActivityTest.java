/*
 * Robolectric tests of the device queries JZCore answers while an AppActivity is running: device
 * id, clipboard text, display cutout JSON, installed pay apps and the storage permission request.
 * Each test builds its own activity through setup, so it is resumed and registered as
 * Cocos2dxActivity's context.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.DisplayCutout;
import android.view.InsetsController;
import android.view.InsetsState;

import org.cocos2dx.androidCore.JZCore;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /** What JZCore told the game's scripts so far. */
    static String scripts() {
        StringBuilder all = new StringBuilder();
        // Each script sent through evalString is logged under this tag, so joining the messages
        // gives every script call so far, in order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }

    @Test
    public void startsAndAnswersDeviceId() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertTrue(activity.isActive);
        assertSame(activity, Cocos2dxActivity.getContext());
        // Without READ_PHONE_STATE, getDeviceID gives back the same non-empty value as
        // getNewDeviceID.
        assertFalse(JZCore.getNewDeviceID().isEmpty());
        assertEquals(JZCore.getNewDeviceID(), JZCore.getDeviceID());

        // Once the permission is granted, the telephony id set here is returned instead.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        assertEquals("860000000000001", JZCore.getDeviceID());
    }

    @Test
    public void clipboardGivesBackWhatWasCopiedAndNoTextForAnImage() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // An empty clipboard gives this fixed placeholder; a clip holding only a URI gives it too.
        assertEquals("无内容", JZCore.getClipBoardContents());
        JZCore.copyContentToClipboard("room 42");
        assertEquals("room 42", JZCore.getClipBoardContents());
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        clipboard.setPrimaryClip(ClipData.newRawUri("shot", Uri.parse("content://media/1")));
        assertEquals("无内容", JZCore.getClipBoardContents());
    }

    @Test
    public void cutoutInfoIsEmptyWithoutCutoutAndJsonWithOne() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // With no cutout the answer is an empty string, not JSON.
        assertEquals("", JZCore.getCutoutInfo());

        // A copy of the window's insets state gets a cutout with a top safe inset of 60 and a
        // bounding rect of (0,0)-(120,60). It is pushed to the insets controller, and the looper
        // is idled so the change is dispatched before the query.
        InsetsController controller = activity.getWindow().getDecorView().getViewRootImpl().getInsetsController();
        InsetsState state = new InsetsState(controller.getState(), true);
        state.setDisplayCutout(new DisplayCutout(Insets.of(0, 60, 0, 0), null, new Rect(0, 0, 120, 60), null, null));
        controller.onStateChanged(state);
        shadowOf(Looper.getMainLooper()).idle();
        // top, bottom, left and right come out as the rect's 0, 60, 0 and 120; sWidth and sHeight
        // match Robolectric's default 320 by 470 screen.
        assertEquals("{\"top\":0,\"bottom\":60,\"left\":0,\"right\":120,\"height\":120,\"sHeight\":470,\"sWidth\":320}",
                JZCore.getCutoutInfo());
    }

    @Test
    public void payAppInfoTellsWhichAppsAreThere() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertEquals("wechat=0&alipay=0", JZCore.getPayAppInfo());

        // WeChat counts once its package is installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        assertEquals("wechat=1&alipay=0", JZCore.getPayAppInfo());

        // Alipay counts once some activity resolves a VIEW intent on the alipays scheme with the
        // default category; installing a package is not needed.
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "com.alipay.Pay");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("alipays");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(alipay);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(alipay, filter);
        assertEquals("wechat=1&alipay=1", JZCore.getPayAppInfo());
    }

    @Test
    public void storagePermissionIsAskedOnlyWhenNotGranted() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Without storage permission, requestPermission asks with request code 200.
        assertFalse(JZCore.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        JZCore.requestPermission();
        assertEquals(200, shadowOf(activity).getLastRequestedPermission().requestCode);

        // A fresh activity starts with no recorded request, so the null below shows nothing was
        // asked once both permissions were granted.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(JZCore.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        JZCore.requestPermission();
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
