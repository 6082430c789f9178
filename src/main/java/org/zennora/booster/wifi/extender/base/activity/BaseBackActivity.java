/*
 * Builds a screen with a shared action bar. onCreate loads base_activity, inflates the subclass
 * layout from getLayoutId into the fl_content frame, sets the title from getTitleId, and wires the
 * back icon to goBack, which finishes the activity unless a subclass overrides it.
 */
package org.zennora.booster.wifi.extender.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.zennora.booster.wifi.extender.R;

public abstract class BaseBackActivity extends BaseActivity
{
	private ImageView	backButton;

	private TextView	titleView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_activity);
		backButton = findViewById(R.id.iv_actionbar_back);
		titleView = findViewById(R.id.tv_actionbar_title);
		FrameLayout contentLayout = findViewById(R.id.fl_content);
		getLayoutInflater().inflate(getLayoutId(), contentLayout);
		// A title id of zero means no title, so the text is set to empty instead of resolving
		// resource 0.
		if(getTitleId()!=0)
		{
			titleView.setText(getTitleId());
		}
		else
		{
			titleView.setText("");
		}
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(final View v) {
				goBack();
			}
		});
	}
	public void goBack()
	{
		finish();
	}

	public abstract int getLayoutId();

	public abstract int getTitleId();
}
