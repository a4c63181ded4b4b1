/*
 * Edits a single delivery address: it either creates one (ADD) or changes or deletes an existing
 * one passed in the intent (MODIFY). After the views are bound, initData wires two spinners and
 * requests the city list. Each area reply fills parallel name and code lists and triggers the next
 * step, so a city reply requests that city's counties. Save and delete post an ADDRESS_MANAGE
 * request whose proxy name onResult uses to pick the follow-up: toast and close, and for an insert
 * also hand the new address back to the caller. Area requests use the same post path with the AREA
 * type, and the target list's name serves as the proxy.
 */
package com.norsarix.xiaoyeguo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norsarix.xiaoyeguo.AppConfig;
import com.norsarix.xiaoyeguo.AppHttpPara;
import com.norsarix.xiaoyeguo.R;
import com.norsarix.xiaoyeguo.bean.AddressData;
import com.norsarix.xiaoyeguo.model.ReqData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_address_modify)
public class AddressModifyActivity extends NetPostActivity {
    public static final String TAG = "AddressModifyActivity";
    public static final String MODE = "mode";
    public static final String DATA = "data";
    /**
     * When true, a successful insert returns the new address to the caller with result code 1,
     * under "result_data_addr".
     */
    public static final String ORDER_FIRST = "order_first";
    /**
     * When false, the delete button is hidden.
     */
    public static final String MANAGE_COME = "manage_come";
    public static final int ADD = 0, MODIFY = 1;

    /**
     * Proxy names let onResult tell replies apart; the two area names also decide which spinner a
     * reply fills.
     */
    public static String ADDRESS_INSERT = "address_insert";
    public static String ADDRESS_UPDATE = "address_update";
    public static String ADDRESS_DELETE = "address_delete";
    public static String ADDRESS_AREA_CITY = "address_area_city";
    public static String ADDRESS_AREA_COUNTY = "address_area_county";

    @ViewById
    TextView tvCommonTitle;
    @ViewById
    TextView tvAddressAdd;
    @ViewById
    TextView tvCommonBack;
    @ViewById
    TextView tvDelete;
    @ViewById
    TextView tvModify;

    @ViewById
    CheckBox cbDefault;

    @ViewById
    EditText etAddrDetail;
    @ViewById
    EditText etName;
    @ViewById
    EditText etPhone;

    @ViewById
    Spinner spiCity;
    @ViewById
    Spinner spiCounty;

    /**
     * Parallel lists: index i of a name list and index i of its code list describe the same area.
     * The names back the spinner adapters, and the codes are what is sent.
     */
    ArrayList<String> mAreaCity, mCodeCity, mAreaCounty, mCodeCounty;

    @ViewById
    LinearLayout llModifyBar;

    private Context mContext;
    private boolean mOrderFirst;
    private boolean mManageCome;  //从管理界面跳过来的
    /**
     * Last positions reported by the spinners, read when saving; they start at 0 and are not reset
     * when a list reloads.
     */
    private int spinnerItemCity = 0, spinnerItemCounty = 0;
    private ArrayAdapter<String> mAdapterCity, mAdapterCounty;

    private AddressData mAddressData;

    private int mModeNow;
    /**
     * Local operation codes for setAddressManageAndPost, kept separate from the ADD and MODIFY
     * mode values.
     */
    private final int insert = 0, update = 1, delete = 2;

    /**
     * The lists are made in the constructor so the adapters in onCreate can wrap them. The
     * adapters keep these same objects, so later clear and add calls need only
     * notifyDataSetChanged.
     */
    public AddressModifyActivity() {
        mAreaCity = new ArrayList<String>();
        mCodeCity = new ArrayList<String>();
        mAreaCounty = new ArrayList<String>();
        mCodeCounty = new ArrayList<String>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // Pans the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // A missing mode defaults to ADD.
        mModeNow = getIntent().getIntExtra(MODE, ADD);
        mOrderFirst = getIntent().getBooleanExtra(ORDER_FIRST, false);
        mManageCome = getIntent().getBooleanExtra(MANAGE_COME, false);
        //spinner初始化
        mAdapterCity = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_spinner_item, mAreaCity);
        mAdapterCounty = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_spinner_item, mAreaCounty);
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

    /***
     * 初始化view
     */
    @AfterViews
    void initData() {
        mAdapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mAdapterCounty.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spiCity.setAdapter(mAdapterCity);
        spiCounty.setAdapter(mAdapterCounty);

        spiCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                try {
                    // Every city selection empties the county lists and starts a county request
                    // for that city, whose reply fills them.
                    spinnerItemCity = arg2;
                    mAreaCounty.clear();
                    mCodeCounty.clear();
                    refreshSpinnerCounty();
                    getAddressArea(mCodeCity.get(arg2), ADDRESS_AREA_COUNTY);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        spiCounty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                spinnerItemCounty = arg2;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // The delete button shows only when the screen was opened from the management list in
        // manage mode.
        if (!mManageCome)
            tvDelete.setVisibility(View.GONE);

        switch (mModeNow) {
            case ADD:
                mAddressData = new AddressData();
                tvCommonTitle.setText(R.string.address_add);
                llModifyBar.setVisibility(View.GONE);
                break;
            case MODIFY:
                // In MODIFY the DATA extra must hold an AddressData, because its fields are read
                // straight away to fill the form.
                mAddressData = getIntent().getParcelableExtra(DATA);
                tvCommonTitle.setText(R.string.address_modify);
                tvAddressAdd.setVisibility(View.GONE);
                etName.setText(mAddressData.getName());
                etPhone.setText(mAddressData.getPhone());
                etAddrDetail.setText(mAddressData.getAddress());
                cbDefault.setChecked(mAddressData.getDefBool());
                break;
        }

        try {
            // Starts the city-to-county chain; both spinners stay empty until the replies arrive.
            getAddressArea("001", ADDRESS_AREA_CITY);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs after a city reply. It shows the new names, moves to the address's own city in MODIFY,
     * then requests counties for the selected city. indexOf gives -1 for an unknown code and
     * Math.max turns that into the first entry; for example, codes [a, b, c] with saved code b
     * select index 1.
     */
    void refreshSpinnerCity() {
        mAdapterCity.notifyDataSetChanged();
        if (mModeNow == MODIFY) //修改时选中地址原有的市
            spiCity.setSelection(Math.max(0, mCodeCity.indexOf(mAddressData.getCityCode())));
        try {
            //城市刷新后县也刷新
            getAddressArea(mCodeCity.get(
                            spiCity.getSelectedItemPosition() < 0 ? 0 : spiCity
                                    .getSelectedItemPosition()), ADDRESS_AREA_COUNTY
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the new county names and, in MODIFY, selects the saved county code, falling back to
     * the first entry when that code is absent.
     */
    void refreshSpinnerCounty() {
        mAdapterCounty.notifyDataSetChanged();
        if (mModeNow == MODIFY) //修改时选中地址原有的县
            spiCounty.setSelection(Math.max(0, mCodeCounty.indexOf(mAddressData.getCountyCode())));
    }

    @Click
    void tvCommonBack() {
        finish();
    }

    /**
     * The checks run in a fixed order and each failure overwrites the message, so the last failing
     * check is the one shown. Name empty beats phone empty, which beats a phone not 11 characters
     * long, which beats an empty address. For example, an empty phone with a filled name fails
     * both phone checks and shows the empty-phone hint. Returns true only when every check passes.
     */
    private boolean checkEidtContent() {
        boolean emptyCondition = true;
        String toastContent = "";

        if (etAddrDetail.getEditableText().toString().equalsIgnoreCase("")) {
            toastContent = mContext.getString(R.string.address_hint_addr);
            emptyCondition = false;
        }

        if (etPhone.getEditableText().toString().length() != 11) {
            toastContent = mContext.getString(R.string.address_error_phone);
            emptyCondition = false;
        }

        if (etPhone.getEditableText().toString().equalsIgnoreCase("")) {
            toastContent = mContext.getString(R.string.address_hint_phone);
            emptyCondition = false;
        }
        if (etName.getEditableText().toString().equalsIgnoreCase("")) {
            toastContent = mContext.getString(R.string.address_hint_name);
            emptyCondition = false;
        }

        if (!emptyCondition) {
            Toast.makeText(mContext, toastContent, Toast.LENGTH_SHORT).show();
        }
        return emptyCondition;
    }

    @Click
    void tvAddressAdd() {
        //先判断内容合法性
        if (checkEidtContent()) {
            try {
                setAddressManageAndPost(insert);
            } catch (JSONException | IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    @Click
    void tvModify() {
        //先判断内容合法性
        if (checkEidtContent()) {
            try {
                setAddressManageAndPost(update);
            } catch (JSONException | IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    @Click
    void tvDelete() {
        // Delete needs no form checks, only the id of the address passed in the intent.
        try {
            setAddressManageAndPost(delete);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Insert and update send the form fields plus the city and county codes at the remembered
     * spinner positions. Update also sends the address id, and delete sends only req_type and id.
     * The proxy name is stored in mReqData before posting, so onResult can route the reply.
     */
    void setAddressManageAndPost(int mode) throws JSONException {
        JSONObject reqData = new JSONObject();
        switch (mode) {
            case insert:
            case update:
                reqData.put("req_type", mode == insert ? "insert" : "update");
                if(mode==update)
                {
                    reqData.put("id", mAddressData.getId()); //地址的id
                }
                reqData.put("receipt_user", etName.getEditableText().toString()); //收货人
                reqData.put("receipt_phone", etPhone.getEditableText().toString()); //收货人手机
                reqData.put("receipt_adddr", etAddrDetail.getEditableText().toString()); //收货人地址
                // The default flag is sent as "Y" or "N".
                reqData.put("is_default", cbDefault.isChecked() ? "Y" : "N"); //是否默认地址
                // The codes are read at the remembered spinner positions; before the area lists
                // are loaded nothing is sent.
                reqData.put("city_code", mCodeCity.get(spinnerItemCity));//市编号
                reqData.put("county_code", mCodeCounty.get(spinnerItemCounty)); //县编号
                break;
            case delete:
                reqData.put("req_type", "delete");
                reqData.put("id", mAddressData.getId()); //地址的id
                break;
        }

        switch (mode) {
            case insert:
                mReqData.proxyName = ADDRESS_INSERT;
                break;
            case update:
                mReqData.proxyName = ADDRESS_UPDATE;
                break;
            case delete:
                mReqData.proxyName = ADDRESS_DELETE;
                break;
        }
        sendPostRequest(
                AppHttpPara.getHttpPara(AppHttpPara.TypeIdCode.ADDRESS_MANAGE, AppConfig.getInstance().getToken(this),
                        reqData.toString(), mReqData.proxyName, true));
    }

    /**
     * Posts {"area_code": parentCode} under the AREA type with no token. type becomes the proxy
     * name and tells onResult whether the reply holds cities or counties.
     */
    void getAddressArea(String parentCode, String type) throws JSONException {
        JSONObject reqData = new JSONObject();
        reqData.put("area_code", parentCode);
        sendPostRequest(
                AppHttpPara.getHttpPara(AppHttpPara.TypeIdCode.AREA, null,
                        reqData.toString(), type, true));
    }

    void manageComplete() {
        finish();
    }

    void addComplete() {
        // Returns the address built from the insert reply's out_msg, not from the form fields.
        if (mOrderFirst) {
            Intent intent = new Intent();
            intent.putExtra("result_data_addr", mAddressData);
            setResult(1, intent);
        }
        finish();
    }


    @Override
    protected void onResult(ReqData reqData) {


        mReqData = reqData;
        JSONArray jsonArray;
        // The cast happens before the request code is checked; each branch below reads out_msg
        // from this object.
        JSONObject jsonObject = (JSONObject) mReqData.output;
        switch (mReqData.requestCode) {
            case 0:
                try {
                    if (mReqData.proxyName.equals(ADDRESS_INSERT)) {
                        // The reply's out_msg holds the created address, which replaces the local
                        // one before addComplete returns it.
                        mAddressData = AddressData.getAddressData(new JSONObject(AppHttpPara.removeBOM(jsonObject.getString("out_msg"))));
                        Toast.makeText(mContext, mContext.getString(R.string.address_insert_suc), Toast.LENGTH_SHORT).show();
                        addComplete();
                    } else if (mReqData.proxyName.equals(ADDRESS_UPDATE)) {
                        Toast.makeText(mContext, mContext.getString(R.string.address_update_suc), Toast.LENGTH_SHORT).show();
                        manageComplete();
                    } else if (mReqData.proxyName.equals(ADDRESS_DELETE)) {
                        Toast.makeText(mContext, mContext.getString(R.string.address_delete_suc), Toast.LENGTH_SHORT).show();
                        manageComplete();
                    } else if (mReqData.proxyName.equals(ADDRESS_AREA_CITY)) {
                        // Old names and codes are cleared before refilling so the two lists stay
                        // aligned. A parse error partway through leaves them partly filled, and
                        // the spinner is not refreshed.
                        mAreaCity.clear();
                        mCodeCity.clear();

                        jsonArray = new JSONArray(AppHttpPara.removeBOM(jsonObject
                                .getString("out_msg")));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject arObject = jsonArray.getJSONObject(i);
                            mAreaCity.add(arObject.getString("name"));
                            mCodeCity.add(arObject.getString("code"));
                        }
                        // Refreshing the cities also requests counties, which continues the chain.
                        refreshSpinnerCity();
                    } else if (mReqData.proxyName.equals(ADDRESS_AREA_COUNTY)) {
                        mAreaCounty.clear();
                        mCodeCounty.clear();

                        jsonArray = new JSONArray(AppHttpPara.removeBOM(jsonObject
                                .getString("out_msg")));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject arObject = jsonArray.getJSONObject(i);
                            mAreaCounty.add(arObject.getString("name"));
                            mCodeCounty.add(arObject.getString("code"));
                        }
                        // County replies end the chain; they only refresh the county spinner.
                        refreshSpinnerCounty();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
