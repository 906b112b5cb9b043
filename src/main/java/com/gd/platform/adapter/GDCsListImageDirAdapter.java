/*
 * Shows one TextView row per image folder as "name (count)" and tints the selected row.
 * setSelected moves the highlight and redraws every row.
 */
package com.gd.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.dto.GDImageFloder;

import java.util.List;

/**
 * The picture folders to pick images from, each with its picture count; the selected one is
 * marked.
 */
public class GDCsListImageDirAdapter extends GDBaseAdapter<GDImageFloder> {

    /**
     * This starts at 0, so the first folder is marked before any setSelected call.
     */
    private int selected;

    public GDCsListImageDirAdapter(Context context, List<GDImageFloder> list) {
        super(context, list);
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are cast to TextView, which holds because this adapter only ever creates
        // TextViews.
        TextView row = convertView == null ? new TextView(context) : (TextView) convertView;
        GDImageFloder floder = list.get(position);
        row.setText(floder.getFolderName() + " (" + floder.getImageCounts() + ")");
        // Color 0 is transparent, which clears a tint a recycled row may still carry from its
        // earlier position.
        row.setBackgroundColor(position == selected ? ResLoader.getColor(context, "gd_cs_orange") : 0);
        return row;
    }
}
