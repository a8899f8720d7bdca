/*
 * Shows the first step of adding a profile: a single-choice list of profile type cards in a
 * RecyclerView, built from the fragment arguments. onCreateView fills the shared mItems list with
 * KID and ADULT, adds DEFAULT_DEVICES when interfaces are available, and hands that same list to a
 * nested adapter that keeps the selected type. Clicking a card or its radio button sets the
 * adapter's selection and redraws every row, so only the chosen card looks selected. As a step of
 * the add-profile flow, isValid rejects KID or ADULT when custom profiles are not available, and
 * collectData writes the selected type into the ProfileApplyData.
 */
package com.zalvono.dsrouter.safeAccess;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvono.dsrouter.App;
import com.zalvono.dsrouter.BasicListButterKnifeFragment;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.legacy.safeAccess.ProfileAddType;
import com.zalvono.dsrouter.legacy.safeAccess.ProfileApplyData;

import java.util.ArrayList;
import java.util.List;

public class ProfileAddStepTypeFragment extends BasicListButterKnifeFragment implements ProfileAddActivity.ProfileAddPagerButterKnifeFragment.StepDataCollector {
    /**
     * The adapter keeps this same list object, so the clear and adds in onCreateView change what
     * it shows without handing it a new list.
     */
    List<ProfileAddType> mItems = new ArrayList<>();

    RecyclerView mRecyclerView;
    private static final String KEY_AVAILABLE_INTERFACES = "interfaces";
    private static final String KEY_AVAILABLE_CUSTOM = "custom";
    /**
     * Created anew in each onCreateView; isValid and collectData read the selection from it, so
     * they need the view to have been created first.
     */
    ProfileAddTypeCardAdapter mAdapter;

    /**
     * Both flags go into the arguments, where onCreateView and isValid read them back with a
     * default of true when a key is absent.
     */
    public static ProfileAddStepTypeFragment newInstance(boolean interfaces, boolean custom) {
        ProfileAddStepTypeFragment fragment = new ProfileAddStepTypeFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_AVAILABLE_INTERFACES, interfaces);
        args.putBoolean(KEY_AVAILABLE_CUSTOM, custom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        ButterKnife.bind(this, view);

        mRecyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.mesh_device_bg));
        // Items are reset first, so each new onCreateView rebuilds the same list from scratch.
        mItems.clear();
        mItems.add(ProfileAddType.KID);
        mItems.add(ProfileAddType.ADULT);

        // Three cases: with interfaces allowed, a third card, DEFAULT_DEVICES, is added; with
        // interfaces not allowed but custom allowed, only KID and ADULT are shown; with neither
        // allowed, the limit error is shown, and its button finishes the host activity. For
        // example, newInstance(false, false) lists two cards and opens the dialog at once.
        boolean availableCustom = getArguments().getBoolean(KEY_AVAILABLE_CUSTOM, true);
        if (getArguments().getBoolean(KEY_AVAILABLE_INTERFACES, true)) {
            mItems.add(ProfileAddType.DEFAULT_DEVICES);
        } else if (!availableCustom) {
            showErrorDialog(getString(R.string.safe_access_profile_limit_err), new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    Activity activity = getActivity();
                    // The fragment may be detached by the time the button is pressed, so a null
                    // activity ends the handler without finishing anything.
                    if (activity == null) return;
                    activity.finish();
                }
            });
        }

        mAdapter = new ProfileAddTypeCardAdapter(mItems);
        // Stable ids come from getItemId, which returns the enum constant's hashCode, a value that
        // stays fixed for each type while the process runs.
        mAdapter.setHasStableIds(true);

        mAdapter.setOnClickListener(new ProfileAddTypeCardAdapter.OnClickListener() {
            private long lastClickTime = 0;
            // notifyClick has already set the adapter's selected type before this runs, so the
            // one-second check does not stop a selection change. It only drops listener calls
            // closer than 1000 ms to the last accepted one: for example, clicks at 5000 and 5600
            // ms leave lastClickTime at 5000.
            @Override public void onClick(ProfileAddType type) {
                long currTime = SystemClock.elapsedRealtime();
                if (currTime - lastClickTime < 1000) return;
                lastClickTime = currTime;
            }
        });

        mRecyclerView.setAdapter(mAdapter);

        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setRefreshable(false);

        // Forces the rows to bind again once the view is in place, drawing them from the list
        // filled in onCreateView.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The adapter starts on KID, so with nothing clicked the step is checked as KID. KID and ADULT
     * pass only when custom profiles are allowed, and any other type, such as DEFAULT_DEVICES,
     * passes. For example, newInstance(true, false) offers DEFAULT_DEVICES, and only that choice
     * lets the step continue.
     */
    @Override public boolean isValid() {
        switch (mAdapter.getSelectedType()) {
            default:
                break;
            case KID:
            case ADULT:
                boolean availableCustom = getArguments().getBoolean(KEY_AVAILABLE_CUSTOM, true);
                if (!availableCustom) {
                    showErrorDialog(getString(R.string.safe_access_profile_limit_err));
                    return false;
                }
                break;
        }

        return true;
    }

    /**
     * Copies the current selection as it stands; it does not call isValid.
     */
    @Override public void collectData(ProfileApplyData data) {
        data.setProfileType(mAdapter.getSelectedType());
    }

    @Override public void onDataUpdated(ProfileApplyData data) {
        if (mItems.isEmpty()) {

        }
    }

    /**
     * Static nested adapter that owns the single selection for the list; a row's look always comes
     * from comparing its type to mSelectedType, not from its own radio state.
     */
    private static class ProfileAddTypeCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private OnClickListener mListener;
        private List<ProfileAddType> mItems;
        /**
         * Starts on KID, so getSelectedType has a value before the user picks anything.
         */
        private ProfileAddType mSelectedType = ProfileAddType.KID;

        public ProfileAddTypeCardAdapter(List<ProfileAddType> items) {
            mItems = items;
        }

        public interface OnClickListener {
            void onClick(ProfileAddType type);
        }

        public void setOnClickListener(OnClickListener listener) {
            mListener = listener;
        }

        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.safe_access_add_step_type_item, parent, false);
            return new TypeViewHolder(itemView);
        }

        /**
         * onCreateViewHolder creates only TypeViewHolder rows, so the instanceof check passes for
         * each row bound here.
         */
        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TypeViewHolder typeViewHolder = null;
            if (holder instanceof TypeViewHolder) {
                typeViewHolder = (TypeViewHolder) holder;
            }
            if (typeViewHolder != null) {
                typeViewHolder.bindData(mItems.get(position));
                typeViewHolder.updateView();
            }
        }

        @Override public int getItemCount() {
            // A null list and an empty list both give zero rows.
            return mItems == null || mItems.isEmpty() ? 0 : mItems.size();
        }

        @Override public long getItemId(int position) {
            return mItems.get(position).hashCode();
        }

        /**
         * Selection is kept here instead of in the radio buttons: the new type is stored, the
         * listener is told, and then every row is rebound so the card that was selected before is
         * drawn unselected.
         */
        private void notifyClick(ProfileAddType type) {
            mSelectedType = type;
            if (mListener != null)
                mListener.onClick(type);
            notifyDataSetChanged();
        }

        public ProfileAddType getSelectedType() {
            return mSelectedType;
        }

        /**
         * Non-static inner class, so it can read the adapter's mSelectedType and call notifyClick.
         */
        private class TypeViewHolder extends RecyclerView.ViewHolder {
            public TypeViewHolder(View item) {
                super(item);
                mItemView = item;
                mTitle = (TextView) mItemView.findViewById(R.id.title);
                mDesc = (TextView) mItemView.findViewById(R.id.desc);
                mRadio = (AppCompatRadioButton) mItemView.findViewById(R.id.radio);
                mAnimView = (LottieAnimationView) mItemView.findViewById(R.id.animation_view);

                // A tap on the card body also flips the radio so the change shows at once; the
                // rebind scheduled by notifyClick then sets the checked state from mSelectedType.
                mItemView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        notifyClick(mType);
                        mRadio.toggle();
                    }
                });

                // Tapping the radio itself already changes its checked state, so only the
                // selection is updated here.
                mRadio.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        notifyClick(mType);
                    }
                });
            }

            View mItemView;
            private ProfileAddType mType;
            private TextView mTitle;
            private TextView mDesc;
            private AppCompatRadioButton mRadio;
            LottieAnimationView mAnimView;

            /**
             * Must run before updateView, which reads mType for the title, description, animation
             * and the selected check.
             */
            public void bindData(ProfileAddType type) {
                mType = type;
            }

            /**
             * The selected card uses the resource from getAnimDrawableRes, with white text on the
             * selected background colour; other cards use getDrawableRes, with title-coloured text
             * on white. The animation is cleared first and played again at the end, so each rebind
             * restarts it.
             */
            public void updateView() {

                mAnimView.clearAnimation();

                int bgColorRes;
                int titleColorRes;
                int descColorRes;

                if (mSelectedType == mType) {
                    mRadio.setChecked(true);

                    mAnimView.setAnimation(mType.getAnimDrawableRes());

                    bgColorRes = R.color.safe_access_type_selected_bg_color;
                    titleColorRes = R.color.white;
                    descColorRes = R.color.white;
                } else {
                    bgColorRes = R.color.white;
                    titleColorRes = R.color.safe_access_type_title_color;
                    descColorRes = R.color.safe_access_type_title_color;

                    mAnimView.setAnimation(mType.getDrawableRes());

                    mRadio.setChecked(false);
                }

                mTitle.setText(mType.getTitleRes());
                mDesc.setText(mType.getDescRes());

                // Colours are resolved through the application context, so they do not depend on
                // the row view's own context.
                Context context = App.getContext();
                mTitle.setTextColor(ContextCompat.getColor(context, titleColorRes));
                mDesc.setTextColor(ContextCompat.getColor(context, descColorRes));
                mItemView.setBackgroundColor(ContextCompat.getColor(context, bgColorRes));

                mAnimView.playAnimation();
            }
        }
    }
}
