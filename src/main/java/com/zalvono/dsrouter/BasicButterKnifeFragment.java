/*
 * Fragment base that, after the parent tears down its view, releases this fragment's ButterKnife
 * view bindings.
 */
package com.zalvono.dsrouter;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.legacy.widget.BasicFragment;

@Deprecated
public class BasicButterKnifeFragment extends BasicFragment {
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
