/*
 * Fills a ListView with one customer-service conversation, using two row layouts: messages from
 * "player" use the right layout and all others use the left. Each row shows Base64-decoded text
 * and up to three image thumbnails loaded with Glide. Tapping a thumbnail opens the image pager at
 * that index with the full URL list.
 */
package com.gd.platform.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixHelper;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.platform.activity.GdCsImagePagerActivity;
import com.gd.platform.dto.GDCsOnlineDetailInfo;
import com.gd.platform.holder.GDViewHolder;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.util.GDUtil;
import com.gd.platform.view.GDSelectableLinkTextView;

import java.util.ArrayList;
import java.util.List;

public class GDCsOnlineDetailAdapter extends GDBaseAdapter<GDCsOnlineDetailInfo> {

	/**
	 * 用户发送的信息
	 */
	private final int TYPE_RIGHT = 0;
	/**
	 * CS回复信息
	 */
	private final int TYPE_LEFT = 1;
	/**
	 * Declaring two view types makes the ListView recycle convert views per type, so a right row
	 * is never reused for a left message. getItemViewType must return 0 or 1.
	 */
	private final int VIEW_TYPE_COUNT = 2;

	public GDCsOnlineDetailAdapter(List<GDCsOnlineDetailInfo> datas, Context context) {
		super(context, datas);
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		GDCsOnlineDetailInfo info = (GDCsOnlineDetailInfo) getItem(position);
		// Only the exact string "player" selects the right layout, and getFrom must not be null.
		return info.getFrom().equals("player") ? TYPE_RIGHT : TYPE_LEFT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only one of the two holders is set per call, matching the item's type.
		ViewHolder holderRight = null;
		ViewHolder holderLeft = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
				case TYPE_RIGHT:
					convertView = View.inflate(context, ResLoader.getId(context, "layout", "gd_cs_online_detail_right"), null);
					holderRight = new ViewHolder(convertView, context);
					convertView.setTag(holderRight);
					break;
				case TYPE_LEFT:
					convertView = View.inflate(context, ResLoader.getId(context, "layout", "gd_cs_online_detail_left"), null);
					holderLeft = new ViewHolder(convertView, context);
					convertView.setTag(holderLeft);
					break;
			}
		} else {
			switch (type) {
				case TYPE_RIGHT:
					holderRight = (ViewHolder) convertView.getTag();
					break;
				case TYPE_LEFT:
					holderLeft = (ViewHolder) convertView.getTag();
					break;
			}
		}

		switch (type) {
			case TYPE_RIGHT:
				setView((GDCsOnlineDetailInfo) getItem(position), holderRight);
				break;
			case TYPE_LEFT:
				setView((GDCsOnlineDetailInfo) getItem(position), holderLeft);
				break;
		}
		return convertView;
	}

	private void setView(GDCsOnlineDetailInfo info, ViewHolder holder) {
		boolean hasContent = false;
		// The flag is true when content is null or blank, and then the text view is hidden with
		// empty text.
		if (info.getContent() == null || info.getContent().trim().equals("")) {
			hasContent = true;
		}

		holder.gd_content.setVisibility(hasContent ? View.GONE : View.VISIBLE);
		// Non-blank content is stored Base64-encoded and decoded before display.
		holder.gd_content.setText(hasContent ? "" : GDUtil.base64Decode(info.getContent()));
		final List<String> imgUrls = info.getImgUrls();
		int imgCount = imgUrls.size();
		holder.gd_imgs_content.setVisibility(imgCount > 0 ? View.VISIBLE : View.GONE);
		if (imgCount > 0) {
			// There are three fixed slots. For example, 2 images show slots 0 and 1 and hide slot
			// 2, so a recycled row never keeps a stale third thumbnail.
			for (int i = 0; i < 3; i++) {
				if (i < imgCount) {
					holder.imgs.get(i).setVisibility(View.VISIBLE);
				} else {
					holder.imgs.get(i).setVisibility(View.GONE);
				}
			}
			// The width grows with the number of shown images, for example 2 images give 2 * 140 + 10 =
			// 290.
			GDFixHelper.on(holder.gd_imgs_content).setWidth(Math.min(imgCount, 3) * 140.0F + 10.0F).builder(GDFixHelper.ViewType.WINDOWS);
			for (int i = 0; i < holder.imgs.size(); i++) {
				ImageView imageView = holder.imgs.get(i);
				if (imageView.getVisibility() == View.VISIBLE) {
					String url;
					if (imgUrls.get(i).startsWith("http")){
						url = imgUrls.get(i);
					}else {
						url = "file://"+imgUrls.get(i);
					}
					Glide.with(context).load(url).placeholder(ResLoader.getDrawable(context, "gd_cs_no_img")).into(imageView);
				}
				// The index is captured per slot so each listener opens the pager at its own
				// image. Hidden slots also get listeners.
				final int finalI = i;
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						go2ImagePager(finalI, imgUrls);
					}
				});
			}
			// The total image count is shown, even when it exceeds the three slots.
			holder.gd_imgs_count.setText(imgCount + "");
		}
	}

	private void go2ImagePager(final int position, final List<String> imgUrls) {
		Intent intent = new Intent(context, GdCsImagePagerActivity.class);
		intent.putExtra("img_position", position);
		// putExtra needs a Serializable, so the list is cast to ArrayList; the runtime list must
		// be one.
		intent.putExtra("img_urls", (ArrayList) imgUrls);
		GDPluginActivityHelper.startActivity(context, intent);
	}

	public static class ViewHolder extends GDViewHolder {
		GDSelectableLinkTextView gd_content;
		GDFixRelativeLayout gd_imgs_content;
		ImageView gd_img0;
		ImageView gd_img1;
		ImageView gd_img2;
		TextView gd_imgs_count;
		List<ImageView> imgs = new ArrayList<ImageView>();

		/**
		 * The three image views are added in index order, so slot i shows imgUrls.get(i).
		 */
		public ViewHolder(View view, Context context) {
			super(view, context);
			imgs.add(gd_img0);
			imgs.add(gd_img1);
			imgs.add(gd_img2);
		}
	}
}
