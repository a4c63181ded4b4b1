/*
 * Feeds a ViewPager of banner images from a JSON array whose entries carry image_url and type,
 * plus title and onclick for tappable ones. instantiateItem builds each page. An entry whose type
 * equals "onclick", ignoring case, gets a handler that opens the web view screen with that entry's
 * title and onclick URL. getItemPosition answers POSITION_NONE, so every page is rebuilt after
 * notifyDataSetChanged.
 */
package com.norsarix.xiaoyeguo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norsarix.xiaoyeguo.MyApplication;
import com.norsarix.xiaoyeguo.activity.WebViewActivity_;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 首页ViewPage适配器
 */
public class HomeViewPageAdapter extends PagerAdapter {

	private Context mContext;
	private JSONArray mJsonArray;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	public HomeViewPageAdapter(Context context, JSONArray jsonArray) {
		super();
		this.mContext = context;
		this.mJsonArray = jsonArray;
		this.mImageLoader = MyApplication.getInstance().getImageLoader();
		this.mOptions = MyApplication.getInstance().getDisplayImageOptions();
	}

	public void setSourceData(JSONArray jsonArray) {
		this.mJsonArray = jsonArray;
	}
	
	@Override
	public int getCount() {
		// mJsonArray must be non-null, and setSourceData does not notify the pager.
		return mJsonArray.length();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView=new ImageView(mContext);
		// If image_url or type is absent, the exception is printed and the blank ImageView is
		// still added, so the pager still gets a view for that position.
		try {
			String imgUrl = mJsonArray.getJSONObject(position).getString("image_url");
			final String type = mJsonArray.getJSONObject(position).getString("type");
			mImageLoader.displayImage(imgUrl, imageView, mOptions);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The stored position lets the handler re-read the entry when tapped, so page 2 opens
			// element 2's title and onclick URL.
			imageView.setId(position);
			// Entries of any other type get no click handler, so tapping them does nothing.
			if(type.equalsIgnoreCase("onclick")) {
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// If title or onclick is missing, the error is only printed and no screen
						// is opened.
						try {
							mContext.startActivity(
									new Intent(mContext, WebViewActivity_.class)
											.putExtra("WebViewActivity.title",
													mJsonArray.getJSONObject(v.getId()).getString("title"))
											.putExtra("WebViewActivity.url",
													mJsonArray.getJSONObject(v.getId()).getString("onclick"))
							);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		container.addView(imageView);
		return imageView;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}
	@Override
	public int getItemPosition(Object object) {
		return PagerAdapter.POSITION_NONE;
	}
	
}
