/*
 * ButterKnife binder that finds five required views in a profile row by resource id and assigns
 * them to the ViewHolder fields. unbind clears those fields. The quoted field names are used in
 * the error raised when a required view is missing.
 */
package com.zalvono.dsrouter.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class ProfileListAdapter$ViewHolder$$ViewBinder<T extends ProfileListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The R.id.name view is bound to the field title, so the id and field names differ.
        view = finder.findRequiredView(source, R.id.name, "field 'title'");
        target.title = (TextView) finder.castView(view, R.id.name, "field 'title'");
        view = finder.findRequiredView(source, R.id.value, "field 'value'");
        target.value = (TextView) finder.castView(view, R.id.value, "field 'value'");
        view = finder.findRequiredView(source, R.id.notification_icon, "field 'notificationIcon'");
        target.notificationIcon = (ImageView) finder.castView(view, R.id.notification_icon, "field 'notificationIcon'");
        view = finder.findRequiredView(source, R.id.more, "field 'more'");
        target.more = (ImageView) finder.castView(view, R.id.more, "field 'more'");
        view = finder.findRequiredView(source, R.id.icon_status, "field 'iconStatus'");
        target.iconStatus = (ImageView) finder.castView(view, R.id.icon_status, "field 'iconStatus'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields stops the holder from keeping references to the row's views.
        target.title = null;
        target.value = null;
        target.notificationIcon = null;
        target.more = null;
        target.iconStatus = null;
    }
}
