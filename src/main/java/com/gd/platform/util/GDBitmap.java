package com.gd.platform.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.provider.MediaStore;

import com.gd.gdcore.utils.ResLoader;

public class GDBitmap {

    /** The icon of a guest (trial) login. */
    public static Bitmap getTrialBitmap(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), ResLoader.getDrawableId(context, "gd_login_type_trial"));
    }

    /** Saves a picture of a guest's UID and recovery code to the gallery, so the guest can get the account back. */
    public static void saveTrialUIDBitmap(Context context, String showId, String randomPwd, String gameName) {
        saveCard(context, gameName, "UID: " + showId, randomPwd);
    }

    /** Saves a picture of the account a guest has bound to the gallery. */
    public static void saveTrialAccountBitmap(Context context, String account, String gameName) {
        saveCard(context, gameName, account);
    }

    private static void saveCard(Context context, String title, String... lines) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(40);
        Bitmap card = Bitmap.createBitmap(800, 120 + 60 * lines.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        canvas.drawColor(Color.WHITE);
        paint.setColor(Color.BLACK);
        canvas.drawText(title, 40, 80, paint);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 40, 150 + 60 * i, paint);
        }
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), card, title, null);
        } catch (RuntimeException e) {
            // Without storage permission (Android 9 and older) the picture is not kept.
            e.printStackTrace();
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float width, float height) {
        return Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, true);
    }

    /** The height of a line's glyphs above the baseline less what hangs below it, so that a baseline half of it below a centre line centres the text. */
    public static float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return -fm.ascent - fm.descent;
    }
}
