/*
 * Shows a multi-choice dialog of the router's service ports and hands the checked ones to a
 * listener. The services already chosen travel in the arguments. onCreateDialog builds the list
 * and starts loadServicePorts. That load takes the cached response or fetches and caches it, fills
 * the list in response order and pre-checks services whose port id matches. On OK, getSelected
 * maps checked positions back to mServicePorts, which stays aligned with the adapter's
 * descriptions; with no listener set, OK reports nothing.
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
import com.zalvono.dsrouter.databinding.FragmentSelectServiceBinding;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.legacy.vos.ServicePortsVo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Multi-choice list of the router's service ports (SYNO.Core.Service.PortInfo, cached as
 * "service_ports"); OK reports the checked services.
 */
public class SelectServiceFragment extends DialogFragment {
    /**
     * Argument key for the ArrayList of services that start checked.
     */
    private static final String KEY_SELECTED = "selected";

    public interface OnServiceSelectedListener {
        void onServiceSelected(List<ServicePortsVo.ServicePort> selected);
    }

    private OnServiceSelectedListener mListener;
    private FragmentSelectServiceBinding binding;
    /**
     * This list is empty until the load finishes, so pressing OK before then reports an empty
     * list.
     */
    private List<ServicePortsVo.ServicePort> mServicePorts = new ArrayList<>();

    public static SelectServiceFragment newInstance(List<ServicePortsVo.ServicePort> selected) {
        SelectServiceFragment fragment = new SelectServiceFragment();
        Bundle args = new Bundle();
        // A null input becomes an empty ArrayList, so the pre-check loop in onComplete always has
        // a list to iterate.
        args.putSerializable(KEY_SELECTED, selected == null ? new ArrayList<>() : new ArrayList<>(selected));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The host has to call this; without a listener, OK only dismisses the dialog.
     */
    public void setOnServiceSelectedListener(OnServiceSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        binding = FragmentSelectServiceBinding.inflate(getLayoutInflater());
        // Multiple-choice mode makes the ListView track the checked positions that getSelected
        // reads.
        binding.mainView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        loadServicePorts();
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.service)
                .setView(binding.getRoot())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onServiceSelected(getSelected());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * Positions missing from the SparseBooleanArray read as false. Example: with ports [A, B] and
     * only position 0 checked, the result is [A].
     */
    private List<ServicePortsVo.ServicePort> getSelected() {
        List<ServicePortsVo.ServicePort> selected = new ArrayList<>();
        SparseBooleanArray checked = binding.mainView.getCheckedItemPositions();
        for (int i = 0; i < mServicePorts.size(); i++) {
            if (checked.get(i)) {
                selected.add(mServicePorts.get(i));
            }
        }
        return selected;
    }

    private void loadServicePorts() {
        binding.loadingView.setVisibility(View.VISIBLE);
        new WebApiTask<BaseVo<ServicePortsVo>>() {
            @Override
            protected BaseVo<ServicePortsVo> cacheBody() {
                // The cast is unchecked; taskBody writes this same key with the response it
                // fetched.
                return (BaseVo<ServicePortsVo>) CacheManager.getInstance().get("service_ports");
            }

            @Override
            public BaseVo<ServicePortsVo> taskBody() throws IOException {
                // Each successful fetch overwrites the service_ports cache entry, so later dialogs
                // reuse it through cacheBody.
                BaseVo<ServicePortsVo> vo = WebApiConnectionManager.getInstance().listServicePorts();
                CacheManager.getInstance().put("service_ports", vo);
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
            public void onComplete(BaseVo<ServicePortsVo> vo) {
                binding.loadingView.setVisibility(View.GONE);
                // A late result after detaching is dropped, because requireContext below would
                // throw.
                if (!isAdded()) {
                    return;
                }
                // The list is kept as the response returns it, unsorted, so rows follow the
                // server's order.
                mServicePorts = vo.getData().getServicePorts();
                List<String> names = new ArrayList<>();
                for (ServicePortsVo.ServicePort servicePort : mServicePorts) {
                    // The description is the row text; adapter position i is mServicePorts.get(i).
                    names.add(servicePort.getServiceDesc());
                }
                binding.mainView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_multiple_choice, names));
                // Services already chosen are matched by port id.
                List<ServicePortsVo.ServicePort> selected = (List<ServicePortsVo.ServicePort>) requireArguments().getSerializable(KEY_SELECTED);
                // Each row is compared with every preselected service by port id using equals, not
                // object identity. Example: an argument whose port id is X checks every row whose
                // id equals X.
                for (int i = 0; i < mServicePorts.size(); i++) {
                    for (ServicePortsVo.ServicePort s : selected) {
                        if (mServicePorts.get(i).getPortId().equals(s.getPortId())) {
                            binding.mainView.setItemChecked(i, true);
                        }
                    }
                }
            }
        }.asyncExecute();
    }
}
