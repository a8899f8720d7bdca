/*
 * Connects ProfileAddStepNamingFragment's views to its fields and handlers for ButterKnife. bind
 * looks up each required view by id in source, casts it into the target field and attaches
 * listeners. Edits in the name field call afterNameChanged after each change, and clicks on the
 * avatar or the camera view both call onAvatarClick through a debouncing listener. unbind clears
 * the three view fields so the fragment no longer holds those views.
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

public class ProfileAddStepNamingFragment$$ViewBinder<T extends ProfileAddStepNamingFragment> implements ButterKnife.ViewBinder<T>
{
	/**
	 * @see butterknife.ButterKnife.ViewBinder#bind(butterknife.ButterKnife.Finder, java.lang.Object, java.lang.Object)
	 */
	@SuppressWarnings("ConstantConditions")
	public void bind(final ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		// The description names the field and method so findRequiredView's error message
		// identifies them if the id is missing from the layout.
		view = finder.findRequiredView(source, R.id.name, "field 'mNameText' and method 'afterNameChanged'");
		target.mNameText = finder.<EditText>castView(view, R.id.name, "field 'mNameText'");
		((TextView) view).addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable editable)
			{
				target.afterNameChanged(editable);
			}
			public void beforeTextChanged(CharSequence text, int start, int count, int after)
			{
				/* do nothing. */
			}
			public void onTextChanged(CharSequence text, int start, int before, int count)
			{
				/* do nothing. */
			}
		});
		view = finder.findRequiredView(source, R.id.name_input_layout, "field 'mNameInputLayout'");
		target.mNameInputLayout = finder.<TextInputLayout>castView(view, R.id.name_input_layout, "field 'mNameInputLayout'");
		view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarView' and method 'onAvatarClick'");
		target.mAvatarView = finder.<ImageView>castView(view, R.id.avatar, "field 'mAvatarView'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View clicked)
			{
				target.onAvatarClick();
			}
		});
		// The camera view has no field; its only role is to trigger the same avatar handler.
		view = finder.findRequiredView(source, R.id.camera, "method 'onAvatarClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View clicked)
			{
				target.onAvatarClick();
			}
		});
	}
	/**
	 * @see butterknife.ButterKnife.ViewBinder#unbind(java.lang.Object)
	 */
	public void unbind(T target)
	{
		target.mNameText = null;
		target.mNameInputLayout = null;
		target.mAvatarView = null;
	}
}
