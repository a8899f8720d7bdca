/*
 * Shows the details of one certificate and, when allowed, lets the user delete it from trusted
 * storage. newInstance packs the strings and the removal flag into arguments. onCreate unpacks
 * them with empty-string defaults and gets the CertificateStorageManager, and onCreateView fills
 * the toolbar title and the text fields from those fields. The remove button looks up the stored
 * item by its SHA-256 fingerprint and the address, deletes it, then pops the back stack to leave
 * the screen.
 */
package com.zalvono.sylib.sycertificatemanager.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.zalvono.sylib.sycertificatemanager.CertificateItem;
import com.zalvono.sylib.sycertificatemanager.CertificateStorageManager;
import com.zalvono.sylib.sycertificatemanager.R;
import com.zalvono.sylib.sycertificatemanager.util.ThemeUtil;

public class CertificateInfoFragment extends Fragment {

  /**
   * Argument keys shared by newInstance, which writes them, and onCreate, which reads them.
   */
  public static String ARGS_COMMON_NAME = "args_common_name";
  public static String ARGS_AUTHORITHY = "args_authority";
  public static String ARGS_EXPIRE_AT = "args_expire_at";
  public static String ARGS_FINGERPRINT_SHA256 = "args_fingerprint_sha256";
  public static String ARGS_FINGERPRINT_SHA1 = "args_fingerprint_sha1";
  public static String ARGS_USER_INPUT_ADDRESS = "args_user_input_address";
  public static String ARGS_CAN_REMOVE = "args_can_remove";
  public static String ARGS_CERTIFICATE_MANAGE_ACTIVITY_CLASS = "certificateManageActivityClass";

  /**
   * Null until onCreate runs; after that, any missing argument reads as an empty string.
   */
  private String mUserInputAddress;
  private String mCommonName;
  private String mExpireAt;
  private String mSHA256;
  private String mSHA1;
  private String mAuthority;
  private boolean mCanRemove;
  /**
   * Used only by removeCertificateAndPopup.
   */
  private CertificateStorageManager mCertificateStorageManager;

  public static CertificateInfoFragment newInstance(String commonName,
                                                    String authority,
                                                    String expireAt,
                                                    String fingerprintSHA256,
                                                    String fingerprintSHA1,
                                                    String userInputAddress,
                                                    boolean removeable) {
    CertificateInfoFragment certificateInfoFragment = new CertificateInfoFragment();
    Bundle bundle = new Bundle();
    // Null or empty strings are not stored, and onCreate restores them as empty strings.
    if (!TextUtils.isEmpty(commonName)) {
      bundle.putString(ARGS_COMMON_NAME, commonName);
    }
    if (!TextUtils.isEmpty(authority)) {
      bundle.putString(ARGS_AUTHORITHY, authority);
    }
    if (!TextUtils.isEmpty(expireAt)) {
      bundle.putString(ARGS_EXPIRE_AT, expireAt);
    }
    if (!TextUtils.isEmpty(fingerprintSHA256)) {
      bundle.putString(ARGS_FINGERPRINT_SHA256, fingerprintSHA256);
    }
    if (!TextUtils.isEmpty(fingerprintSHA1)) {
      bundle.putString(ARGS_FINGERPRINT_SHA1, fingerprintSHA1);
    }
    if (!TextUtils.isEmpty(userInputAddress)) {
      bundle.putString(ARGS_USER_INPUT_ADDRESS, userInputAddress);
    }
    // The flag is always stored, so its false default in onCreate applies only when the arguments
    // are absent.
    bundle.putBoolean(ARGS_CAN_REMOVE, removeable);
    certificateInfoFragment.setArguments(bundle);
    return certificateInfoFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The fragment adds no items to the options menu.
    setHasOptionsMenu(false);

    Bundle args = getArguments();
    if (args != null) {
      mCommonName = args.getString(ARGS_COMMON_NAME, "");
      mAuthority = args.getString(ARGS_AUTHORITHY, "");
      mExpireAt = args.getString(ARGS_EXPIRE_AT, "");
      mSHA256 = args.getString(ARGS_FINGERPRINT_SHA256, "");
      mSHA1 = args.getString(ARGS_FINGERPRINT_SHA1, "");
      mUserInputAddress = args.getString(ARGS_USER_INPUT_ADDRESS, "");
      mCanRemove = args.getBoolean(ARGS_CAN_REMOVE, false);
    }

    mCertificateStorageManager = CertificateStorageManager.getInstance(getContext());

    // A retained instance keeps its fields and manager across configuration changes, and onCreate
    // is not called again for it.
    setRetainInstance(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           final ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_certificate_info, container, false);
    Toolbar toolbar = view.findViewById(R.id.toolbar);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        View rootView = v.getRootView();
        KeyEvent e = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        rootView.dispatchKeyEvent(e);
        e = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        rootView.dispatchKeyEvent(e);
      }
    });

    // The title is the common name; the fingerprints and dates are shown as the strings that were
    // passed in, with no formatting.
    toolbar.setTitle(mCommonName);
    ThemeUtil.setToolbarTheme(getActivity(), toolbar);
    ((TextView) view.findViewById(R.id.authority)).setText(mAuthority);
    ((TextView) view.findViewById(R.id.expire_at)).setText(mExpireAt);
    ((TextView) view.findViewById(R.id.sha256)).setText(mSHA256);
    ((TextView) view.findViewById(R.id.sha1)).setText(mSHA1);

    // The remove button is shown and wired up only when the removal flag is true.
    if (mCanRemove) {
      view.findViewById(R.id.remove).setVisibility(View.VISIBLE);
      view.findViewById(R.id.remove).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          removeCertificateAndPopup();
        }
      });
    } else {
      view.findViewById(R.id.remove).setVisibility(View.GONE);
    }

    return view;
  }

  private void removeCertificateAndPopup() {
    // The item is found by SHA-256 fingerprint together with the address. If nothing matches,
    // nothing is deleted, but the screen still closes.
    CertificateItem certificateItem = mCertificateStorageManager.getTrustedCertificateItem(mSHA256, mUserInputAddress);
    if (certificateItem != null) {
      mCertificateStorageManager.deleteTrustedCertificate(certificateItem);
    }
    // getActivity is null once the fragment is detached. popBackStack is asynchronous and returns
    // to the previous back stack entry.
    if (getActivity() != null) {
      getActivity().getSupportFragmentManager().popBackStack();
    }
  }
}
