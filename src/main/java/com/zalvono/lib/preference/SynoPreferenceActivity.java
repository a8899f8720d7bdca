/*
 * A preference screen whose resume step does only what PreferenceActivity does.
 */
package com.zalvono.lib.preference;

import android.preference.PreferenceActivity;

public class SynoPreferenceActivity extends PreferenceActivity {

	@Override
	public void onResume() {
        super.onResume();

	}
}
