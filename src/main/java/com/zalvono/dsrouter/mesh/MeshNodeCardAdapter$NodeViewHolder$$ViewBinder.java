/*
 * Attaches a NodeViewHolder's view fields to views found by id under the source view, and clears
 * them again on unbind. Name, node image, uplink type and status image are required lookups. Each
 * carries a field description for the finder's error when its id is absent. Device count, TX rate,
 * RX rate and the action view are optional and stay null when the layout lacks them, which is why
 * the holder null-checks those fields before writing to them.
 */
package com.zalvono.dsrouter.mesh;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvono.dsrouter.R;

public class MeshNodeCardAdapter$NodeViewHolder$$ViewBinder<T extends MeshNodeCardAdapter.NodeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mNameText = finder.castView((View) finder.findRequiredView(source, R.id.name, "field 'mNameText'"), R.id.name, "field 'mNameText'");
    target.mDeviceText = finder.castView((View) finder.findOptionalView(source, R.id.device_value_text, null), R.id.device_value_text, "field 'mDeviceText'");
    target.mNodeImage = finder.castView((View) finder.findRequiredView(source, R.id.node_image, "field 'mNodeImage'"), R.id.node_image, "field 'mNodeImage'");
    target.mUplinkTypeText = finder.castView((View) finder.findRequiredView(source, R.id.uplink_type, "field 'mUplinkTypeText'"), R.id.uplink_type, "field 'mUplinkTypeText'");
    target.mStatusImage = finder.castView((View) finder.findRequiredView(source, R.id.status_image, "field 'mStatusImage'"), R.id.status_image, "field 'mStatusImage'");
    target.mTxRateText = finder.castView((View) finder.findOptionalView(source, R.id.tx_rate, null), R.id.tx_rate, "field 'mTxRateText'");
    target.mRxRateText = finder.castView((View) finder.findOptionalView(source, R.id.rx_rate, null), R.id.rx_rate, "field 'mRxRateText'");
    // The action view is optional, so its click handler is attached only when the view exists;
    // layouts without it leave mActionButton null and never reach onActionClick.
    View view = finder.findOptionalView(source, R.id.action, null);
    target.mActionButton = view;
    if (view != null) {
      // The debouncing listener drops repeat taps arriving in quick succession, so one tap
      // forwards a single action click for the row's current node.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onActionClick(v);
        }
      });
    }
  }

  @Override
  public void unbind(T target) {
    // Nulling every field stops the holder from holding views after unbinding.
    target.mNameText = null;
    target.mDeviceText = null;
    target.mNodeImage = null;
    target.mUplinkTypeText = null;
    target.mStatusImage = null;
    target.mTxRateText = null;
    target.mRxRateText = null;
    target.mActionButton = null;
  }
}
