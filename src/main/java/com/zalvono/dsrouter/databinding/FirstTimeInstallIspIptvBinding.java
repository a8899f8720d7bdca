/*
 * Wraps the views of the first_time_install_isp_iptv layout in one object whose public fields give
 * typed access to 35 named views under a LinearLayout root. An instance comes from inflate, which
 * builds the layout and hands its root to bind, or from bind called directly on a view tree that
 * already holds the layout. bind looks up every required id in a fixed order. It then either
 * returns a fully populated instance or throws with the first id it could not find, so no
 * half-filled binding reaches a caller. All fields are final and set once, in the private
 * constructor.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.zalvono.dsrouter.R;

public final class FirstTimeInstallIspIptvBinding implements ViewBinding {
  /**
   * The layout's top-level view: bind searched it for every other field and cast it to
   * LinearLayout. It is private and reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public field below, this is set once by the private constructor and is never null,
   * because bind throws before construction if any lookup comes back empty. If the layout drops an
   * id or changes a view's class, bind fails, not these fields.
   */
  @NonNull
  public final SwitchCompat enableIspIptv;

  @NonNull
  public final AppCompatSpinner iptvIspProfile;

  @NonNull
  public final TextView iptvLan;

  @NonNull
  public final AppCompatSpinner iptvLan3;

  @NonNull
  public final AppCompatSpinner iptvLan4;

  @NonNull
  public final AppCompatSpinner iptvMode;

  @NonNull
  public final LinearLayout iptvView;

  @NonNull
  public final TextView iptvVoipLan3;

  @NonNull
  public final LinearLayout iptvVoipLan3View;

  @NonNull
  public final TextView iptvVoipLan4;

  @NonNull
  public final LinearLayout iptvVoipLan4View;

  @NonNull
  public final LinearLayout iptvVoipLayout;

  @NonNull
  public final TextView lan;

  @NonNull
  public final TextView lan3;

  @NonNull
  public final AppCompatSpinner lan3Priority;

  @NonNull
  public final AppCompatSpinner lan3Tag;

  @NonNull
  public final TextInputEditText lan3Vid;

  @NonNull
  public final TextView lan4;

  @NonNull
  public final AppCompatSpinner lan4Priority;

  @NonNull
  public final AppCompatSpinner lan4Tag;

  @NonNull
  public final TextInputEditText lan4Vid;

  @NonNull
  public final TextView lanInternet;

  @NonNull
  public final AppCompatSpinner lanInternetPriority;

  @NonNull
  public final TextInputEditText lanInternetVid;

  @NonNull
  public final AppCompatSpinner lanPriority;

  @NonNull
  public final AppCompatSpinner lanTag;

  @NonNull
  public final TextInputEditText lanVid;

  @NonNull
  public final LinearLayout manualLayout;

  @NonNull
  public final LinearLayout manualMultiLan;

  @NonNull
  public final LinearLayout manualSingleLan;

  @NonNull
  public final AppCompatSpinner profileLanType;

  @NonNull
  public final TextView profileLanTypeTitle;

  @NonNull
  public final LinearLayout stbLayout;

  @NonNull
  public final LinearLayout stbMultiLan;

  @NonNull
  public final LinearLayout stbSingleLan;

  /**
   * Private, so bind is the only way to build an instance, and every argument has already been
   * checked for null. The argument order must match the call at the end of bind. Several
   * neighbouring parameters share a type, such as iptvLan3 and iptvLan4, so a swap would still
   * compile.
   */
  private FirstTimeInstallIspIptvBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat enableIspIptv, @NonNull AppCompatSpinner iptvIspProfile,
      @NonNull TextView iptvLan, @NonNull AppCompatSpinner iptvLan3,
      @NonNull AppCompatSpinner iptvLan4, @NonNull AppCompatSpinner iptvMode,
      @NonNull LinearLayout iptvView, @NonNull TextView iptvVoipLan3,
      @NonNull LinearLayout iptvVoipLan3View, @NonNull TextView iptvVoipLan4,
      @NonNull LinearLayout iptvVoipLan4View, @NonNull LinearLayout iptvVoipLayout,
      @NonNull TextView lan, @NonNull TextView lan3, @NonNull AppCompatSpinner lan3Priority,
      @NonNull AppCompatSpinner lan3Tag, @NonNull TextInputEditText lan3Vid, @NonNull TextView lan4,
      @NonNull AppCompatSpinner lan4Priority, @NonNull AppCompatSpinner lan4Tag,
      @NonNull TextInputEditText lan4Vid, @NonNull TextView lanInternet,
      @NonNull AppCompatSpinner lanInternetPriority, @NonNull TextInputEditText lanInternetVid,
      @NonNull AppCompatSpinner lanPriority, @NonNull AppCompatSpinner lanTag,
      @NonNull TextInputEditText lanVid, @NonNull LinearLayout manualLayout,
      @NonNull LinearLayout manualMultiLan, @NonNull LinearLayout manualSingleLan,
      @NonNull AppCompatSpinner profileLanType, @NonNull TextView profileLanTypeTitle,
      @NonNull LinearLayout stbLayout, @NonNull LinearLayout stbMultiLan,
      @NonNull LinearLayout stbSingleLan) {
    this.rootView = rootView;
    this.enableIspIptv = enableIspIptv;
    this.iptvIspProfile = iptvIspProfile;
    this.iptvLan = iptvLan;
    this.iptvLan3 = iptvLan3;
    this.iptvLan4 = iptvLan4;
    this.iptvMode = iptvMode;
    this.iptvView = iptvView;
    this.iptvVoipLan3 = iptvVoipLan3;
    this.iptvVoipLan3View = iptvVoipLan3View;
    this.iptvVoipLan4 = iptvVoipLan4;
    this.iptvVoipLan4View = iptvVoipLan4View;
    this.iptvVoipLayout = iptvVoipLayout;
    this.lan = lan;
    this.lan3 = lan3;
    this.lan3Priority = lan3Priority;
    this.lan3Tag = lan3Tag;
    this.lan3Vid = lan3Vid;
    this.lan4 = lan4;
    this.lan4Priority = lan4Priority;
    this.lan4Tag = lan4Tag;
    this.lan4Vid = lan4Vid;
    this.lanInternet = lanInternet;
    this.lanInternetPriority = lanInternetPriority;
    this.lanInternetVid = lanInternetVid;
    this.lanPriority = lanPriority;
    this.lanTag = lanTag;
    this.lanVid = lanVid;
    this.manualLayout = manualLayout;
    this.manualMultiLan = manualMultiLan;
    this.manualSingleLan = manualSingleLan;
    this.profileLanType = profileLanType;
    this.profileLanTypeTitle = profileLanTypeTitle;
    this.stbLayout = stbLayout;
    this.stbMultiLan = stbMultiLan;
    this.stbSingleLan = stbSingleLan;
  }

  /**
   * Returns the same LinearLayout that bind received, narrowed from the View that ViewBinding
   * declares, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so nothing is attached and the root gets no layout params from a
   * parent; this is the same as inflate(inflater, null, false).
   */
  @NonNull
  public static FirstTimeInstallIspIptvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it. When it
   * is false, the inflater uses parent only to build layout params for the root.
   */
  @NonNull
  public static FirstTimeInstallIspIptvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root instead of parent. bind needs
    // that, because it casts the root to LinearLayout. Passing parent still lets the root's layout
    // attributes be applied.
    View root = inflater.inflate(R.layout.first_time_install_isp_iptv, parent, false);
    // Adding the view by hand after inflation gives the same attached result while root keeps
    // pointing at the layout itself.
    if (attachToParent) {
      parent.addView(root);
    }
    // The binding wraps root even when root was added to parent, so getRoot never returns parent.
    return bind(root);
  }

  /**
   * Accepts any view tree built from this layout, whether or not inflate built it. rootView must
   * be a LinearLayout, or the cast before the return throws ClassCastException. If a required view
   * is absent, it throws NullPointerException naming that id.
   */
  @NonNull
  public static FirstTimeInstallIspIptvBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores the id before its lookup, so on a break, id names exactly the view that
    // failed. The return inside the block runs only when every lookup succeeds; otherwise control
    // falls through to the throw below the block.
    missingId: {
      // Lookups run in the order written, and the first failure wins. For example, if both
      // lan3_tag and stb_layout are absent, the block breaks at lan3_tag, and that is the only
      // name in the exception.
      id = R.id.enable_isp_iptv;
      // The declared type is the expected view class. The generic result of findChildViewById is
      // cast to it on assignment, so a view with this id but another class throws
      // ClassCastException here instead of producing a wrong binding.
      SwitchCompat enableIspIptv = ViewBindings.findChildViewById(rootView, id);
      if (enableIspIptv == null) {
        break missingId;
      }

      id = R.id.iptv_isp_profile;
      AppCompatSpinner iptvIspProfile = ViewBindings.findChildViewById(rootView, id);
      if (iptvIspProfile == null) {
        break missingId;
      }

      id = R.id.iptv_lan;
      TextView iptvLan = ViewBindings.findChildViewById(rootView, id);
      if (iptvLan == null) {
        break missingId;
      }

      id = R.id.iptv_lan3;
      AppCompatSpinner iptvLan3 = ViewBindings.findChildViewById(rootView, id);
      if (iptvLan3 == null) {
        break missingId;
      }

      id = R.id.iptv_lan4;
      AppCompatSpinner iptvLan4 = ViewBindings.findChildViewById(rootView, id);
      if (iptvLan4 == null) {
        break missingId;
      }

      id = R.id.iptv_mode;
      AppCompatSpinner iptvMode = ViewBindings.findChildViewById(rootView, id);
      if (iptvMode == null) {
        break missingId;
      }

      id = R.id.iptv_view;
      LinearLayout iptvView = ViewBindings.findChildViewById(rootView, id);
      if (iptvView == null) {
        break missingId;
      }

      id = R.id.iptv_voip_lan3;
      TextView iptvVoipLan3 = ViewBindings.findChildViewById(rootView, id);
      if (iptvVoipLan3 == null) {
        break missingId;
      }

      id = R.id.iptv_voip_lan3_view;
      LinearLayout iptvVoipLan3View = ViewBindings.findChildViewById(rootView, id);
      if (iptvVoipLan3View == null) {
        break missingId;
      }

      id = R.id.iptv_voip_lan4;
      TextView iptvVoipLan4 = ViewBindings.findChildViewById(rootView, id);
      if (iptvVoipLan4 == null) {
        break missingId;
      }

      id = R.id.iptv_voip_lan4_view;
      LinearLayout iptvVoipLan4View = ViewBindings.findChildViewById(rootView, id);
      if (iptvVoipLan4View == null) {
        break missingId;
      }

      id = R.id.iptv_voip_layout;
      LinearLayout iptvVoipLayout = ViewBindings.findChildViewById(rootView, id);
      if (iptvVoipLayout == null) {
        break missingId;
      }

      id = R.id.lan;
      TextView lan = ViewBindings.findChildViewById(rootView, id);
      if (lan == null) {
        break missingId;
      }

      id = R.id.lan3;
      TextView lan3 = ViewBindings.findChildViewById(rootView, id);
      if (lan3 == null) {
        break missingId;
      }

      id = R.id.lan3_priority;
      AppCompatSpinner lan3Priority = ViewBindings.findChildViewById(rootView, id);
      if (lan3Priority == null) {
        break missingId;
      }

      id = R.id.lan3_tag;
      AppCompatSpinner lan3Tag = ViewBindings.findChildViewById(rootView, id);
      if (lan3Tag == null) {
        break missingId;
      }

      id = R.id.lan3_vid;
      TextInputEditText lan3Vid = ViewBindings.findChildViewById(rootView, id);
      if (lan3Vid == null) {
        break missingId;
      }

      id = R.id.lan4;
      TextView lan4 = ViewBindings.findChildViewById(rootView, id);
      if (lan4 == null) {
        break missingId;
      }

      id = R.id.lan4_priority;
      AppCompatSpinner lan4Priority = ViewBindings.findChildViewById(rootView, id);
      if (lan4Priority == null) {
        break missingId;
      }

      id = R.id.lan4_tag;
      AppCompatSpinner lan4Tag = ViewBindings.findChildViewById(rootView, id);
      if (lan4Tag == null) {
        break missingId;
      }

      id = R.id.lan4_vid;
      TextInputEditText lan4Vid = ViewBindings.findChildViewById(rootView, id);
      if (lan4Vid == null) {
        break missingId;
      }

      id = R.id.lan_internet;
      TextView lanInternet = ViewBindings.findChildViewById(rootView, id);
      if (lanInternet == null) {
        break missingId;
      }

      id = R.id.lan_internet_priority;
      AppCompatSpinner lanInternetPriority = ViewBindings.findChildViewById(rootView, id);
      if (lanInternetPriority == null) {
        break missingId;
      }

      id = R.id.lan_internet_vid;
      TextInputEditText lanInternetVid = ViewBindings.findChildViewById(rootView, id);
      if (lanInternetVid == null) {
        break missingId;
      }

      id = R.id.lan_priority;
      AppCompatSpinner lanPriority = ViewBindings.findChildViewById(rootView, id);
      if (lanPriority == null) {
        break missingId;
      }

      id = R.id.lan_tag;
      AppCompatSpinner lanTag = ViewBindings.findChildViewById(rootView, id);
      if (lanTag == null) {
        break missingId;
      }

      id = R.id.lan_vid;
      TextInputEditText lanVid = ViewBindings.findChildViewById(rootView, id);
      if (lanVid == null) {
        break missingId;
      }

      id = R.id.manual_layout;
      LinearLayout manualLayout = ViewBindings.findChildViewById(rootView, id);
      if (manualLayout == null) {
        break missingId;
      }

      id = R.id.manual_multi_lan;
      LinearLayout manualMultiLan = ViewBindings.findChildViewById(rootView, id);
      if (manualMultiLan == null) {
        break missingId;
      }

      id = R.id.manual_single_lan;
      LinearLayout manualSingleLan = ViewBindings.findChildViewById(rootView, id);
      if (manualSingleLan == null) {
        break missingId;
      }

      id = R.id.profile_lan_type;
      AppCompatSpinner profileLanType = ViewBindings.findChildViewById(rootView, id);
      if (profileLanType == null) {
        break missingId;
      }

      id = R.id.profile_lan_type_title;
      TextView profileLanTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (profileLanTypeTitle == null) {
        break missingId;
      }

      id = R.id.stb_layout;
      LinearLayout stbLayout = ViewBindings.findChildViewById(rootView, id);
      if (stbLayout == null) {
        break missingId;
      }

      id = R.id.stb_multi_lan;
      LinearLayout stbMultiLan = ViewBindings.findChildViewById(rootView, id);
      if (stbMultiLan == null) {
        break missingId;
      }

      // The last check: only once this view is found have all 35 ids resolved.
      id = R.id.stb_single_lan;
      LinearLayout stbSingleLan = ViewBindings.findChildViewById(rootView, id);
      if (stbSingleLan == null) {
        break missingId;
      }

      // The only place an instance is created. It passes rootView cast to LinearLayout, then the
      // found views in constructor parameter order.
      return new FirstTimeInstallIspIptvBinding((LinearLayout) rootView, enableIspIptv,
          iptvIspProfile, iptvLan, iptvLan3, iptvLan4, iptvMode, iptvView, iptvVoipLan3,
          iptvVoipLan3View, iptvVoipLan4, iptvVoipLan4View, iptvVoipLayout, lan, lan3,
          lan3Priority, lan3Tag, lan3Vid, lan4, lan4Priority, lan4Tag, lan4Vid, lanInternet,
          lanInternetPriority, lanInternetVid, lanPriority, lanTag, lanVid, manualLayout,
          manualMultiLan, manualSingleLan, profileLanType, profileLanTypeTitle, stbLayout,
          stbMultiLan, stbSingleLan);
    }
    // Reached only after a break. getResourceName turns the int id into its full resource name in
    // the package:id/entry form, for example ending in id/lan3_tag when that view was missing, so
    // the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception text carries that resource name, so a crash points at the view absent from the
    // layout or at a wrong tree passed to bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
