// Billing stand-in for the Alipay SDK's PayTask, written from the app's calls: it takes no money
// and answers "not paid" (6001, user cancelled) unless a test sets it to answer "paid" (9000).
// The app calls pay() off the main thread.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean sPaid;

	public PayTask(Activity activity) {
	}

	/** 仅供测试：true 时 pay() 回答已支付（9000） */
	public static void setPaidForTest(boolean paid) {
		sPaid = paid;
	}

	/**
	 * No payment runs in this stub, unlike Alipay's PayTask; the answer is fixed.
	 */
	public String pay(String orderInfo) {
		if (sPaid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
