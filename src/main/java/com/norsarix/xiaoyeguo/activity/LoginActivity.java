/*
 * Logs a user in with a phone number and a verification code. Requesting a code checks the phone,
 * posts it, and starts a 60 second countdown that disables the request button until it finishes.
 * The login button checks both fields and posts them. Both responses arrive in onResult and are
 * told apart by proxy name. A code response focuses the code field and shows a cue. A login
 * response fills mUserData, which is saved and the screen closed only when the token is 32
 * characters long.
 */
package com.norsarix.xiaoyeguo.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norsarix.xiaoyeguo.AppConfig;
import com.norsarix.xiaoyeguo.AppHttpPara;
import com.norsarix.xiaoyeguo.R;
import com.norsarix.xiaoyeguo.bean.UserData;
import com.norsarix.xiaoyeguo.model.ReqData;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_login)
public class LoginActivity extends NetPostActivity {

    private static final String LOGIN="login";
    private static final String LOGIN_GET_CODE="login_get_code";
    private String mPhone;
    private String mCode;
	private Context mContext;
	private TimeCount mTimeCount;
	/**
	 * True from a code request until the countdown finishes; it blocks a second request while the
	 * timer runs.
	 */
	private boolean mCodeGetting=false;
	private UserData mUserData;
	private InputMethodManager mInputManager;

    public static final String TAG="LoginActivity";

    @ViewById EditText etLoginPhone;
	@ViewById Button btnGetCheckCode;
	@ViewById EditText etCheckCode;
	@ViewById Button btnSingUp;
	@ViewById TextView tvLoginBack;
	@ViewById TextView tvCheckCodeCue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Custom title features must be requested before setContentView; the title layout can only
		// be set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_login);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_login);
        // 60000 ms in total with a tick every 1000 ms, so the button label counts the remaining
        // seconds down from 59.
        mTimeCount = new TimeCount(60000, 1000);
        mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	    mContext=this;
		mUserData=new UserData();
	}
	
	@Click
    void btnSingUp() {
        mInputManager.hideSoftInputFromWindow(btnSingUp.getWindowToken(), 0);
        // checkCode runs, and may show its toast, only after the phone passes; both checks reload
        // mPhone and mCode from the input fields.
        if(checkPhone()&&checkCode()) {
            //登录
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("phone", mPhone);
                jsonObject.put("validator_no", mCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendPostRequest(AppHttpPara.getHttpPara(AppHttpPara.TypeIdCode.LOGIN, null, jsonObject.toString(), LOGIN, true));
        }
    }
	
	void setCheckBtnClickAble(boolean able) {
		btnGetCheckCode.setClickable(able);
		if(able) {
			btnGetCheckCode.setText(getString(R.string.login_checkcode_get));
			btnGetCheckCode.setBackgroundColor(mContext.getResources().getColor(R.color.my_main_red));
		} else {
			// When disabling, the label is left unchanged here; onTick writes the countdown text.
			btnGetCheckCode.setBackgroundColor(mContext.getResources().getColor(R.color.darkgray));
		}
	}

    boolean checkPhone() {
        boolean b=false;
        // Sets mPhone as a side effect; getCheckCode and the login request both read it.
        mPhone=etLoginPhone.getText().toString();
        if(mPhone==null||mPhone.isEmpty()) {
            Toast.makeText(this, "请先输入手机号获取验证码", Toast.LENGTH_SHORT).show();
        } else {
            // Only the length is checked, so any 11-character input passes, and 10 or 12
            // characters are rejected.
            if(mPhone.length()!=11) {
                Toast.makeText(this, "输入的手机号格式不正确", Toast.LENGTH_SHORT).show();
            } else {
                b=true;
            }
        }
        return b;
    }

    boolean checkCode() {
        boolean b=false;
        mCode=etCheckCode.getText().toString();
        if (mCode==null||mCode.isEmpty()) {
            Toast.makeText(this, "请输入获取到的验证码", Toast.LENGTH_SHORT).show();
        } else {
            b=true;
        }
        return b;
    }

	@Click
	void btnGetCheckCode() {
        //号码是否正确
        if(checkPhone()&&!mCodeGetting) {
            // Hides the cue from an earlier code; onResult shows it again when the new code
            // response arrives.
            tvCheckCodeCue.setVisibility(View.INVISIBLE);
            getCheckCode();
            mCodeGetting=true;
            mTimeCount.start();
        }
	}

    void getCheckCode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", mPhone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendPostRequest(AppHttpPara.getHttpPara(AppHttpPara.TypeIdCode.LOGIN_CHECK_CODE, null, jsonObject.toString(), LOGIN_GET_CODE, true));
    }
	
	class TimeCount extends CountDownTimer {

       public TimeCount(long millisInFuture, long countDownInterval) {    
           super(millisInFuture, countDownInterval);
       }

       public void onFinish() {
           // Restores the button label and colour and allows a new code request.
           setCheckBtnClickAble(true);
		   mCodeGetting=false;
       }

       public void onTick(long millisUntilFinished) {
           // Integer division gives whole seconds, e.g. 42500 ms left shows 42 followed by the
           // re-get label.
           btnGetCheckCode.setText(millisUntilFinished / 1000 + getString(R.string.login_checkcode_reget));
           setCheckBtnClickAble(false);
       }
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
		// Hides the keyboard when the screen leaves the foreground, since onResult can force it
		// open.
		mInputManager.hideSoftInputFromWindow(btnSingUp.getWindowToken(), 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(mContext);
	}
	
	@Override
	protected void onDestroy() {
		// Cancelled before destruction so no tick or finish callback touches this activity's views
		// afterwards.
		mTimeCount.cancel();
		super.onDestroy();
	}

	@Click
	void tvLoginBack() {
		finish();
	}
	
	private void LoginSuccAndGoBack() {
		Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
		//将登录信息存储到本地
        AppConfig.getInstance().setUserData(mContext, mUserData);
		finish();
	}

    @Override
    protected void onResult(ReqData reqData) {
        // The proxy name given when the request was sent decides which branch handles the
        // response.
        mReqData = reqData;
        switch (mReqData.requestCode) {
            case 0:
                JSONObject js = (JSONObject) mReqData.output;
                if (mReqData.proxyName.equals(LOGIN)) {
                    try {
                        mUserData.setToken(js.getString("token"));
                        // out_msg is itself a JSON string; removeBOM is applied to it before it is
                        // parsed into the user fields.
                        JSONObject jsonUser=new JSONObject(AppHttpPara.removeBOM(js.getString("out_msg")));
                        mUserData.setLoginPassword(jsonUser.getString("login_password"));
                        mUserData.setPhone(jsonUser.getString("phone"));
						mUserData.setDiscountCode(jsonUser.getString("discount_code"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Success depends only on the token, which must be present and exactly 32
                    // characters; otherwise the screen stays open with no message.
                    if(mUserData.getToken()!=null&&mUserData.getToken().length()==32) {
                        LoginSuccAndGoBack();
                    }
                } else if(mReqData.proxyName.equals(LOGIN_GET_CODE)) {
                    try {
                        // Stores the returned code, but checkCode later overwrites mCode from the
                        // input field, so login sends what the user typed.
                        mCode=new JSONObject(AppHttpPara.removeBOM(js.getString("out_msg"))).getString("validator_no");
                        etCheckCode.requestFocus();
                        // SHOW_FORCED opens the keyboard on the code field without a tap.
                        mInputManager.showSoftInput(etCheckCode, InputMethodManager.SHOW_FORCED);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    tvCheckCodeCue.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
