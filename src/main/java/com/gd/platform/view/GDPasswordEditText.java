/*
 * A password field whose right-hand icon switches the text between hidden and visible. The view
 * registers itself as its own touch listener, handles taps in the icon area, and passes any other
 * touch to the listener a caller sets. setDrawableStatus() redraws the icons from the status flag,
 * which is true while the password is shown.
 */
package com.gd.platform.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixHelper;

public class GDPasswordEditText extends EditText implements View.OnTouchListener {

    private View.OnTouchListener mOnTouchListener;
    /**
     * false means the text is hidden and the normal icon is drawn.
     */
    private boolean status = false;

    private Drawable drawableNormal;
    private Drawable drawablePress;
    private Drawable drawablePass;

    public GDPasswordEditText(Context context) {
        super(context);
        init(context);
    }

    public GDPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The toggle icons are loaded at 70 by 70 and the left password icon at 50 by 50.
        drawableNormal = ResLoader.getDrawable(context, "gd_clear_n", 70, 70);
        drawablePress = ResLoader.getDrawable(context, "gd_clear_p", 70, 70);
        drawablePass = ResLoader.getDrawable(context, "gd_password", 50, 50);

        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setTypeface(Typeface.SANS_SERIF);
        setDrawableStatus();
        // Calls super because the override below only stores the caller's listener and does not
        // register it.
        super.setOnTouchListener(this);
    }

    /**
     * Left is always the password icon and right follows status; top and bottom are copied from
     * the current drawables so they are kept.
     */
    private void setDrawableStatus(){
        Drawable[] drawables = getCompoundDrawables();

        /**
         * left --> Drawable[0]
         * top --> Drawable[1]
         * right --> Drawable[2]
         * bottom --> Drawable[3]
         */
        setCompoundDrawables(drawablePass, drawables[1],
                status ? drawablePress : drawableNormal, drawables[3]);
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // Stores the listener for onTouch to forward to, so external listeners never replace this
        // class's handling.
        mOnTouchListener = l;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();

        // The icon area is the last scaled 70 units before the right padding. Example: width 600,
        // right padding 20 and a scaled width of 70 mean only x > 510 counts.
        if (drawableNormal.isVisible() &&
            x > (getWidth() - getPaddingRight() - GDFixHelper.getFixWidth(getContext(), 70))) {

            // Only the release toggles, so one tap flips the state once even though down and move
            // events also land here.
            if (event.getAction() == MotionEvent.ACTION_UP){
                if (this.status){
                    this.status = false;
                    setDrawableStatus();
                    setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    setTypeface(Typeface.SANS_SERIF);
                } else {
                    this.status = true;
                    setDrawableStatus();
                    setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    setTypeface(Typeface.SANS_SERIF);
                }
                Editable editable = getText();
                // Moves the cursor to the end of the text after the input type changes.
                Selection.setSelection(editable,editable.length());
            }

            // Consumes every event inside the icon area, so a caller's listener never receives
            // them.
            return true;
        }

        // Returns false when no caller listener is set, letting normal EditText touch handling go
        // on.
        return mOnTouchListener != null && mOnTouchListener.onTouch(v, event);
    }
}
