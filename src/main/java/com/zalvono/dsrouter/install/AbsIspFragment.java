/*
 * Abstract fragment contract requiring subclasses to report form validity and unsaved edits, and
 * to copy their input into IspSettingData.
 */
package com.zalvono.dsrouter.install;

import com.zalvono.dsrouter.BasicButterKnifeFragment;
import com.zalvono.dsrouter.legacy.data.IspSettingData;

public abstract class AbsIspFragment extends BasicButterKnifeFragment {
    abstract boolean isFormValid();

    abstract boolean isDirty();

    abstract void collectData(IspSettingData data);
}
