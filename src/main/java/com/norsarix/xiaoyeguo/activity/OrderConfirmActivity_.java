/*
 * Binds the order-confirm screen's views, click handlers and incoming goods list onto
 * OrderConfirmActivity, and builds the intents that open it. In onCreate the extras are read into
 * mDetailsData, then the layout is set. Setting the layout fires this instance's notifier, which
 * calls onViewChanged. That method looks up every view field, attaches click listeners that
 * forward to the parent's handler methods, and finally calls initData. IntentBuilder_ writes the
 * goods list under the same extra key that injectExtras_ reads back. refreshAddressAndDate is
 * re-posted so the parent's version always runs on the main thread.
 */
package com.norsarix.xiaoyeguo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsarix.xiaoyeguo.R;
import com.norsarix.xiaoyeguo.bean.GoodsDetailsData;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderConfirmActivity_ extends OrderConfirmActivity implements HasViews, OnViewChangedListener {

    /**
     * One key is shared by IntentBuilder_.mDetailsData (write) and injectExtras_ (read), so both
     * sides must keep using this constant.
     */
    public final static String M_DETAILS_DATA_EXTRA = "OrderActivity.goods";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
     * posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so mDetailsData is already filled from the intent when the
        // parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; the override below then triggers onViewChanged,
        // so view fields exist before initData runs.
        setContentView(R.layout.activity_order_confirm);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies after the content is replaced, so any later
        // content swap re-binds the fields and re-runs initData.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OrderConfirmActivity_.IntentBuilder_ intent(Context context) {
        return new OrderConfirmActivity_.IntentBuilder_(context);
    }

    public static OrderConfirmActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new OrderConfirmActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id missing from the current layout, which is why each
        // listener below is attached only after a null check.
        tvSelectCouponBContent = ((TextView) hasViews.findViewById(R.id.tvSelectCouponBContent));
        tvCommonBack = ((TextView) hasViews.findViewById(R.id.tvCommonBack));
        llGoodsList = ((LinearLayout) hasViews.findViewById(R.id.llGoodsList));
        tvCommonTitle = ((TextView) hasViews.findViewById(R.id.tvCommonTitle));
        rlAddress = ((RelativeLayout) hasViews.findViewById(R.id.rlAddress));
        tvAddress = ((TextView) hasViews.findViewById(R.id.tvAddress));
        tvTransportTime = ((TextView) hasViews.findViewById(R.id.tvTransportTime));
        tvPhone = ((TextView) hasViews.findViewById(R.id.tvPhone));
        tvOrderPrices = ((TextView) hasViews.findViewById(R.id.tvOrderPrices));
        tvConfirmOrder = ((TextView) hasViews.findViewById(R.id.tvConfirmOrder));
        tvSelectCouponCContent = ((TextView) hasViews.findViewById(R.id.tvSelectCouponCContent));
        rlSelectCoupon = ((RelativeLayout) hasViews.findViewById(R.id.rlSelectCoupon));
        rlSelectCashCoupon = ((RelativeLayout) hasViews.findViewById(R.id.rlSelectCashCoupon));
        rlAddressNull = ((RelativeLayout) hasViews.findViewById(R.id.rlAddressNull));
        tvName = ((TextView) hasViews.findViewById(R.id.tvName));
        tvFavourable = ((TextView) hasViews.findViewById(R.id.tvFavourable));
        tvTotalPrice = ((TextView) hasViews.findViewById(R.id.tvTotalPrice));
        tvTransportCost = ((TextView) hasViews.findViewById(R.id.tvTransportCost));
        if (tvConfirmOrder != null) {
            tvConfirmOrder.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Forwards to the parent's tvConfirmOrder method; the other listeners forward
                    // to their same-named methods in the same way.
                    OrderConfirmActivity_.this.tvConfirmOrder();
                }

            });
        }
        if (rlAddressNull!= null) {
            rlAddressNull.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    OrderConfirmActivity_.this.rlAddressNull();
                }

            });
        }
        if (rlAddress!= null) {
            rlAddress.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    OrderConfirmActivity_.this.rlAddress();
                }

            });
        }
        if (rlSelectCoupon!= null) {
            rlSelectCoupon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    OrderConfirmActivity_.this.rlSelectCoupon();
                }

            });
        }
        if (rlSelectCashCoupon!= null) {
            rlSelectCashCoupon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    OrderConfirmActivity_.this.rlSelectCashCoupon();
                }

            });
        }
        if (tvCommonBack!= null) {
            tvCommonBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    OrderConfirmActivity_.this.tvCommonBack();
                }

            });
        }
        // Called last so initData sees every field bound and every listener attached.
        initData();
    }

    private void injectExtras_() {
        // getExtras is null when the intent carries no extras; then, or when the key is absent,
        // mDetailsData keeps its current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_DETAILS_DATA_EXTRA)) {
                mDetailsData = extras_.getParcelableArrayList(M_DETAILS_DATA_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so mDetailsData follows whatever intent is set after creation.
        injectExtras_();
    }

    @Override
    public void refreshAddressAndDate() {
        // The parent's work is queued rather than run inline, so a caller on any thread returns
        // before the refresh happens.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                // Qualified super call reaches OrderConfirmActivity's implementation directly;
                // calling refreshAddressAndDate() here would post again endlessly.
                OrderConfirmActivity_.super.refreshAddressAndDate();
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<OrderConfirmActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; it selects the fragment path in startForResult.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OrderConfirmActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment must be attached
            // when the builder is made.
            super(fragment.getActivity(), OrderConfirmActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // Starting through the fragment delivers the result to that fragment's
                // onActivityResult rather than to its activity.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    // A plain Context cannot receive a result, so requestCode is dropped and the
                    // activity is started normally.
                    context.startActivity(intent);
                }
            }
        }

        public OrderConfirmActivity_.IntentBuilder_ mDetailsData(ArrayList<GoodsDetailsData> mDetailsData) {
            // Stores the list under M_DETAILS_DATA_EXTRA and returns the builder for chaining.
            return super.extra(M_DETAILS_DATA_EXTRA, mDetailsData);
        }

    }

}
