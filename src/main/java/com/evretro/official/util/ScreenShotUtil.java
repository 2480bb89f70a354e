/*
 * Draws a view into a bitmap and writes it as a PNG in the public Pictures directory. It then asks
 * the media scanner to index the file and toasts the saved path. Without write permission, or on
 * any exception, it only toasts a failure message.
 */
package com.evretro.official.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 一键注册后把显示账号密码的区域截图，存到系统相册目录
 */
public class ScreenShotUtil {

    public static void doScreenShot(Activity activity, RelativeLayout shotArea) {
        // 没有存储权限时不再申请（申请结果会再次回到这里），只提示用户
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            UiUtil.xwToast(activity, "没有存储权限，账号截图保存失败，请牢记账号密码");
            return;
        }

        try {
            // Uses the view's current laid-out size; a width or height of 0 makes createBitmap
            // throw, and the catch below handles it.
            Bitmap bitmap = Bitmap.createBitmap(shotArea.getWidth(), shotArea.getHeight(), Bitmap.Config.ARGB_8888);
            shotArea.draw(new Canvas(bitmap));

            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            // The millisecond timestamp gives each shot its own file name.
            File file = new File(dir, "xw_account_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            bitmap.recycle();

            // 通知相册扫描新图片
            MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
            UiUtil.xwToast(activity, "账号密码截图已保存至：" + file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            UiUtil.xwToast(activity, "账号截图保存失败，请牢记账号密码");
        }
    }
}
