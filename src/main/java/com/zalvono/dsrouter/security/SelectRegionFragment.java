/*
 * Shows a multi-choice dialog of country codes and hands the checked ones to a listener.
 * newInstance stores the countries already chosen in the arguments. onCreateDialog inflates the
 * list and starts loadCountries. That load reads the cached response or fetches it, fills the list
 * in sorted order and pre-checks entries whose code matches an argument. On OK, getSelected maps
 * checked positions back to mCountries, so mCountries must stay in the same order as the adapter's
 * names. mListener lives only in a field, not in the arguments; while it is null, OK reports
 * nothing.
 */
package com.zalvono.dsrouter.security;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.CacheManager;
import com.zalvono.dsrouter.core.widget.AlertDialog;
import com.zalvono.dsrouter.databinding.FragmentSelectRegionBinding;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.legacy.vos.CountryListVo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Multi-choice list of the countries the router's firewall knows (countries_list or Geoip list,
 * cached as "country_code"); OK reports the checked countries.
 */
public class SelectRegionFragment extends DialogFragment {
    /**
     * Argument key for the ArrayList of countries that start checked when the dialog opens.
     */
    private static final String KEY_SELECTED = "selected";

    public interface OnRegionSelectedListener {
        void onRegionSelected(List<CountryListVo.CountryCode> selectedCountries);
    }

    private OnRegionSelectedListener mListener;
    private FragmentSelectRegionBinding binding;
    /**
     * Countries in list order. The list is empty until the load completes, so pressing OK before
     * then reports an empty list.
     */
    private List<CountryListVo.CountryCode> mCountries = new ArrayList<>();

    public static SelectRegionFragment newInstance(List<CountryListVo.CountryCode> selected) {
        SelectRegionFragment fragment = new SelectRegionFragment();
        Bundle args = new Bundle();
        // A fresh ArrayList is stored so the argument is Serializable. A null input becomes an
        // empty list, which the pre-check loop in onComplete iterates without a null check.
        args.putSerializable(KEY_SELECTED, selected == null ? new ArrayList<>() : new ArrayList<>(selected));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The host has to call this; without a listener, OK only dismisses the dialog.
     */
    public void setOnRegionSelectedListener(OnRegionSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        binding = FragmentSelectRegionBinding.inflate(getLayoutInflater());
        // Multiple-choice mode makes the ListView keep the checked positions that getSelected
        // reads.
        binding.mainView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Loading starts before the dialog is built, but after the binding exists, so the
        // callbacks can update the views whenever they run.
        loadCountries();
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.region)
                .setView(binding.getRoot())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onRegionSelected(getSelected());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * Walks positions 0 to size-1 of mCountries and keeps the checked ones; positions absent from
     * the SparseBooleanArray read as false. Example: with countries [A, B, C] and only position 2
     * checked, the result is [C].
     */
    private List<CountryListVo.CountryCode> getSelected() {
        List<CountryListVo.CountryCode> selected = new ArrayList<>();
        SparseBooleanArray checked = binding.mainView.getCheckedItemPositions();
        for (int i = 0; i < mCountries.size(); i++) {
            if (checked.get(i)) {
                selected.add(mCountries.get(i));
            }
        }
        return selected;
    }

    private void loadCountries() {
        binding.loadingView.setVisibility(View.VISIBLE);
        new WebApiTask<BaseVo<CountryListVo>>() {
            @Override
            protected BaseVo<CountryListVo> cacheBody() {
                // The cast is unchecked; taskBody writes this same key with the response it
                // fetched.
                return (BaseVo<CountryListVo>) CacheManager.getInstance().get("country_code");
            }

            @Override
            public BaseVo<CountryListVo> taskBody() throws IOException {
                // The fetched response overwrites the cached entry, so a later dialog can get it
                // through cacheBody.
                BaseVo<CountryListVo> vo = WebApiConnectionManager.getInstance().getCountryList();
                CacheManager.getInstance().put("country_code", vo);
                return vo;
            }

            @Override
            public void onShowError(String message) {
                binding.loadingView.setVisibility(View.GONE);
                // The error dialog needs a Context, so it is shown only while the fragment is
                // still attached.
                if (isAdded()) {
                    new AlertDialog.Builder(requireContext()).setMessage(message)
                            .setPositiveButton(android.R.string.ok, null).show();
                }
            }

            @Override
            public void onComplete(BaseVo<CountryListVo> vo) {
                binding.loadingView.setVisibility(View.GONE);
                // A result that arrives after the fragment is detached is dropped, because
                // requireContext below would throw.
                if (!isAdded()) {
                    return;
                }
                // The list is copied before sorting, so the response's own list keeps its order;
                // the sort relies on CountryCode being Comparable.
                mCountries = new ArrayList<>(vo.getData().getCountryList());
                Collections.sort(mCountries);
                List<String> names = new ArrayList<>();
                for (CountryListVo.CountryCode cc : mCountries) {
                    // Names are added in the sorted order, so adapter position i displays
                    // mCountries.get(i).
                    names.add(CountryCodeTranslator.getCountryByCode(requireContext(), cc.getCountryCode()));
                }
                binding.mainView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_multiple_choice, names));
                // Countries already chosen are matched by code.
                List<CountryListVo.CountryCode> selected = (List<CountryListVo.CountryCode>) requireArguments().getSerializable(KEY_SELECTED);
                // Each row is compared with every preselected entry by country code rather than by
                // object equality. Example: an argument holding TW checks the row whose code is
                // TW, wherever the sort placed it.
                for (int i = 0; i < mCountries.size(); i++) {
                    for (CountryListVo.CountryCode cc : selected) {
                        if (mCountries.get(i).getCountryCode().equals(cc.getCountryCode())) {
                            binding.mainView.setItemChecked(i, true);
                        }
                    }
                }
            }
        }.asyncExecute();
    }
}
