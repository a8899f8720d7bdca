/*
 * Hosts an InternetFragment in the internet_view container. On Apply it checks that child's form,
 * lets the child write its values into the InstallApplyData from the arguments, and replaces
 * main_view with an ApplyingFragment. That fragment carries the data and the wizard mode. The
 * child is added only on first creation; after recreation the child fragment manager restores it,
 * so onApplyClick looks it up by container id instead of keeping a field. The host must be
 * InstallActivity, which supplies the default WAN and LAN items and is told to hide its close
 * button.
 */
package com.zalvono.dsrouter.install;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.legacy.data.InstallApplyData;

/**
 * Shown when the router found no internet after setup: the internet step again, and Apply sends
 * only the internet settings in the given wizard mode.
 */
public class InternetRetryFragment extends Fragment {
    private static final String KEY_APPLY_DATA = "apply_data";
    private static final String KEY_WIZARD_MODE = "wizard_mode";

    public static InternetRetryFragment newInstance(InstallApplyData data, WizardFragment.WizardMode wizardMode) {
        InternetRetryFragment fragment = new InternetRetryFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_APPLY_DATA, data);
        args.putSerializable(KEY_WIZARD_MODE, wizardMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.first_time_install_internet_retry, container, false);
        // Adds the child only on a fresh start; after a configuration change the child manager
        // restores the existing InternetFragment, and replacing it would lose what was typed.
        if (savedInstanceState == null) {
            InstallDefaultData defaultData = ((InstallActivity) requireActivity()).getDefaultData();
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.internet_view, InternetFragment.newInstance(defaultData.getWanItem(), defaultData.getLanItem(), true))
                    .commit();
        }
        view.findViewById(R.id.apply_button).setOnClickListener(v -> onApplyClick());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((InstallActivity) requireActivity()).setCloseButtonShowed(false);
    }

    private void onApplyClick() {
        // Finding the child by container id works both for the one just added and for a restored
        // one; the cast requires that child to extend AbsWizardStepFragment.
        AbsWizardStepFragment internet = (AbsWizardStepFragment) getChildFragmentManager().findFragmentById(R.id.internet_view);
        // An invalid form leaves this screen in place and sends nothing.
        if (!internet.isFormValid()) {
            return;
        }
        // The apply data from the arguments receives the internet values through collectData and
        // is then handed to ApplyingFragment with the wizard mode.
        InstallApplyData data = (InstallApplyData) requireArguments().getSerializable(KEY_APPLY_DATA);
        internet.collectData(data);
        ApplyingFragment fragment = ApplyingFragment.newInstance(data,
                (WizardFragment.WizardMode) requireArguments().getSerializable(KEY_WIZARD_MODE));
        // The transaction is not added to the back stack, so Back does not undo it and return to
        // this retry screen; the TAG_APPLYING tag lets the applying screen be found by that tag.
        getParentFragmentManager().beginTransaction()
                .replace(R.id.main_view, fragment, InstallActivity.TAG_APPLYING)
                .commit();
    }
}
