package org.zennora.booster.wifi.extender.base.activity;

import android.app.Activity;

import bolts.AppUtils;

/**
 * AppUtils.appInForeground is set on every resume and cleared on every pause of any subclass.
 */
public class BaseActivity extends Activity
{
	@Override
	public void onResume()
	{
		// The super calls come first, as Activity requires of lifecycle overrides.
		super.onResume();
		AppUtils.appInForeground = true;
	}
	@Override
	public void onPause()
	{
		super.onPause();
		AppUtils.appInForeground = false;
	}
}
