/*
 * Collects a star rating and a review text for one product of an order and posts them with the
 * stored login token. On a success code it shows a toast and closes; otherwise it stays open so
 * the user can submit again.
 */
package com.norsarix.xiaoyeguo.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norsarix.xiaoyeguo.AppConfig;
import com.norsarix.xiaoyeguo.AppHttpPara;
import com.norsarix.xiaoyeguo.R;
import com.norsarix.xiaoyeguo.model.ReqData;
import com.norsarix.xiaoyeguo.value.JudgeSubmitObject;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_judge_submit)
public class JudgeSubmitActivity extends NetPostActivity {

    @ViewById TextView tvCommonTitle;
    @ViewById TextView tvCommonBack;
    @ViewById TextView tvJudgeSubmit;
    @ViewById RatingBar rbJudgeRating;
    @ViewById EditText etJudgeContent;

    public static final String INTENT_ORDER_ID="order_id";
    public static final String INTENT_ORDER_GOODS="order_goods";
    public static final String JUDGE_SUBMIT="judge_submit";

    @Extra(INTENT_ORDER_ID) String mOrderId;
    @Extra(INTENT_ORDER_GOODS) String mProductId;

    private Context mContext;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // ADJUST_PAN pans the window instead of resizing it, which keeps the focused review field
        // visible above the keyboard.
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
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
        tvCommonTitle.setText(getString(R.string.judge_title));
    }

    @Click
    void tvJudgeSubmit() {
        submitJudge();
    }

    private void submitJudge() {

        JudgeSubmitObject judgeSubmit = new JudgeSubmitObject();
        // Gson serialises this object into the JSON request body; the request type is insert.
        judgeSubmit.setReqType("insert");
        judgeSubmit.setProductId(mProductId);
        judgeSubmit.setOrderId(mOrderId);
        // The cast truncates the rating, so 3.5 stars is sent as "3".
        judgeSubmit.setStarLvl(String.valueOf((int) rbJudgeRating.getRating()));
        String memo = etJudgeContent.getEditableText().toString();
        // Empty review text is replaced with a default memo from resources, so a blank field still
        // sends text.
        if (memo == null || memo.equals("")) {
            memo = mContext.getString(R.string.judge_memo_def);
        }
        judgeSubmit.setMemo(memo);
        Gson gson = new Gson();
        String judge = gson.toJson(judgeSubmit);
        // Unlike the review list request, this one carries the user's token from AppConfig.
        sendPostRequest(AppHttpPara.getHttpPara(AppHttpPara.TypeIdCode.JUDGE_SUBMIT, AppConfig.getInstance().getToken(this), judge, JUDGE_SUBMIT, true));
    }

    @Override
    protected void onResult(ReqData reqData) {
        // Only code 0 toasts and closes; any other code leaves the form filled for another try.
        switch (reqData.requestCode) {
            case 0:
                Toast.makeText(this, "评论发表成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
            default:
                break;
        }
    }

}
