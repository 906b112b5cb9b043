package com.gd.platform.view;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A chat message whose text can be selected and copied and whose links can be tapped. At most one
 * such view holds a selection; the screen clears it when the user touches elsewhere.
 */
public class GDSelectableLinkTextView extends TextView {

    private static GDSelectableLinkTextView active;

    public GDSelectableLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        setTextIsSelectable(true);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (selStart != selEnd) {
            if (active != null && active != this) {
                clearActiveSelection();
            }
            active = this;
        } else if (active == this) {
            active = null;
        }
    }

    public static boolean hasActiveSelection() {
        return active != null;
    }

    public static void clearActiveSelection() {
        GDSelectableLinkTextView view = active;
        active = null;
        if (view != null && view.getText() instanceof Spannable) {
            Selection.removeSelection((Spannable) view.getText());
        }
    }
}
