/*
 * Plain view binding for notification_list_item, with no variables and no binding pass. inflate
 * always inflates without attaching, then adds the view to the parent itself if asked, and hands
 * the root to bind. bind looks up content, item_wrapper and title by id and uses the root itself
 * as itemWrapperOuter. It throws NullPointerException naming the first id it could not find.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class NotificationListItemBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final LinearLayout itemWrapper;

  @NonNull
  public final LinearLayout itemWrapperOuter;

  @NonNull
  public final TextView title;

  private NotificationListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull LinearLayout itemWrapper, @NonNull LinearLayout itemWrapperOuter,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.itemWrapper = itemWrapper;
    this.itemWrapperOuter = itemWrapperOuter;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the item's own root rather than the parent, which is the
    // view bind must receive.
    View root = inflater.inflate(R.layout.notification_list_item, parent, false);
    if (attachToParent) {
      // parent must be non-null here; a null parent with attachToParent true throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        // Leaving the labelled block skips the constructor and falls through to the error, with id
        // still holding the lookup that failed.
        break missingId;
      }

      id = R.id.item_wrapper;
      LinearLayout itemWrapper = ViewBindings.findChildViewById(rootView, id);
      if (itemWrapper == null) {
        break missingId;
      }

      // The outer wrapper is the root view itself, so it is cast rather than looked up; a root of
      // another type throws ClassCastException.
      LinearLayout itemWrapperOuter = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new NotificationListItemBinding((LinearLayout) rootView, content, itemWrapper,
          itemWrapperOuter, title);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
