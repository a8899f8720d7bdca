package com.zalvono.dsrouter.mesh;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zalvono.dsrouter.MainActivity;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.RouterLogin;
import com.zalvono.dsrouter.ShortcutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.router.RouterStub;

/** Mesh jobs from the mesh shortcut after logging in, against the stand-in router seeded with a two-node mesh. */
@RunWith(RobolectricTestRunner.class)
public class MeshTest {
    private RouterStub router;
    private MainActivity main;

    @Before
    public void login() throws Exception {
        router = RouterLogin.startRouter("mesh");
        main = RouterLogin.login(router);
    }

    @After
    public void stopRouter() {
        RouterLogin.stop(router);
    }

    private ShortcutActivity openMesh() {
        return RouterLogin.open(ShortcutActivity.class, new Intent(main, ShortcutActivity.class)
                .putExtra(ShortcutActivity.KEY_FRAGMENT, ShortcutActivity.FRAGMENT_MESH));
    }

    @Test
    public void topologyShowsTheNodes() {
        ShortcutActivity mesh = openMesh();
        View root = mesh.getWindow().getDecorView();
        RouterLogin.clickText(root, mesh.getString(R.string.mesh_tab_topology));
        RouterLogin.waitUntil(() -> {
            MeshTopologyFragment topology = find(MeshTopologyFragment.class, mesh.getSupportFragmentManager());
            return topology != null && topology.getView() != null
                    && RouterLogin.findText(topology.requireView(), "router-stub") != null
                    && RouterLogin.findText(topology.requireView(), "node-living-room") != null;
        });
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
