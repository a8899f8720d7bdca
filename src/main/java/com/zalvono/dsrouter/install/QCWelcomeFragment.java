/*
 * Leads on from the QuickConnect welcome screen in one of two ways. Next replaces main_view with
 * QCLoginFragment under TAG_QC_LOGIN and puts the change on the back stack. Skip calls
 * showFinishFragment on the hosting QCActivity. The host must be QCActivity, whose close button is
 * hidden once the view exists.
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

/**
 * First QuickConnect step: Next goes on to the account login, Skip finishes the wizard without
 * QuickConnect.
 */
public class QCWelcomeFragment extends Fragment {

    public static QCWelcomeFragment newInstance() {
        return new QCWelcomeFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.first_time_install_qc_welcome, container, false);
        // Going forward slides in from the right; the last two animations play when Back pops this
        // transaction and this screen returns.
        view.findViewById(R.id.next_button).setOnClickListener(v -> getParentFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                .replace(R.id.main_view, QCLoginFragment.newInstance(), QCActivity.TAG_QC_LOGIN)
                .addToBackStack(null)
                .commit());
        view.findViewById(R.id.skip_button).setOnClickListener(v -> ((QCActivity) requireActivity()).showFinishFragment());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((QCActivity) requireActivity()).setCloseButtonShowed(false);
    }
}
