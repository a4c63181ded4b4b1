/*
 * Orchard tab page. AndroidAnnotations binds tvOrchardBtn to the view with that id and wires the
 * method of the same name as its click handler, which only shows a short toast.
 */
package com.norsarix.xiaoyeguo.activity;

import android.support.v4.app.Fragment;
import android.widget.TextView;
import android.widget.Toast;

import com.norsarix.xiaoyeguo.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 果园页
 */
@EFragment(R.layout.fragment_orchard)
public class OrchardFragment extends Fragment {

	@ViewById
	TextView tvOrchardBtn;// 果园采摘

	@Click
	void tvOrchardBtn() {
		//果园采摘
		Toast.makeText(getActivity(), "果园采摘功能开发中，敬请期待~", Toast.LENGTH_SHORT).show();
	}
}
