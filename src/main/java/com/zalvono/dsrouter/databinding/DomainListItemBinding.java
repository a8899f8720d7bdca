/*
 * Gives typed access to the domain list item layout, a LinearLayout containing a delete ImageView
 * and a title TextView. Both inflate overloads inflate detached and pass the tree to bind, which
 * looks up delete and then title, and either builds the holder or throws naming the first id not
 * found.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

/**
 * A view that is inflated to display an item of the domain list.
 */
public final class DomainListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final TextView title;

  private DomainListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView delete,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.delete = delete;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DomainListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false: inflated with no container layout params and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomainListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.domain_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DomainListItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the error after a break names the missing view; if both are
    // absent, delete is reported because it is checked first.
    int id;
    missingId: {
      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast to succeed.
      return new DomainListItemBinding((LinearLayout) rootView, delete, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
