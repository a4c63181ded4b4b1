// Plain stand-in for the Umeng feedback SDK's feedback screen, opened by FeedbackAgent:
// a plain screen built in code (no resources) with a text field; submitting only closes it.
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FeedbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText("意见反馈");
		layout.addView(title);
		EditText input = new EditText(this);
		input.setHint("请输入您的意见");
		layout.addView(input);
		Button submit = new Button(this);
		submit.setText("提交");
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layout.addView(submit);
		setContentView(layout);
	}
}
