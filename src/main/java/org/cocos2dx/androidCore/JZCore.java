/*
 * Static bridge called from the Cocos2d-x JavaScript layer for device identity, APK self-update,
 * image sharing through Umeng, clipboard access and payment-app detection. init must run first: it
 * stores the AppActivity in the shared static context that most methods use, then fills the static
 * SIM and MAC fields that getNewDeviceID falls back on. Results that arrive asynchronously
 * (download progress, install start, share outcome) are sent back by evaluating JavaScript on the
 * GL thread. Sharing keeps pending arguments in static fields while storage permission is
 * requested, so continueShareImage can replay them.
 */
package org.cocos2dx.androidCore;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.leqi.buyu.mi.R;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class JZCore {

    /**
     * Per-slot identity values stay at these defaults when the matching lookup fails. The IMEI
     * fields can also become null when the platform call returns null.
     */
    private static String imeiSIM1 = "";
    private static String imeiSIM2 = "";
    private static String phoneNum1 = "";
    private static String phoneNum2 = "";
    private static String iNumeric1 = "";
    private static String iNumeric2 = "";
    private static String iDataConnected1 = "0";
    private static String iDataConnected2 = "0";
    private static String macAddress = "";
    private static String macAddress2 = "";
    private static boolean isSIM1Ready;
    private static boolean isSIM2Ready;
    protected static AppActivity context;
    protected static String uuid;
    /**
     * Set by the first shareImage call and never cleared; after that, shareImageBackUp routes
     * every request to shareImage.
     */
    private static boolean isBackUp = false;

    private static String imgDownLoadPath = "";
    /**
     * Empty until a download completes; installApp returns early while it is empty.
     */
    private static String apkDownLoadPath = "";
    private static String tag = "BuYuGame";
    /**
     * Arguments of a share that is waiting for storage permission, which continueShareImage
     * replays. A type of -1 before any such request falls to the WeChat default in
     * shareImageFinal.
     */
    private static int _tempType = -1;
    private static String _tempUrl = "";
    private static String _tempContent = "";

    /**
     * Must be called before the context-based methods, because context is null until then.
     */
    public static void init(AppActivity appActivity) {
        context = appActivity;
        setCTelephoneInfo();
    }

    /**
     * Each reflective lookup first tries the dual-SIM Gemini method name, then falls back to the
     * plain name with the same slot argument; if both fail, the fields keep their previous values.
     * Slots 0 and 1 share one try block, so if the slot-1 call fails after slot 0 succeeded, the
     * fallback re-reads both slots.
     */
    public static void setCTelephoneInfo() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        macAddress = getMacAddr();
        macAddress2 = getMacAddress(context);

        // getLine1Number needs READ_PHONE_STATE; without it phoneNum1 keeps its default.
        if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            phoneNum1 = tm.getLine1Number();
        }

        try {
            // Any exception here, including a SecurityException when the permission is missing, is
            // swallowed and imeiSIM1 keeps its value.
            imeiSIM1 = tm.getDeviceId();
        } catch (Exception e1) {
        }

        try {
            imeiSIM2 = getOperatorBySlot(context, "getDeviceIdGemini", 1);
        } catch (GeminiMethodNotFoundException e) {
            e.printStackTrace();
            try {
                imeiSIM2 = getOperatorBySlot(context, "getDeviceId", 1);
            } catch (GeminiMethodNotFoundException e1) {
                e1.printStackTrace();
            }
        }

        try {
            iNumeric1 = getOperatorBySlot(context, "getSimOperatorGemini", 0);
            iNumeric2 = getOperatorBySlot(context, "getSimOperatorGemini", 1);
        } catch (GeminiMethodNotFoundException e) {
            e.printStackTrace();
            try {
                iNumeric1 = getOperatorBySlot(context, "getSimOperator", 0);
                iNumeric2 = getOperatorBySlot(context, "getSimOperator", 1);
            } catch (GeminiMethodNotFoundException e1) {
                e1.printStackTrace();
            }
        }

        try {
            iDataConnected1 = getOperatorBySlot(context, "getDataStateGemini", 0);
            iDataConnected2 = getOperatorBySlot(context, "getDataStateGemini", 1);
        } catch (GeminiMethodNotFoundException e) {
            e.printStackTrace();
            try {
                iDataConnected1 = getOperatorBySlot(context, "getDataState", 0);
                iDataConnected2 = getOperatorBySlot(context, "getDataState", 1);
            } catch (GeminiMethodNotFoundException e1) {
                e1.printStackTrace();
            }
        }

        // The single-SIM answer serves as a baseline; the reflective calls below overwrite both
        // flags when a Gemini or plain per-slot method exists.
        isSIM1Ready = (tm.getSimState() == TelephonyManager.SIM_STATE_READY);
        isSIM2Ready = false;
        try {
            isSIM1Ready = getSIMStateBySlot(context, "getSimStateGemini", 0);
            isSIM2Ready = getSIMStateBySlot(context, "getSimStateGemini", 1);
        } catch (GeminiMethodNotFoundException e) {
            e.printStackTrace();
            try {
                isSIM1Ready = getSIMStateBySlot(context, "getSimState", 0);
                isSIM2Ready = getSIMStateBySlot(context, "getSimState", 1);
            } catch (GeminiMethodNotFoundException e1) {
                e1.printStackTrace();
            }
        }
    }

    public static String getMacAddress(Context context) {
        String macAddress;
        WifiManager wifiMgr;
        try {
            wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Only Error is caught, so an exception such as a NullPointerException from a missing
            // WifiManager propagates to the caller.
            macAddress = wifiMgr.getConnectionInfo().getMacAddress();
        } catch (Error e) {
            e.printStackTrace();
            macAddress = "";
        }
        return macAddress;
    }

    public static String getMacAddr() {
        try {
            // Looks only at the interface named wlan0, ignoring case. If it is absent or anything
            // throws, the fixed 02:00:00:00:00:00 value at the end is returned. An interface whose
            // hardware address is null or empty gives an empty string.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits plus a colon, negative bytes
                    // included. For bytes 0x0A and 0x1B the builder holds 0A:1B:, and removing the
                    // trailing colon gives 0A:1B.
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }

        } catch (Exception ex) {
        }
        return "02:00:00:00:00:00";
    }

    // 通过反射按卡槽调用 TelephonyManager 的方法
    private static String getOperatorBySlot(Context context, String predictedMethodName, int slotID) throws GeminiMethodNotFoundException {
        String inumeric = null;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try{
            // Looks the method up on the runtime class of the TelephonyManager, so public per-slot
            // methods added by a subclass are found; getMethod needs a public method taking
            // exactly one int.
            Class cls = Class.forName(telephony.getClass().getName());
            Class[] parameter = new Class[1];
            parameter[0] = int.class;
            Method getSimID = cls.getMethod(predictedMethodName, parameter);

            Object[] obParameter = new Object[1];
            obParameter[0] = slotID;
            Object ob_phone = getSimID.invoke(telephony, obParameter);

            // A null return leaves the result null rather than an empty string.
            if (ob_phone != null) {
                inumeric = ob_phone.toString();
            }
        } catch (Exception e) {
            // Every failure is reported as GeminiMethodNotFoundException, whether the method is
            // missing, access is denied or the invoked method throws, so callers can try the next
            // name.
            e.printStackTrace();
            throw new GeminiMethodNotFoundException(predictedMethodName);
        }
        return inumeric;
    }

    // 双卡判断是否有手机卡
    private static boolean getSIMStateBySlot(Context context, String predictedMethodName, int slotID) throws GeminiMethodNotFoundException {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean isReady = false;

        try{
            Class cls = Class.forName(telephony.getClass().getName());
            Class[] parameter = new Class[1];
            parameter[0] = int.class;
            Method getSimID = cls.getMethod(predictedMethodName, parameter);

            Object[] obParameter = new Object[1];
            obParameter[0] = slotID;
            Object ob_phone = getSimID.invoke(telephony, obParameter);

            if(ob_phone != null){
                // The result is read through its string form, so a non-numeric value throws
                // NumberFormatException and is also reported as a missing method. Only
                // SIM_STATE_READY counts as ready.
                int simState = Integer.parseInt(ob_phone.toString());
                if(simState == TelephonyManager.SIM_STATE_READY ){
                    isReady = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new GeminiMethodNotFoundException(predictedMethodName);
        }

        return isReady;
    }

    /**
     * Checked signal that a reflective per-slot call failed; it carries the method name that was
     * tried.
     */
    private static class GeminiMethodNotFoundException extends Exception {

        private static final long serialVersionUID = -3241033488141442594L;

        public GeminiMethodNotFoundException(String info) {
            super(info);
        }
    }

    /**
     * Uses the platform device ID when READ_PHONE_STATE is granted and the ID is non-empty.
     * Otherwise it uses the values cached by init, through getNewDeviceID.
     */
    public static String getDeviceID() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (!checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return getNewDeviceID();
        } else {
            String tmpDeivceId = tm.getDeviceId();
            if (tmpDeivceId == null || tmpDeivceId.equals("")) {
                return getNewDeviceID();
            } else {
                return tmpDeivceId;
            }
        }
    }

    /**
     * Falls back in a fixed order: first-slot IMEI, second-slot IMEI, the wlan0 MAC from
     * getMacAddr, then the WifiManager MAC, returned as is even if empty or null. getMacAddr
     * returns a non-empty default when wlan0 is missing, so macAddress2 is reached only when wlan0
     * has no usable hardware address.
     */
    public static String getNewDeviceID() {
        if (imeiSIM1 != null && (!imeiSIM1.equals(""))) {
            return imeiSIM1;
        }
        if (imeiSIM2 != null && (!imeiSIM2.equals(""))) {
            return imeiSIM2;
        }
        if (!macAddress.equals("")) {
            return macAddress;
        }

        return macAddress2;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    /**
     * On Android 6.0 and later it calls Context.checkSelfPermission by reflection; if that call
     * throws, control leaves the try and false is returned. Earlier versions ask the
     * PackageManager whether the package holds the permission.
     */
    public static boolean checkPermission(Context context, String permissionName) {
        boolean permission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class<?> cxt = Class.forName("android.content.Context");
                Method checkSelfPermissionMethod = cxt.getMethod("checkSelfPermission", new Class[]{String.class});
                int invokeResult = ((Integer) checkSelfPermissionMethod.invoke(context, permissionName)).intValue();
                if (invokeResult == PackageManager.PERMISSION_GRANTED) {
                    permission = true;
                } else {
                    permission = false;
                }

                return permission;
            } catch (Exception e) {
            }
        } else {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permissionName, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                permission = true;
            } else {
                permission = false;
            }
        }

        return permission;
    }

    public static String getCachePath(Context context, String url) {
        // The file name is the text after the last slash, so a URL ending in a/b/game.apk maps to
        // game.apk, and any query string stays in the name. A URL ending in a slash takes the
        // segment before it, because split drops trailing empty strings.
        String name = url.split("/")[url.split("/").length - 1];
        Log.d(tag, "apk的名字   " + name);
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath + "/" + name;
    }

    /**
     * Starts an asynchronous FileDownloader task into the path from getCachePath. Its listener
     * reports progress and errors to JavaScript and hands the finished file to installApp.
     * Downloading the same URL twice targets the same file.
     */
    public static void downLoadApk(final String url) {
        Log.d(tag, "下载地址" + url);

        FileDownloader.getImpl().create(url)
                .setPath(getCachePath(context, url))
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.d(tag, "准备下载");
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Percent of bytes so far, truncated: 512 of 2048 gives 25. With
                        // totalBytes 0 the double division gives Infinity or NaN, which the int
                        // cast turns into Integer.MAX_VALUE or 0.
                        int percent = (int) ((double) soFarBytes / (double) totalBytes * 100);
                        Log.d(tag, "正在下载");
                        Log.d(tag, "已经下载 --- " + percent + "%");

                        // evalString is run on the GL thread through runOnGLThread, not on the
                        // listener's thread.
                        context.runOnGLThread(new Runnable() {
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("PackageManager.downloadProgress("
                                        + percent + ")");
                            }
                        });
                    }

                    @Override
                    protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
                        Log.d(tag, "重新开始下载 --- ");
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        Log.d(tag, "下载完成");
                        Log.d(tag, "本地下载地址 --- " + getCachePath(context, url));
                        // Stored so that installApp can find the file now or on a later call. When
                        // the activity is not active, only context.needInstall is set and
                        // installApp is not called here.
                        apkDownLoadPath = getCachePath(context, url);
                        if (context.isActive) {
                            installApp();
                        } else {
                            context.needInstall = true;
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.d(tag, "暂停下载");
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        Log.d(tag, "下载错误" + e);
                        context.runOnGLThread(new Runnable() {
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("PackageManager.downloadError()");
                            }
                        });
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        Log.d(tag, "下载警告");
                    }
                })
                .start();
    }

    /**
     * Does nothing when no download has completed or the file is gone. Otherwise it opens an
     * activity for the APK and then ends the app.
     */
    public static void installApp() {
        if (apkDownLoadPath.equals("")) {
            Log.d(tag, "apk不存在");
            return;
        }

        Log.d(tag, "安装地址 --- " + apkDownLoadPath);
        File apkToInstall = new File(apkDownLoadPath);
        if (!apkToInstall.exists()) {
            return;
        }

        Intent localIntent = new Intent(Intent.ACTION_VIEW);
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // On Android 7.0 and later, the setFlags call below replaces the NEW_TASK flag with the
        // read grant; NEW_TASK is added back before startActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果在Android7.0以上,使用FileProvider获取Uri
            localIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority string has to match a FileProvider declared for this package,
            // otherwise getUriForFile throws IllegalArgumentException.
            Uri contentUri = FileProvider.getUriForFile(context,"com.leqi.buyu.mi.provider", apkToInstall);
            localIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            localIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            localIntent.setDataAndType(Uri.fromFile(apkToInstall),
                    "application/vnd.android.package-archive");
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // If no activity can handle the APK intent, the method returns without starting anything
        // or calling back.
        List list = context.getPackageManager().queryIntentActivities(localIntent, 0);
        if (list.size() > 0) {
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(localIntent);
            // The order matters: the installer is started, JavaScript is notified, the task is
            // removed on Android 5.0 and later, and killAppProcess ends the process last.
            context.runOnGLThread(new Runnable() {
                public void run() {
                    Log.d(tag, "通知调起安装 --- ");
                    Cocos2dxJavascriptJavaBridge.evalString("PackageManager.callInstallSuccess()");
                }
            });
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                context.finishAndRemoveTask();
            }
            killAppProcess();
        }
    }

    // 获取刘海屏幕参数
    public static String getCutoutInfo() {
        return CutoutInfo.getCutoutInfo();
    }

    public static void setUMParams(String dXinfo) {
    }

    //设置要分享的图片
    public static void setShareImg(String localUrl) {
        Log.d(tag, "图片下载完成 --- "+ localUrl);
        imgDownLoadPath = localUrl;
    }

    //分享图片
    public static void shareImageBackUp(final int shareType, final String imageFlag, final String content) {
        // Once any shareImage call has set isBackUp, imageFlag is handed to shareImage, which
        // treats it as a file path rather than a flag.
        if (isBackUp) {
            shareImage(shareType, imageFlag, content);
        } else {
            if (checkSharePermission()) {
                UMImage image;
                // Only the exact flag inActive picks share_active; any other value, including an
                // empty string, picks share_image. The image serves as its own thumbnail.
                if (imageFlag.equals("inActive")) {
                    image = new UMImage(context, R.drawable.share_active);
                } else {
                    image = new UMImage(context, R.drawable.share_image);
                }
                image.setThumb(image);
                shareImageFinal(image, shareType, content);
            } else {
                // Arguments are parked in the static fields and permission is requested with code
                // 123, and continueShareImage replays them. A second request before the replay
                // overwrites the first.
                _tempType = shareType;
                _tempUrl = imageFlag;
                _tempContent = content;
                String[] perms = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
                ActivityCompat.requestPermissions(context, perms, 123);
            }
        }
    }

    //分享图片
    public static void shareImage(final int shareType, final String imagePath, final String content) {
        // Set before the permission check, so even a call that only requests permission routes
        // later shareImageBackUp calls here.
        isBackUp = true;
        if (checkSharePermission()) {
            UMImage image;
            // NO_CODE selects the bundled share_image drawable; otherwise the file is decoded. A
            // decode failure returns with no share and no JavaScript callback.
            if (imagePath.equals("NO_CODE")) {
                image = new UMImage(context, R.drawable.share_image);
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                if(bitmap == null){
                    Log.d("hawang", "bitmap=null");
                    return;
                }
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
                image = new UMImage(context, bitmap);
                image.setThumb(image);
            }
            shareImageFinal(image, shareType, content);
        } else {
            _tempType = shareType;
            _tempUrl = imagePath;
            _tempContent = content;
            String[] perms = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
            ActivityCompat.requestPermissions(context, perms, 123);
        }
    }

    // isBackUp 置位后 shareImageBackUp 转给 shareImage, 所以两种分享都按原路继续
    public static void continueShareImage() {
        shareImageBackUp(_tempType, _tempUrl, _tempContent);
    }

    /**
     * Maps shareType 1 to WeChat, 2 to WeChat Moments and 4 to QZone; any other value, such as 3
     * or -1, keeps the WeChat default. The listener reports back through
     * JZCore.shareCallBack(code, type).
     */
    private static void shareImageFinal(UMImage image, int shareType, String content) {
        SHARE_MEDIA media = SHARE_MEDIA.WEIXIN;
        switch (shareType) {
            case 1:
                media = SHARE_MEDIA.WEIXIN;
                break;
            case 2:
                media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 4:
                media = SHARE_MEDIA.QZONE;
                break;
        }

        new ShareAction(context)
                .withText(content)
                .withMedia(image)
                .setPlatform(media)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // A completed share and a cancelled one both report code 200, so
                        // JavaScript receives the same result for both.
                        callBackJS(200, share_media);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // The code is 40001 by default. A message containing 2008 at an index
                        // above 0 gives 40003 for WeChat and Moments, or 40002 for QQ and QZone; a
                        // match at index 0 does not count.
                        String errMsg = throwable.getMessage();
                        int errCode = 40001;

                        if (SHARE_MEDIA.WEIXIN == share_media
                                || SHARE_MEDIA.WEIXIN_CIRCLE == share_media) {
                            errCode = errMsg.indexOf("2008") > 0 ? 40003 : 40001;
                        } else if (SHARE_MEDIA.QZONE == share_media
                                || SHARE_MEDIA.QQ == share_media) {
                            errCode = errMsg.indexOf("2008") > 0 ? 40002 : 40001;
                        }
                        callBackJS(errCode, share_media);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        callBackJS(200, share_media);
                    }

                    private void callBackJS(final int code, SHARE_MEDIA shareMedia) {
                        // Maps the platform back to the number used by shareImageFinal, with QQ
                        // and any other platform reporting 1. A successful share to Moments
                        // therefore sends JZCore.shareCallBack(200,2).
                        final int type = SHARE_MEDIA.WEIXIN == shareMedia ? 1 : SHARE_MEDIA.WEIXIN_CIRCLE == shareMedia ? 2 : SHARE_MEDIA.QZONE == shareMedia ? 4 : 1;
                        context.runOnGLThread(new Runnable() {
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("JZCore.shareCallBack(" + code + "," + type + ")");
                            }
                        });
                    }
                })
                .share();
    }

    /**
     * Both storage permissions must be granted on Android 6.0 and later. Earlier versions grant
     * permissions at install time, so it returns true there.
     */
    private static boolean checkSharePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                    "android.permission.WRITE_EXTERNAL_STORAGE")
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context,
                    "android.permission.READ_EXTERNAL_STORAGE")
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Shared between the UI-thread reader and the caller of getClipBoardContents; the semaphore
     * starts with one permit.
     */
    public static String content;
    public static Semaphore semaphore = new Semaphore(1);

    /**
     * Blocks the caller until the UI thread has read the clipboard, so it must not be called on
     * the UI thread, where the posted read could never run while the thread waits. The first
     * acquire takes the only permit and the UI task releases it after writing content. The second
     * acquire waits for that release, and the final release restores one permit for the next call.
     */
    public static String getClipBoardContents() {
        try {
            semaphore.acquire();
        } catch (Exception e) {
            e.printStackTrace();
        }
        context.runOnUiThread(new Runnable() {
            public void run() {
                ClipboardManager clipboardManager =(ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (!(clipboardManager.hasPrimaryClip())) {
                    content = "无内容";
                } else {
                    ClipData clipData = clipboardManager.getPrimaryClip();
                    ClipData.Item item = clipData.getItemAt(0);
                    // Only the first clip item is read; a missing clip or an item with no text
                    // gives the placeholder text.
                    content = item.getText() == null ? "无内容" : item.getText().toString();
                }
                try {
                    semaphore.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            semaphore.acquire();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            semaphore.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    public static void copyContentToClipboard(String content) {
        ClipboardManager mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("simple text", content);
        mClipboardManager.setPrimaryClip(mClipData);
    }

    //Android 6.0以上动态申请权限
    public static void requestPermission() {
        // Asks for both storage permissions with request code 200, which is separate from the code
        // 123 used when a share is waiting.
        if (ContextCompat.checkSelfPermission(context,
                "android.permission.WRITE_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context,
                "android.permission.READ_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED) {
            String[] perms = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
            ActivityCompat.requestPermissions(context, perms, 200);
        }
    }

    //杀死App进程
    public static void killAppProcess() {
        // Kills every process the ActivityManager lists other than its own, then its own, then
        // calls System.exit.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
            int pid = appProcess.pid;   //App的进程id
            if (pid != android.os.Process.myPid()) {
                android.os.Process.killProcess(pid);//杀死Pid为该值的进程
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());  //杀死App自身进程
        System.exit(0);
    }

    public static boolean isAliPayInstalled(Context context) {
        // Detection asks whether any activity resolves the alipays scheme URI, so it returns true
        // for any app registered for that scheme.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        boolean result = componentName != null;
        return result;
    }

    public static boolean isWeixinAvilible(Context context) {
        // Scans every installed package for the WeChat package name and stops at the first match;
        // a null list gives false.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if(pinfo != null){
            for(int i = 0; i < pinfo.size(); i++){
                String pn = pinfo.get(i).packageName;
                if(pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getPayAppInfo() {
        boolean isAlipay = isAliPayInstalled(context);
        boolean isWeChat = isWeixinAvilible(context);
        // For example, WeChat present and Alipay absent gives wechat=1&alipay=0.
        String info = "wechat=" + (isWeChat ? "1" : "0") + "&alipay=" + (isAlipay ? "1" : "0");
        return info;
    }
}
