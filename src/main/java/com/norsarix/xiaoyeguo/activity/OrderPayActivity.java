/*
 * Payment screen opened after an order is committed. onCreate reads the goods list, then initData
 * builds a quoted key=value order string from the server's OrderCommitData and the goods titles.
 * It signs that string with SHA1withRSA using the private key carried in that data, and hands the
 * signed string to PayTask on a background thread. The resultStatus pulled from PayTask's answer
 * decides the outcome: if it equals PAY_SUCCESS, the order detail screen reopens in update mode;
 * otherwise a toast is shown. The activity finishes in both cases.
 */
package com.norsarix.xiaoyeguo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.norsarix.xiaoyeguo.AppConfig;
import com.norsarix.xiaoyeguo.R;
import com.norsarix.xiaoyeguo.bean.GoodsDetailsData;
import com.norsarix.xiaoyeguo.bean.OrderCommitData;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 
 * 订单支付界面
 * 
 */
@EActivity(R.layout.activity_order_pay)
public class OrderPayActivity extends NetPostActivity {
	/**
	 * These keys must match the ones OrderConfirmActivity writes.
	 */
	public final static String INTENT_ORDER_INFO = "order_info";
	public final static String INTENT_ORDER_GOODS = "order_goods";
	// 支付成功
	private final static String PAY_SUCCESS = "9000";

	/**
	 * Injected by AndroidAnnotations from the extra; initData dereferences it with no null check.
	 */
	@Extra(INTENT_ORDER_INFO)
	OrderCommitData mOrderInfo;
	@ViewById
	ProgressBar pbOrderPay;

	private Context mContext;
	private ArrayList<GoodsDetailsData> mGoodsList; // 订单所含商品

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// 订单详情以Serializable放入，确认订单以ParcelableArrayList放入，两者都按ArrayList读取
		Bundle extras = getIntent().getExtras();
		// With no extras, mGoodsList stays null and the subject in the order string is empty.
		if (extras != null) {
			mGoodsList = (ArrayList<GoodsDetailsData>) extras.get(INTENT_ORDER_GOODS);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(mContext);
	}

	@AfterViews
	void initData() {
		// The bar stays visible until the activity finishes in payResult.
		pbOrderPay.setVisibility(View.VISIBLE);
		String orderInfo = getOrderInfo();
		String sign = sign(orderInfo, mOrderInfo.getRSAPrivate());
		// A failed signature goes straight to payResult(null), which shows the toast and finishes.
		if (sign == null) {
			payResult(null);
			return;
		}
		// The signature is already URL-encoded. It and sign_type are appended after the signed
		// content, so they are not part of what was signed.
		String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
		pay(payInfo);
	}

	/**
	 * 生成订单信息
	 */
	private String getOrderInfo() {
		// 商品名称
		String subject = "";
		// Titles are joined with commas; for example, goods "A" and "B" give the subject "A,B".
		if (mGoodsList != null) {
			for (GoodsDetailsData goods : mGoodsList) {
				if (subject.length() > 0) {
					subject += ",";
				}
				subject += goods.getTitle();
			}
		}
		// Each value is wrapped in double quotes, and this exact string, in this field order, is
		// what gets signed.
		String orderInfo = "partner=\"" + mOrderInfo.getPartner() + "\"";
		orderInfo += "&seller_id=\"" + mOrderInfo.getSeller() + "\"";
		// 商户订单号
		orderInfo += "&out_trade_no=\"" + mOrderInfo.getCode() + "\"";
		// total_fee always has two decimals: 64.8 becomes "64.80" and 0 becomes "0.00".
		orderInfo += "&subject=\"" + subject + "\"";
		// 应付金额
		orderInfo += "&total_fee=\""
				+ new DecimalFormat("0.00").format(mOrderInfo.getActualAmount()) + "\"";
		// 支付结果通知地址
		orderInfo += "&notify_url=\"" + AppConfig.ALIPAY_NOTIFY_URL + "\"";
		return orderInfo;
	}

	/**
	 * RSA签名（SHA1withRSA），返回URL编码后的签名，失败返回null
	 */
	private String sign(String content, String privateKey) {
		try {
			// The key text is Base64-decoded into a PKCS8 spec. Bad Base64, a bad key or an
			// encoding error all land in the catch and return null.
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(
					Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey priKey = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(priKey);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps line breaks out of the Base64 text. URL-encoding then escapes
			// characters such as +, / and = so the value can sit in the key=value string.
			String sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
			return URLEncoder.encode(sign, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 调用支付（耗时，不在主线程）
	 */
	@Background
	void pay(String payInfo) {
		// @Background runs this off the main thread because PayTask.pay blocks until payment ends.
		// payResult then hops back to the UI thread.
		PayTask payTask = new PayTask(this);
		String result = payTask.pay(payInfo);
		payResult(getResultStatus(result));
	}

	/**
	 * 从支付结果中取出resultStatus
	 */
	private String getResultStatus(String result) {
		// Returns the text between "resultStatus={" and the next "}". For example,
		// "resultStatus={42};memo={x}" gives "42". A null result, a missing key or a missing
		// closing brace gives null.
		String key = "resultStatus={";
		if (result == null || result.indexOf(key) < 0) {
			return null;
		}
		int start = result.indexOf(key) + key.length();
		int end = result.indexOf("}", start);
		if (end < 0) {
			return null;
		}
		return result.substring(start, end);
	}

	@UiThread
	void payResult(String resultStatus) {
		// PAY_SUCCESS.equals does not throw when resultStatus is null; a null status counts as not
		// paid.
		if (PAY_SUCCESS.equals(resultStatus)) {
			// 关闭原来的订单详情，打开新的订单详情并更新订单状态
			if (OrderDetailActivity.getInstance() != null) {
				OrderDetailActivity.getInstance().finish();
			}
			Intent intent = new Intent();
			intent.setClass(mContext, OrderDetailActivity_.class);
			intent.putExtra(OrderDetailActivity.INTENT_MODE, OrderDetailActivity.MODE_UPDATE);
			intent.putExtra(OrderDetailActivity.INTENT_ORDER_ID, mOrderInfo.getId());
			startActivity(intent);
		} else {
			Toast.makeText(mContext, "支付未完成", Toast.LENGTH_SHORT).show();
		}
		finish();
	}
}
