package com.zalvono.sylib.gdpr;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

public interface IDialog {
    /**
     * update bundle that passed from {@link GDPRHelper#checkAgreement}
     */
    void updateBundle(@Nullable Bundle bundle);

    void setFragmentManager(FragmentManager fragmentManager);

    /**
     * for Fragment(Sdk)
     */
    Bundle getArguments();

    /**
     * for AppCompat
     */
    Bundle getBundle();

    void show();

    void dismiss();

    /**
     * for Fragment(Sdk)
     */
    Activity getActivity();
}
