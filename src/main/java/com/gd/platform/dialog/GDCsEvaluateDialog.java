package com.gd.platform.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.RatingBar;

import com.gd.gdcore.utils.ResLoader;

/**
 * Asks the player to rate the answered ticket; each star the player picks is handed to the
 * listener, and the caller closes the dialog when the score is saved.
 */
public class GDCsEvaluateDialog extends GDBaseDialog {

    private RatingBar gd_rating;
    private OnRatingBarChangeListener listener;

    public GDCsEvaluateDialog(Activity activity) {
        super(activity);
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context, "gd_cs_evaluate_dialog"), null);
    }

    @Override
    public void onCreate() {
        gd_rating.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            if (fromUser && listener != null) {
                listener.onRatingChanged((int) rating);
            }
        });
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    public interface OnRatingBarChangeListener {
        void onRatingChanged(int level);
    }
}
