package com.zalvono.dsrouter.mesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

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

/** The mesh screen from the settings list, against the stand-in router seeded with a two-node mesh. */
@RunWith(RobolectricTestRunner.class)
public class MeshMainPagerFragmentTest {
    private RouterStub router;
    private MainActivity main;

    @Before
    public void openMeshNodes() throws Exception {
        router = RouterLogin.startRouter("mesh");
        main = RouterLogin.login(router);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.nav_settings);
        RouterLogin.idle();
        RouterLogin.clickText(decor(), main.getString(R.string.mesh_node));
        RouterLogin.waitUntil(() -> RouterLogin.findText(view(MeshNodeFragment.class), "node-living-room") != null);
    }

    @After
    public void stopRouter() {
        RouterLogin.stop(router);
    }

    @Test
    public void listsNodesAndTheirTopology() {
        assertNotNull(RouterLogin.findText(view(MeshNodeFragment.class), "router-stub"));
        RouterLogin.waitUntil(() -> RouterLogin.findText(view(MeshTopologyFragment.class), "node-living-room") != null);
    }

    @Test
    public void renamedRouterShowsInItsDetails() {
        View details = openDetails();
        RouterLogin.clickText(details, "router-stub");
        InputSpinnerDialog input = find(InputSpinnerDialog.class, main.getSupportFragmentManager());
        ((EditText) input.getDialog().findViewById(R.id.input_text)).setText("router-renamed");
        ((AlertDialog) input.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RouterLogin.waitUntil(() -> RouterLogin.findText(details, "router-renamed") != null);
    }

    @Test
    public void ledTurnedOffOffersTurningItOnAgain() {
        View details = openDetails();
        RouterLogin.waitUntil(() -> {
            details.findViewById(R.id.menu_action).performClick();
            RouterLogin.idle();
            return find(MeshActionDialogFragment.class, main.getSupportFragmentManager()) != null;
        });
        RouterLogin.clickText(sheet(), main.getString(R.string.mesh_action_turn_off_led));
        RouterLogin.waitUntil(() -> find(MeshActionDialogFragment.class, main.getSupportFragmentManager()) == null);

        find(MeshInfoMainFragment.class, main.getSupportFragmentManager()).dismiss();
        View reopened = openDetails();
        RouterLogin.waitUntil(() -> {
            reopened.findViewById(R.id.menu_action).performClick();
            RouterLogin.idle();
            return find(MeshActionDialogFragment.class, main.getSupportFragmentManager()) != null
                    && RouterLogin.findText(sheet(), main.getString(R.string.mesh_action_turn_on_led)) != null;
        });
    }

    @Test
    public void addMenuOpensTheAddWizard() {
        shadowOf(main).clickMenuItem(R.id.menu_add);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MeshAddActivity.class.getName(), next.getComponent().getClassName());
    }

    private View openDetails() {
        RouterLogin.clickText(view(MeshNodeFragment.class), "router-stub");
        MeshInfoMainFragment info = find(MeshInfoMainFragment.class, main.getSupportFragmentManager());
        View details = info.getDialog().getWindow().getDecorView();
        RouterLogin.waitUntil(() -> RouterLogin.findText(details, "STUB0000001") != null);
        return details;
    }

    private View sheet() {
        return find(MeshActionDialogFragment.class, main.getSupportFragmentManager()).getDialog().getWindow().getDecorView();
    }

    private View decor() {
        return main.getWindow().getDecorView();
    }

    private View view(Class<? extends Fragment> type) {
        return find(type, main.getSupportFragmentManager()).requireView();
    }

    /** The first fragment of this type among the activity's fragments and their children. */
    static <T extends Fragment> T find(Class<T> type, FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
            T child = find(type, fragment.getChildFragmentManager());
            if (child != null) return child;
        }
        return null;
    }
}
