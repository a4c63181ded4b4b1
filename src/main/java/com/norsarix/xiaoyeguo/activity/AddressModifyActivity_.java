/*
 * Subclass that does the view work for AddressModifyActivity: it finds each annotated view,
 * attaches the click handlers and then calls initData. onCreate installs its own notifier, runs
 * the parent onCreate, restores the previous notifier and then sets the layout. Setting the layout
 * fires notifyViewChanged, which calls onViewChanged. Because the parent onCreate runs first, the
 * adapters and intent fields exist before initData uses them. IntentBuilder_ starts this screen
 * from a context or from a support fragment.
 */
package com.norsarix.xiaoyeguo.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.norsarix.xiaoyeguo.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddressModifyActivity_
    extends AddressModifyActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is active while the parent onCreate runs, so listeners registered in that
        // window go to it; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last is what binds the views and runs initData, after the parent has
        // already read the intent.
        setContentView(R.layout.activity_address_modify);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView variant notifies after the layout is set, so the views are bound
     * whichever form is used.
     */
    @Override
    public void setContentView(int layoutResID) {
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

    public static AddressModifyActivity_ .IntentBuilder_ intent(Context context) {
        return new AddressModifyActivity_ .IntentBuilder_(context);
    }

    public static AddressModifyActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new AddressModifyActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up by id; any view missing from the layout is left null.
        tvCommonTitle = ((TextView) hasViews.findViewById(R.id.tvCommonTitle));
        cbDefault = ((CheckBox) hasViews.findViewById(R.id.cbDefault));
        llModifyBar = ((LinearLayout) hasViews.findViewById(R.id.llModifyBar));
        tvModify = ((TextView) hasViews.findViewById(R.id.tvModify));
        tvCommonBack = ((TextView) hasViews.findViewById(R.id.tvCommonBack));
        tvDelete = ((TextView) hasViews.findViewById(R.id.tvDelete));
        etAddrDetail = ((EditText) hasViews.findViewById(R.id.etAddrDetail));
        spiCity = ((Spinner) hasViews.findViewById(R.id.spiCity));
        spiCounty = ((Spinner) hasViews.findViewById(R.id.spiCounty));
        etPhone = ((EditText) hasViews.findViewById(R.id.etPhone));
        etName = ((EditText) hasViews.findViewById(R.id.etName));
        tvAddressAdd = ((TextView) hasViews.findViewById(R.id.tvAddressAdd));
        {
            // Click handlers are attached only to views that exist; each one calls the parent's
            // method of the same name.
            View view = hasViews.findViewById(R.id.tvAddressAdd);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AddressModifyActivity_.this.tvAddressAdd();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.tvDelete);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AddressModifyActivity_.this.tvDelete();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.tvModify);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AddressModifyActivity_.this.tvModify();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.tvCommonBack);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AddressModifyActivity_.this.tvCommonBack();
                    }

                });
            }
        }
        // initData runs last, once every field above is set, because it uses the spinners and the
        // form fields.
        initData();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddressModifyActivity_ .IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor; startForResult uses it to decide whether to start
         * through the fragment.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddressModifyActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The context comes from the fragment's activity, so the fragment must already be
            // attached when the builder is made.
            super(fragment.getActivity(), AddressModifyActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
        }

    }

}
