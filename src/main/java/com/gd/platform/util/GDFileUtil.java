package com.gd.platform.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GDFileUtil {

    /**
     * Reads the images off the main thread and sends the handler a message whose obj is the
     * List<Bitmap> of those that could be read.
     */
    public static void getBitmapFromUriAsync(final Activity activity, final List<Uri> uris, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Bitmap> bitmaps = new ArrayList<>();
                for (Uri uri : uris) {
                    try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        if (bitmap != null) {
                            bitmaps.add(bitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                handler.sendMessage(handler.obtainMessage(0, bitmaps));
            }
        }).start();
    }

    /** The image as JPEG in Base64 (no line breaks), at the best quality that fits in maxKb. */
    public static String compressImageToBase64(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxKb * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** The app's icon, or the system's default app icon when the app has none. */
    public static int getAppIconRes(Context context) {
        int icon = context.getApplicationInfo().icon;
        return icon != 0 ? icon : android.R.drawable.sym_def_app_icon;
    }
}
