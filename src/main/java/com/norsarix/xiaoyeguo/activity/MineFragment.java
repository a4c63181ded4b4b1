/*
 * Builds the personal tab. It shows the stored phone number or a login prompt and sends each row
 * click to another screen or action. Every click first calls checkNetWork(true) and does nothing
 * when it returns false. Login state is read again in onStart, so coming back from the login
 * screen updates the header.
 */
package com.norsarix.xiaoyeguo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsarix.xiaoyeguo.AppConfig;
import com.norsarix.xiaoyeguo.MyApplication;
import com.norsarix.xiaoyeguo.R;
import com.norsarix.xiaoyeguo.bean.UserData;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_mine)
public class MineFragment extends NetPostFragment {

	@ViewById RelativeLayout rlMineAddress;
	@ViewById RelativeLayout rlMineOrder;
	@ViewById RelativeLayout rlMineCoupon;
    @ViewById RelativeLayout rlMineMessage;
	@ViewById RelativeLayout rlMineClear;
	@ViewById RelativeLayout rlMineAbout;
	@ViewById RelativeLayout rlMineFeedBack;
	@ViewById LinearLayout llMineInfo;
	@ViewById TextView tvMinePhone;
	
	private Context mContext;
	private boolean mLoginSuccess=false;

	@Override  
	public void onAttach(Activity activity) {
	   super.onAttach(activity);
	   // Saved at attach time so onStart and the click handlers have a context for AppConfig,
	   // intents and dialogs.
	   mContext=getActivity();
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    // Checked on every start, so a login finished in another screen shows here on return.
	    if(AppConfig.getInstance().getLoginSuccess(mContext)) {
	    	UserData userData=AppConfig.getInstance().getUserData(mContext);
	    	tvMinePhone.setText(userData.getPhone());
	    	// Cached flag read by llMineInfo; the coupon row asks AppConfig again instead.
	    	mLoginSuccess=true;
	    } else {
	    	tvMinePhone.setText("登录/注册");
	    	mLoginSuccess=false;
	    }
	}
	
	@Override
	public void onPause() {
		super.onPause();
	    MobclickAgent.onPause(mContext);
	}

	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(mContext);
	}
	
	@Click
	void rlMineAddress() {
		if(checkNetWork(true)) {
			//地址界面
			startActivity(new Intent(mContext, AddressManageActivity_.class).putExtra(AddressManageActivity.MODE, AddressManageActivity.MANAGE));
		}
	}
	
	@Click
	void llMineInfo() {
		if(checkNetWork(true)) {
			// For a user already logged in, tapping the header does nothing.
			if(!mLoginSuccess) {
				//登录注册界面
				startActivity(new Intent(mContext, LoginActivity_.class));
			}
		}
	}
	
	@Click
	void rlMineOrder() {
		if(checkNetWork(true)) {
			//订单管理界面
			startActivity(new Intent(mContext, OrderMineActivity_.class));
		}
	}
	
	@Click
	void rlMineCoupon() {
		// Logged-out users are sent to login; otherwise a web page opens at COUPON_URL with the
		// token appended, with title and URL passed as WebViewActivity extras.
		if(checkNetWork(true)) {
			//优惠券界面
			if (!AppConfig.getInstance().getLoginSuccess(mContext)) {
				startActivity(new Intent(mContext, LoginActivity_.class));
			} else {
				Intent intent = new Intent();
				intent.putExtra("WebViewActivity.title", "优惠");
				intent.putExtra("WebViewActivity.url",AppConfig.COUPON_URL+AppConfig.getInstance().getToken(mContext));
				intent.setClass(mContext,WebViewActivity_.class);
				startActivity(intent);
			}
		}
	}
	
	@Click
	void rlMineMessage() {
		if(checkNetWork(true)) {
		}
	}
	
	@Click
	void rlMineClear() {
		// Clears both the memory and disk caches of the shared image loader, so images are loaded
		// again the next time they are shown.
		if(checkNetWork(true)) {
			//清除图片缓存
			MyApplication.getInstance().getImageLoader().clearMemoryCache();
			MyApplication.getInstance().getImageLoader().clearDiskCache();
			Toast.makeText(mContext, "缓存已清除", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Click
	void rlMineAbout() {
		if(checkNetWork(true)) {
			//拨打客服电话
			final AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
			alert.setTitle("提示");
			alert.setMessage("确认拨打客服电话？");
			// Only the positive button places the call; the negative one just closes the dialog.
			alert.setPositiveButton("确认", new DialogInterface.OnClickListener() {  
				   public void onClick(DialogInterface dialog, int whichButton) {  
				       dialog.dismiss();
	                   String phone="13000000000";
	                   if (phone!=null) {
	                       // ACTION_CALL dials at once, without the dialer's confirmation, and
	                       // needs the CALL_PHONE permission.
	                       Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
	                       startActivity(intent);
	                   }
				   }  
				}); 
				alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
				   public void onClick(DialogInterface dialog, int whichButton) { 
				       dialog.dismiss();
				   }  
				}); 
			alert.create().show();
		}
	}
	
	@Click
	void rlMineFeedBack() {
		// Opens the feedback screen of the feedback agent.
		if(checkNetWork(true)) {
			//意见反馈界面
			FeedbackAgent agent = new FeedbackAgent(mContext);
		    agent.startFeedbackActivity();
		}
	}
}
