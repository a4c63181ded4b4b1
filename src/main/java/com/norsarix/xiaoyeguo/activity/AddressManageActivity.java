/*
 * Shows the signed-in user's delivery addresses in a list and routes taps to the edit screen. Each
 * onStart posts a "list" request tagged ADDRESS_LIST. onResult parses the reply's out_msg array
 * into a fresh list, and refreshListView rebuilds the adapter over it on the UI thread. Tapping a
 * row opens the edit screen with that entry, and the add button opens it empty. Because the list
 * reloads on every start, changes made on the edit screen show when the user comes back.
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
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_address_manage)
public class AddressManageActivity extends NetPostActivity {
    public static final String TAG = "AddressManageActivity";
    /**
     * Intent extra key read in onCreate; when the extra is missing the mode falls back to SELECT.
     */
    public static final String MODE = "mode";
    public static final int SELECT = 0, MANAGE = 1;
    public static String ADDRESS_LIST = "address_list";

    @ViewById
    TextView tvCommonTitle;
    @ViewById
    TextView tvCommonBack;
    @ViewById
    TextView tvAddressAdd;

    @ViewById
    ListView lvAddressManage;

    /**
     * Its only use is to tell the edit screen whether delete may be offered: MANAGE sends true and
     * any other value sends false.
     */
    private int modeNow;

    private Context mContext;

    private AddressListViewAdapter mAddressAdapter;
    /**
     * Each list reply replaces this list rather than clearing it, so the adapter built in initData
     * has to be recreated to show new data.
     */
    private List<AddressData> mAddressDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        modeNow = getIntent().getIntExtra(MODE, SELECT);

        mAddressDatas = new ArrayList<AddressData>();
        mContext = this;
    }

    @AfterViews
    void initView() {
        tvCommonTitle.setText(R.string.address_manage);

        // 检查登陆状态
        if (!AppConfig.getInstance().getLoginSuccess(mContext)) {
            Intent intentLogin = new Intent(mContext, LoginActivity_.class);
            startActivity(intentLogin);
            finish();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The request runs on every start, not only on creation, so the list reloads after the
        // user returns from adding, editing or deleting.
        getAddressJSONObject();
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(mContext);
        // Hides the soft keyboard using the back button's window token, so the keyboard does not
        // stay open after leaving.
        mInputManager.hideSoftInputFromWindow(tvCommonBack.getWindowToken(),
                0); // 强制隐藏键盘
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(mContext);
    }


    void initData() {
        // The adapter holds the list it is given here, which is why a new adapter is made after
        // each reply replaces mAddressDatas; the "manage" string is passed through as the
        // adapter's mode.
        mAddressAdapter = new AddressListViewAdapter(mContext, mAddressDatas, "manage");
        lvAddressManage.setAdapter(mAddressAdapter);
        lvAddressManage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳转到地址修改页面
                goModifyActivity(position);
            }
        });
    }

    void getAddressJSONObject() {
        JSONObject reqData = new JSONObject();
        try {
            // Builds {"req_type":"list"}; the proxy name ADDRESS_LIST is what onResult matches to
            // recognise the reply.
            reqData.put("req_type", "list");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendPostRequest(
                AppHttpPara.getHttpPara(AppHttpPara.TypeIdCode.ADDRESS_MANAGE, AppConfig.getInstance().getToken(this),
                        reqData.toString(), ADDRESS_LIST, true));
    }

    @Click
    void tvCommonBack() {
        finish();
    }

    @Click
    void tvAddressAdd() {
        Intent intent = new Intent();
        intent.putExtra(MODE, AddressModifyActivity.ADD);
        intent.setClass(mContext, AddressModifyActivity_.class);
        startActivity(intent);
    }


    @UiThread
    void refreshListView(){
        // An empty out_msg gives an empty list, so the adapter is rebuilt and the previous
        // entries are cleared.
        mAddressAdapter=null;
        initData();
    }


    @Override
    protected void onResult(ReqData reqData) {
        mReqData = reqData;
        // Only request code 0 is handled; any other code leaves the shown list as it is.
        switch (mReqData.requestCode) {
            case 0:
                JSONObject jsonObject = (JSONObject) mReqData.output;
                // Replies tagged with any other proxy name are ignored.
                if (mReqData.proxyName.equals(ADDRESS_LIST)) {
                    try {
                        String jsonOut = jsonObject.getString("out_msg");
                        // A missing or malformed out_msg throws JSONException before mAddressDatas
                        // is replaced or refreshListView runs, so the old list stays on screen.
                        if(jsonOut!=null&&!jsonOut.equals("")) {
                            mAddressDatas = AddressData.getAddressDataList(new JSONArray(AppHttpPara
                                    .removeBOM(jsonOut)));
                        }
                        else
                        {
                            mAddressDatas=new ArrayList<AddressData>();
                        }
                        refreshListView();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    void goModifyActivity(int postion){
        Intent intent=new Intent();
        intent.putExtra(AddressModifyActivity.MODE,AddressModifyActivity.MODIFY);
        // True only when this screen was opened in MANAGE mode; otherwise the edit screen hides
        // its delete button.
        intent.putExtra(AddressModifyActivity.MANAGE_COME, modeNow == MANAGE);
        // position indexes the same list the adapter was built over, so the tapped row and the
        // entry passed on match.
        intent.putExtra(AddressModifyActivity.DATA, mAddressDatas.get(postion));
        intent.setClass(this,AddressModifyActivity_.class);
        startActivity(intent);
    }
}
