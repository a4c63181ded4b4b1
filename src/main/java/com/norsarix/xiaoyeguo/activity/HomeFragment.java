/*
 * Home screen fragment that shows a banner carousel and a goods list for one city, both fetched by
 * POST requests that send the city name, plus shortcut buttons and a city label. After the views
 * are bound, handler message 0 requests banners; onResult parses the banner reply, rebuilds the
 * dots and pager, then sends message 1 to request goods, whose reply refills mDetailsDatas and the
 * list. A single location fix may replace the city, restart that banner-then-goods chain and send
 * message 2 to stop the location client. circleViewPage reschedules itself every 3 seconds while
 * circle is true, and lifecycle hooks toggle circle and save or restore the scroll position.
 */
package com.norsarix.xiaoyeguo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.norsarix.common.view.ListViewForScrollView;
import com.norsarix.xiaoyeguo.AppConfig;
import com.norsarix.xiaoyeguo.AppHttpPara;
import com.norsarix.xiaoyeguo.R;
import com.norsarix.xiaoyeguo.adapter.HomeListViewAdapter;
import com.norsarix.xiaoyeguo.adapter.HomeViewPageAdapter;
import com.norsarix.xiaoyeguo.bean.GoodsDetailsData;
import com.norsarix.xiaoyeguo.model.ReqData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotated view fields below are assigned by HomeFragment_ in onViewChanged, so they stay
 * null until the fragment's view exists.
 */
@EFragment(R.layout.fragment_home)
public class HomeFragment extends NetPostFragment{
	public static final String TAG = "HomeFragment";
	@ViewById
	Button btnHomeOrder;//我的订单
	@ViewById
	Button btnHomeBusiness;//企业购
	@ViewById
	Button btnHomeCoupon;//优惠
	@ViewById
	Button btnHomePay;//果园采摘支付
	
	@ViewById(R.id.pull_refresh_scrollview)
	 PullToRefreshScrollView mPullRefreshScrollView;
	//自定义listView
	@ViewById
	ListViewForScrollView lvHomeGoods;
	
	/**
	 * Taken from getActivity in onAttach and used for every adapter, intent, toast and cache call.
	 */
	private Context mContext;
	//首页banner广告位 ViewPage适配器
	private HomeViewPageAdapter mBannerPageAdapter;
	private HomeListViewAdapter mGoodsListAdapter;
	
	@ViewById
	TextView tvHomeLocation;//城市名称
	//控制viewpage
	@ViewById
	ViewPager vpCommon;
	//添加到动态点容器
	@ViewById
	LinearLayout llDots;
	
	/**
	 * Replaced by a new array on each banner reply; addDynamicView and circleViewPage read its
	 * length, so both see zero until the first reply arrives.
	 */
	private JSONArray mBannerJsonOutMsg;
	private JSONArray mGoodsJsonOutMsg;
	/**
	 * Cleared and refilled in place by setGoodsDetailsDatas, so the list adapter that was given
	 * this same list sees the new items.
	 */
	private List<GoodsDetailsData> mDetailsDatas;
	
	/**
	 * Message codes: 0 requests banners, 1 requests goods, 2 stops location. Code 1 is sent only
	 * after a banner reply, so goods are always fetched after banners.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				getBannerJsonObject();
				break;
			case 1:
				getGoodsJsonObject();
				break;
			case 2:
				stopLocationClient();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Proxy names tag each request; onResult compares them to route the reply.
	 */
	public static String HOME_GET_BANNER = "home_get_banner";
	public static String HOME_GET_GOODS = "home_get_goods";
	public static String HOME_START_COUPON = "home_start_coupon";
	
	/**
	 * Shared by the auto-scroll loop and the page listener, so a manual swipe makes the loop
	 * continue from the swiped page.
	 */
	private int currentItem = 0;
	private int totalItem = 0;
	/**
	 * Gates the auto-scroll loop; a tick that sees false does not reschedule itself.
	 */
	private boolean circle = true;
	//当前location
	private LocationClient mLocationClient;
	private HomeBDLocationListener listener;
	//当前城市
	private String mLocationCity;
	private String mLocationCityCode;
	/**
	 * Mode and coordinate type handed to the location options in initLocation.
	 */
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Battery_Saving;
	private String tempcoor="gcj02";
	/**
	 * City sent as city_name in both requests; starts from the cached city and changes through the
	 * location fix or onCityCallback.
	 */
	private String mPostCityName = "";
	
	private ScrollView mScrollView;
	
	/**
	 * Scroll offset saved when the fragment is hidden and restored when it is shown or resumed.
	 */
	private int scrollY = 0;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		//初始化 上下文
		mContext = getActivity();
		mBannerJsonOutMsg = new JSONArray();
		mGoodsJsonOutMsg = new JSONArray();
		mDetailsDatas = new ArrayList<GoodsDetailsData>();
		// Read here, before the views exist, so initViewListenerAndAdapter can show it at once.
		mPostCityName = AppConfig.getInstance().getCityCache(mContext);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//初始化百度地图
		mLocationClient = new LocationClient(mContext);     //声明LocationClient类
		//注册监听函数
		listener = new HomeBDLocationListener();
		mLocationClient.registerLocationListener(listener);
		// Options must be applied before start; scan span 0 makes this a single fix.
		initLocation();
		//启动
		mLocationClient.start();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		circleViewPage();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
		// The loop stops at its next scheduled tick, since circleViewPage only reschedules while
		// circle is true.
		circle = false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(mContext);
		circle = true;
		//恢复scrollview的滚动位置
		mScrollView.smoothScrollTo(0, scrollY);
	}
	
	@Override
	public void onDestroy() {
		//关闭
		if (mLocationClient != null) {
			mLocationClient.stop();
			// Nulling makes a later stopLocationClient call do nothing.
			mLocationClient = null;
		}
		circle = false;
		super.onDestroy();
	}
	
	@AfterViews
	void initViewListenerAndAdapter(){
		//城市名去掉最后一个字显示
		tvHomeLocation.setText(mPostCityName.substring(0, mPostCityName.length()-1));
		// Adds one dot per banner already held; on first setup the array is empty, so no dots
		// appear until a reply arrives.
		addDynamicView();
		initBannerData();
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				// Pull-to-refresh restarts the same banner-then-goods chain as startup.
				mHandler.sendEmptyMessage(0);
			}
		});
		mHandler.sendEmptyMessage(0);
		
		// Read after setup; onResume, onHiddenChanged and refreshGoodsList all scroll this view.
		mScrollView = mPullRefreshScrollView.getRefreshableView();
		mScrollView.smoothScrollTo(0, 0);
	}
	
	@Click
	void btnHomeOrder(){
		startActivity(new Intent(mContext,OrderMineActivity_.class));
	}
	
	@Click
	void btnHomeBusiness(){
		//判断网络
		if (checkNetWork(true)) {
			startBusiness();
		}
	}
	
	private void startBusiness(){
		Intent intent = new Intent();
		intent.putExtra("WebViewActivity.title","企业购");
		intent.putExtra("WebViewActivity.url",AppConfig.BUSINESS_URL);
		intent.setClass(mContext, WebViewActivity_.class);
		startActivity(intent);
	}
	
	@Click
	void btnHomeCoupon(){
		//判断是否登录
		if (!AppConfig.getInstance().getLoginSuccess(mContext)) {
			//启动登录
			startActivity(new Intent(mContext,LoginActivity_.class));
		} else {
			loginAuto(HOME_START_COUPON);
		}
	}
	
	private void startCoupon(){
		//优惠券
		Intent intent = new Intent();
		intent.putExtra("WebViewActivity.title","优惠");
		// The stored token is appended straight onto the coupon URL.
		intent.putExtra("WebViewActivity.url",AppConfig.COUPON_URL + AppConfig.getInstance().getToken(mContext));
		intent.setClass(mContext, WebViewActivity_.class);
		startActivity(intent);
	}
	
	@Click
	void btnHomePay(){
		//果园采摘
		Toast.makeText(mContext, "果园采摘功能开发中，敬请期待~", Toast.LENGTH_SHORT).show();
	}
	
	@Click
	void tvHomeLocation(){
		Intent intent = new Intent();
		intent.putExtra("intent_select_city",mPostCityName);
		intent.setClass(mContext,OpenCityActivity_.class);
		// Started with request code 0; a newly chosen city comes back through onCityCallback.
		startActivityForResult(intent, 0);
	}
	
	/**
	 * 城市选择反馈，并刷新当前页面的数据
	 */
	public void onCityCallback(String city){
		// Choosing the current city does nothing; a new city reruns the whole view setup, which
		// rebuilds adapters and sends message 0 to fetch that city's banners and goods.
		if (!city.equals(mPostCityName)) {
			mPostCityName = city;
			initViewListenerAndAdapter();
		}
	}
	
	/**
	 * 停止 百度定位
	 */
	private void stopLocationClient(){
		if (mLocationClient != null) {
			mLocationClient.stop();
			mLocationClient = null;
		}
	}
	
	/**
	 * 动态添加小圆点
	 */
	private void addDynamicView(){
		// One 20 by 20 dot per banner, the first marked focused to match page 0.
		for(int i=0;i<mBannerJsonOutMsg.length() ;i++){
            //动态创建小圆点视图对象
            TextView tvDot = new TextView(mContext);
            tvDot.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
            //设置every小圆点的参数
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            params.setMargins(5, 0, 5, 0);
            if (i == 0) {
            	tvDot.setBackgroundResource(R.drawable.dot_focused);
            } else {
            	tvDot.setBackgroundResource(R.drawable.dot_normal);
            }
            llDots.addView(tvDot, params);
        }
	}
	
	void initBannerData(){
		// Adapters are built from the arrays held at this moment; later replies push new data with
		// setSourceData instead of rebuilding.
		mBannerPageAdapter = new HomeViewPageAdapter(mContext, mBannerJsonOutMsg);
        vpCommon.setAdapter(mBannerPageAdapter);
        vpCommon.setOnPageChangeListener(new HomePageChangeListener());
        //商品列表
        mGoodsListAdapter = new HomeListViewAdapter(mContext, mDetailsDatas);
        lvHomeGoods.setAdapter(mGoodsListAdapter);
	}
	
	void getBannerJsonObject(){
		JSONObject jsonObject = new JSONObject();
        try {
			jsonObject.put("city_name", mPostCityName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The request is tagged HOME_GET_BANNER so onResult can route its reply.
		sendPostRequest(AppHttpPara.getHttpPara(AppHttpPara.TypeIdCode.BANNER_LIST, null, jsonObject.toString(), HOME_GET_BANNER, true));
	}
	
	void getGoodsJsonObject(){
		JSONObject jsonObject = new JSONObject();
        try {
			jsonObject.put("city_name", mPostCityName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendPostRequest(AppHttpPara.getHttpPara(AppHttpPara.TypeIdCode.GOODS_LIST,null,jsonObject.toString(), HOME_GET_GOODS, true));
	}
	
	/**
	 * 刷新banner数据
	 */
	@UiThread
	public void refreshHomeViewPage(){
		// Old dots are removed first so the dot count matches the new banner count.
		if (llDots != null) {
			llDots.removeAllViews();
		}
		addDynamicView();
		mBannerPageAdapter.setSourceData(mBannerJsonOutMsg);
		mBannerPageAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 刷新商品列表
	 */
	@UiThread
	public void refreshGoodsList(){
		mGoodsListAdapter.setSourceData(mDetailsDatas);
		mGoodsListAdapter.notifyDataSetChanged();
		// Returns to the top after the list is refilled.
		mScrollView.smoothScrollTo(0, 0);
	}
	
	/**
	 * Each call runs 3 seconds later on the UI thread; the body calls itself again, forming a
	 * loop.
	 */
	@UiThread(delay=3000)
	void circleViewPage(){
		if (mBannerJsonOutMsg != null && mBannerJsonOutMsg.length()>1) {
			if(circle){//若未在当前界面，则不进行循环
				totalItem = mBannerJsonOutMsg.length();
				// Wraps around: with 3 banners currentItem goes 0, 1, 2, then back to 0.
				if (currentItem >= totalItem - 1) {
					currentItem = 0;
				} else {
					currentItem++;
				}
				vpCommon.setCurrentItem(currentItem);
				circleViewPage();
			}
		} else if (circle) {//banner数据未到，继续等待
			circleViewPage();
		}
	}
	
	/**
	 * 控制viewpage工作的类
	 */
	private class HomePageChangeListener implements ViewPager.OnPageChangeListener{
		private int oldPosition = 0;

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        	//获取上个被选中的，也就是旧的位置（刷新后可能已不存在）
        	if (oldPosition < llDots.getChildCount())
        		llDots.getChildAt(oldPosition).setBackgroundResource(R.drawable.dot_normal);
            //设置当前选中的小圆点
        	llDots.getChildAt(position).setBackgroundResource(R.drawable.dot_focused);
            //将oldPosition设置为旧的，选中position，用于下次state改变
            oldPosition = position;
            currentItem = position;
        }
	}
	
	@Override
	protected void onResult(ReqData reqData) {
		mReqData = reqData;
		// Only request code 0 is handled; in every case onRefreshComplete below still ends the
		// pull spinner.
		switch (mReqData.requestCode) {
		case 0:
			JSONObject jsonObject = (JSONObject)reqData.output;
			try {
				if (mReqData.proxyName.equals(HOME_GET_BANNER)) {
					
					mBannerJsonOutMsg = new JSONArray(
							AppHttpPara.removeBOM(jsonObject.getString("out_msg")));
					refreshHomeViewPage();
					// Goods are requested only after banners parse; a JSON error here skips the
					// goods request.
					mHandler.sendEmptyMessage(1);
				} else if (mReqData.proxyName.equals(HOME_GET_GOODS)) {
					
					mGoodsJsonOutMsg = new JSONArray(
							AppHttpPara.removeBOM(jsonObject.getString("out_msg")));
					setGoodsDetailsDatas(mGoodsJsonOutMsg);
					refreshGoodsList();
				} else if (mReqData.proxyName.equals(HOME_START_COUPON)) {
					//自动登录
					startCoupon();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
		mPullRefreshScrollView.onRefreshComplete();
	}
	
	public void setGoodsDetailsDatas(JSONArray jsonArray){
		// Clearing in place keeps the list the adapter already holds.
		if (mDetailsDatas != null) {
			mDetailsDatas.clear();
		} else {
			mDetailsDatas = new ArrayList<GoodsDetailsData>();
		}
		for(int i =0;i<jsonArray.length();i++){
			GoodsDetailsData detailsData = new GoodsDetailsData();
			// Each item has its own try, so a malformed item is skipped and the rest are kept.
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				detailsData.setId(jsonObject.getString("id"));
				JSONArray jsonArray2 = new JSONArray(
						AppHttpPara.removeBOM(jsonObject.getString("imgList")));
				ArrayList<String> urls = new ArrayList<String>();
				String url;
				for (int j=0;j<jsonArray2.length();j++) {
					url = jsonArray2.getJSONObject(j).getString("server_url");
					urls.add(url);
				}
				detailsData.setImgUrls(urls);
				detailsData.setHomeImgUrl(jsonObject.getString("img_url"));
				detailsData.setOriginalprice(jsonObject.getString("price"));
				detailsData.setSalePrice(jsonObject.getString("vip_price"));
				detailsData.setSpec(jsonObject.getString("standard"));
				detailsData.setAllJudges(jsonObject.getLong("all_evaluation"));
				detailsData.setGoodJudges(jsonObject.getLong("good_evaluation"));
				detailsData.setHtmlUrl(jsonObject.getString("memo"));
				detailsData.setUseSts(jsonObject.getString("use_sts"));
				detailsData.setTitle(jsonObject.getString("name"));
				mDetailsDatas.add(detailsData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取定位城市
	 */
	public class HomeBDLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location){
			StringBuffer sb = new StringBuffer(256);
			sb.append("Latitude: ");
			sb.append(location.getLatitude()+"");
			sb.append("\nLongitude: ");
			sb.append(location.getLongitude()+"");
			sb.append("\ncity: ");
			mLocationCity = location.getCity();
			sb.append(mLocationCity);
			sb.append("\ncityCode: ");
			mLocationCityCode = location.getCityCode();
			sb.append(mLocationCityCode);
			sb.append("\ndistrict: ");
			String district = location.getDistrict();
			sb.append(district);
			sb.append("\nstreet: ");
			String street = location.getStreet();
			sb.append(street);
			// With no city, a fallback name is shown; nothing is cached, no request is sent and
			// message 2 is not sent.
			if (mLocationCity == null) {
				mLocationCity = getString(R.string.common_hangzhou);
			} else {
				//保存到缓存中
				AppConfig.getInstance().setLocationCache(mContext,location);
				Log.e(TAG, mLocationCity+"="+mPostCityName);
				// A city that differs from the one in use replaces it and restarts the
				// banner-then-goods chain.
				if (!mLocationCity.equals(mPostCityName)) {
					mPostCityName = mLocationCity;
					mHandler.sendEmptyMessage(0);
				}
				//城市名去掉最后一个字显示，并停止定位
				mLocationCity = mLocationCity.substring(0, mLocationCity.length()-1);
				// Stopping goes through the handler, as message 2.
				mHandler.sendEmptyMessage(2);
			}
			tvHomeLocation.setText(mLocationCity);
		}
	}
	
	/**
	 * 位置管理的一些参数
	 */
	private void initLocation(){
		LocationClientOption option = new LocationClientOption();
		//可选，设置定位模式
		//LocationMode.Hight_Accuracy：高精度；
		//LocationMode. Battery_Saving：低功耗；
		//LocationMode. Device_Sensors：仅使用设备；
		option.setLocationMode(tempMode);
		//可选，设置返回经纬度坐标类型
		//gcj02：国测局坐标；
		//bd09ll：百度经纬度坐标；
		//bd09：百度墨卡托坐标；
		option.setCoorType(tempcoor);
		//可选，设置发起定位请求的间隔，int类型，单位ms
		//如果设置为0，则代表单次定位，即仅定位一次
		option.setScanSpan(0);
		//可选，设置是否需要地址信息
		option.setIsNeedAddress(true);
		//可选，设置是否使用gps
		option.setOpenGps(true);
		//可选，是否当GPS有效时按照1S1次频率输出GPS结果
		option.setLocationNotify(true);
		//可选，定位SDK内部是一个service，并放到了独立进程。
		//设置是否在stop的时候杀死这个进程，true为不杀死
		option.setIgnoreKillProcess(true);
		//可选，设置是否需要过滤gps仿真结果，参数为false即过滤
		option.setEnableSimulateGps(false);
		option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
		mLocationClient.setLocOption(option);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (hidden) {
			// Saves the offset on hide and scrolls back to it on show.
			scrollY = mScrollView.getScrollY();
		} else {
			mScrollView.smoothScrollTo(0, scrollY);
		}
		super.onHiddenChanged(hidden);
	}
}
