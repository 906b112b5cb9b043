/*
 * Popup listing image folders in a ListView; tapping a folder marks it selected in the adapter and
 * passes the GDImageFloder to the OnImageDirSelected listener. The constructor makes the popup
 * focusable and dismissable by outside touches, then wires the list found in the given content
 * view.
 */
package com.gd.platform.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.adapter.GDCsListImageDirAdapter;
import com.gd.platform.dto.GDImageFloder;

import java.util.List;

/**
 * 客服上传图片
 * 图片Popuwindow
 */
public class GDCsListImageDirPopuWindow extends PopupWindow {
    private int mPosition;
    private Context mContext;
    private ListView mListView;
    private OnImageDirSelected mImageDirSelected;
    private List<GDImageFloder> mDatas;
    private View mContentView;

    public void setOnImageDirSelected(OnImageDirSelected onImageDirSelected) {
        // The listener is read on each tap, so it may be set after construction; taps before that
        // only move the highlight.
        this.mImageDirSelected = onImageDirSelected;
    }

    public interface OnImageDirSelected {
        /**
         * getImageFloder
         * @param floder GDImageFloder
         */
        void selected(GDImageFloder floder);
    }

    public GDCsListImageDirPopuWindow(View contentView, int width, int height, List<GDImageFloder> datas, Context context) {
        super(contentView, width, height, true);
        this.mContext = context;
        mPosition=0;
        mDatas = datas;
        this.mContentView = contentView;

        // An empty BitmapDrawable background is set together with outside-touchable. The
        // interceptor dismisses on ACTION_OUTSIDE and consumes that event, while every other event
        // passes on.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        initViews();
    }

    private void initViews() {
        // The content view must contain a ListView with the id resource "gd_list"; otherwise
        // findViewById returns null and setAdapter throws.
        mListView = (ListView) mContentView.findViewById(ResLoader.getId(mContext, "gd_list"));
        final GDCsListImageDirAdapter adapter = new GDCsListImageDirAdapter(mContext, mDatas);
        // mPosition is always 0 here, so the first folder starts out highlighted.
        adapter.setSelected(mPosition);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelected(position);
                if (mImageDirSelected != null) {
                    // position indexes mDatas, the same list the adapter was built from.
                    mImageDirSelected.selected(mDatas.get(position));
                }
            }
        });
    }
}
