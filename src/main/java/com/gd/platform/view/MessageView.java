/*
 * Paints a profile-style button with an optional numbered badge on top of the TextView's normal
 * drawing. init prepares the two paints, the label text and three scaled bitmaps once. onDraw
 * places the background, the left icon and the centered label, and adds a red dot holding the
 * count at the top-right when isPaintMessage is true. setCount and setPaintMessage both change
 * that flag and call invalidate to trigger a redraw.
 */
package com.gd.platform.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixHelper;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.platform.util.GDBitmap;

public class MessageView extends TextView {
    private Bitmap bitmapBg;
    private Bitmap bitMessageBg;
    private Bitmap bitmapLeftMessage;
    private Paint messagePaint;
    private Paint strPaint;
    private String messageStr;
    private int count = 0;
    private boolean isPaintMessage;

    public MessageView(Context context) {
        super(context);
        init();
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.setTextColor(Color.WHITE);
        messagePaint = new Paint();
        messagePaint.setTextSize(GDFixHelper.getFixWidth(getContext(), 20));
        messagePaint.setColor(Color.WHITE);

        strPaint = new Paint();
        strPaint.setTextSize(GDFixHelper.getFixWidth(getContext(), 33));
        strPaint.setColor(ResLoader.getColor(getContext(), "gd_member_user_name"));

        // The label switches to the debug string when GDDebugSharedPreferences reports SDK debug
        // mode; otherwise it uses the member info string.
        GDDebugSharedPreferences preferences = new GDDebugSharedPreferences(getContext());
        if (preferences.isSDKDebug()) {
            messageStr = ResLoader.getString(getContext(), "gd_debug");
        } else {
            messageStr = ResLoader.getString(getContext(), "gd_member_btn_info");
        }

        BitmapDrawable drawableBg = (BitmapDrawable) ResLoader.getDrawable(getContext(), "gd_btn_roud");
        // Both dimensions use getFixWidth, so the background keeps its 200 by 80 proportion under
        // the width scale.
        bitmapBg = GDBitmap.scaleBitmap(drawableBg.getBitmap(), GDFixHelper.getFixWidth(getContext(), 200), GDFixHelper.getFixWidth(getContext(), 80));

        BitmapDrawable drawableMessageBg = (BitmapDrawable) ResLoader.getDrawable(getContext(), "gd_point_red", 40, 40);
        bitMessageBg = GDBitmap.scaleBitmap(drawableMessageBg.getBitmap(), GDFixHelper.getFixWidth(getContext(), 40), GDFixHelper.getFixWidth(getContext(), 40));

        bitmapLeftMessage = GDBitmap.scaleBitmap(((BitmapDrawable) ResLoader.getDrawable(getContext(), "gd_menber_inf", 40, 40)).getBitmap(), GDFixHelper.getFixWidth(getContext(), 40), GDFixHelper.getFixWidth(getContext(), 40));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = getWidth();
        int widthBg = (int) GDFixHelper.getFixWidth(getContext(), 200);
        int heightBg = (int) GDFixHelper.getFixHeight(getContext(), 80);
        int top = (int) GDFixHelper.getFixWidth(getContext(), 20);
        canvas.drawBitmap(bitmapBg, 0, top, getPaint());
        // The icon sits 8 units in from the left. Its top is at (heightBg + top) / 2 minus a
        // quarter of its own height.
        canvas.drawBitmap(bitmapLeftMessage, GDFixHelper.getFixWidth(getContext(), 8), (heightBg + top) / 2.0F - (bitmapLeftMessage.getHeight() / 4.0F), getPaint());
        int textWidthStr = (int) strPaint.measureText(messageStr, 0, messageStr.length());
        // The label is centered horizontally over the background width. With widthBg 200 and a
        // measured text width of 120, x is (200 - 120) / 2 = 40.
        canvas.drawText(messageStr, (widthBg - textWidthStr) / 2.0F, (heightBg + top) / 2.0F + GDBitmap.getFontHeight(strPaint) / 2.0F, strPaint);

        if (isPaintMessage()) {
            final int margeRight = (int) GDFixHelper.getFixWidth(getContext(), 10);
            // The dot is right-aligned against the view's own width with a 10-unit margin, and it
            // is drawn at y 0.
            canvas.drawBitmap(bitMessageBg, width - bitMessageBg.getWidth() - margeRight, 0, messagePaint);
            int width2 = (int) messagePaint.measureText(String.valueOf(getCount()), 0, String.valueOf(getCount()).length());
            // The count text is centered over the dot. With view width 300, dot width 40, margin
            // 10 and text width 12, x is 300 - (40 + 12) / 2 - 10 = 264, which equals the dot's
            // left edge of 250 plus (40 - 12) / 2.
            canvas.drawText(String.valueOf(getCount()), width - (bitMessageBg.getWidth() + width2) / 2.0F - margeRight, bitMessageBg.getHeight() / 2.0F + GDBitmap.getFontHeight(messagePaint) / 4.0F, messagePaint);
        }
    }


    public boolean isPaintMessage() {
        return isPaintMessage;
    }

    public void setPaintMessage(boolean paintMessage) {
        isPaintMessage = paintMessage;
        invalidate();
    }

    public int getCount() {
        return count;
    }

    /**
     * A positive count turns the badge on, and zero or a negative count turns it off, overriding
     * any earlier setPaintMessage call.
     */
    public void setCount(int count) {
        this.count = count;
        if (count > 0) {
            isPaintMessage = true;
        } else {
            isPaintMessage = false;
        }
        invalidate();
    }
}
