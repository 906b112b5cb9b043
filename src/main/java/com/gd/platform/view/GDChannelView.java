/*
 * Shows a list of channel strings in a RecyclerView and reports the tapped position to the
 * caller's onClickListener. Up to four entries form one grid row with both arrows hidden. More
 * entries become a horizontally scrolling list whose arrow icons follow the scroll position. mList
 * and mListener are set only after the GDBaseView constructor has run the hooks, so only show()
 * reads them.
 */
package com.gd.platform.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.adapter.GDLoginChannelViewAdapter;
import com.gd.platform.util.GDAnimateUtil;

import java.util.List;

/**
 * 渠道列表
 */
public class GDChannelView extends GDBaseView {

    private final List<String> mList;
    private RecyclerView gd_login_grid_view;
    private ImageView arrow_left;
    private ImageView arrow_right;
    private final onClickListener mListener;

    public interface onClickListener {
        void onClick(int position);
    }

    public GDChannelView(Activity context, List<String> mList, onClickListener listener) {
        // super(context) runs onCreateView, onCreate and bindListener before the two fields below
        // are assigned, which is why those hooks do not touch them.
        super(context);
        this.mList = mList;
        this.mListener = listener;
    }

    @Override
    public View onCreateView() {
        return View.inflate(activity, ResLoader.getLayout(activity, "gd_channel_view"), null);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void bindListener() {

    }

    public void show() {
        boolean isGrid = false;
        // Up to 4 channels fit one row, with one column per channel. The span count is at least 1,
        // as GridLayoutManager rejects 0 with IllegalArgumentException.
        if (mList.size() <= 4) {
            arrow_left.setVisibility(View.INVISIBLE);
            arrow_right.setVisibility(View.INVISIBLE);
            isGrid = true;
            gd_login_grid_view.setLayoutManager(new GridLayoutManager(activity, Math.max(1, mList.size()), GridLayoutManager.VERTICAL, false));

        } else {
            //判断左右箭头
            arrow_left.setVisibility(View.INVISIBLE);
            // The list starts at its left end, so only the right arrow is visible at first;
            // GDAnimateUtil animates both icons.
            arrow_right.setVisibility(View.VISIBLE);
            GDAnimateUtil.arrowAnimate(arrow_left, arrow_right);

            gd_login_grid_view.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            gd_login_grid_view.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // After each scroll-state change, the right end shows only the left arrow, the
                    // left end shows only the right arrow, and anywhere between shows both. For
                    // example, six channels scrolled fully right leave just the left arrow.
                    if (!recyclerView.canScrollHorizontally(1)) {
                        //滑到底部了
                        arrow_left.setVisibility(View.VISIBLE);
                        arrow_right.setVisibility(View.INVISIBLE);
                    } else if (!recyclerView.canScrollHorizontally(-1)) {
                        //滑到顶部了
                        arrow_left.setVisibility(View.INVISIBLE);
                        arrow_right.setVisibility(View.VISIBLE);
                    } else {
                        arrow_left.setVisibility(View.VISIBLE);
                        arrow_right.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // The snap helper is attached in both the grid and the horizontal layout.
        GDChannelSnapHelper snapHelper = new GDChannelSnapHelper();
        snapHelper.attachToRecyclerView(gd_login_grid_view);
        // isGrid tells the adapter which layout is in use. Item taps are forwarded by position,
        // and with a null listener they are dropped.
        gd_login_grid_view.setAdapter(new GDLoginChannelViewAdapter(activity, isGrid, mList, new GDLoginChannelViewAdapter.OnItemClickedListener() {
            @Override
            public void onClicked(int position) {
                if (mListener != null) {
                    mListener.onClick(position);
                }
            }
        }));
    }

    @Override
    public void onClick(View v) {

    }
}
