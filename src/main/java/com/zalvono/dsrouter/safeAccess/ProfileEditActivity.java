/*
 * Hosts the profile editing screen. On first creation it reads the ProfileApplyData extra
 * "apply_data" from the intent and places a ProfileEditFragment in the container under
 * TAG_FRAGMENT, with a close icon in the toolbar. Back presses go through backCallback, which
 * looks up that fragment by tag. When the fragment reports unsaved changes, the callback asks for
 * confirmation before finishing.
 */
package com.zalvono.dsrouter.safeAccess;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.AlertDialog;
import com.zalvono.dsrouter.core.widget.ToolBarActivity;
import com.zalvono.dsrouter.legacy.safeAccess.ProfileApplyData;

public class ProfileEditActivity extends ToolBarActivity {
    public static final int REQUEST_CODE_EDIT = 500;
    public static final int RESULT_CODE_DELETE = 100;
    public static final int RESULT_CODE_EDIT = 101;
    public static final String KEY_DELETED_PROFILE_ID = "deleted_profile_id";
    public static final String TAG_FRAGMENT = "ProfileEditFragment";

    /**
     * The callback is created enabled, so it takes every back press for this activity; when there
     * are no unsaved changes, or the fragment is absent, the activity finishes directly.
     */
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            ProfileEditFragment f = (ProfileEditFragment) getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT);
            if (f != null && f.isDirty()) {
                new AlertDialog.Builder(ProfileEditActivity.this)
                        .setMessage(R.string.confirm_lost_setting)
                        .setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setNegativeButton(R.string.str_no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            } else {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(this, backCallback);
        setContentView(R.layout.activity_empty_container);
        setToolBar(R.id.toolbar);
        setTitle(R.string.safe_access_edit_profile);
        setDisplayHomeAsUpEnabled(true);
        setCloseButtonShowed(true);
        ButterKnife.bind(this);

        // After recreation the fragment manager restores the existing fragment under the same tag,
        // so a new one is added only the first time.
        if (savedInstanceState == null) {
            ProfileApplyData applyData = (ProfileApplyData) this.getIntent().getSerializableExtra("apply_data");
            ProfileEditFragment fragment = ProfileEditFragment.newInstance(applyData);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, TAG_FRAGMENT).commit();
        }
    }

    public void setCloseButtonShowed(boolean value) {
        ActionBar actionBar = getSupportActionBar();
        // There is no action bar until a toolbar is set, so the method returns without change in
        // that case.
        if (actionBar == null) {
            return;
        }
        if (value) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_w);
        } else {
            // Passing null restores the theme's default up indicator.
            actionBar.setHomeAsUpIndicator(null);
        }
    }
}
