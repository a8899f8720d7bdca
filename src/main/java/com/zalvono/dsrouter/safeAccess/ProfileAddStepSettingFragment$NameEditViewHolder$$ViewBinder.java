/*
 * Connects a NameEditViewHolder to its layout. bind finds the name field, its input layout, the
 * avatar image and the camera view in the source, and stores the first three in the holder's
 * fields. It sends finished text edits to afterNameChanged, and clicks on either the avatar or the
 * camera to onAvatarClick. unbind clears the three view fields so the holder stops referencing
 * them.
 */
package com.zalvono.dsrouter.safeAccess;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.dsrouter.R;

public class ProfileAddStepSettingFragment$NameEditViewHolder$$ViewBinder<T extends ProfileAddStepSettingFragment.NameEditViewHolder> implements ButterKnife.ViewBinder<T> {
  public ProfileAddStepSettingFragment$NameEditViewHolder$$ViewBinder() {
  }

  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the view is absent, so every layout bound
    // here must contain the name field.
    view = (View)finder.findRequiredView(source, R.id.name, "field 'mNameText' and method 'afterNameChanged'");
    target.mNameText = (EditText)finder.castView(view, R.id.name, "field 'mNameText'");
    ((TextView)view).addTextChangedListener(new TextWatcher() {
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      // Only the after-change callback is forwarded, and the holder may edit the Editable there,
      // for example by dropping a trailing newline.
      public void afterTextChanged(Editable editable) {
        target.afterNameChanged(editable);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.name_input_layout, "field 'mNameInputLayout'");
    target.mNameInputLayout = (TextInputLayout)finder.castView(view, R.id.name_input_layout, "field 'mNameInputLayout'");
    view = (View)finder.findRequiredView(source, R.id.avatar, "field 'mAvatarView' and method 'onAvatarClick'");
    target.mAvatarView = (ImageView)finder.castView(view, R.id.avatar, "field 'mAvatarView'");
    // A debouncing listener drops rapid repeat clicks, so a quick double tap reaches onAvatarClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clicked) {
        target.onAvatarClick();
      }
    });
    // The camera view gets no field of its own; it only shares the avatar's click handler.
    view = (View)finder.findRequiredView(source, R.id.camera, "method 'onAvatarClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clicked) {
        target.onAvatarClick();
      }
    });
  }

  /**
   * The listeners stay attached to the views; only the holder's references are dropped.
   */
  public void unbind(T target) {
    target.mNameText = null;
    target.mNameInputLayout = null;
    target.mAvatarView = null;
  }
}
