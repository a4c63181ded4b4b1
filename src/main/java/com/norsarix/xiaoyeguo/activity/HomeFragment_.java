/*
 * Subclass that carries out the view binding HomeFragment's annotations ask for and is the type
 * actually instantiated. onCreate registers it with a view-changed notifier, onCreateView inflates
 * fragment_home when the parent returns no view, and onViewCreated fires the notifier.
 * onViewChanged then assigns every annotated field, attaches click listeners to the non-null ones,
 * and calls initViewListenerAndAdapter last. The @UiThread methods are overridden to post the
 * parent bodies to a main-looper handler, circleViewPage with a 3000 ms delay. builder returns a
 * builder that creates instances and passes arguments to them.
 */
package com.norsarix.xiaoyeguo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.norsarix.common.view.ListViewForScrollView;
import com.norsarix.xiaoyeguo.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeFragment_
    extends HomeFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier whose listener, this fragment, is registered in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted bodies run on the UI thread whatever thread calls them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Root view kept for findViewById; null before onCreateView and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in so registration in init_ attaches to it, and the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returning null while there is no view makes onViewChanged leave fields null and skip
        // their listeners.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base Fragment returns no view by default, so fragment_home is inflated here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropped so lookups after the view is destroyed return null.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged with this fragment as the source of view lookups.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id; a missing id leaves it null, and the null checks below
        // skip its listener.
        btnHomePay = ((Button) hasViews.findViewById(R.id.btnHomePay));
        lvHomeGoods = ((ListViewForScrollView) hasViews.findViewById(R.id.lvHomeGoods));
        llDots = ((LinearLayout) hasViews.findViewById(R.id.llDots));
        btnHomeBusiness = ((Button) hasViews.findViewById(R.id.btnHomeBusiness));
        mPullRefreshScrollView = ((PullToRefreshScrollView) hasViews.findViewById(R.id.pull_refresh_scrollview));
        vpCommon = ((ViewPager) hasViews.findViewById(R.id.vpCommon));
        tvHomeLocation = ((TextView) hasViews.findViewById(R.id.tvHomeLocation));
        btnHomeOrder = ((Button) hasViews.findViewById(R.id.btnHomeOrder));
        btnHomeCoupon = ((Button) hasViews.findViewById(R.id.btnHomeCoupon));
        if (btnHomeOrder != null) {
            btnHomeOrder.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.btnHomeOrder();
                }
            }
            );
        }
        if (btnHomeBusiness!= null) {
            btnHomeBusiness.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.btnHomeBusiness();
                }
            }
            );
        }
        if (btnHomeCoupon!= null) {
            btnHomeCoupon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.btnHomeCoupon();
                }
            }
            );
        }
        if (btnHomePay!= null) {
            btnHomePay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.btnHomePay();
                }
            }
            );
        }
        if (tvHomeLocation!= null) {
            tvHomeLocation.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.tvHomeLocation();
                }
            }
            );
        }
        // Called last so every field it uses is already assigned.
        initViewListenerAndAdapter();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, HomeFragment>
    {


        @Override
        public HomeFragment build() {
            HomeFragment_ fragment_ = new HomeFragment_();
            // Passes the arguments collected by the builder to the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    public void refreshHomeViewPage() {
        // Always posted, even from the UI thread, so the refresh runs after the current message
        // finishes.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                HomeFragment_.super.refreshHomeViewPage();
            }
        }
        );
    }

    @Override
    public void refreshGoodsList() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                HomeFragment_.super.refreshGoodsList();
            }
        }
        );
    }

    @Override
    public void circleViewPage() {
        // Each call schedules one run 3 seconds later; the parent body calls circleViewPage again,
        // which comes back here, keeping the loop going.
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                HomeFragment_.super.circleViewPage();
            }
        }
        , 3000);
    }

}
