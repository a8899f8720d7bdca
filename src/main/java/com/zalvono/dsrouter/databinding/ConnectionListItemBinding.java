/*
 * Wraps the inflated connection list item layout, a CardView holding an interface icon and name, a
 * status icon and text, a divider, and label and value text pairs for IP, gateway and DNS, so
 * callers reach each child through a final field. Both inflate overloads build the view tree and
 * hand it to bind, which resolves every child by id and constructs the holder. bind can also be
 * called directly on a tree inflated elsewhere. Each field is set once in the constructor and
 * never changes.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

/**
 * A view that is inflated to display the list of connections.
 */
public final class ConnectionListItemBinding implements ViewBinding {
  /**
   * The CardView at the top of the inflated tree, returned by getRoot.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView: bind fills both from one cast of the root, so the layout's root
   * serves as the card itself.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView dnsLabelText;

  @NonNull
  public final TextView dnsValueText;

  @NonNull
  public final TextView gwLabelText;

  @NonNull
  public final TextView gwValueText;

  @NonNull
  public final ImageView interfaceImage;

  @NonNull
  public final TextView interfaceText;

  @NonNull
  public final TextView ipLabelText;

  @NonNull
  public final TextView ipValueText;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final TextView statusText;

  private ConnectionListItemBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull View divider, @NonNull TextView dnsLabelText, @NonNull TextView dnsValueText,
      @NonNull TextView gwLabelText, @NonNull TextView gwValueText,
      @NonNull ImageView interfaceImage, @NonNull TextView interfaceText,
      @NonNull TextView ipLabelText, @NonNull TextView ipValueText,
      @NonNull ImageView statusImage, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.divider = divider;
    this.dnsLabelText = dnsLabelText;
    this.dnsValueText = dnsValueText;
    this.gwLabelText = gwLabelText;
    this.gwValueText = gwValueText;
    this.interfaceImage = interfaceImage;
    this.interfaceText = interfaceText;
    this.ipLabelText = ipLabelText;
    this.ipValueText = ipValueText;
    this.statusImage = statusImage;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectionListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching is
    // left to the next step, so the tree is complete before it joins the hierarchy.
    View root = inflater.inflate(R.layout.connection_list_item, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectionListItemBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break the exception can name exactly the
    // view that was not found.
    int id;
    // Each lookup leaves this labeled block at its first missing child; the constructor runs only
    // when all eleven children are found.
    missingId: {
      // rootView must be a CardView, or this cast throws ClassCastException before any child
      // lookup.
      CardView cardView = (CardView) rootView;

      id = R.id.divider;
      // Looks the id up among the views under rootView; null means the inflated layout has no such
      // view.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.dns_label_text;
      TextView dnsLabelText = ViewBindings.findChildViewById(rootView, id);
      if (dnsLabelText == null) {
        break missingId;
      }

      id = R.id.dns_value_text;
      TextView dnsValueText = ViewBindings.findChildViewById(rootView, id);
      if (dnsValueText == null) {
        break missingId;
      }

      id = R.id.gw_label_text;
      TextView gwLabelText = ViewBindings.findChildViewById(rootView, id);
      if (gwLabelText == null) {
        break missingId;
      }

      id = R.id.gw_value_text;
      TextView gwValueText = ViewBindings.findChildViewById(rootView, id);
      if (gwValueText == null) {
        break missingId;
      }

      id = R.id.interface_image;
      ImageView interfaceImage = ViewBindings.findChildViewById(rootView, id);
      if (interfaceImage == null) {
        break missingId;
      }

      id = R.id.interface_text;
      TextView interfaceText = ViewBindings.findChildViewById(rootView, id);
      if (interfaceText == null) {
        break missingId;
      }

      id = R.id.ip_label_text;
      TextView ipLabelText = ViewBindings.findChildViewById(rootView, id);
      if (ipLabelText == null) {
        break missingId;
      }

      id = R.id.ip_value_text;
      TextView ipValueText = ViewBindings.findChildViewById(rootView, id);
      if (ipValueText == null) {
        break missingId;
      }

      id = R.id.status_image;
      ImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The root is passed twice, as the private root and as the public cardView.
      return new ConnectionListItemBinding((CardView) rootView, cardView, divider, dnsLabelText,
          dnsValueText, gwLabelText, gwValueText, interfaceImage, interfaceText, ipLabelText,
          ipValueText, statusImage, statusText);
    }
    // Example: if only status_text is missing, id still holds R.id.status_text here, and the
    // message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
