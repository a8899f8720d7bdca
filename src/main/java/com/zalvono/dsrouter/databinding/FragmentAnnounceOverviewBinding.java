/*
 * Resolves the sixteen views of the fragment_announce_overview layout, under a ConstraintLayout
 * root, into public final fields. The inflate overloads inflate the layout and hand its root to
 * bind. bind checks each id in field order and constructs the holder only after all sixteen
 * lookups succeed. The first id that finds nothing ends the checks and raises a
 * NullPointerException naming it.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class FragmentAnnounceOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAccept;

  @NonNull
  public final TextView contact;

  @NonNull
  public final ImageView contactIcon;

  @NonNull
  public final TextView content;

  /**
   * The three dividers are typed as plain View, so only View methods are available on them without
   * a cast.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  /**
   * A ConstraintLayout Group helper; per that library, changing its visibility applies to each
   * view it references.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final TextView purchase;

  @NonNull
  public final ImageView purchaseIcon;

  @NonNull
  public final TextView request;

  @NonNull
  public final ImageView requestIcon;

  @NonNull
  public final TextView title;

  /**
   * Typed as the appcompat Toolbar rather than the framework android.widget.Toolbar.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tos;

  /**
   * Arguments must come in the order bind passes them. Many share the type TextView or ImageView,
   * so a swapped pair would still compile yet bind the wrong view to a field.
   */
  private FragmentAnnounceOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnAccept, @NonNull TextView contact, @NonNull ImageView contactIcon,
      @NonNull TextView content, @NonNull View divider1, @NonNull View divider2,
      @NonNull View divider3, @NonNull Group group, @NonNull TextView privacy,
      @NonNull TextView purchase, @NonNull ImageView purchaseIcon, @NonNull TextView request,
      @NonNull ImageView requestIcon, @NonNull TextView title, @NonNull Toolbar toolbar,
      @NonNull TextView tos) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.contact = contact;
    this.contactIcon = contactIcon;
    this.content = content;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.group = group;
    this.privacy = privacy;
    this.purchase = purchase;
    this.purchaseIcon = purchaseIcon;
    this.request = request;
    this.requestIcon = requestIcon;
    this.title = title;
    this.toolbar = toolbar;
    this.tos = tos;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAnnounceOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is never attached and gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnnounceOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_announce_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnnounceOverviewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are missing only the earliest in this
      // list is reported.
      id = R.id.btn_accept;
      TextView btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.contact;
      TextView contact = ViewBindings.findChildViewById(rootView, id);
      if (contact == null) {
        break missingId;
      }

      id = R.id.contact_icon;
      ImageView contactIcon = ViewBindings.findChildViewById(rootView, id);
      if (contactIcon == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.purchase;
      TextView purchase = ViewBindings.findChildViewById(rootView, id);
      if (purchase == null) {
        break missingId;
      }

      id = R.id.purchase_icon;
      ImageView purchaseIcon = ViewBindings.findChildViewById(rootView, id);
      if (purchaseIcon == null) {
        break missingId;
      }

      id = R.id.request;
      TextView request = ViewBindings.findChildViewById(rootView, id);
      if (request == null) {
        break missingId;
      }

      id = R.id.request_icon;
      ImageView requestIcon = ViewBindings.findChildViewById(rootView, id);
      if (requestIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tos;
      TextView tos = ViewBindings.findChildViewById(rootView, id);
      if (tos == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed; the root must be a ConstraintLayout or
      // this cast throws ClassCastException.
      return new FragmentAnnounceOverviewBinding((ConstraintLayout) rootView, btnAccept, contact,
          contactIcon, content, divider1, divider2, divider3, group, privacy, purchase, purchaseIcon,
          request, requestIcon, title, toolbar, tos);
    }
    // id still holds the failed lookup. For example, with no group view the checks stop at group,
    // privacy through tos are never looked up, and the message carries group's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
