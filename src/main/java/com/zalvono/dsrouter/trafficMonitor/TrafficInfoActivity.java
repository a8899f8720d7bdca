/*
 * Shows traffic details in a toolbar screen with a spinner and an up button. The launching intent
 * decides the content: type 1 builds an app-based TrafficInfoFragment from app_id, and type 0
 * builds a device-based one from mac and is_mesh_node, both using the interval extra.
 */
package com.zalvono.dsrouter.trafficMonitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.ToolBarActivity;

public class TrafficInfoActivity extends ToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_empty_container);
        setToolBar(R.id.toolbar);
        setSpinnerVisible(true);
        setDisplayHomeAsUpEnabled(true);

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one.
        if (savedInstanceState == null) {
            TrafficInfoFragment fragment = null;
            Intent intent = getIntent();
            int interval = intent.getIntExtra("interval", 0);
            int type = intent.getIntExtra("type", 0);
            // A type other than 0 or 1 leaves fragment null, so nothing is added and the container
            // stays empty.
            switch (type) {
                case 1:
                    int appID = intent.getIntExtra("app_id", 0);
                    fragment = TrafficInfoFragment.newInstance(interval, appID);
                    break;
                case 0:
                    String mac = intent.getStringExtra("mac");
                    boolean isMeshNode = intent.getBooleanExtra("is_mesh_node", false);

                    fragment = TrafficInfoFragment.newInstance(interval, mac, isMeshNode);
                    break;
            }

            if (fragment != null) {
                getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button behaves like back, and the event still goes on to super afterwards.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
