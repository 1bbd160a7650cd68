/*
 * The game's main activity hands itself to JZCore and sets up FileDownloader on create, then keeps
 * isActive true only between resume and pause. ApkUpdateTest shows needInstall set when a download
 * ends while paused; the next onResume clears it and starts the install. A granted result for
 * request 123 hands control back to JZCore to finish an image share.
 */
package org.cocos2dx.javascript;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.liulishuo.filedownloader.FileDownloader;

import org.cocos2dx.androidCore.JZCore;
import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    public boolean isActive = false;
    public boolean needInstall = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JZCore.init(this);
        FileDownloader.setup(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        // 下载在后台完成时, 回到前台再安装
        if (needInstall) {
            // Cleared before the install call, so a later resume cannot start a second install;
            // ApkUpdateTest shows the install path may end the process.
            needInstall = false;
            JZCore.installApp();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 分享时申请的存储权限 (123) 获准后继续分享
        if (requestCode == 123 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            JZCore.continueShareImage();
        }
    }
}
