/*
 * Runs the search step of adding mesh nodes: a loader scans, a search animation plays meanwhile,
 * and then either the found nodes are listed with check boxes or a not-found page offers a retry
 * and help links. Loader results arrive in onLoadFinished and are stored in mNodes, initItems
 * turns them into sorted adapter items, and updateView picks the page through showView. If the
 * animation is still running, the listener from createAnimatorListener calls updateView instead,
 * after the closing frames have played. Checked items go on to the naming page, and the close
 * button asks for confirmation except on the not-found pages.
 */
package com.zalvono.dsrouter.mesh;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvono.dsrouter.BasicListButterKnifeFragment;
import com.zalvono.dsrouter.MainActivity;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.TimeUtil;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.core.widget.AlertDialog;
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.legacy.vos.MeshSetupScanResultVo;
import com.zalvono.dsrouter.loader.MeshScanLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MeshAddListFragment extends BasicListButterKnifeFragment {

    /**
     * Id the scan loader is registered under; the init, restart and destroy calls must all use
     * this same value.
     */
    private static final int LOADER_MESH_SCAN = 9;

    /**
     * Page states passed to showView and kept in mViewType, which onClosePressed reads.
     */
    private static final int VIEW_SEARCH = 0;
    private static final int VIEW_FOUND = 1;
    private static final int VIEW_NOT_FOUND = 2;
    private static final int VIEW_NOT_FOUND_STILL = 3;

    /**
     * Frame bounds of the search animation: 0 to FRAME_CIRCLE_START is the intro,
     * FRAME_CIRCLE_START to FRAME_CIRCLE_STOP loops while scanning, and FRAME_CIRCLE_STOP to
     * FRAME_TOTAL is the ending played once the scan is done.
     */
    private static final int FRAME_CIRCLE_START = 110; //start
    private static final int FRAME_CIRCLE_STOP = 129; // stop
    private static final int FRAME_TOTAL = 175; //end 175

    /**
     * These fields are filled by the view binder in onCreateView and nulled by its unbind, so they
     * are unusable outside that span.
     */
    TextView mTitleText;
    TextView mDescText;
    RecyclerView mRecyclerView;
    ViewGroup mMessageView;
    ViewGroup mNotFoundView;
    ViewGroup mNotFoundStillView;
    ViewGroup mSearchView;
    LottieAnimationView mSearchAnimView;
    ViewGroup mFoundListView;
    TextView mInfoDesc;

    View mSearchButton;
    View mSearchButtonBottomSpace;
    View mStartManageButton;
    TextView mNextButton;

    private SynoSimpleAdapter mAdapter;
    /**
     * Raw scan results; they stay on the instance when only the view is rebuilt, which lets
     * onViewCreated skip a new scan.
     */
    private List<MeshSetupScanResultVo.NodeListBean> mNodes; // scanned node vo
    /**
     * The adapter is built over this same list, so the list is cleared and refilled in place,
     * never replaced.
     */
    private List<MeshAddListAdapter.MeshItem> mItems = new ArrayList<>();

    private int mViewType = VIEW_SEARCH;
    /**
     * mIsSearchDone tells the animation listener that results have arrived; mIsFromNotFound marks
     * a retry started from a not-found page, so a second empty scan shows the still-not-found
     * page.
     */
    private boolean mIsSearchDone;
    private boolean mIsFromNotFound;

    /**
     * Current listener on the animation, kept so it can be removed before a new one is added and
     * again on destroy.
     */
    Animator.AnimatorListener mAnimStartListener;

    public static MeshAddListFragment newInstance() {
        MeshAddListFragment f = new MeshAddListFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mesh_add_list, container, false);
        ButterKnife.bind(this, view);

        // Stable ids are set before the adapter is attached to the list, because RecyclerView
        // refuses the change once the adapter has observers.
        mAdapter = new MeshAddListAdapter(getContext(), mItems);
        mAdapter.setHasStableIds(true);

        SimpleDividerItemDecoration divider = new SimpleDividerItemDecoration(getActivity(),
                ContextCompat.getColor(getContext(), R.color.mesh_add_divider_color));

        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setAdapter(mAdapter);

        // These helpers read the bound views and fragment resources, so they run after binding.
        initNotFoundView();
        initNotFoundStillView();
        initTipView();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((MeshAddActivity) getActivity()).setCloseButtonShowed(true);

        // On return to this fragment with results still held, the list is shown again without a
        // rescan; otherwise the search page starts its animation and initLoader starts the scan,
        // or reattaches to one already running under the same id.
        if (!isNodesEmpty()) {
            showView(VIEW_FOUND);
        } else {
            showView(VIEW_SEARCH);
            LoaderManager.getInstance(this).initLoader(LOADER_MESH_SCAN, null, mMeshScanCallbacks);
        }
    }

    /**
     * Restarts the mesh node scan.
     */
    @Override
    public void refresh(boolean isFromSwipe) {
        // Next stays disabled until a new result is shown; restartLoader drops any earlier scan
        // under this id and starts a fresh one.
        mNextButton.setEnabled(false);

        setRefreshing(true);
        clearLoaderCache(LOADER_MESH_SCAN);
        LoaderManager.getInstance(this).restartLoader(LOADER_MESH_SCAN, null, mMeshScanCallbacks);
    }

    /**
     * Retry from a not-found page. showView(VIEW_SEARCH) restarts the animation and clears
     * mIsSearchDone, and the flag set last makes an empty result show the still-not-found page.
     */
    public void onSearchClick(View clickedView) {
        refresh(true);
        showView(VIEW_SEARCH);
        mIsFromNotFound = true;
    }

    public void onNameNodes(View clickedView) {
        // Only checked nodes are passed on. The naming page replaces this fragment in main_view
        // and is added to the back stack, so Back returns here with mNodes intact.
        MeshAddNamingPagerFragment fragment = MeshAddNamingPagerFragment.newInstance(getSelectedNodes());

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                .replace(R.id.main_view, fragment, MeshAddActivity.TAG_NAMING_PAGER)
                .addToBackStack(MeshAddActivity.TAG_NAMING_PAGER)
                .commit();
    }

    public void onTroubleShootingClick(View clickedView) {
        // Opens the help screen at a fixed section and anchor; onLedClick below does the same with
        // a different anchor.
        Intent intent = new Intent(getToolBarActivity(), MeshFaqActivity.class);
        intent.putExtra("appName", "DSrouter");
        intent.putExtra("type", "Help");
        intent.putExtra("section", "x_section_mobile_13");
        intent.putExtra("anchor", "x_anchor_idd20bdb2db4");
        startActivity(intent);
    }

    public void onStartClick(View clickedView) {
        // This button is visible only to first-time installers on the still-not-found page; it
        // ends the mesh step of the install instead of retrying.
        setWelcomeInstallerMeshFinish();
    }

    public void onLedClick(View clickedView) {
        Intent intent = new Intent(getToolBarActivity(), MeshFaqActivity.class);
        intent.putExtra("appName", "DSrouter");
        intent.putExtra("type", "Help");
        intent.putExtra("section", "x_section_mobile_13");
        intent.putExtra("anchor", "x_anchor_id822ef90baf");
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Destroy loader of LoaderCallback
        LoaderManager.getInstance(this).destroyLoader(LOADER_MESH_SCAN);

        // The null check covers a destroy that comes after unbind; removing the listener keeps it
        // from calling updateView on a torn-down fragment.
        if (mSearchAnimView != null) {
            mSearchAnimView.removeAnimatorListener(mAnimStartListener);
            mSearchAnimView.clearAnimation();
        }
    }

    private boolean isFirstTimeMesh() {
        // Reads a flag from the launching intent, which is false when the extra is absent.
        return getActivity().getIntent().getBooleanExtra("is_first_time_install", false);
    }

    private void initNotFoundView() {
        TextView desc = mNotFoundView.findViewById(R.id.desc);
        // The router name is substituted into the string before it is parsed as HTML.
        desc.setText(Html.fromHtml(Utils.replaceRouterName(getString(R.string.mesh_setup_desc_found_no_node)), Html.FROM_HTML_MODE_COMPACT));
    }

    private void initNotFoundStillView() {
        TextView tip = mNotFoundStillView.findViewById(R.id.skip_tip);
        tip.setText(Utils.replaceOSName(getString(R.string.mesh_setup_tip_setup_later)));

        // The setup-later tip is made visible only for a first-time install; otherwise it keeps
        // the visibility set in the layout.
        if (isFirstTimeMesh()) {
            tip.setVisibility(View.VISIBLE);
        }

        TextView desc = mNotFoundStillView.findViewById(R.id.desc);
        int textColor = ContextCompat.getColor(getContext(), R.color.mesh_add_hint_text);

        String baseDesc = getString(R.string.mesh_setup_desc_troubleshooting);
        String desc1 = "{0}";
        String desc2 = "{1}";
        // Turns the text between the placeholders {0} and {1} into a link. The index of {0} is
        // taken in the original text and the index of {1} after {0} is removed, so both refer to
        // the final text. For example, "See {0}help{1} now" gives 4, then 8 in "See help{1} now",
        // and the span covers "help" in "See help now". Both placeholders must be present with {0}
        // first, or setSpan gets an invalid range.
        int desc1Index = baseDesc.indexOf(desc1);
        baseDesc = baseDesc.replace(desc1, "");
        int desc2Index = baseDesc.indexOf(desc2);
        baseDesc = baseDesc.replace(desc2, "");

        SpannableStringBuilder span = new SpannableStringBuilder(baseDesc);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in the hint color with an underline.
                ds.setColor(textColor);
                ds.setUnderlineText(true);
            }
            @Override
            public void onClick(View widget) {
                onTroubleShootingClick(widget);
            }
        };
        span.setSpan(clickableSpan, desc1Index, desc2Index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        desc.setText(span);
        // LinkMovementMethod is what lets the TextView pass taps on to the ClickableSpan.
        desc.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initTipView() {
        // Uses the same placeholder-to-link scheme as initNotFoundStillView, applied to mInfoDesc.
        int textColor = ContextCompat.getColor(getContext(), R.color.mesh_add_hint_text);

        String baseDesc = getString(R.string.mesh_setup_desc_fix_problem);
        String desc1 = "{0}";
        String desc2 = "{1}";
        int desc1Index = baseDesc.indexOf(desc1);
        baseDesc = baseDesc.replace(desc1, "");
        int desc2Index = baseDesc.indexOf(desc2);
        baseDesc = baseDesc.replace(desc2, "");

        SpannableStringBuilder span = new SpannableStringBuilder(baseDesc);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(textColor);
                ds.setUnderlineText(true);
            }
            @Override
            public void onClick(View widget) {
                onTroubleShootingClick(widget);
            }
        };
        span.setSpan(clickableSpan, desc1Index, desc2Index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mInfoDesc.setText(span);
        mInfoDesc.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private boolean isNodesEmpty() {
        // A list that is not yet loaded counts as empty.
        return mNodes == null || mNodes.isEmpty();
    }

    private ArrayList<MeshSetupScanResultVo.NodeListBean> getSelectedNodes() {
        // Walks the adapter items rather than mNodes, so only node items count, and a node counts
        // only while its check box is set; an empty result means nothing is chosen.
        ArrayList<MeshSetupScanResultVo.NodeListBean> selectedNodes = new ArrayList<>();
        MeshAddListAdapter.NodeItem nodeItem;

        for (MeshAddListAdapter.MeshItem item : mItems) {
            if (!(item instanceof MeshAddListAdapter.NodeItem)) continue;
            nodeItem = (MeshAddListAdapter.NodeItem) item;

            if (nodeItem.isChecked) {
                selectedNodes.add(nodeItem.getData());
            }
        }

        return selectedNodes;
    }

    private void updateView() {
        // Picks the page from the item list. An empty list after a retry shows
        // VIEW_NOT_FOUND_STILL, an empty list after the first scan shows VIEW_NOT_FOUND, and any
        // items show the list and end retry mode.
        if (mItems.isEmpty()) {
            if (mIsFromNotFound) {
                showView(VIEW_NOT_FOUND_STILL);
            } else {
                showView(VIEW_NOT_FOUND);
            }
        } else {
            showView(VIEW_FOUND);
            mIsFromNotFound = false;
        }

        // The adapter is notified after the page switch, since initItems changed the list in
        // place.
        mAdapter.notifyDataSetChanged();
    }

    private Animator.AnimatorListener createAnimatorListener() {
        return new Animator.AnimatorListener() {
            // State is kept per listener, so each new search starts again from the intro.
            boolean isStartAnimFinished;
            boolean isLastPart;

            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {}

            @Override
            public void onAnimationCancel(Animator animation) {}

            // All switching happens on repeats, because the repeat count is infinite and the
            // animation never ends on its own.
            @Override
            public void onAnimationRepeat(Animator animation) {
                // Guards against a repeat arriving after unbind.
                if (mSearchAnimView == null) return;

                // On the first repeat the intro has finished, so the range is narrowed to the
                // looping frames, which then repeat until the scan is done.
                if (!isStartAnimFinished) { // first time loop part
                    isStartAnimFinished = true;
                    mSearchAnimView.setMaxFrame(FRAME_CIRCLE_STOP);
                    mSearchAnimView.setMinFrame(FRAME_CIRCLE_START);
                    mSearchAnimView.playAnimation();
                } else if (mIsSearchDone) { // second time play to last part
                    if (!isLastPart) {
                        mSearchAnimView.pauseAnimation();
                        mSearchAnimView.setMaxFrame(FRAME_TOTAL);
                        mSearchAnimView.setMinFrame(FRAME_CIRCLE_STOP);
                        mSearchAnimView.playAnimation();
                        isLastPart = true;
                    } else {
                        mSearchAnimView.pauseAnimation();
                        mSearchAnimView.removeAnimatorListener(this);
                        updateView();
                    }
                }
            }
        };
    }

    private void startSearchAnim() {
        // Replaces any earlier listener so an old one cannot finish the new run, resets
        // mIsSearchDone, and starts the intro range with endless repeat.
        mSearchAnimView.setVisibility(View.VISIBLE);

        if (mAnimStartListener != null) {
            mSearchAnimView.removeAnimatorListener(mAnimStartListener);
        }

        mAnimStartListener = createAnimatorListener();
        mIsSearchDone = false;
        mSearchAnimView.addAnimatorListener(mAnimStartListener);
        mSearchAnimView.setRepeatCount(ValueAnimator.INFINITE);
        mSearchAnimView.setMinAndMaxFrame(0, FRAME_CIRCLE_START);

        mSearchAnimView.playAnimation();
    }

    private void showView(int type) {
        // Every part starts hidden and each case turns on only its own parts, so anything a case
        // does not name stays gone. A title of 0 means the case set the title text itself.
        int title = 0;
        int desc = View.GONE;

        int message = View.GONE;
        int notFound = View.GONE;
        int notFoundStill = View.GONE;

        int search = View.GONE;
        int list = View.GONE;

        int searchButton = View.GONE;
        int searchButtonBottomSpace = View.GONE;
        int manageButton = View.GONE;
        int button = View.GONE;
        boolean buttonEnabled = false;

        switch (type) {
            case VIEW_SEARCH:
                title = R.string.mesh_setup_title_searching_nodes;
                search = View.VISIBLE;
                // INVISIBLE rather than GONE keeps the button's space in the layout while
                // searching.
                searchButton = View.INVISIBLE;
                searchButtonBottomSpace = View.INVISIBLE;

                // Entering the search page always restarts the animation from the intro.
                mSearchAnimView.setVisibility(View.VISIBLE);
                startSearchAnim();
                break;
            case VIEW_FOUND:
                // Next is enabled only if some item is already checked.
                buttonEnabled = !getSelectedNodes().isEmpty();
                if (mItems.size() == 1) {
                    title = R.string.mesh_wizard_title_found_node_singular;
                } else {
                    // The count replaces {0}, so 3 items give the plural title with 3; title stays
                    // 0 so the shared code below does not overwrite that text.
                    String rawString = getString(R.string.mesh_wizard_title_found_node_plural);
                    title = 0;
                    mTitleText.setText(rawString.replace("{0}", String.valueOf(mItems.size())));
                }
                mDescText.setText(R.string.mesh_wizard_desc_choose_device);
                desc = View.VISIBLE;
                list = View.VISIBLE;
                searchButton = View.GONE;
                searchButtonBottomSpace = View.GONE;
                button = View.VISIBLE;
                break;
            case VIEW_NOT_FOUND:
                title = R.string.mesh_setup_title_found_no_node;
                message = View.VISIBLE;
                notFound = View.VISIBLE;
                searchButton = View.VISIBLE;
                searchButtonBottomSpace = View.VISIBLE;
                break;
            case VIEW_NOT_FOUND_STILL:
                // First-time installers get the button that ends the mesh step in place of the
                // bottom spacer.
                if (isFirstTimeMesh()) {
                    searchButtonBottomSpace = View.GONE;
                    manageButton = View.VISIBLE;
                } else {
                    searchButtonBottomSpace = View.VISIBLE;
                    manageButton = View.GONE;
                }
                title = R.string.mesh_setup_title_found_nothing_again;
                message = View.VISIBLE;
                notFoundStill = View.VISIBLE;
                searchButton = View.VISIBLE;
        }

        if (title > 0) {
            mTitleText.setText(title);
        }
        mDescText.setVisibility(desc);

        mMessageView.setVisibility(message);
        mNotFoundView.setVisibility(notFound);
        mNotFoundStillView.setVisibility(notFoundStill);
        mSearchView.setVisibility(search);

        mFoundListView.setVisibility(list);

        mSearchButton.setVisibility(searchButton);
        mSearchButtonBottomSpace.setVisibility(searchButtonBottomSpace);
        mStartManageButton.setVisibility(manageButton);

        mNextButton.setVisibility(button);
        mNextButton.setEnabled(buttonEnabled);

        // Recorded for onClosePressed.
        mViewType = type;
    }

    private LoaderManager.LoaderCallbacks<MeshSetupScanResultVo> mMeshScanCallbacks = new LoaderManager.LoaderCallbacks<MeshSetupScanResultVo>() {
        @Override
        public Loader<MeshSetupScanResultVo> onCreateLoader(int id, Bundle args) {
            FragmentActivity context = getActivity();
            return new MeshScanLoader(context);
        }

        @Override
        public void onLoadFinished(Loader<MeshSetupScanResultVo> loader, MeshSetupScanResultVo data) {
            if (loader instanceof MeshScanLoader) {
                MeshScanLoader scanLoader = (MeshScanLoader) loader;

                // Without permission, the dialog takes the place of result handling and nothing
                // below runs.
                if (scanLoader.isNoPermission()) {
                    showNoPermissionDialog();
                    return;
                }

                // A scan error is only reported as a toast, and the data is still processed.
                if (scanLoader.hasException()) {
                    Utils.showToast(getContext(), scanLoader.getExceptionMsg());
                }
            }

            mNodes = data.getNodeList();

            initItems();

            setRefreshing(false);

            // If the animation is still playing, the result is only flagged and the animation
            // listener shows it after the ending frames; otherwise the page switches now.
            if (mSearchAnimView.isAnimating()) {
                mIsSearchDone = true;
            } else {
                updateView();
            }

            // The finished loader is destroyed so its result is not delivered again and the next
            // scan starts fresh.
            LoaderManager.getInstance(MeshAddListFragment.this)
                    .destroyLoader(LOADER_MESH_SCAN);
        }

        @Override
        public void onLoaderReset(Loader<MeshSetupScanResultVo> loader) {
            // do nothing
        }
    };

    /**
     * Runs on each click of an error-free node item and recomputes Next from the whole selection.
     */
    SynoSimpleAdapter.Item.OnClickListener onCheckBoxChangeListener = new SynoSimpleAdapter.Item.OnClickListener() {
        @Override
        public void onClick(SynoSimpleAdapter.Item item) {
            List<MeshSetupScanResultVo.NodeListBean> selectedNodes = MeshAddListFragment.this.getSelectedNodes();
            if (selectedNodes.isEmpty()) {
                mNextButton.setEnabled(false);
            } else {
                mNextButton.setEnabled(true);
            }
        }
    };

    private void createDummyNode() {
        MeshSetupScanResultVo.NodeListBean data = new MeshSetupScanResultVo.NodeListBean();
        data.setBssid("11:22:33:44:55:66");

        // uptime
        MeshAddListAdapter.NodeItem nodeItem = new MeshAddListAdapter.NodeItem("Router-TEST",
                TimeUtil.getFormatDate(requireContext(), 5566L), data);
        mItems.add(nodeItem);
    }

    private void initItems() {
        String uptimeTitle = getString(R.string.common_uptime);
        // Cleared first so that a rescan replaces the old items instead of appending to them.
        mItems.clear();

        // nodes without error first, then ethernet standby, newer build and higher serial
        if (mNodes.size() > 1) {
            // For example, A (no error, not standby, build 100), B (no error, standby, build 90)
            // and C (error) sort as B, A, C. The error test comes first, and the reverse orders
            // put standby true, the higher build and the higher serial ahead. A tie in the first
            // comparator returns 0 so the later keys decide, and the list must be mutable for
            // sort.
            mNodes.sort(((Comparator<MeshSetupScanResultVo.NodeListBean>) (data1, data2) -> {
                        if (data1.getErrorMsg() == 0 && data2.getErrorMsg() != 0) {
                            return -1;
                        }
                        if (data1.getErrorMsg() != 0 && data2.getErrorMsg() == 0) {
                            return +1;
                        }
                        return 0;
                    })
                    .thenComparing(data -> data.isEthernetSetupStandBy(), Comparator.reverseOrder())
                    .thenComparing(data -> data.getBuildNum(), Comparator.reverseOrder())
                    .thenComparing(data -> data.getSerial(), Comparator.reverseOrder()));
        }

        for (MeshSetupScanResultVo.NodeListBean n : mNodes) {
            // uptime
            String desc = String.format("%s: %s", uptimeTitle,
                    TimeUtil.getFormatDate(requireContext(), n.getUptime()));

            MeshAddListAdapter.NodeItem nodeItem;

            // Nodes with an error get an item built with both extra flags false and no click
            // listener, so clicking them never re-evaluates Next.
            if(n.getErrorMsg() != 0){
                nodeItem = new MeshAddListAdapter.NodeItem(n.getName(), desc, n, false, false);
            }else{
                nodeItem = new MeshAddListAdapter.NodeItem(n.getName(), desc, n);
                nodeItem.setOnClickListener(onCheckBoxChangeListener);
            }

            mItems.add(nodeItem);
        }
    }

    public boolean onClosePressed() {
        // Returns true when it handled the press by showing the exit confirmation. It returns
        // false to leave the press to the caller when this fragment is hidden or a not-found page
        // is showing, where no confirmation is asked.
        if (!isVisible()) return false;

        if (mViewType == VIEW_NOT_FOUND || mViewType == VIEW_NOT_FOUND_STILL) {
            return false;
        }

        androidx.appcompat.app.AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.mesh_setup_confirm_search_exit)
                .setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Exit finishes the whole add activity, not just this fragment.
                        getActivity().finish();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
        return true;
    }

    private void setWelcomeInstallerMeshFinish() {
        // The progress dialog opened here is closed in onFinish.
        showProgressDialog();
        new WebApiTask<Void>() {
            @Override
            public Void taskBody() throws IOException {
                BaseVo<CompoundResultVo> resultVo = WebApiConnectionManager.getInstance().setFirstTimeInstallMeshFinish(true);
                // A failure inside the compound result is raised as an IOException, so it takes
                // the same path as a request error; a null result is not treated as a failure.
                if(resultVo != null && resultVo.getData().hasFail()) {
                    throw new IOException();
                }

                return null;
            }

            @Override
            public void onShowError(String errorMsg) {
                Utils.showToast(MeshAddListFragment.this.getActivity(), errorMsg);
            }

            @Override
            public void onComplete(Void vo) {
                // On success, the main screen is started and this activity is finished, which
                // leaves the install flow.
                Intent startIntent = new Intent(MeshAddListFragment.this.getContext(), MainActivity.class);
                MeshAddListFragment.this.startActivity(startIntent);
                MeshAddListFragment.this.getActivity().finish();
            }

            @Override
            public void onFinish() {
                MeshAddListFragment.this.dismissProgressDialog();
            }
        }.asyncExecute();

    }
}
