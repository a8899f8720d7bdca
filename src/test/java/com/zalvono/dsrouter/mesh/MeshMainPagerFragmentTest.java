package com.zalvono.dsrouter.mesh;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvono.dsrouter.MainActivity;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.RouterLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.router.RouterStub;

/** The mesh node list from the settings list after logging in, against the stand-in router seeded with a two-node mesh. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp") // the whole settings list laid out, the row to open among it
public class MeshMainPagerFragmentTest {
    private RouterStub router;

    @After
    public void stopRouter() {
        RouterLogin.stop(router);
    }

    @Test
    public void listsTheMeshNodes() throws Exception {
        router = RouterLogin.startRouter("mesh");
        MainActivity main = RouterLogin.login(router);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.nav_settings);
        // Idling lays out the settings list before its row is looked up.
        RouterLogin.idle();
        RouterLogin.clickText(main.getWindow().getDecorView(), main.getString(R.string.mesh_node));
        // Both the router and the node must show, so a list that is only partly filled doesn't
        // pass.
        RouterLogin.waitUntil(() -> {
            MeshNodeFragment list = find(MeshNodeFragment.class, main.getSupportFragmentManager());
            return list != null && list.getView() != null
                    && RouterLogin.findText(list.requireView(), "router-stub") != null
                    && RouterLogin.findText(list.requireView(), "node-living-room") != null;
        });
    }

    /** The first fragment of this type among the activity's fragments and their children. */
    private static <T extends Fragment> T find(Class<T> type, FragmentManager manager) {
        // The search goes into child fragment managers too, checking a parent before its children.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
            T child = find(type, fragment.getChildFragmentManager());
            if (child != null) return child;
        }
        return null;
    }
}
