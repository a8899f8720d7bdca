/*
 * Hosts ProfileInfoFragment for the group id passed in the "configGroupId" extra, which is -1 when
 * the extra is absent, and shows a close icon in place of the up arrow. When a request-500 child
 * returns, result 100 closes this screen and rebroadcasts the returned intent locally, and result
 * 101 sends a profile-update broadcast; any other result is ignored.
 */
package com.zalvono.dsrouter.safeAccess;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.ToolBarActivity;

/**
 * Responsibility:
 *    profile info
 */
public class ProfileInfoActivity extends ToolBarActivity
{
    /**
     * Tag under which the hosted fragment is added to the container.
     */
    public static final String TAG_INFO_FRAGMENT = "ProfileInfoFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_container);

        setToolBar(R.id.toolbar);
        setTitle(R.string.safe_access_profile);
        setDisplayHomeAsUpEnabled(true);
        setCloseButtonShowed(true);

        ButterKnife.bind(this);

        // Only on first creation; after re-creation the fragment manager restores the existing
        // fragment instead of replacing it with a fresh one.
        if (savedInstanceState == null) {
            ProfileInfoFragment fragment = ProfileInfoFragment.newInstance(getIntent().getIntExtra("configGroupId", -1));
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, TAG_INFO_FRAGMENT).commit();
        }
    }

    public void setCloseButtonShowed(boolean show)
    {
        ActionBar actionBar = getSupportActionBar();
        // Without an action bar the indicator is left unchanged.
        if (actionBar == null) return;
        if (show) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_w);
        } else {
            // Null restores the theme's default up indicator.
            actionBar.setHomeAsUpIndicator(null);
        }
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // Up navigation simply closes this screen instead of moving to a parent screen.
        finish();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // 500: profile edit request; 100: profile deleted, 101: profile updated
        if (requestCode == 500) {
            if (resultCode == 100) {
                finish();
                // The returned intent already carries the delete action and the deleted profile
                // id, so it is broadcast unchanged; finish() does not stop this method, so the
                // broadcast still goes out.
                LocalBroadcastManager.getInstance(this).sendBroadcast(data);
            } else if (resultCode == 101) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.zalvono.dsrouter.SAFE_ACCESS_PROFILE_UPDATE"));
            }
        }
    }
}
