package com.aa.yinyua;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class MyTopBarLayout extends LinearLayout implements View.OnClickListener {

	/**
	 * This constructor is the one used when the view is inflated from XML.
	 */
	public MyTopBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing this as the parent attaches the inflated children, so findViewById in
		// initListener can find them.
		LayoutInflater.from(context).inflate(R.layout.top_tool_bar, this);
		initListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_bar_btnBack:
				((Activity)getContext()).finish();
				break;
			case R.id.top_bar_txtTitle:
				Toast.makeText(getContext(),"点我干啥",Toast.LENGTH_SHORT).show();
		}
	}

	private void initListener() {
		Button btnBack = findViewById(R.id.top_bar_btnBack);
		TextView txtTitle=findViewById(R.id.top_bar_txtTitle);

		btnBack.setOnClickListener(this);
		txtTitle.setOnClickListener(this);
	}
}
