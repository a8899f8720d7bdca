/*
 * Dialog-style fragment where the user types one domain to add to a profile's blocked list. The
 * profile and the current blocked list arrive as fragment arguments. On save, the input is
 * lowercased and checked for emptiness, domain syntax, and overlap with existing entries. It then
 * sends the whole list plus the new domain to the server in a background WebApiTask. After a
 * successful save it notifies the listener so the caller can reload, then closes itself.
 */
package com.zalvono.dsrouter.parental;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.widget.BasicButterKnifeToolBarFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BlackDomainAddFragment extends BasicButterKnifeToolBarFragment {
	/**
	 * Argument key shared by newInstance and onCreate; both must use the same string.
	 */
	private static final String KEY_DOMAINS = "domains";
	EditText mDomainEditText;

	private String mProfile;
	private List<String> mDomains;
	/**
	 * Optional callback; when it is null, a successful save only closes the fragment.
	 */
	private onBlackDomainAddListener mListener;

	public static BlackDomainAddFragment newInstance(String profile, ArrayList<String> domains) {
		BlackDomainAddFragment fragment = new BlackDomainAddFragment();
		Bundle args = new Bundle();
		args.putString("profile", profile);
		args.putStringArrayList(KEY_DOMAINS, domains);
		fragment.setArguments(args);
		return fragment;
	}

	public void setOnBlackDomainAddListener(onBlackDomainAddListener listener) {
		mListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mProfile = getArguments().getString("profile");
		mDomains = getArguments().getStringArrayList(KEY_DOMAINS);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_black_domain_edit, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setTitle(R.string.safe_access_add_blocked_domain);
		showCancelNavigationIcon();
		inflateSaveMenu();
	}

	@Override
	public void onOKClick() {
		addAllowAddress();
	}

	private void addAllowAddress() {
		// Lowercasing with a fixed Locale.US makes the duplicate check below case-insensitive and
		// independent of the device language.
		final String domain = mDomainEditText.getText().toString().toLowerCase(Locale.US);
		if (TextUtils.isEmpty(domain)) {
			showErrorDialog(getString(R.string.cannot_be_empty).replace("[__TAG__]", getString(R.string.domain)));
			return;
		}

		// If input is a ip address or not a valid domain name, show error dialog and ignore this domain.
		if (!Utils.checkDomainOnlyValid(domain)) {
			showErrorDialog(getString(R.string.error_bad_domain_name));
			return;
		}

		// If blacklist has same domain, ignore this domain.
		for (String d : mDomains) {
			// This also rejects subdomains of a blocked entry: with "example.com" listed,
			// "ads.example.com" ends with ".example.com" and is refused. "badexample.com" still
			// passes, because the match needs the leading dot.
			if (domain.equals(d) || domain.endsWith("." + d)) {
				showErrorDialog(getString(R.string.domain_name_exist) + "\n" + domain);
				return;
			}
		}

		// Copying keeps mDomains unchanged if the save fails, and the server receives the full
		// list rather than only the new entry.
		final ArrayList<String> domainsToSave = new ArrayList<>(mDomains);
		domainsToSave.add(domain);

		showProgressDialog();
		new WebApiTask<BaseVo>() {
			@Override
			public BaseVo taskBody() throws IOException {
				return WebApiConnectionManager.getInstance().saveUrlBlockBlackList(mProfile, domainsToSave);
			}

			@Override
			public void onShowError(String errorMessage) {
				dismissProgressDialog();
				showErrorDialog(errorMessage);
			}

			@Override
			public void onComplete(BaseVo result) {
				dismissProgressDialog();
				if (mListener != null) {
					mListener.onBlackDomainAdd();
				}
				// The listener runs before dismiss so the caller can start its reload while this
				// fragment is still attached.
				dismiss();
			}
		}.asyncExecute();
	}

	public interface onBlackDomainAddListener {
		void onBlackDomainAdd();
	}
}
