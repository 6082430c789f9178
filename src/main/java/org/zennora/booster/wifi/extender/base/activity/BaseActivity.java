package org.zennora.booster.wifi.extender.base.activity;

import android.app.Activity;

import bolts.a$1;

/**
 * a$1.c_3 is set on every resume and cleared on every pause of any subclass.
 */
public class BaseActivity extends Activity
{
	@Override
	public void onResume()
	{
		// The super calls come first, as Activity requires of lifecycle overrides.
		super.onResume();
		a$1.c_3 = true;
	}
	@Override
	public void onPause()
	{
		super.onPause();
		a$1.c_3 = false;
	}
}
