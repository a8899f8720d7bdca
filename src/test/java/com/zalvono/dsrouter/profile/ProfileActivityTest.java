package com.zalvono.dsrouter.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.zalvono.dsrouter.MainActivity;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.RouterLogin;
import com.zalvono.dsrouter.profile.HistoryItemVo.HistoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import stub.router.RouterStub;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    @Test
    public void listsSavedRouterAndRemovesIt() {
        HistoryManager.getInstance().addOrUpdateRecord(
                new HistoryItem("Home router", "SN-SAVED", "192.168.1.1", "admin", "", false, false, false));

        ProfileActivity activity = RouterLogin.open(ProfileActivity.class, null);
        ListView list = activity.findViewById(R.id.profile_list);
        ProfileModel row = (ProfileModel) list.getAdapter().getItem(0);
        assertEquals("Home router", row.getName());
        assertEquals("192.168.1.1", row.getAddress());

        list.getAdapter().getView(0, null, list).findViewById(R.id.more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        menu.getMenu().performIdentifierAction(menu.getMenu().getItem(1).getItemId(), 0);

        assertEquals(null, HistoryManager.getInstance().getHistoryBySerial("SN-SAVED"));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertFalse("Home router".equals(((ProfileModel) list.getAdapter().getItem(i)).getName()));
        }
    }

    @Test
    public void autoLoginOpensMainActivityWithNotificationPage() throws Exception {
        RouterStub router = RouterLogin.startRouter();
        try {
            HistoryManager.getInstance().addOrUpdateRecord(new HistoryItem("router-stub", "SN-AUTO",
                    RouterLogin.address(router), RouterLogin.ACCOUNT, RouterLogin.PASSWORD, false, true, false));
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                    .edit().putBoolean("need_auto_login", true).commit();

            Intent start = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                    .putExtra(MainActivity.KEY_REDIRECT_PAGE, "update");
            ProfileActivity activity = RouterLogin.open(ProfileActivity.class, start);

            Intent main = RouterLogin.waitForStartedActivity(activity);
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertEquals("update", main.getStringExtra(MainActivity.KEY_REDIRECT_PAGE));
        } finally {
            RouterLogin.stop(router);
        }
    }
}
