/*
 * Lists the saved routers from HistoryManager and sends each entry either to a direct login
 * through LoginManager or to ProfileEditFragment shown as a form. mProfiles is the adapter's
 * backing list. onHistoryEdit rebuilds it whenever the history changes, including when the edit
 * dialog calls back. A successful login starts MainActivity with this activity's intent extras and
 * then finishes, and any pending login is cancelled in onStop.
 */
package com.zalvono.dsrouter.profile;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.zalvono.dsrouter.MainActivity;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.ToolBarActivity;
import com.zalvono.dsrouter.legacy.net.LoginData;
import com.zalvono.dsrouter.net.LoginManager;
import com.zalvono.dsrouter.profile.HistoryItemVo.HistoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: the routers logged in before, adding one, editing or removing a saved one, and
 * logging in again by itself when the last session was left without logging out.
 */
public class ProfileActivity extends ToolBarActivity implements ProfileListAdapter.onMoreClickListener,
        ProfileEditFragment.OnHistoryEditListener {
    /**
     * Intent extra naming a router by serial; when present it takes priority over the
     * need_auto_login preference in autoLogin.
     */
    public static final String KEY_LOGIN_SN = "login_sn";
    private static final String TAG_EDIT = "profile_edit";
    /**
     * Item ids for the row popup; any id other than MENU_EDIT is treated as remove.
     */
    private static final int MENU_EDIT = 0;
    private static final int MENU_REMOVE = 1;

    /**
     * Backing list shared with mAdapter. It is changed in place, so the adapter keeps the same
     * reference and notifyDataSetChanged redraws the rows.
     */
    private final List<ProfileModel> mProfiles = new ArrayList<>();
    private ProfileListAdapter mAdapter;
    private LoginManager mLoginManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        setToolBar(R.id.toolbar);

        mAdapter = new ProfileListAdapter(this, mProfiles);
        mAdapter.setMoreClickListener(this);
        ListView listView = findViewById(R.id.profile_list);
        listView.setAdapter(mAdapter);
        // Rows map back to the history by serial, so login receives the stored entry with its
        // password and flags rather than the display model.
        listView.setOnItemClickListener((parent, view, position, id) ->
                login(HistoryManager.getInstance().getHistoryBySerial(mAdapter.getItem(position).getSerial())));
        // Opens in add mode with every text field null and both flags false.
        findViewById(R.id.add_button).setOnClickListener(v -> showEditFragment(ProfileEditFragment.newInstance(
                ProfileEditFragment.MODE_ADD, null, null, null, null, null, false, false)));
        // Fills the list before any auto login, so the rows are already there if the login form
        // opens instead.
        onHistoryEdit();

        // Only on first creation, so a configuration change does not start a second login.
        if (savedInstanceState == null) {
            autoLogin();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // mLoginManager is null until login creates one; a pending login is cancelled whenever the
        // activity stops.
        if (mLoginManager != null) {
            mLoginManager.cancel();
        }
    }

    /**
     * A notification names its router by serial; otherwise the latest router is logged in to
     * again unless the user logged out.
     */
    private void autoLogin() {
        String serial = getIntent().getStringExtra(KEY_LOGIN_SN);
        if (serial != null) {
            // An unknown serial does nothing and leaves the list on screen.
            HistoryItem item = HistoryManager.getInstance().getHistoryBySerial(serial);
            if (item != null) {
                login(item);
            }
        } else if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("need_auto_login", false)) {
            HistoryItem item = HistoryManager.getInstance().getLatestHistory();
            // The latest entry must also carry its own auto-login flag; login checks that flag
            // again together with the password.
            if (item != null && item.autoLogin()) {
                login(item);
            }
        }
    }

    /**
     * A saved password logs in at once; without one, or when that login fails, the login form
     * opens filled with the saved entry.
     */
    private void login(HistoryItem item) {
        // An entry with auto login off always goes to the form, even when a password is saved.
        if (!item.autoLogin() || TextUtils.isEmpty(item.getPassword())) {
            showLoginForm(item);
            return;
        }
        LoginData loginData = new LoginData(item.getAddress(), null, item.getAccount(), item.getPassword(),
                false, item.autoLogin(), item.isHttps());
        showProgressDialog();
        // Each attempt creates a new manager and replaces the field, so onStop cancels only the
        // latest attempt.
        mLoginManager = new LoginManager(this);
        mLoginManager.login(loginData, null, new LoginManager.LoginListener() {
            @Override
            public void onLoginSuccess() {
                dismissDialogIfNeed();
                Intent intent = new Intent(ProfileActivity.this, MainActivity.class);
                // A notification's page is handed on for MainActivity to open
                intent.putExtras(getIntent());
                startActivity(intent);
                // Finishing takes the launcher out of the back stack, so back from MainActivity
                // does not return here.
                finish();
            }

            @Override
            public void onLoginFail(Exception e) {
                dismissDialogIfNeed();
                showLoginForm(item);
            }
        });
    }

    private void showLoginForm(HistoryItem item) {
        // Opens in MODE_ADD even for a saved router, carrying over its name, serial, address,
        // account, password and both flags.
        showEditFragment(ProfileEditFragment.newInstance(ProfileEditFragment.MODE_ADD, item.getServerName(),
                item.getSerial(), item.getAddress(), item.getAccount(), item.getPassword(), item.isHttps(),
                item.autoLogin()));
    }

    private void showEditFragment(ProfileEditFragment fragment) {
        // Each dialog gets this activity as its listener, so its edits reach onHistoryEdit.
        fragment.setOnHistoryEditListener(this);
        fragment.show(getSupportFragmentManager(), TAG_EDIT);
    }

    @Override
    public void onMoreClick(View view, ProfileModel profile) {
        // Looked up once when the menu opens; both menu actions act on this entry.
        final HistoryItem item = HistoryManager.getInstance().getHistoryBySerial(profile.getSerial());
        PopupMenu popup = new PopupMenu(this, view);
        popup.getMenu().add(0, MENU_EDIT, 0, R.string.profile_edit);
        popup.getMenu().add(0, MENU_REMOVE, 1, R.string.profile_remove);
        popup.setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() == MENU_EDIT) {
                showEditFragment(ProfileEditFragment.newInstance(ProfileEditFragment.MODE_EDIT, item.getServerName(),
                        item.getSerial(), item.getAddress(), item.getAccount(), item.getPassword(), item.isHttps(),
                        item.autoLogin()));
            } else {
                // The list is rebuilt at once after removal.
                HistoryManager.getInstance().removeRecord(item);
                onHistoryEdit();
            }
            return true;
        });
        popup.show();
    }

    /**
     * Rebuilds the rows from the saved routers, newest first.
     */
    @Override
    public void onHistoryEdit() {
        mProfiles.clear();
        for (HistoryItem item : HistoryManager.getInstance().getAllRecords()) {
            ProfileModel model = new ProfileModel();
            model.setName(item.getServerName());
            model.setSerial(item.getSerial());
            model.setAddress(item.getAddress());
            mProfiles.add(model);
        }
        mAdapter.notifyDataSetChanged();
    }
}
