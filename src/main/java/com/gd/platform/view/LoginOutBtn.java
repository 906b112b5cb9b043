/*
 * Draws a logout button by rendering an off-screen view tree into a bitmap and painting it over
 * the TextView's normal content. getMsgBitmap assembles a RelativeLayout with a rounded background
 * and a centered row that holds an icon and the localized logout label. It measures and lays out
 * that tree by hand and returns its drawing cache. onDraw calls it on each draw pass and paints
 * the result at a fixed top offset.
 */
package com.gd.platform.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixHelper;

/**
 * @ClassName: LoginOutBtn
 * @Description: 退出按钮
 */
public class LoginOutBtn extends TextView {
    public LoginOutBtn(Context context) {
        super(context);
    }

    public LoginOutBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginOutBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LoginOutBtn(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bitmap is drawn at x 0 and shifted down by the GDFixHelper width value for 20, so
        // the strip above it keeps whatever super.onDraw painted.
        int top = (int) GDFixHelper.getFixWidth(getContext(), 20);
        // A new view tree and drawing cache are built on every draw pass, since getMsgBitmap keeps
        // nothing between calls.
        canvas.drawBitmap(getMsgBitmap(), 0, top, getPaint());
    }

    public Bitmap getMsgBitmap() {
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                (int) GDFixHelper.getFixWidth(getContext(), 200),
                (int) GDFixHelper.getFixHeight(getContext(), 80));
        relativeLayout.setLayoutParams(relativeParams);

        // The background drawable is requested at 200 by 80, the same figures passed to
        // GDFixHelper for the layout params above.
        BitmapDrawable drawableMessageBg = (BitmapDrawable) ResLoader.getDrawable(getContext(), "gd_btn_roud", 200, 80);
        relativeLayout.setBackgroundDrawable(drawableMessageBg);

        LinearLayout linearLayout = new LinearLayout(getContext());
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centers the icon-and-text row inside the background, both horizontally and vertically.
        linearParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setLayoutParams(linearParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        TextView leftMessage = new TextView(getContext());
        LinearLayout.LayoutParams leftMsgParmas = new LinearLayout.LayoutParams(
                (int) GDFixHelper.getFixWidth(getContext(), 40),
                (int) GDFixHelper.getFixHeight(getContext(), 40));
        leftMessage.setLayoutParams(leftMsgParmas);
        leftMessage.setGravity(Gravity.CENTER_VERTICAL);
        BitmapDrawable leftBitmapDrawable = (BitmapDrawable) ResLoader.getDrawable(getContext(), "gd_member_loginout", 40, 40);
        leftMessage.setBackgroundDrawable(leftBitmapDrawable);
        linearLayout.addView(leftMessage);

        TextView msgTv = new TextView(getContext());
        LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The gap between the icon and the label is the GDFixHelper width value for 10.
        msgParams.leftMargin = (int) GDFixHelper.getFixWidth(getContext(), 10);
        msgTv.setLayoutParams(msgParams);
        msgTv.setGravity(Gravity.CENTER_VERTICAL);
        msgTv.setTextColor(Color.parseColor("#292828"));
        // Text size is given in raw pixels, so the GDFixHelper value for 33 is used as it is
        // instead of being scaled again as sp.
        msgTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, GDFixHelper.getFixWidth(getContext(), 33));
        String messageStr = ResLoader.getString(getContext(), "gd_member_btn_loginout");
        msgTv.setText(messageStr);
        linearLayout.addView(msgTv);

        relativeLayout.addView(linearLayout);
        // The layout is never attached to a window, so measure and layout are called directly with
        // UNSPECIFIED specs. Without them the view has no size and buildDrawingCache has nothing
        // to capture.
        relativeLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        relativeLayout.layout(0, 0, relativeLayout.getMeasuredWidth(),
                relativeLayout.getMeasuredHeight());
        relativeLayout.buildDrawingCache();
        // The returned bitmap is the layout's own drawing cache, not a separate copy made here.
        Bitmap bitmapSave = relativeLayout.getDrawingCache();
        return bitmapSave;
    }
}
