/*
 * Shows the goods detail images in a ViewPager, one page per URL in the detail data's image list,
 * each loaded through the application-wide image loader and display options. instantiateItem
 * builds a page and adds it to the container, and destroyItem removes it. getItemPosition answers
 * POSITION_NONE, so calling notifyDataSetChanged after setSourceData makes the pager rebuild every
 * page from the new data.
 */
package com.norsarix.xiaoyeguo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norsarix.xiaoyeguo.MyApplication;
import com.norsarix.xiaoyeguo.bean.GoodsDetailsData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 商品详情图片ViewPage适配器
 */
public class DetailsViewPageAdapter extends PagerAdapter {

	private Context mContext;
	private GoodsDetailsData mDetailsData;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	
	public DetailsViewPageAdapter(Context context, GoodsDetailsData detailsData) {
		super();
		this.mContext = context;
		this.mDetailsData = detailsData;
		this.mImageLoader = MyApplication.getInstance().getImageLoader();
		this.mOptions = MyApplication.getInstance().getDisplayImageOptions();
	}

	/**
	 * Only swaps the reference and does not notify, so the caller must follow with
	 * notifyDataSetChanged to refresh the pages.
	 */
	public void setSourceData(GoodsDetailsData detailsData) {
		this.mDetailsData = detailsData;
	}
	
	@Override
	public int getCount() {
		// A null image list counts as zero pages, so instantiateItem is never asked for a position
		// in that case.
		return (mDetailsData.getImgUrls() == null) ? 0 : mDetailsData.getImgUrls().size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The page view itself is the key object that instantiateItem returns, so an identity
		// comparison matches page to key.
		return arg0 == arg1;
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView=new ImageView(mContext);
		mImageLoader.displayImage(mDetailsData.getImgUrls().get(position), imageView, mOptions);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The id records the page position, for example 2 for the third image.
		imageView.setId(position);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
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
