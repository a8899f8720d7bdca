/*
 * Shows one page of a mesh node naming wizard. The user names one scanned node, and for a node in
 * Ethernet standby also enters a PIN code. newInstance packs the node, its page index and total,
 * and two flags into the arguments. onCreate restores the node, and onCreateView binds the views
 * and sets the title, buttons and info rows from those arguments. Skip and next clicks go to a
 * parent MeshAddNamingPagerFragment, next only after the name and PIN pass validation. getName and
 * getPinCode expose the entered values.
 */
package com.zalvono.dsrouter.mesh;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.BasicButterKnifeFragment;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.Constant;
import com.zalvono.dsrouter.core.util.TimeUtil;
import com.zalvono.dsrouter.core.widget.EditableSpinnerTextView;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.MeshSetupScanResultVo;

public class MeshAddNamingFragment extends BasicButterKnifeFragment {

  /**
   * Argument keys shared by newInstance and the reads in onCreate and onCreateView.
   */
  private static final String KEY_NODE = "node";
  private static final String KEY_INDEX = "index";
  private static final String KEY_TOTAL = "total";
  private static final String KEY_HAS_ETHERNET_SETUP_NODE = "hasEthernetSetupNode";
  private static final String KEY_IS_PIN_CODE_RETRYING = "is_pin_code_retrying";

  /**
   * Assigned by ButterKnife.bind in onCreateView through the view binder, which needs these fields
   * package-visible.
   */
  TextView mTitleText;
  TextView mDescText;
  EditableSpinnerTextView mNameView;
  View mNameSpinnerView;
  View mPinCodeTitleView;
  TextView mPinCodeView;
  TextView mInfoModel;
  ViewGroup mInfoModelLayout;
  TextView mInfoSN;

  TextView mInfoUptime;
  ViewGroup mInfoUptimeLayout;
  TextView mInfoConnType;
  ViewGroup mInfoConnTypeLayout;
  View mSkipButton;

  /**
   * Never null after onCreate, because a missing argument is replaced by an empty node with an
   * empty BSSID.
   */
  MeshSetupScanResultVo.NodeListBean mNode;

  /**
   * index counts from 1: the plural title shows it as is, and index == total marks the last page.
   */
  public static MeshAddNamingFragment newInstance(MeshSetupScanResultVo.NodeListBean node, int index, int total,
                                                  boolean hasEthernetSetupNode, boolean pinCodeRetrying) {
    MeshAddNamingFragment fragment = new MeshAddNamingFragment();

    Bundle args = new Bundle();
    args.putSerializable(KEY_NODE, node);
    args.putInt(KEY_INDEX, index);
    args.putInt(KEY_TOTAL, total);
    args.putBoolean(KEY_HAS_ETHERNET_SETUP_NODE, hasEthernetSetupNode);
    args.putBoolean(KEY_IS_PIN_CODE_RETRYING, pinCodeRetrying);
    fragment.setArguments(args);

    return fragment;
  }

  // ================ Fragment override ================

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mNode = (MeshSetupScanResultVo.NodeListBean)getArguments().getSerializable(KEY_NODE);
    if (mNode == null) {
      mNode = new MeshSetupScanResultVo.NodeListBean();
      mNode.setBssid("");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.mesh_add_naming_step, container, false);
    ButterKnife.bind(this, view);

    // node name
    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
            R.array.mesh_node_name_option, R.layout.simple_spinner_item);
    mNameView.setAdapter(adapter);
    mNameSpinnerView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // clear any filtering so the drop-down lists every option
        adapter.getFilter().filter(null);
        mNameView.showDropDown();
        // Opening the list clears any error left by an earlier Next press.
        mNameView.setError(null);
      }
    });

    boolean hasEthernetSetupNode = getArguments().getBoolean(KEY_HAS_ETHERNET_SETUP_NODE, false);
    boolean isPinCodeRetrying = getArguments().getBoolean(KEY_IS_PIN_CODE_RETRYING, false);
    int index = getArguments().getInt(KEY_INDEX, 1);
    // Missing arguments default to index 1 and total equal to index, which gives the singular
    // title.
    int total = getArguments().getInt(KEY_TOTAL, index);

    if (total == 1) {
      mTitleText.setText(isPinCodeRetrying ? R.string.mesh_wizard_title_enter_pincode_singular : R.string.mesh_wizard_title_name_node_singular);
    } else {
      // Plural template: {0} is the page and {1} the page count. Index 2 of total 3 fills in "2"
      // and "3".
      String titleText = getString(isPinCodeRetrying ? R.string.mesh_wizard_title_enter_pincode_plural : R.string.mesh_wizard_title_name_node_plural)
              .replace("{0}", String.valueOf(index))
              .replace("{1}", String.valueOf(total));
      mTitleText.setText(titleText);
    }
    // On a PIN retry only the PIN is meant to change. The name field is disabled and tinted, and
    // its drop-down button is hidden.
    if (isPinCodeRetrying) {
      mDescText.setText(R.string.mesh_wizard_desc_check_pincode);
      mNameView.setBackgroundTintList(ContextCompat.getColorStateList(view.getContext(), R.color.mesh_add_divider_color));
      mNameView.setEnabled(false);
      mNameSpinnerView.setVisibility(View.GONE);
    }

    // Skipping is offered only on pages before the last and only when no node is set up over
    // Ethernet.
    if (hasEthernetSetupNode || index == total) {
      mSkipButton.setVisibility(View.GONE);
    }

    mNameView.setText(mNode.getName());
    if (TextUtils.isEmpty(mNode.getModel())) {
      mInfoModelLayout.setVisibility(View.GONE);
    } else {
      mInfoModel.setText(mNode.getModel());
    }
    mInfoSN.setText(mNode.getSerial());
    // Uptime 0 is treated as unknown, and its row is hidden.
    if (mNode.getUptime() == 0) {
      mInfoUptimeLayout.setVisibility(View.GONE);
    } else {
      mInfoUptime.setText(TimeUtil.getFormatDate(requireContext(), mNode.getUptime()));
    }

    // The connection type shows only if a node is set up over Ethernet and the router's API
    // reports support. Only a wired standby node gets the PIN field.
    if (hasEthernetSetupNode && WebApiConnectionManager.getInstance().getWebApiCapability().supportEthernetSetupMesh()) {
      mInfoConnTypeLayout.setVisibility(View.VISIBLE);
      if (mNode.isEthernetSetupStandBy()) {
        mInfoConnType.setText(R.string.wired);

        // PIN code
        mPinCodeTitleView.setVisibility(View.VISIBLE);
        mPinCodeView.setVisibility(View.VISIBLE);

      } else {
        mInfoConnType.setText(R.string.wireless);
      }
    }

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  // ================ events ================

  public void onSkipClick(View v) {
    Fragment parentFragment = getParentFragment();
    if (parentFragment instanceof MeshAddNamingPagerFragment) {
      ((MeshAddNamingPagerFragment) parentFragment).onSkipClick();
    }
  }

  public void onNextClick(View v) {
    // The && stops at the first failing check, so the PIN is checked only once the name passes,
    // and only one error is flagged at a time.
    if (validateName() && validatePinCode()) {
      Fragment parentFragment = getParentFragment();
      if (parentFragment instanceof MeshAddNamingPagerFragment) {
        ((MeshAddNamingPagerFragment) parentFragment).onNextClick();
      }
    }
  }

  // ================ Actions ================

  private boolean validateName() {
    String name = mNameView.getText().toString().trim();
    // The limit counts bytes in the default charset, so a character that is 3 bytes in UTF-8 uses
    // 3 of the allowance. The check runs on the trimmed text, before the empty check.
    if (name.getBytes().length > Constant.MAX_MESH_NAME_LENGTH) {
      String msg = getString(R.string.character_limit_alert);
      mNameView.setError(msg);
      mNameView.requestFocus();
      return false;
    }
    if (TextUtils.isEmpty(name)) {
      // The generic message's [__TAG__] placeholder becomes the localized word for name.
      String msg = getString(R.string.cannot_be_empty).replace("[__TAG__]", getString(R.string.name));
      mNameView.setError(msg);
      mNameView.requestFocus();
      return false;
    }
    return true;
  }

  private boolean validatePinCode() {
    // A PIN is required only for a node in Ethernet standby. Every other node passes this check.
    if (mNode.isEthernetSetupStandBy()) {
      String pinCode = mPinCodeView.getText().toString().trim();
      if (TextUtils.isEmpty(pinCode)) {
        mPinCodeView.setError(getString(R.string.mesh_setup_desc_require_pin_via_ethernet));
        mPinCodeView.requestFocus();
        return false;
      }
      // The PIN must have exactly the resource's length, not just at most that length.
      if (pinCode.length() != getResources().getInteger(R.integer.first_time_install_pincode_max_len)) {
        mPinCodeView.setError(getString(R.string.mesh_setup_pincode_limit));
        mPinCodeView.requestFocus();
        return false;
      }
    }
    return true;
  }

  // ================ Accessor ================

  public String getName() {
    // validateName also sets the field's error and focus, so calling this shows the error. An
    // invalid typed name falls back to the node's original name.
    if (!validateName()) {
      return mNode.getName();
    }
    return mNameView.getText().toString().trim();
  }

  public String getPinCode() {
    // Returns the trimmed text whether or not the field is visible or valid, so it may be empty.
    return mPinCodeView.getText().toString().trim();
  }
}
