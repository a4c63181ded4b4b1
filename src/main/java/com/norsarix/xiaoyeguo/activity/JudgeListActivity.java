/*
 * Shows the reviews of one product. The product id comes in as an intent extra, and the list
 * request is posted once the views are bound. The response handler replaces the backing list, then
 * either refreshes the adapter or shows the empty-state text.
 */
package com.norsarix.xiaoyeguo.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norsarix.xiaoyeguo.AppHttpPara;
import com.norsarix.xiaoyeguo.R;
import com.norsarix.xiaoyeguo.adapter.JudgeListViewAdapter;
import com.norsarix.xiaoyeguo.bean.JudgeData;
import com.norsarix.xiaoyeguo.model.ReqData;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_judge_list)
public class JudgeListActivity extends NetPostActivity {

    public static final String PROXY_JUDGE_LIST = "judge_list";
    public static final String INTENT_GOODS="intent_goods";

    @ViewById TextView tvCommonTitle;
    @ViewById TextView tvCommonBack;
    @ViewById TextView tvJudgeNone;
    @ViewById ListView lvGoodsJudge;

    /**
     * Sent to the server as product_id in the list request.
     */
    @Extra(INTENT_GOODS) String mGoodsId;

    private List<JudgeData> mJudgeDatas;
    private JudgeListViewAdapter mJudgeAdapter;

    private Context mContext;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Allocated here so the adapter built in iniData gets a non-null list; onResult later
        // replaces it.
        mJudgeDatas = new ArrayList<>();
        mContext = this;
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
    void iniData() {
        tvCommonTitle.setText(R.string.judge_goods);
        // The adapter starts empty; rows only appear after onResult swaps in parsed data and calls
        // refreshListView.
        mJudgeAdapter = new JudgeListViewAdapter(this, mJudgeDatas);
        lvGoodsJudge.setAdapter(mJudgeAdapter);
        getJudgeListData();
    }

    @Click
    void tvCommonBack() {
        finish();
    }

    void getJudgeListData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("product_id", mGoodsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // No token is passed, so listing reviews works without a login; the proxy name tags the
        // response for onResult.
        sendPostRequest(AppHttpPara.getHttpPara(AppHttpPara.TypeIdCode.JUDGE_LIST, null, jsonObject.toString(), PROXY_JUDGE_LIST, true));
    }

    void refreshListView() {
        // A null list (failed request or missing out_msg) and an empty list both end in the
        // empty-state text; only non-empty data reaches the adapter.
        if (mJudgeDatas!=null&&mJudgeDatas.size()>0) {
            mJudgeAdapter.setSourceData(mJudgeDatas);
            mJudgeAdapter.notifyDataSetChanged();
        } else {
            tvJudgeNone.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResult(ReqData reqData) {

        // Request code 0 counts as success; any other code clears the list so the empty-state text
        // appears.
        switch (reqData.requestCode) {
            case 0:
                JSONObject object=(JSONObject)reqData.output;
                String outmsg=null;
                try {
                    // out_msg holds the review array as a JSON string; if the key is missing,
                    // outmsg stays null and the list is cleared.
                    outmsg=object.getString("out_msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(outmsg!=null) {
                    // The anonymous TypeToken subclass keeps List<JudgeData> at runtime, which
                    // Gson needs to build JudgeData objects rather than generic maps.
                    Type listType = new TypeToken<List<JudgeData>>() {
                    }.getType();
                    Gson gsonList = new Gson();
                    mJudgeDatas = gsonList.fromJson(outmsg, listType);
                } else {
                    mJudgeDatas=null;
                }
                break;
            default:
                mJudgeDatas=null;
        }

        refreshListView();

    }
}
