// Stand-in for the Umeng share SDK (not served). share() hands the text and the image to the
// platform's app (WeChat: com.tencent.mm, QQ and QZone: com.tencent.mobileqq) with ACTION_SEND, in
// the extras Intent.EXTRA_TEXT, "image" and "thumb" (Bitmaps), and waits for the app's answer
// (see WXCallbackActivity); without the app it reports onError with code 2008.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private static ShareAction waiting;

    private final Activity activity;
    private String text;
    private UMImage image;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        listener.onStart(platform);
        String app = platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE
                ? "com.tencent.mobileqq" : "com.tencent.mm";
        try {
            activity.getPackageManager().getPackageInfo(app, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(platform, new Throwable("错误码：2008 错误信息：没有安装应用 " + app));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(app).setType("image/*")
                .putExtra(Intent.EXTRA_TEXT, text)
                .putExtra("image", image.asBitmap());
        if (image.getThumb() != null) {
            intent.putExtra("thumb", image.getThumb().asBitmap());
        }
        activity.startActivity(intent);
        waiting = this;
    }

    /** The platform's answer to the waiting share: 0 success, -2 cancelled, other codes errors. */
    public static void answer(int errCode, String errStr) {
        ShareAction action = waiting;
        waiting = null;
        if (action == null) {
            return;
        }
        if (errCode == 0) {
            action.listener.onResult(action.platform);
        } else if (errCode == -2) {
            action.listener.onCancel(action.platform);
        } else {
            action.listener.onError(action.platform, new Throwable("错误码：" + errCode + " " + errStr));
        }
    }
}
