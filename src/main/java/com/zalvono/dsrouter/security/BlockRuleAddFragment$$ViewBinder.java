/*
 * Connects a BlockRuleAddFragment to its inflated layout. bind finds the IP input and the
 * block-days label by id and stores them in the fragment's fields, and makes two views open the
 * block-days picker. unbind clears the two fields.
 */
package com.zalvono.dsrouter.security;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvono.dsrouter.R;

public class BlockRuleAddFragment$$ViewBinder<T extends BlockRuleAddFragment> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // findRequiredView fails with the quoted description if the id is absent, so the layout
        // must contain every view used here.
        target.mIpEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.block_ip_edit_text, "field 'mIpEditText'"), R.id.block_ip_edit_text, "field 'mIpEditText'");
        target.mBlockDaysText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.block_day_content, "field 'mBlockDaysText'"), R.id.block_day_content, "field 'mBlockDaysText'");
        ((View) finder.findRequiredView(source, R.id.block_days_view, "method 'selectBlockDays'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.selectBlockDays();
            }
        });
        ((View) finder.findRequiredView(source, R.id.block_day_button, "method 'selectBlockDays'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.selectBlockDays();
            }
        });
    }

    @Override public void unbind(T target) {

        target.mIpEditText = null;
        target.mBlockDaysText = null;
    }
}
