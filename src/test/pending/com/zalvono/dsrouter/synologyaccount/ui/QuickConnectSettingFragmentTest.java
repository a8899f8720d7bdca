package com.zalvono.dsrouter.synologyaccount.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvono.dsrouter.MainActivity;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.RouterLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.router.RouterStub;

@RunWith(RobolectricTestRunner.class)
public class QuickConnectSettingFragmentTest {
    private RouterStub router;
    private MainActivity main;

    @Before
    public void openQuickConnect() throws Exception {
        router = RouterLogin.startRouter("account");
        router.seedJson("{\"SYNO.Core.MyDSCenter\": {\"account\": \"me@example.com\", \"activated\": true, \"is_logged_in\": true}}");
        main = RouterLogin.login(router);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.nav_settings);
        RouterLogin.idle();
        RouterLogin.clickText(main.getWindow().getDecorView(), main.getString(R.string.quickconnect));
        RouterLogin.waitUntil(() -> main.findViewById(R.id.quickconnect_switch_btn) != null
                && ((TextView) main.findViewById(R.id.content)).getText().length() > 0);
    }

    @After
    public void stopRouter() {
        RouterLogin.stop(router);
    }

    @Test
    public void enablesQuickConnectAndChangesItsId() {
        SwitchCompat enable = main.findViewById(R.id.quickconnect_switch_btn);
        assertFalse(enable.isChecked());
        assertEquals("myrouter", ((TextView) main.findViewById(R.id.content)).getText().toString());

        enable.performClick();
        RouterLogin.waitUntil(() -> ((SwitchCompat) main.findViewById(R.id.quickconnect_switch_btn)).isChecked());
        assertEquals("https://qc.example/myrouter", ((TextView) main.findViewById(R.id.address)).getText().toString());

        main.findViewById(R.id.quickconnect_id).performClick();
        RouterLogin.idle();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.input_text)).setText("home-2");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RouterLogin.waitUntil(() -> "https://qc.example/home-2".equals(((TextView) main.findViewById(R.id.address)).getText().toString()));

        // turning it off asks first
        ((SwitchCompat) main.findViewById(R.id.quickconnect_switch_btn)).performClick();
        RouterLogin.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RouterLogin.waitUntil(() -> !((SwitchCompat) main.findViewById(R.id.quickconnect_switch_btn)).isChecked());
    }

    @Test
    public void refusesAnInvalidId() {
        main.findViewById(R.id.quickconnect_id).performClick();
        RouterLogin.idle();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = edit.findViewById(R.id.input_text);
        input.setText("1-bad id");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RouterLogin.idle();
        assertTrue(edit.isShowing());
        assertEquals(main.getString(R.string.install_quickconnect_id_invalid), input.getError().toString());
    }
}
