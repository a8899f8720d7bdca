/*
 * Binds the navigation drawer layout, whose root is itself a ListView, to a typed holder: inflate
 * builds the view tree and hands it to bind, which casts the root and stores it as both the root
 * and the drawer list.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvono.dsrouter.R;

public final class FragmentNavigationDrawerBinding implements ViewBinding {
  @NonNull
  private final ListView rootView;

  @NonNull
  public final ListView drawerList;

  private FragmentNavigationDrawerBinding(@NonNull ListView rootView,
      @NonNull ListView drawerList) {
    this.rootView = rootView;
    this.drawerList = drawerList;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach as false makes the inflater return the layout's own root instead of parent,
    // and the root is added by hand afterwards, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_navigation_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavigationDrawerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's root is the list itself, so both fields hold the same object, and a root that
    // is not a ListView fails here with a ClassCastException.
    ListView drawerList = (ListView) rootView;

    return new FragmentNavigationDrawerBinding((ListView) rootView, drawerList);
  }
}
