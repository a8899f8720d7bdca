/*
 * Shows a single text field for entering one domain to add to an allowed-domain list, which
 * arrives through the fragment arguments. When the user confirms, the entry is lowercased and
 * checked for emptiness, domain syntax, and overlap with any existing entry. Only a new domain is
 * appended to a copy of the list, and the whole list is sent in a background web API call. On
 * success the optional listener is told and the fragment closes. On failure an error dialog shows
 * and the fragment stays open.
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
import java.util.Locale;

/**
 * Use the {@link WhiteDomainAddFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WhiteDomainAddFragment extends BasicButterKnifeToolBarFragment {

    private static final String KEY_DOMAINS = "domains";

    /**
     * Set by the generated ViewBinder during ButterKnife.bind in onCreateView, so it is
     * package-visible rather than private.
     */
    EditText mDomainEditText;

    /**
     * Existing allowed domains from the arguments, read in onCreate; addAllowAddress copies this
     * list and does not change it.
     */
    private ArrayList<String> mDomains;

    private onWhiteDomainAddListener mListener;

    public static WhiteDomainAddFragment newInstance(ArrayList<String> domains) {
        WhiteDomainAddFragment fragment = new WhiteDomainAddFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(KEY_DOMAINS, domains);
        fragment.setArguments(args);
        return fragment;
    }

    public WhiteDomainAddFragment() {
        // Required empty public constructor
    }

    public void setOnWhiteDomainAddListener(onWhiteDomainAddListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built through newInstance; a fragment built any other way has
        // no arguments here.
        mDomains = getArguments().getStringArrayList(KEY_DOMAINS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_white_domain_edit, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.safe_access_add_allowed_domain);
        showCancelNavigationIcon();
        // The save action in this menu leads to onOKClick, which starts the add flow.
        inflateSaveMenu();
    }

    @Override
    public void onOKClick() {
        addAllowAddress();
    }

    private void addAllowAddress() {
        // Locale.US keeps lowercasing independent of the device locale, so the duplicate check
        // compares consistent text.
        String domain =  mDomainEditText.getText().toString().toLowerCase(Locale.US);
        if (TextUtils.isEmpty(domain)) {
            showErrorDialog(getString(R.string.cannot_be_empty).replace("[__TAG__]", getString(R.string.domain)));
            return;
        }
        if (!Utils.checkDomainOnlyValid(domain)) {
            showErrorDialog(getString(R.string.error_bad_domain_name));
            return;
        }

        for (String d : mDomains) {
            // An entry also counts as taken when it is a subdomain of an existing one: with
            // "example.com" stored, "mail.example.com" is rejected, while "myexample.com" passes
            // because it lacks the leading dot.
            if (domain.equals(d) || domain.endsWith("." + d)) {
                showErrorDialog(getString(R.string.domain_name_exist) + "\n" + domain);
                return;
            }
        }
        // The full list plus the new entry is sent, so the request carries every allowed domain
        // rather than only the addition.
        ArrayList<String> domainsToSave = new ArrayList<>(mDomains);
        domainsToSave.add(domain);

        showProgressDialog();
        new WebApiTask<BaseVo>() {
            @Override
            public BaseVo taskBody() throws IOException {
                return WebApiConnectionManager.getInstance().saveUrlBlockWhiteList(domainsToSave);
            }

            @Override
            public void onShowError(String errMessage) {
                // Every outcome dismisses the progress dialog started above before showing its own
                // result.
                dismissProgressDialog();
                showErrorDialog(errMessage);
            }

            @Override
            public void onComplete(BaseVo response) {
                dismissProgressDialog();
                if (mListener != null) {
                    mListener.onWhiteDomainAdd();
                }
                // Closes only on success; on error the entered text remains for correction.
                dismiss();
            }
        }.asyncExecute();
    }

    public interface onWhiteDomainAddListener {
        void onWhiteDomainAdd();
    }
}
