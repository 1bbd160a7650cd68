/*
 * Reports the first display-cutout rectangle of the running Cocos2d-x activity as a JSON string,
 * together with the display mode's physical height and width. Every path that cannot produce the
 * data returns an empty string: Android below 9, no root window insets, no cutout, no bounding
 * rects, or any exception thrown on the way.
 */
package org.cocos2dx.androidCore;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class CutoutInfo {

    public static String getCutoutInfo() {
        String info;

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                //系统版本低于 Android 9
                return "";
            }
            else {
                Context context = Cocos2dxActivity.getContext();
                // Assumes the Cocos2dx context is the activity itself; a failed cast is caught
                // below and gives an empty string. Insets are null while the decor view is not
                // attached to a window.
                WindowInsets rootWindowInsets = ((Cocos2dxActivity)context).getWindow().getDecorView().getRootWindowInsets();
                if (null == rootWindowInsets) {
                    return "";
                }
                DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
                if (null == displayCutout) {
                    //非刘海屏设备
                    return "";
                }
                else {
                    //刘海屏设备
                    List<Rect> regionRects = displayCutout.getBoundingRects();
                    if (null == regionRects || regionRects.size() == 0) {
                        return "";
                    } else {
                        // Only the first bounding rect is read, even when a device reports
                        // several.
                        Display.Mode mode = ((Cocos2dxActivity)context).getWindowManager().getDefaultDisplay().getMode();
                        //真实高度
                        int sHeight = mode.getPhysicalHeight();
                        //真实宽度
                        int sWidth = mode.getPhysicalWidth();
                        //指定范围top
                        int top = regionRects.get(0).top;
                        //指定范围bottom
                        int bottom = regionRects.get(0).bottom;
                        //指定范围left
                        int left = regionRects.get(0).left;
                        //指定范围right
                        int right = regionRects.get(0).right;
                        //高度
                        int height = (left ==0 ? right - left : left - right);
                        // Values are all integers, so no escaping is needed. For a rect with left
                        // 0, top 0, right 120, bottom 80 on a 1080x2340 mode it yields
                        // {"top":0,"bottom":80,"left":0,"right":120,"height":120,"sHeight":2340,"sWidth":1080},
                        // height being right minus left because left is 0.
                        info = "{" + "\"top\":" + Integer.toString(top) + ",\"bottom\":" + Integer.toString(bottom)
                                + ",\"left\":" + Integer.toString(left)
                                + ",\"right\":" + Integer.toString(right)
                                + ",\"height\":" + Integer.toString(height)
                                + ",\"sHeight\":" + Integer.toString(sHeight)
                                + ",\"sWidth\":" + Integer.toString(sWidth) + "}";
                        return info;
                    }
                }
            }
        }
        catch (Exception e) {
            info = "";
        }

        return info;
    }
}
