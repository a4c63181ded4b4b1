/*
 * Shows the user's saved addresses and returns the one tapped to the calling screen. Each time the
 * screen starts, getAddressJSONObject posts a list request tagged ADDRESS_LIST. onResult parses
 * out_msg into mAddressDatas, and refreshListView then rebuilds the adapter on the UI thread,
 * highlighting the address whose id came in as the mAddrId extra. A row tap sends that row's
 * AddressData back with result code 1 and closes the screen. The manage link opens the address
 * editor, and coming back from it runs the request again through onStart.
 */
package com.norsarix.xiaoyeguo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsarix.xiaoyeguo.AppConfig;
import com.norsarix.xiaoyeguo.AppHttpPara;
import com.norsarix.xiaoyeguo.R;
import com.norsarix.xiaoyeguo.adapter.AddressListViewAdapter;
import com.norsarix.xiaoyeguo.bean.AddressData;
import com.norsarix.xiaoyeguo.model.ReqData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_address_select)
public class AddressSelectActivity extends NetPostActivity {
    public static final String					TAG				= "AddressSelectActivity";
    /**
     * Extra key under which the caller passes the id of the address to mark as currently selected
     * in the list.
     */
    public static final String					INTENT_ADDR_ID	= "addr_id";
    @Extra(INTENT_ADDR_ID)
    String										mAddrId;
    @ViewById
    TextView									tvCommonBack, tvCommonTitle,
                                                tvAddressManage;
    @ViewById
    ListView									lvAddress;
    private AddressListViewAdapter				mAddressAdapter;
    /**
     * Proxy name attached to the list request so that onResult can match the reply to it.
     */
    public static String						ADDRESS_LIST	= "address_list";
    /**
     * Backing list for the adapter; each reply replaces it rather than changing it, and click
     * positions index straight into it.
     */
    private List<AddressData>					mAddressDatas;
    private Context								mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAddressDatas = new ArrayList<AddressData>();
        mContext = this;
    }

    @AfterViews
    void initView() {
        tvCommonTitle.setText(R.string.address_select);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requesting here rather than after the views are bound refetches the list whenever the
        // screen becomes visible again, for example after addresses were changed in the manage
        // screen.
        getAddressJSONObject();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics session tracking; each onResume call is paired with an onPause call on the
        // same context.
        MobclickAgent.onPause(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(mContext);
    }

    /**
     * Builds a new select-mode adapter over the current mAddressDatas, so it must run only after a
     * reply has set that list; the click listener reads rows from the same list by position.
     */
    void initData() {
        mAddressAdapter = new AddressListViewAdapter(mContext, mAddressDatas,
                "select");
        mAddressAdapter.setSelectAddrId(mAddrId);
        lvAddress.setAdapter(mAddressAdapter);
        lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                selectBackActivity(arg2);
            }
        });
    }

    void getAddressJSONObject() {
        JSONObject js = new JSONObject();
        try {
            js.put("req_type", "list");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply comes back later through onResult, which acts only on requestCode 0 with this
        // proxy name.
        sendPostRequest(AppHttpPara.getHttpPara(AppHttpPara.TypeIdCode.ADDRESS_MANAGE,
                AppConfig.getInstance().getToken(this), js.toString(),
                ADDRESS_LIST, true));
    }

    @Click
    void tvCommonBack() {
        finish();
    }

    @Click
    void tvAddressManage() {
        Intent intent = new Intent();
        intent.setClass(mContext, AddressManageActivity_.class);
        startActivity(intent);
    }

    @UiThread
    void refreshListView() {
        // An empty out_msg gives an empty list, so the previous rows are cleared too.
        mAddressAdapter = null;
        initData();
    }

    @Override
    protected void onResult(ReqData reqData) {
        mReqData = reqData;
        JSONObject jsonObject;
        switch (mReqData.requestCode) {
        case 0:
            jsonObject = (JSONObject) mReqData.output;
            if (mReqData.proxyName.equals(ADDRESS_LIST)) {
                try {
                    String outMsg = jsonObject.getString("out_msg");
                    // An empty out_msg means no addresses; the list is set empty instead of
                    // being parsed.
                    if (outMsg != null && !outMsg.equals("")) {
                        // removeBOM strips a leading byte-order mark before the text is parsed as
                        // a JSON array; if parsing fails the error is only logged, refreshListView
                        // is skipped, and the old rows stay on screen.
                        mAddressDatas = AddressData
                                .getAddressDataList(new JSONArray(
                                        AppHttpPara.removeBOM(outMsg)));
                    } else {
                        mAddressDatas = new ArrayList<AddressData>();
                    }
                    refreshListView();
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;

        default:
            break;
        }
    }

    /**
     * The clicked position indexes mAddressDatas directly; the launching intent is reused to carry
     * the address back, and result code 1 tells the caller that an address was chosen.
     */
    void selectBackActivity(int postion) {
        Intent intent = getIntent();
        intent.putExtra("result_data_addr",
                mAddressDatas.get(postion));
        setResult(1, intent);
        finish();
    }
}
