/*
 * Maps this module's two layouts to their generated binding classes for the data-binding runtime.
 * A layout resource id is first turned into a local index through INTERNAL_LAYOUT_ID_LOOKUP, and
 * the root view's tag must then equal the expected layout tag before the binding is built.
 * getLayoutId goes the other way, from tag to resource id, and convertBrIdToString names local
 * variable ids. collectDependencies returns the mappers of the base adapters and the core module
 * for the runtime to consult as well.
 */
package com.zalvono.dsrouter.synologyaccount;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.synologyaccount.databinding.FragmentQuickConnectSettingBindingImpl;
import com.zalvono.dsrouter.synologyaccount.databinding.FragmentSynologyAccountBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTQUICKCONNECTSETTING = 1;

  private static final int LAYOUT_FRAGMENTSYNOLOGYACCOUNT = 2;

  /**
   * Maps a resource id to a local index. Ids not present read as 0, which getDataBinder treats as
   * a layout not handled here.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_quick_connect_setting, LAYOUT_FRAGMENTQUICKCONNECTSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_synology_account, LAYOUT_FRAGMENTSYNOLOGYACCOUNT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero means the layout is neither of these two, and null is returned.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A tagless view is rejected with an exception rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTQUICKCONNECTSETTING: {
          // Only this exact tag is accepted; any other tag on this layout throws instead of
          // falling through.
          if ("layout/fragment_quick_connect_setting_0".equals(tag)) {
            return new FragmentQuickConnectSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_quick_connect_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSYNOLOGYACCOUNT: {
          if ("layout/fragment_synology_account_0".equals(tag)) {
            return new FragmentSynologyAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_synology_account is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so for these layouts this form returns null once a tag is
      // present.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag, like an unknown one, maps to 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for an id missing from InnerBrLookup.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zalvono.dsrouter.core.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Local variable ids 0 to 2 and their names; these numbers belong to this table, not to BR.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "oauthViewModel");
      sKeys.put(2, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Maps a tag to its layout resource id, the reverse of the tag check in getDataBinder.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/fragment_quick_connect_setting_0", R.layout.fragment_quick_connect_setting);
      sKeys.put("layout/fragment_synology_account_0", R.layout.fragment_synology_account);
    }
  }
}
