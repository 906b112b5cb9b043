/*
 * Portrait image viewer that pages through the URLs or local paths passed in its intent. init
 * builds one page view per entry in advance and starts a Glide load for each. The inner adapter
 * then hands those same prebuilt views to the ViewPager by position, so mViewList and mUrls must
 * stay the same length. An indicator reads "current/total" and is refreshed on every page
 * selection.
 */
package com.gd.platform.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.view.GDBaseActivity;

import java.util.ArrayList;

/**
 * 图片内容区域
 */
public class GdCsImagePagerActivity extends GDBaseActivity {

	private Activity mActivity;
	
	/**
	 * Extra key for the zero-based index of the image to open first; it defaults to 0.
	 */
	public final static String EXTRA_IMG_POSITION = "img_position";
	
	/**
	 * Extra key for the string list of image locations; its size fixes the page count.
	 */
	public final static String EXTRA_IMG_URLS = "img_urls";

	private TextView gd_indicator;
	private ViewPager gd_pager;
	
	private ArrayList<String> mUrls;
    private int mImgSize;
    private int mPosition;
    ArrayList<View> mViewList;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void requestSuccess(GData gData) {
	}

	@Override
	public void requestFail(GData gData) {
		
	}

	@Override
	public void init() {
		mActivity = getActivity();
		
		mPosition = getIntent().getIntExtra(EXTRA_IMG_POSITION, 0);
		mUrls = getIntent().getStringArrayListExtra(EXTRA_IMG_URLS);
		mImgSize = mUrls.size();
		
		getLayoutInflater();
		LayoutInflater localLayoutInflater = LayoutInflater.from(mActivity);
		mViewList = new ArrayList<View>();
		for (int i = 0; i < mImgSize; i++) {
			View view = localLayoutInflater.inflate(ResLoader.getLayout(mActivity, "gd_cs_image_detail"), null);
	        final ImageView imageView = (ImageView) view
	                .findViewById(ResLoader.getId(mActivity, "gd_image"));
	        // 非网络地址按本地文件加载
	        String imageUrl = "";
	        if (mUrls.get(i).startsWith("http")) {
	        	imageUrl = mUrls.get(i);
	        } else {
	        	imageUrl = "file://" + mUrls.get(i);
	        }
	        // Glide shows the gd_cs_no_img drawable until the image finishes loading.
	        Glide.with(mActivity).
	        	load(imageUrl).
	        	placeholder(ResLoader.getDrawable(getActivity(), "gd_cs_no_img")).
	        	into(imageView);
		        
	        mViewList.add(view);
        }
		
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(mUrls);
        gd_pager.setAdapter(mAdapter);
        // mPosition + 1 is added as ints before string concatenation. With mPosition 2 and 5
        // images, the text is "3", then the slash resource, then "5".
        gd_indicator.setText(mPosition + 1 + getString("gd_cs_online_slash") + mImgSize);
        
        gd_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        	
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageSelected(int position) {
				gd_indicator.setText(position + 1 + getString("gd_cs_online_slash") + mImgSize);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
        
        // The indicator was already set for mPosition, so it is correct even when this call fires
        // no page-selected callback, as when mPosition is 0.
        gd_pager.setCurrentItem(mPosition);
        
	}

	/**
	 * Serves the views built in init rather than creating new ones; imgUrls is used only for the
	 * count, and its indexes line up with mViewList.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

        public ArrayList<String> imgUrls;
        
        public ImagePagerAdapter(ArrayList<String> imgUrls) {
            this.imgUrls = imgUrls;
        }

        @Override
        public int getCount() {
            return imgUrls == null ? 0 : imgUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its view itself, so identity comparison is enough.
            return view == object;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        	// The view is detached but kept in mViewList, so a later instantiateItem re-adds it
        	// with its loaded image.
        	container.removeView(mViewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViewList.get(position);
            container.addView(view);
            return view;
        }
    }
	
	@Override
	public void bindListener() {
	}

	@Override
	public void onClick(View v) {
	}

	private String getString(String resName) {
		return ResLoader.getString(mActivity, resName);
	}

	@Override
	public int getScreenOrientation() {
		// Fixed to portrait, regardless of the SDK orientation setting.
		return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}
	
}
