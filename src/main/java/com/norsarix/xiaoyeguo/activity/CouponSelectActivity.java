/*
 * Lets the user pick coupons of one type, B or C, and returns the picks to the caller. After the
 * views are bound, initData sets the titles for the type and posts a coupon_list request. onResult
 * parses out_msg with Gson, and refreshCouponList attaches an adapter for the type, seeded with
 * the caller's current picks. For B, several coupons can be ticked: a static flag map on
 * CouponBListViewAdapter, keyed by row position, holds the state, and key size() stands for a "use
 * none" row. For C, the adapter tracks one position. Confirm turns this state into a coupon list
 * with result code 1; cancel, or ending with no picks, returns code 0.
 */
package com.norsarix.xiaoyeguo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norsarix.xiaoyeguo.AppConfig;
import com.norsarix.xiaoyeguo.AppHttpPara;
import com.norsarix.xiaoyeguo.R;
import com.norsarix.xiaoyeguo.adapter.CouponBListViewAdapter;
import com.norsarix.xiaoyeguo.adapter.CouponCListViewAdapter;
import com.norsarix.xiaoyeguo.bean.CouponData;
import com.norsarix.xiaoyeguo.model.ReqData;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_coupon_select)
public class CouponSelectActivity extends NetPostActivity {
    /**
     * Type codes arrive through INTEN_GOUPON_TYPE and are also sent as the request's type field;
     * type B allows several coupons, type C allows one.
     */
    public static final String				GOUPON_B					= "B";
    public static final String				GOUPON_C					= "C";
    public static final String				INTEN_GOUPON_TYPE			= "intent_coupon_type";
    public static final String				INTEN_GOUPON_LIST			= "intent_coupon_list";
    @Extra(INTEN_GOUPON_TYPE)
    String									mCouponType;
    /**
     * Coupons the caller had already chosen; both adapters get them so those rows start out
     * marked.
     */
    @Extra(INTEN_GOUPON_LIST)
    ArrayList<CouponData>					mCouponSelect;
    private Context							mContext;
    @ViewById
    TextView								tvCommonBack, tvCommonTitle,
                                            tvCouponConfirm, tvCouponCancel,
                                            tvCouponNone;
    @ViewById
    RelativeLayout							rlCommonBar;
    @ViewById
    ListView								lvCouponSelect;
    /**
     * Null until a reply arrives, and set to null again when the reply has no out_msg; the confirm
     * step treats null the same as an empty list.
     */
    private ArrayList<CouponData>			mCouponDatas;
    public static final String				PROXY_COUPON_LIST			= "coupon_list";
    private CouponCListViewAdapter			mAdapterC;
    private CouponBListViewAdapter			mAdapterB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics session tracking, paired with the onResume call below.
        MobclickAgent.onPause(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(mContext);
    }

    @AfterViews
    void initData() {
        tvCommonBack.setVisibility(View.GONE);
        rlCommonBar.setBackgroundResource(R.drawable.layout_border);
        tvCommonTitle.setTextColor(mContext.getResources().getColor(
                R.color.black));
        // A type other than B or C keeps the layout's default title and empty-list text, but the
        // coupon request is still sent.
        if (mCouponType.equals(GOUPON_B)) {
            tvCommonTitle.setText(getString(R.string.coupon_select_b));
            tvCouponNone.setText(getString(R.string.coupon_none_b));
        } else if (mCouponType.equals(GOUPON_C)) {
            tvCommonTitle.setText(getString(R.string.coupon_select_c));
            tvCouponNone.setText(getString(R.string.coupon_none_c));
        }
        getCouponList();
    }

    /**
     * Only type B reacts to clicks here; for type C, the chosen position is read from mAdapterC
     * when confirming.
     */
    @ItemClick
    void lvCouponSelect(int position) {
        if (mCouponType.equals(GOUPON_B)) {
            // A position at or past size() is the "use none" row: every coupon flag is cleared and
            // only that row is set. Example: with 3 coupons, tapping position 3 sets keys 0 to 2
            // to false and key 3 to true.
            if (position >= mCouponDatas.size()) {
                for (int i = 0; i < mCouponDatas.size(); i++) {
                    CouponBListViewAdapter.getIsSelected().put(i, false);
                }
                CouponBListViewAdapter.getIsSelected().put(position, true);
            } else {
                // Tapping a coupon flips its flag and always clears the "use none" flag at key
                // size(), so that row and a ticked coupon are never set together.
                if (CouponBListViewAdapter.getIsSelected().get(position)) {
                    CouponBListViewAdapter.getIsSelected()
                            .put(position, false);
                } else {
                    CouponBListViewAdapter.getIsSelected().put(position, true);
                }
                CouponBListViewAdapter.getIsSelected().put(
                        mCouponDatas.size(), false);
            }
            // mAdapterB is created only when a non-empty list arrives, which is also the only case
            // where there are B rows to click.
            mAdapterB.notifyDataSetChanged();
        }
    }

    void getCouponList() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("type", mCouponType);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        sendPostRequest(AppHttpPara.getHttpPara(AppHttpPara.TypeIdCode.COUPON_GET,
                AppConfig.getInstance().getToken(this), jo.toString(),
                PROXY_COUPON_LIST, true));
    }

    /**
     * With no coupons, no adapter is attached and the "none" text view is shown in its place.
     */
    void refreshCouponList() {
        if (mCouponDatas != null && mCouponDatas.size() > 0) {
            if (mCouponType.equals(GOUPON_C)) {
                mAdapterC = new CouponCListViewAdapter(this, mCouponDatas);
                mAdapterC.setSelectList(mCouponSelect);
                lvCouponSelect.setAdapter(mAdapterC);
            } else {
                mAdapterB = new CouponBListViewAdapter(this, mCouponDatas,
                        mCouponSelect);
                lvCouponSelect.setAdapter(mAdapterB);
            }
        } else {
            tvCouponNone.setVisibility(View.VISIBLE);
        }
    }

    @Click
    void tvCouponCancel() {
        setResult(0);
        finish();
    }

    @Click
    void tvCouponConfirm() {
        // With no coupons loaded, confirming returns code 0, the same as cancel.
        if (mCouponDatas != null && mCouponDatas.size() > 0) {
            ArrayList<CouponData> couponDataList = new ArrayList<CouponData>();
            if (mCouponType.equals(GOUPON_C)) {
                // Type C: a position at or past size() is the "use none" row, giving an empty list.
                if (mAdapterC.getConponPosition() >= mCouponDatas.size()) {
                    setResult(1, new Intent().putParcelableArrayListExtra(
                            "result_data_coupon_list", couponDataList));
                } else {
                    Intent intent = new Intent();
                    couponDataList.add(mCouponDatas.get(mAdapterC
                            .getConponPosition()));
                    intent.putParcelableArrayListExtra(
                            "result_data_coupon_list",
                            couponDataList);
                    setResult(1, intent);
                }
            } else if (mCouponType.equals(GOUPON_B)) {
                // If "use none" is ticked, it wins over any coupon flags and gives an empty list.
                if (CouponBListViewAdapter.getIsSelected().get(
                        mCouponDatas.size())) {
                    setResult(1, new Intent().putParcelableArrayListExtra(
                            "result_data_coupon_list", couponDataList));
                } else {
                    // Collects every flagged coupon in list order. If none is flagged, code 0 is
                    // returned instead of an empty list; only the "use none" row produces code 1
                    // with an empty list.
                    for (int i = 0; i < mCouponDatas.size(); i++) {
                        if (CouponBListViewAdapter.getIsSelected().get(i)) {
                            couponDataList.add(mCouponDatas.get(i));
                        }
                    }
                    if (couponDataList.size() <= 0) {
                        setResult(0);
                    } else {
                        Intent intent = new Intent();
                        intent.putParcelableArrayListExtra(
                                "result_data_coupon_list",
                                couponDataList);
                        setResult(1,
                                intent);
                    }
                }
            }
            finish();
        } else {
            setResult(0);
            finish();
        }
    }

    @Override
    protected void onResult(ReqData reqData) {
        switch (reqData.requestCode) {
        case 0:
            if (reqData.proxyName.equals(PROXY_COUPON_LIST)) {
                String outMsg = null;
                JSONObject jo = (JSONObject) reqData.output;
                try {
                    // A missing out_msg is only logged; outMsg stays null, which clears
                    // mCouponDatas below.
                    outMsg = jo.getString("out_msg");
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                if (outMsg != null) {
                    // The TypeToken keeps the generic element type, so Gson builds CouponData
                    // objects instead of generic maps.
                    Type listType = new TypeToken<List<CouponData>>() {}.getType();
                    Gson gson = new Gson();
                    mCouponDatas = gson.fromJson(outMsg, listType);
                } else {
                    mCouponDatas = null;
                }
            }
            // Runs for every code-0 reply; the only request this screen sends is the coupon_list
            // one.
            refreshCouponList();
            break;

        default:
            break;
        }
    };
}
