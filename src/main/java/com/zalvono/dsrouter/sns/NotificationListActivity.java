/*
 * Sets up a toolbar screen with an up button and places the notification list fragment into its
 * container. The intent's serial extra is forwarded to NotificationListFragment.newInstance. The
 * up button acts as back.
 */
package com.zalvono.dsrouter.sns;

import android.os.Bundle;
import android.view.MenuItem;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.ToolBarActivity;

/**
 * Hosts the push notification list, limited to the router given by the "serial" extra (all
 * routers when absent).
 */
public class NotificationListActivity extends ToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_empty_container);
        setToolBar(R.id.toolbar);
        setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.notification_list_title);

        // The fragment is created only on the first launch. After a re-creation the fragment
        // manager restores the existing fragment, which a new replace would discard.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, NotificationListFragment.newInstance(getIntent().getStringExtra("serial")))
                .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts as back, but the item is still passed on to the superclass, whose result is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
