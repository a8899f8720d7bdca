/*
 * List fragment base that, after the parent tears down its view, releases this fragment's
 * ButterKnife view bindings.
 */
package com.zalvono.dsrouter;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.legacy.widget.BasicListFragment;

@Deprecated
public class BasicListButterKnifeFragment extends BasicListFragment {
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
