/*
 * Hosts the four main tab fragments in one container and switches between them by hiding and
 * showing, not replacing, so each keeps its state. Startup registers the activity with the
 * application so exit can close it, starts a silent update check and enables push messages.
 * initView sets up the tab listener, adds all fragments, then checks the home tab. A city picked
 * in another screen is passed to the home fragment, and the back key must be pressed twice within
 * two seconds to quit.
 */
package com.norsarix.xiaoyeguo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.norsarix.xiaoyeguo.MyApplication;
import com.norsarix.xiaoyeguo.R;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.socialize.utils.Log;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_maintab)
public class MainTabActivity extends FragmentActivity{

	private FragmentManager fragmentManager;
	HomeFragment homeFragment;
    Fragment orchardFragment;
    Fragment cartFragment;
    Fragment mineFragment;
    private Context mContext;

    public static final String TAG="MainTabActivity";

	@ViewById RadioGroup rgMainTab; 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        MyApplication.getInstance().addActivity(this);
        UmengUpdateAgent.silentUpdate(this);

        PushAgent pushAgent = PushAgent.getInstance(mContext);
        pushAgent.enable();
        PushAgent.getInstance(mContext).onAppStart();
        // The push registration id is only logged.
        String device_token = UmengRegistrar.getRegistrationId(mContext);
        Log.e(TAG, "device_token:" + device_token);
    }

    // API 26 起 Activity.findViewById 为泛型，生成类的 HasViews 需要这个非泛型实现
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @AfterExtras
    void initTitleBar() {
    	// Window features have to be requested before the content view is set.
    	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    	getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_login);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The result code selects the branch: code 1 carries a chosen city, which is passed on
        // only if the home fragment exists.
        switch(resultCode) {
            case 1:
                String selectCity=data.getStringExtra("intent_reault_city");
                Log.e(TAG, "selectCity:"+selectCity);
                if(homeFragment!=null) {
                    homeFragment.onCityCallback(selectCity);
                }
            break;
        }
    }

    void testFragmentRefresh() {
    }

	void initFragment() {
    	FragmentTransaction transaction = fragmentManager.beginTransaction();
    	// Indexes 1 to 4 give home, orchard, cart and mine; index 1 must return a HomeFragment or
    	// the cast fails.
    	homeFragment = (HomeFragment) FragmentFactory.getInstanceByIndex(1);
    	orchardFragment = FragmentFactory.getInstanceByIndex(2);
    	cartFragment = FragmentFactory.getInstanceByIndex(3);
    	mineFragment = FragmentFactory.getInstanceByIndex(4);
    	// All four are added to fl_content in one transaction, so they are all attached and
    	// visible until the tab listener hides the others.
    	transaction.add(R.id.fl_content, homeFragment, "home");
    	transaction.add(R.id.fl_content, orchardFragment, "orchard");
    	transaction.add(R.id.fl_content, cartFragment, "cart");
    	transaction.add(R.id.fl_content, mineFragment, "mine");
    	transaction.commit();
	}

	/**
	 * Maps a radio button id to the fragment to show; any id not listed falls back to home.
	 */
	private Fragment showFragment(int index) {

        Fragment fragmentShow;
        switch (index) {
            case R.id.rb_home:
                fragmentShow = homeFragment;
                break;
            case R.id.rb_orchard:
                fragmentShow = orchardFragment;
                break;
            case R.id.rb_mine:
                fragmentShow = mineFragment;
                break;
            default:
                fragmentShow = homeFragment;
                break;
        }
        return fragmentShow;
	}

    /**
     * Returns the fragments to hide for the listed ids; for any other id the list is empty and
     * nothing is hidden.
     */
    private List<Fragment> hideFragment(int index) {
        List<Fragment> fragmentHide=new ArrayList<>();
        switch (index) {
            case R.id.rb_home:
                fragmentHide.add(orchardFragment);
                fragmentHide.add(cartFragment);
                fragmentHide.add(mineFragment);
                break;
            case R.id.rb_orchard:
                fragmentHide.add(homeFragment);
                fragmentHide.add(cartFragment);
                fragmentHide.add(mineFragment);
                break;
            case R.id.rb_mine:
                fragmentHide.add(homeFragment);
                fragmentHide.add(orchardFragment);
                fragmentHide.add(cartFragment);
                break;

        }
        return fragmentHide;
    }

    @AfterViews
    void initView() {

		fragmentManager = getSupportFragmentManager();

		// Set before the fragments are added and the home tab is checked, so that check can hide
		// the fragments that are not shown.
		rgMainTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				//处理Fragment的显示隐藏
				for (int i = 0; i < hideFragment(checkedId).size(); i++) {
					transaction.hide(hideFragment(checkedId).get(i));
				}
				transaction.show(showFragment(checkedId));

				transaction.commit();
			}
		});

		//初始化Fragment
		initFragment();
		rgMainTab.check(R.id.rb_home);
	}

    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long mExitTime;
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event)  {  
    	if(keyCode==KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10000 ms records the time; a press at 11500 ms exits, while one
            // at 12500 ms shows the hint again and restarts the window.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                MyApplication.getInstance().exit();
            }
            // Back is consumed in both branches, so the default back handling never runs for it.
            return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }
}
