/*
 * Shows one product passed in as a GoodsDetailsData extra: title, prices, spec, share of good
 * reviews, and an image pager with one indicator dot per image URL. The plus and minus buttons
 * change the quantity field, and the buy step checks it. Buying needs a network connection and a
 * login, and then passes the product with its order count to the order confirmation screen. Other
 * taps open the review list, the HTML details page, or a share panel built through the Umeng
 * social SDK for WeChat friends and moments. Pull-to-refresh is turned off.
 */
package com.norsarix.xiaoyeguo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.norsarix.xiaoyeguo.AppConfig;
import com.norsarix.xiaoyeguo.R;
import com.norsarix.xiaoyeguo.adapter.DetailsViewPageAdapter;
import com.norsarix.xiaoyeguo.bean.GoodsDetailsData;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_goods_details)
public class GoodsDetailsActivity extends NetPostActivity {

    public static final String					GOODS_DETAILS	= "goods_details";
    @Extra(GOODS_DETAILS)
    GoodsDetailsData							mDetailsData;
    @ViewById
    TextView									tvGoodsBack, tvTitle,
                                                tvOriginalPrice, tvSalePrice,
                                                tvJudgeInfo, tvSpec,
                                                tvBuyAmountSub, tvBuyAmountAdd,
                                                tvGoodsBuy, tvGoodsAddCart,
                                                tvGoodsShare;
    @ViewById
    EditText									etBuyAmount;
    @ViewById
    ViewPager									vpCommon;
    @ViewById(R.id.pull_refresh_goods_details)
    PullToRefreshScrollView						mRefreshScrollView;
    @ViewById
    RelativeLayout								rlJudges, rlDetails;
    private Context								mContext;
    private DetailsViewPageAdapter				mDetailsAdapter;
    @ViewById
    LinearLayout								llDots;

    /**
     * Single social service on which the share handlers, share content and platform list are set
     * before the share panel opens.
     */
    final UMSocialService						mController		= UMServiceFactory
                                                                        .getUMSocialService("com.umeng.share");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Pan mode moves the window so the quantity field stays visible while the soft keyboard is
        // open, instead of resizing the layout.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(mContext);
        //去掉键盘
        mInputManager.hideSoftInputFromWindow(tvGoodsBack.getWindowToken(), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(mContext);
    }

    @AfterViews
    void initData() {
        mRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        tvTitle.setText(mDetailsData.getTitle());
        tvSalePrice.setText(getString(R.string.goodsdetails_sale_price)
                + mDetailsData.getSalePrice());
        tvOriginalPrice.setText(getString(R.string.goodsdetails_original_price)
                + mDetailsData.getOriginalprice());
        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvSpec.setText(getString(R.string.goodsdetails_spec)
                + mDetailsData.getSpec());
        // Share of good reviews, cut down by integer division: for example, 7 good out of 9 gives
        // 700 / 9 = 77%. With no reviews the text stays "0%" and no division happens.
        long goodPercent;
        String judgeInfo = "0%";
        if (mDetailsData.getAllJudges() > 0) {
            goodPercent = (mDetailsData.getGoodJudges() * 100) / mDetailsData.getAllJudges();
            judgeInfo= goodPercent + "%";
        }
        tvJudgeInfo.setText(judgeInfo + getString(R.string.goodsdetails_judges_info));
        // The dots must be added before the page listener is set, because the listener looks up
        // llDots children by page index and expects one dot for each page.
        addDynamicView();
        mDetailsAdapter = new DetailsViewPageAdapter(mContext, mDetailsData);
        vpCommon.setAdapter(mDetailsAdapter);
        vpCommon.setOnPageChangeListener(new DetailsPageChangeListener());
    }

    /**
     * Moves the focused dot from the previously selected page to the new one. oldPosition starts
     * at 0 to match the first dot, which addDynamicView marks as focused.
     */
    private class DetailsPageChangeListener implements ViewPager.OnPageChangeListener {
        private int	oldPosition	= 0;

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            llDots.getChildAt(oldPosition).setBackgroundResource(
                    R.drawable.dot_normal);
            llDots.getChildAt(arg0).setBackgroundResource(
                    R.drawable.dot_focused);
            oldPosition = arg0;
        }
    }

    private void addDynamicView() {
        for (int i = 0; i < mDetailsData.getImgUrls().size(); i++) {
            TextView textView = new TextView(mContext);
            // The params given to addView below take effect, so each dot is 20x20 pixels with
            // 5-pixel left and right margins.
            textView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    20, 20);
            params.setMargins(5, 0, 5, 0);
            if (i == 0) {
                textView.setBackgroundResource(R.drawable.dot_focused);
            } else {
                textView.setBackgroundResource(R.drawable.dot_normal);
            }
            llDots.addView(textView, params);
        }
    }

    @Click
    void tvGoodsBack() {
        finish();
    }

    @Click
    void rlJudges() {
        if (checkNetWork(true)) {
            Intent it = new Intent();
            // The review list receives only the product id.
            it.putExtra("intent_goods", mDetailsData.getId());
            it.setClass(this, JudgeListActivity_.class);
            startActivity(it);
        }
    }

    @Click
    void rlDetails() {
        if (checkNetWork(true)) {
            Intent it = new Intent();
            it.putExtra("WebViewActivity.title", mDetailsData.getTitle());
            it.putExtra("WebViewActivity.url", mDetailsData.getHtmlUrl());
            it.setClass(this, WebViewActivity_.class);
            startActivity(it);
        }
    }

    /**
     * Tapping the field makes it focusable again, because the plus and minus buttons switch focus
     * off, and then forces the soft keyboard open.
     */
    @Click
    void etBuyAmount() {
        etBuyAmount.setFocusable(true);
        etBuyAmount.setFocusableInTouchMode(true);
        etBuyAmount.requestFocus();
        mInputManager.showSoftInput(etBuyAmount, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Decreases the count but never below 1: 5 becomes 4, and 1 stays 1. An empty field is left
     * unchanged.
     */
    @Click
    void tvBuyAmountSub() {
        etBuyAmount.setFocusable(false);
        String s = etBuyAmount.getEditableText().toString();
        if (s != null && !s.equals("")) {
            int i = Integer.parseInt(s);
            if (i > 1) {
                i--;
            }
            etBuyAmount.setText("" + i);
        }
    }

    /**
     * An empty field counts as 0 and negative values are raised to 0, so the first tap gives 1.
     * The count stops at 999; further taps do nothing.
     */
    @Click
    void tvBuyAmountAdd() {
        etBuyAmount.setFocusable(false);
        int i = 0;
        String s = etBuyAmount.getEditableText().toString();
        if (s != null && !s.equals("")) {
            i = Integer.parseInt(s);
            if (i < 0) {
                i = 0;
            }
        }
        if (i < 999) {
            i++;
            etBuyAmount.setText("" + i);
        }
    }

    @Click
    void tvGoodsBuy() {
        if (checkNetWork(true)) {
            // The login check comes before the quantity check, so a logged-out user goes to the
            // login screen without seeing any quantity message.
            if (!AppConfig.getInstance().getLoginSuccess(mContext)) {
                Intent intent = new Intent(this, LoginActivity_.class);
                startActivity(intent);
            } else {
                String s = etBuyAmount.getEditableText().toString();
                if (s != null && !s.equals("")) {
                    int i = Integer.parseInt(s);
                    if (i <= 0) {
                        Toast.makeText(mContext,
                                R.string.goodsdetails_select_zero,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // The count is written into the product object itself, which is then sent
                        // as a one-item list under the OrderActivity.goods key.
                        mDetailsData.setOrderCount(i);
                        ArrayList<GoodsDetailsData> gl = new ArrayList<GoodsDetailsData>();
                        gl.add(mDetailsData);
                        Intent intent = new Intent();
                        intent.putParcelableArrayListExtra(
                                "OrderActivity.goods", gl);
                        intent.setClass(this, OrderConfirmActivity_.class);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(mContext,
                            R.string.goodsdetails_select_count,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Click
    void tvGoodsAddCart() {
        if (checkNetWork(true)) {

        }
    }

    /**
     * Each share tap registers one WeChat handler for friends and a second one for moments
     * (setToCircle) before the panel opens.
     */
    @Click
    void tvGoodsShare() {
        if (checkNetWork(true)) {
            String appID = "YOUR_WECHAT_APP_ID";
            String appSecret = "YOUR_WECHAT_APP_SECRET";

            // 添加微信平台
            UMWXHandler wxHandler = new UMWXHandler(mContext, appID, appSecret);
            wxHandler.addToSocialSDK();

            // 支持微信朋友圈
            UMWXHandler wxCircleHandler = new UMWXHandler(mContext, appID,
                    appSecret);
            wxCircleHandler.setToCircle(true);
            wxCircleHandler.addToSocialSDK();

            // The moments content is set on the controller first, and then the friend content is
            // set on the same controller.
            shareFriend();

            WeiXinShareContent weixinContent = new WeiXinShareContent();
            weixinContent.setShareContent("果园直供，清晨采摘，当天送达。"
                    + "现在购买，领取最高30元手气红包。");
            weixinContent.setTitle("小野果:把果园装进你的口袋");
            weixinContent.setShareImage(new UMImage(mContext, R.drawable.caomei108));
            weixinContent.setTargetUrl("http://www.baidu.com");
            mController.setShareMedia(weixinContent);
            // 屏蔽不需要分享的平台
            mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,
                    SHARE_MEDIA.DOUBAN, SHARE_MEDIA.TENCENT, SHARE_MEDIA.SINA);
            // 展示并启动友盟的微信分享
            mController.openShare(this, false);

        }
    }

    /**
     * Builds moments share content with the same text, title, image and target as the friend
     * share, and sets it on the controller.
     */
    void shareFriend() {
        CircleShareContent circleContent = new CircleShareContent();
        circleContent.setShareContent("果园直供，清晨采摘，当天送达。"
                + "现在购买，领取最高30元手气红包。");
        circleContent.setTitle("小野果:把果园装进你的口袋");
        circleContent.setShareImage(new UMImage(mContext, R.drawable.caomei108));
        circleContent.setTargetUrl("http://www.baidu.com");
        mController.setShareMedia(circleContent);
    }
}
