/*
 * Fills a list with one goods image per item, using each item's home image URL, and opens the
 * goods details screen when an image is tapped. getView inflates item_list_goods only when no
 * recycled row is given; otherwise it reuses the row and takes its first child as the image. Each
 * tap handler reads the item index back from the image's view id, so the id set in getView and the
 * lookup in onClick must stay in step.
 */
package com.norsarix.xiaoyeguo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norsarix.xiaoyeguo.MyApplication;
import com.norsarix.xiaoyeguo.R;
import com.norsarix.xiaoyeguo.activity.GoodsDetailsActivity_;
import com.norsarix.xiaoyeguo.bean.GoodsDetailsData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页ListView适配器 - 服务项
 */
public class HomeListViewAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<GoodsDetailsData> mDetailsDatas;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	
	public HomeListViewAdapter(Context context, List<GoodsDetailsData> detailsData) {
		super();
		this.mContext = context;
		this.mDetailsDatas = detailsData;
		this.mInflater = LayoutInflater.from(mContext);
		this.mImageLoader = MyApplication.getInstance().getImageLoader();
		this.mOptions = MyApplication.getInstance().getDisplayImageOptions();
	}

	public void setSourceData(List<GoodsDetailsData> detailsData) {
		this.mDetailsDatas = detailsData;
	}
	
	@Override
	public int getCount() {
		// The list must be non-null, and setSourceData does not notify, so callers follow it with
		// notifyDataSetChanged.
		return mDetailsDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView ivGoods = null;
		if (convertView == null){
			convertView = mInflater.inflate(R.layout.item_list_goods, null);
			ivGoods = (ImageView)convertView.findViewById(R.id.iv_goods);
		} else {
			// A recycled row is treated as a LinearLayout whose first child is the goods image,
			// matching the layout inflated above.
			ivGoods = (ImageView)((LinearLayout)convertView).getChildAt(0);
		}
		
		mImageLoader.displayImage(mDetailsDatas.get(position).getHomeImgUrl(), ivGoods, mOptions);
		ivGoods.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The id holds the position so the click handler can find the item: the row at position 3
		// opens mDetailsDatas.get(3). Rebinding a recycled row overwrites both the id and the
		// listener.
		ivGoods.setId(position);
		ivGoods.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The item is looked up when the tap happens, so it comes from whichever list is
				// current at that moment.
				Intent intent = new Intent(mContext, GoodsDetailsActivity_.class);
				// The item is passed as a Parcelable extra.
				intent.putExtra("goods_details", mDetailsDatas.get(v.getId()));
				mContext.startActivity(intent);
			}
		});
		
		return convertView;
	}
}
