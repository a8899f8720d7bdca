/*
 * Hosts the web filter screen for one profile. The profile id and display alias are read from the
 * launching Intent, the title is built from the alias, and a WebFilterPagerFragment for the
 * profile is placed in the container.
 */
package com.zalvono.dsrouter.parental;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.core.widget.ToolBarActivity;

public class WebFilterActivity extends ToolBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_empty_container);
		setToolBar(R.id.toolbar);
		setDisplayHomeAsUpEnabled(true);

		Intent intent = getIntent();
		String profile = intent.getStringExtra("profile");
		String profileAlias = intent.getStringExtra("profile_alias");
		setTitle(getString(R.string.website_filter) + " - " + Utils.getProfileDisplayName(this, profileAlias));

		// On recreation the fragment manager restores the existing fragment; adding it again here
		// would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, WebFilterPagerFragment.newInstance(profile))
					.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The toolbar home arrow behaves exactly like the back key.
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
