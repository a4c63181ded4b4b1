/*
 * Base class for fragments that show one line of text. onCreateView inflates R.layout.fragment and
 * fills its tvContent view with the string the subclass returns from initContent.
 */
package com.norsarix.xiaoyeguo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsarix.xiaoyeguo.R;

/**
 * 简单Fragment基类，显示initContent()返回的内容
 */
public abstract class BaseFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment, container, false);
		((TextView) view.findViewById(R.id.tvContent)).setText(initContent());
		return view;
	}

	/**
	 * Called once per onCreateView, so each view recreation reads the text again.
	 */
	public abstract String initContent();
}
