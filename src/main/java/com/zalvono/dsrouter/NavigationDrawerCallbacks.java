package com.zalvono.dsrouter;

/**
 * Implemented by the host of the navigation drawer to learn which entry was picked.
 */
public interface NavigationDrawerCallbacks {
    /**
     * Called when an item in the navigation drawer is selected.
     */
    void onNavigationDrawerItemSelected(int position, DrawerItem item);
}
