/*
 * Gives typed access to the safe_access_web_filter_name layout: a LinearLayout root with an
 * EditText and two nested action item bindings, allow and block. bind finds each nested root by id
 * and binds it with SafeAccessWebFilterActionItemBinding.bind, so its four children must be
 * present too. The input field is then looked up. A failure at this level throws
 * NullPointerException naming the missing id; a failure inside a nested binding throws from that
 * binding instead.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class SafeAccessWebFilterNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a full binding for the included row rather than a plain View, so its checked, desc, icon
   * and title can be reached directly.
   */
  @NonNull
  public final SafeAccessWebFilterActionItemBinding actionAllow;

  @NonNull
  public final SafeAccessWebFilterActionItemBinding actionBlock;

  @NonNull
  public final EditText inputText;

  private SafeAccessWebFilterNameBinding(@NonNull LinearLayout rootView, @NonNull SafeAccessWebFilterActionItemBinding actionAllow, @NonNull SafeAccessWebFilterActionItemBinding actionBlock, @NonNull EditText inputText) {
    this.rootView = rootView;
    this.actionAllow = actionAllow;
    this.actionBlock = actionBlock;
    this.inputText = inputText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SafeAccessWebFilterNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SafeAccessWebFilterNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only; attaching happens below when asked, and it needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.safe_access_web_filter_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SafeAccessWebFilterNameBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.action_allow;
      // Looked up as a plain View because its type is checked by the nested bind, which casts it
      // to LinearLayout.
      View actionAllow = ViewBindings.findChildViewById(rootView, id);
      if (actionAllow == null) {
        break missingId;
      }
      // Binding here, before action_block is looked up, means an error in the allow row's children
      // is raised first, and the input field is never reached.
      SafeAccessWebFilterActionItemBinding binding_actionAllow = SafeAccessWebFilterActionItemBinding.bind(actionAllow);

      id = R.id.action_block;
      View actionBlock = ViewBindings.findChildViewById(rootView, id);
      if (actionBlock == null) {
        break missingId;
      }
      // Same as the allow row: a missing child here throws from the nested binding, naming the
      // child's id, not action_block.
      SafeAccessWebFilterActionItemBinding binding_actionBlock = SafeAccessWebFilterActionItemBinding.bind(actionBlock);

      id = R.id.input_text;
      EditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      // The two nested bindings are passed in place of their root views, so callers reach them
      // through actionAllow and actionBlock.
      return new SafeAccessWebFilterNameBinding((LinearLayout) rootView, binding_actionAllow, binding_actionBlock, inputText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
