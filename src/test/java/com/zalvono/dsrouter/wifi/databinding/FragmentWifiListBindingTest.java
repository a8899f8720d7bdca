/*
 * Inflates the generated binding for fragment_wifi_list in a Robolectric activity and binds a
 * fresh WiFiListViewModel. It then checks that a change to the model's isRefreshing LiveData shows
 * up as refreshLayout's refreshing state.
 */
package com.zalvono.dsrouter.wifi.databinding;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;

import androidx.activity.ComponentActivity;
import androidx.databinding.DataBindingUtil;

import com.zalvono.dsrouter.wifi.R;
import com.zalvono.dsrouter.wifi.ui.WiFiListViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentWifiListBindingTest {
    @Test
    public void liveDataUpdateReachesBoundView() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        // Found through the app-wide mapper: app mapper -> wifi mapper -> tag layout/fragment_wifi_list_0.
        FragmentWifiListBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                R.layout.fragment_wifi_list, null, false);
        // Data binding observes LiveData only when a lifecycle owner is set; without one, the
        // later setValue would not reach refreshLayout.
        binding.setLifecycleOwner(activity);
        WiFiListViewModel viewModel = new WiFiListViewModel(activity.getApplication());
        binding.setViewModel(viewModel);
        // Runs the pending binding now instead of on the next frame, so the asserted state is
        // current.
        binding.executePendingBindings();
        assertFalse(binding.refreshLayout.isRefreshing());

        viewModel.isRefreshing().setValue(true);
        binding.executePendingBindings();
        assertTrue(binding.refreshLayout.isRefreshing());
    }
}
