/*
 * Lists trusted certificates in two sections: the one currently used for the address passed to
 * newInstance, and all the others. newInstance stores the address in the arguments and onCreate
 * reads it back. onCreateView builds the toolbar, the help links and two RecyclerViews with their
 * adapters. onResume then rebuilds both lists from CertificateStorageManager each time the
 * fragment resumes, so it relies on onCreateView having created the adapters first. Tapping a row
 * hands the item to the host activity through CallBack, with a flag that tells which section the
 * row came from.
 */
package com.zalvono.sylib.sycertificatemanager.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvono.sylib.sycertificatemanager.CertificateItem;
import com.zalvono.sylib.sycertificatemanager.CertificateStorageManager;
import com.zalvono.sylib.sycertificatemanager.R;
import com.zalvono.sylib.sycertificatemanager.ui.DividerItemDecoration;
import com.zalvono.sylib.sycertificatemanager.ui.adapter.AllCertificateAdapter;
import com.zalvono.sylib.sycertificatemanager.util.ThemeUtil;

import java.util.ArrayList;
import java.util.List;

public class AllCertificateFragment extends Fragment {

  /**
   * Argument key shared by newInstance, which writes it, and onCreate, which reads it.
   */
  public static String ARGS_USER_INPUT_ADDRESS = "args_user_input_address";

  /**
   * Stays empty when no address was given, and onResume then puts every trusted certificate in the
   * second section.
   */
  private String mUserInputAddress = "";
  /**
   * Null when the host does not implement CallBack, in which case row taps do nothing.
   */
  private CallBack mCallBack;

  /**
   * Both adapters are created in onCreateView and refilled on every onResume.
   */
  private AllCertificateAdapter mUsingCertificateAdapter;
  private AllCertificateAdapter mNotUsingCertificateAdapter;

  public static AllCertificateFragment newInstance(String userInputAddress) {
    AllCertificateFragment allCertificateFragment = new AllCertificateFragment();
    Bundle bundle = new Bundle();
    // A null or empty address is left out of the bundle, so onCreate falls back to the empty
    // default.
    if (!TextUtils.isEmpty(userInputAddress)) {
      bundle.putString(ARGS_USER_INPUT_ADDRESS, userInputAddress);
    }
    allCertificateFragment.setArguments(bundle);
    return allCertificateFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      mUserInputAddress = args.getString(ARGS_USER_INPUT_ADDRESS, "");
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof CallBack) {
      mCallBack = (CallBack) context;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_all_certificate, container, false);
    Toolbar toolbar = view.findViewById(R.id.toolbar);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Sends a back key down event and then an up event through the root view, so the
        // navigation icon acts as the back key would.
        View rootView = v.getRootView();
        KeyEvent e = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        rootView.dispatchKeyEvent(e);
        e = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        rootView.dispatchKeyEvent(e);
      }
    });
    ThemeUtil.setToolbarTheme(getActivity(), toolbar);
    // Both views get separate listeners that open the same help page.
    view.findViewById(R.id.link).setOnClickListener(getUrlClickListener());
    view.findViewById(R.id.learn_more).setOnClickListener(getUrlClickListener());

    RecyclerView usingCertificates = (RecyclerView) view.findViewById(R.id.using_certificates);
    usingCertificates.addItemDecoration(new DividerItemDecoration(view.getContext(), R.drawable.divider));
    usingCertificates.setLayoutManager(new LinearLayoutManager(getContext()));
    // Rows in this section report false to the host.
    mUsingCertificateAdapter = new AllCertificateAdapter(new AllCertificateAdapter.Callbacks() {
      @Override
      public void onClickEnter(CertificateItem certificateItem) {
        if (AllCertificateFragment.this.mCallBack != null && certificateItem != null) {
          AllCertificateFragment.this.mCallBack.onShowCertificateInfo(certificateItem, false);
        }
      }
    });
    usingCertificates.setAdapter(mUsingCertificateAdapter);

    RecyclerView notUsingCertificates = (RecyclerView) view.findViewById(R.id.trusted_certificates);
    notUsingCertificates.addItemDecoration(new DividerItemDecoration(view.getContext(), R.drawable.divider));
    notUsingCertificates.setLayoutManager(new LinearLayoutManager(getContext()));
    // Rows in this section report true to the host.
    mNotUsingCertificateAdapter = new AllCertificateAdapter(new AllCertificateAdapter.Callbacks() {
      @Override
      public void onClickEnter(CertificateItem certificateItem) {
        if (AllCertificateFragment.this.mCallBack != null && certificateItem != null) {
          AllCertificateFragment.this.mCallBack.onShowCertificateInfo(certificateItem, true);
        }
      }
    });
    notUsingCertificates.setAdapter(mNotUsingCertificateAdapter);

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();

    // The singleton is fetched before the view check, so this call runs even when there is no view
    // to fill.
    CertificateStorageManager certificateStorageManager = CertificateStorageManager.getInstance(getContext());

    if (getView() == null) {
      return;
    }

    View usingCertificatesLayout = getView().findViewById(R.id.using_certificates_layout);
    View notUsingCertificatesLayout = getView().findViewById(R.id.trusted_certificates_layout);
    View contentLayout = getView().findViewById(R.id.content_layout);
    View emptyView = getView().findViewById(R.id.empty_view);

    // If the adapters were not set up yet or the layout lacks a section, the lists are left
    // untouched.
    if (mUsingCertificateAdapter == null ||
        mNotUsingCertificateAdapter == null ||
        notUsingCertificatesLayout == null ||
        usingCertificatesLayout == null ||
        emptyView == null) {
      return;
    }

    // Seperate to using and not using
    CertificateItem usingCertificateItem = CertificateStorageManager.getCurrentUsedCertificateItem(mUserInputAddress);
    List<CertificateItem> trustedCertificateItems = certificateStorageManager.getAllTrustedCertificateItems();
    List<CertificateItem> list1 = new ArrayList<CertificateItem>();
    List<CertificateItem> list2 = new ArrayList<CertificateItem>(trustedCertificateItems);
    // Example: trusted items [A, B, C], current item B and a non-empty address give list1 = [B]
    // and list2 = [A, C]. A current item missing from the trusted list (checked with equals) is
    // not shown at all.
    if (usingCertificateItem != null && !TextUtils.isEmpty(mUserInputAddress) && trustedCertificateItems.contains(usingCertificateItem)) {
      list1.add(usingCertificateItem);
      list2.remove(usingCertificateItem);
    }

    // With no certificates at all, only the empty view is shown.
    boolean hasCertificate = list1.size() + list2.size() > 0;
    emptyView.setVisibility(hasCertificate ? View.GONE : View.VISIBLE);
    contentLayout.setVisibility(hasCertificate ? View.VISIBLE : View.GONE);

    // Each section header and list is hidden when its list is empty.
    usingCertificatesLayout.setVisibility(list1.size() > 0 ? View.VISIBLE : View.GONE);
    notUsingCertificatesLayout.setVisibility(list2.size() > 0 ? View.VISIBLE : View.GONE);

    // Each resume replaces the adapters' items with the freshly built lists, since addAll only
    // appends items not yet listed.
    mUsingCertificateAdapter.clear();
    mNotUsingCertificateAdapter.clear();
    mUsingCertificateAdapter.addAll(list1);
    mNotUsingCertificateAdapter.addAll(list2);
  }

  /**
   * A new listener is built for each call; it ignores which view was tapped.
   */
  private View.OnClickListener getUrlClickListener() {
    return new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Activity activity = AllCertificateFragment.this.getActivity();
        String url = "https://vendor.example/knowledgebase/tutorial/How_to_enable_HTTPS_and_create_a_certificate_signing_request";
        final Intent intent =
            new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // startActivity throws when no app can handle the link; the exception is caught and
        // printed so the tap does not crash the app.
        try {
          activity.startActivity(intent);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };
  }

  /**
   * Implemented by the host activity. The flag is false for the row from the current-certificate
   * section and true for rows from the other trusted section.
   */
  public interface CallBack {
    void onShowCertificateInfo(CertificateItem certificateItem, boolean usingCertificate);
  }

}
