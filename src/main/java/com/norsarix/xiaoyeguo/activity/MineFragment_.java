/*
 * Shows the "mine" screen by extending MineFragment, binding its views and click handlers to it.
 * During onCreate the instance installs its own OnViewChangedNotifier and registers itself on it
 * through init_, then restores the previous notifier. onCreateView uses the parent's view or
 * inflates fragment_mine, and caches it so findViewById searches only this fragment's content.
 * After the view is created, the notifier calls onViewChanged, which looks up each view by id,
 * stores it in the inherited fields and attaches click listeners that call the parent's methods of
 * the same name. FragmentBuilder_ creates instances carrying an arguments bundle.
 */
package com.norsarix.xiaoyeguo.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsarix.xiaoyeguo.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MineFragment_
        extends MineFragment
        implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so that its registration lands on this
        // fragment's notifier, and swapped back after super.onCreate so later objects don't
        // register here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView and after onDestroyView there is no cached view, so lookups return
        // null instead of failing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent takes precedence; the layout is inflated only when it
        // returns null, with attachToRoot false because the fragment manager adds the view to the
        // container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_mine, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the cached view keeps findViewById from returning views of a destroyed
        // hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated so the views exist; it triggers onViewChanged on this
        // fragment, the listener registered in init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the layout lacks the id, and the null checks below then skip
        // attaching that handler.
        rlMineMessage = ((RelativeLayout) hasViews.findViewById(R.id.rlMineMessage));
        rlMineFeedBack = ((RelativeLayout) hasViews.findViewById(R.id.rlMineFeedBack));
        rlMineCoupon = ((RelativeLayout) hasViews.findViewById(R.id.rlMineCoupon));
        rlMineAddress = ((RelativeLayout) hasViews.findViewById(R.id.rlMineAddress));
        rlMineAbout = ((RelativeLayout) hasViews.findViewById(R.id.rlMineAbout));
        tvMinePhone = ((TextView) hasViews.findViewById(R.id.tvMinePhone));
        llMineInfo = ((LinearLayout) hasViews.findViewById(R.id.llMineInfo));
        rlMineOrder = ((RelativeLayout) hasViews.findViewById(R.id.rlMineOrder));
        rlMineClear = ((RelativeLayout) hasViews.findViewById(R.id.rlMineClear));
        // Each listener forwards the click to the parent's method with the same name as the view
        // field.
        if (rlMineFeedBack!= null) {
            rlMineFeedBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rlMineFeedBack();
                }

            });
        }
        if (rlMineMessage!= null) {
            rlMineMessage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rlMineMessage();
                }

            });
        }
        if (rlMineOrder!= null) {
            rlMineOrder.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rlMineOrder();
                }

            });
        }
        if (rlMineClear!= null) {
            rlMineClear.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rlMineClear();
                }

            });
        }
        if (rlMineAbout!= null) {
            rlMineAbout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rlMineAbout();
                }

            });
        }
        if (rlMineCoupon!= null) {
            rlMineCoupon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rlMineCoupon();
                }

            });
        }
        if (rlMineAddress!= null) {
            rlMineAddress.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rlMineAddress();
                }

            });
        }
        if (llMineInfo!= null) {
            llMineInfo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    llMineInfo();
                }

            });
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<MineFragment_.FragmentBuilder_, MineFragment>
    {


        @Override
        public MineFragment build() {
            MineFragment_ fragment_ = new MineFragment_();
            // args is the bundle the caller filled through FragmentBuilder before build.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
