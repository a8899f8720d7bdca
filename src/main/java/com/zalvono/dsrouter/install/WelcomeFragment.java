/*
 * Runs the welcome step of the install wizard for the router at a given IP. It pulses a
 * three-circle animation, then either logs in or fetches router info, loads the defaults that
 * later wizard steps need, and reveals the router details and the start button. onResume chooses
 * the path: from WAN it fetches router info directly, otherwise LoginManager logs in first. Both
 * paths end in initData when the router supports in-app first-time install, or in showWebFTI,
 * which sends the user to the browser wizard. initData reads a compound response by fixed
 * positions into the activity's InstallDefaultData, and onStartClick replaces this fragment with a
 * full or password-only WizardFragment according to the installer mode read there.
 */
package com.zalvono.dsrouter.install;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.BasicButterKnifeFragment;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.Constant;
import com.zalvono.dsrouter.core.RouterInfoManager;
import com.zalvono.dsrouter.core.data.PasswordPolicyVo;
import com.zalvono.dsrouter.core.data.RouterInfo;
import com.zalvono.dsrouter.core.util.IPUtil;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.core.webapi.LocalNetworkApi;
import com.zalvono.dsrouter.core.webapi.WelcomeInstallerModeVo;
import com.zalvono.dsrouter.core.widget.AlertDialog;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.legacy.util.TimeUtil;
import com.zalvono.dsrouter.legacy.vos.CountryCodeCapabilityVo;
import com.zalvono.dsrouter.legacy.vos.EthernetListVo;
import com.zalvono.dsrouter.legacy.vos.GroupMemberListVo;
import com.zalvono.dsrouter.legacy.vos.HWWifiOnOffVo;
import com.zalvono.dsrouter.legacy.vos.LocalBridgeVo;
import com.zalvono.dsrouter.legacy.vos.RegionNTPTimeZoneListVo;
import com.zalvono.dsrouter.legacy.vos.WiFiCountryCodeConf;
import com.zalvono.dsrouter.legacy.vos.WifiCountryCodeList;
import com.zalvono.dsrouter.net.LoginManager;
import com.zalvono.dsrouter.util.AppUtil;
import com.zalvono.dsrouter.wifi.webapi.WiFiSettingVo;
import com.zalvono.lib.util.SynoURL;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/** Welcome step of the first-time install wizard.
 *
 */
public class WelcomeFragment extends BasicButterKnifeFragment {

    /**
     * Argument key for the router IP; onCreate rejects a fragment created without it.
     */
    public static final String KEY_TARGET_IP = "ip";

    /**
     * View fields assigned by WelcomeFragment$$ViewBinder. They are package-private so the binder,
     * which is in the same package, can write them.
     */
    TextView mTitleText;
    View mStartButton;
    View mCircleA;
    View mCircleB;
    View mCircleC;
    TextView mInfoModel;
    TextView mInfoSN;
    TextView mInfoVersion;
    TextView mInfoIP;
    View mProgress;
    ViewGroup mCircleWrapper;

    /**
     * Steps of the circle animation: A, B and C fade in one after another, then REVERSE fades all
     * three out together.
     */
    private static final int ANIMATE_STATE_INIT = 0;
    private static final int ANIMATE_STATE_CIRCLE_A= 1;
    private static final int ANIMATE_STATE_CIRCLE_B = 2;
    private static final int ANIMATE_STATE_CIRCLE_C = 3;
    private static final int ANIMATE_STATE_REVERSE = 4;

    /**
     * Stays NORMAL unless the router supports reset-password-only and reports a different mode in
     * initData.
     */
    private WelcomeInstallerModeVo.InstallerMode mInstallerMode = WelcomeInstallerModeVo.InstallerMode.NORMAL;
    private String mTargetIP;

    @IntDef({ANIMATE_STATE_INIT, ANIMATE_STATE_CIRCLE_A, ANIMATE_STATE_CIRCLE_B, ANIMATE_STATE_CIRCLE_C, ANIMATE_STATE_REVERSE})
    @Retention(RetentionPolicy.SOURCE)
    private @interface AnimateState {}
    /**
     * Tells the shared animation listeners which leg has just ended, so they know which circle to
     * animate next.
     */
    @AnimateState int mAnimateState = ANIMATE_STATE_INIT;

    public static WelcomeFragment newInstance(String targetIP){
        WelcomeFragment fragment = new WelcomeFragment();

        Bundle args = new Bundle();
        args.putString(KEY_TARGET_IP, targetIP);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTargetIP = getArguments().getString(KEY_TARGET_IP);

        // Without an IP there is no router to log in to or to show, so creation fails at once.
        if (mTargetIP == null) throw new IllegalArgumentException();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.first_time_install_welcome, container, false);

        ButterKnife.bind(this, root);

        // The title comes from the layout text with the router name substituted in.
        mTitleText.setText(Utils.replaceRouterName(mTitleText.getText().toString()));

        // The animation starts before any data arrives and keeps running while the progress view
        // is shown.
        startAnimation();

        ((InstallActivity)getActivity()).setCloseButtonShowed(true);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the login or fetch is repeated each time the fragment
        // comes back to the foreground.
        if(((InstallActivity) getActivity()).getDefaultData().isFromWAN()){
            getRouterInfo();
        } else {
            LoginManager lm = new LoginManager(getContext());
            lm.setOnLoginListener(new LoginManager.LoginListener() {
                @Override
                public void onLoginSuccess() {
                    // A null from RouterInfoManager after a successful login means there is no
                    // router info to show, so the wizard closes.
                    RouterInfo routerInfo = RouterInfoManager.INSTANCE.getRouterInfo();
                    if (routerInfo == null) {
                        Utils.showToast(getContext(), getString(R.string.error_conn_failed));
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                        return;
                    }

                    // The update dialog does not stop this method: the version check and the
                    // install-mode choice below still run while the dialog is open.
                    if (WebApiConnectionManager.getInstance().getWebApiCapability().supportAppVersionCheck()) {
                        if (AppUtil.isAppVersionSmallerThan(RouterInfoManager.INSTANCE.getRouterInfo().getSupportVersion())) {
                            showErrorDialog(Utils.replaceAppName(Utils.replaceRouterName(getString(R.string.error_need_update_client))),
                                    (dialogInterface, i) -> {
                                        Activity activity = getActivity();
                                        if (activity != null) {
                                            activity.finish();
                                        }
                                    });
                        }
                    }

                    // Routers not newer than SRM 1.2 get a dialog asking for a router update; the
                    // {0} and {1} placeholders are filled with the literal strings shown.
                    if (!WebApiConnectionManager.getInstance().getWebApiCapability().isVersionLargerThanSRM1_2()) {
                        showErrorDialog(Utils.replaceAppName(Utils.replaceRouterName(getString(R.string.error_need_update_router)))
                                        .replace("{0}", "2.2.0")
                                        .replace("{1}", "1.2"),
                                (dialogInterface, i) -> {
                                    Activity activity = getActivity();
                                    if (activity != null) {
                                        activity.finish();
                                    }
                                });
                    }

                    if (WebApiConnectionManager.getInstance().getWebApiCapability().supportAppFirstTimeInstall()) {
                        initData(routerInfo);
                    } else {
                        // Without in-app install support, the web wizard opens at the URL that
                        // LoginManager used to log in.
                        showWebFTI(lm.getUrl().toString());
                    }
                }

                @Override
                public void onLoginFail(Exception e) {
                    Utils.showToast(getContext(), e.getMessage());
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
            // First-time-install mode is set before login starts, so the login runs in that mode.
            lm.setFirstTimeInstall(true);
            lm.login(mTargetIP);
        }
    }

    /**
     * WAN path: stores the fetched info in RouterInfoManager before continuing, because the LAN
     * path reads it from there. If the router lacks in-app install support, the web wizard URL is
     * built from mTargetIP. onNoPermission is left empty, so nothing happens in that case.
     */
    private void getRouterInfo() {
        new WebApiTask<RouterInfo>() {
            @Override
            public RouterInfo taskBody() throws IOException {
                return WebApiConnectionManager.getInstance().getRouterInfoCompoundRequest();
            }

            @Override
            public void onShowError(String errorMsg) {
                Utils.showToast(getContext(), errorMsg);
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }

            @Override
            public void onComplete(RouterInfo data) {
                // The fragment may have been detached while the request ran; the result is then
                // dropped.
                if (getActivity() == null) return;

                if (data == null) {
                    Utils.showToast(getContext(), getString(R.string.error_conn_failed));
                    getActivity().finish();
                } else {
                    RouterInfoManager.INSTANCE.setRouterInfo(data);

                    if (WebApiConnectionManager.getInstance().getWebApiCapability().supportAppFirstTimeInstall()) {
                        initData(data);
                    } else {
                        // The web wizard URL is built from the target IP with the router's HTTP and
                        // HTTPS ports. The boolean selects between them as composeValidURL defines.
                        SynoURL url = SynoURL.composeValidURL(mTargetIP, false, Constant.SRM_HTTP_PORT, Constant.SRM_HTTPS_PORT);
                        showWebFTI(url.getURL().toString());
                    }
                }
            }

            @Override
            public void onNoPermission() { }
        }.asyncExecute();
    }

    /**
     * routerInfo is used only for the model, serial and firmware labels once the compound request
     * finishes.
     */
    private void initData(RouterInfo routerInfo) {
        new WebApiTask<BaseVo<CompoundResultVo>>() {

            @Override
            public BaseVo<CompoundResultVo> taskBody() throws IOException {
                return WebApiConnectionManager.getInstance().getFirstTimeInstallCompoundRequest();
            }

            @Override
            public void onShowError(String errorMsg) {
                Utils.showToast(getContext(), getString(R.string.error_conn_failed));
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }

            @Override
            public void onNoPermission() {
                Utils.showToast(getContext(), getString(R.string.error_conn_failed));
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }

            @Override
            public void onComplete(BaseVo<CompoundResultVo> data) {
                if (getActivity() == null) {
                    return;
                }

                // Results are read by fixed position: 0 admin group, 1 hardware Wi-Fi switch, 2
                // country code setting, 3 country code list, 4 WAN port, 5 LAN, 6 NTP time zone, 7
                // user group. Position 8 is read only with reset-password support, and 9 and 10
                // only with network-entity support.
                List<CompoundResultVo.CompoundResult> resultVoList = data.getData().getResult();

                GroupMemberListVo adminGroupMemberList = resultVoList.get(0).getDataByClassType(GroupMemberListVo.class);
                HWWifiOnOffVo hwWifiOnOff = resultVoList.get(1).getDataByClassType(HWWifiOnOffVo.class);
                WiFiCountryCodeConf wifiCountryCodeConf = resultVoList.get(2).getDataByClassType(WiFiCountryCodeConf.class);

                WifiCountryCodeList countryCodeList;
                // The network-entity API returns a capability object, which is converted to the
                // older list type so InstallDefaultData always receives a WifiCountryCodeList.
                if(WebApiConnectionManager.getInstance().getWebApiCapability().supportNetworkEntity()) {
                    countryCodeList = resultVoList.get(3).getDataByClassType(CountryCodeCapabilityVo.class).toOldCountryCodeList();
                } else {
                    countryCodeList = resultVoList.get(3).getDataByClassType(WifiCountryCodeList.class);
                }

                EthernetListVo.EthernetItemVo wanItem = resultVoList.get(4).getDataByClassType(EthernetListVo.EthernetItemVo.class);

                LocalBridgeVo localBridge;
                if (WebApiConnectionManager.getInstance().getWebApiCapability().supportNetworkEntity()) {
                    LocalNetworkApi.LocalNetworkListVo localNetworkList = resultVoList.get(5).getDataByClassType(LocalNetworkApi.LocalNetworkListVo.class);
                    localBridge = new LocalBridgeVo();
                    // Only the LAN with id "lbr0" fills the bridge, and its IPv4 prefix is turned
                    // into a netmask. If no LAN matches, the bridge stays an empty new
                    // LocalBridgeVo; if several match, the last one wins.
                    for (LocalNetworkApi.LocalNetworkListVo.Lan lan : localNetworkList.getLans()) {
                        if (lan.getId().equals("lbr0")) {
                            localBridge.setApIpAddress(lan.getIpv4().getAddress());
                            localBridge.setApNetmask(IPUtil.prefixToNetMask(lan.getIpv4().getPrefix()));
                        }
                    }
                } else {
                    localBridge = resultVoList.get(5).getDataByClassType(LocalBridgeVo.class);
                }

                RegionNTPTimeZoneListVo regionNtpTimeZone = resultVoList.get(6).getDataByClassType(RegionNTPTimeZoneListVo.class);
                GroupMemberListVo userGroupMemberList = resultVoList.get(7).getDataByClassType(GroupMemberListVo.class);
                if (WebApiConnectionManager.getInstance().getWebApiCapability().supportResetPasswordOnly()) {
                    WelcomeInstallerModeVo installerModeVo = resultVoList.get(8).getDataByClassType(WelcomeInstallerModeVo.class);
                    mInstallerMode = installerModeVo.getMode();
                }

                // A WAN speed of 0 is taken to mean the cable is unplugged. The warning is shown,
                // but loading continues.
                if (wanItem.getSpeed() == 0) {
                    alertWanPortNotPlugged();
                }

                // The defaults are stored on the activity's InstallDefaultData object, where later
                // wizard steps can read them.
                InstallDefaultData defaultData = ((InstallActivity) getActivity()).getDefaultData();
                defaultData.setAdminGroupMemberList(adminGroupMemberList);
                defaultData.setHwWiFiItem(hwWifiOnOff);
                defaultData.setWanItem(wanItem);
                defaultData.setLanItem(localBridge);
                defaultData.setWifiCountryCodeList(countryCodeList);
                defaultData.setWifiCountryCode(wifiCountryCodeConf);
                defaultData.setTimeZone(TimeUtil.getTimeZone(regionNtpTimeZone));
                defaultData.setUserGroupMemberList(userGroupMemberList);

                if (WebApiConnectionManager.getInstance().getWebApiCapability().supportNetworkEntity()) {
                    defaultData.setWiFiSettingVo(resultVoList.get(9).getDataByClassType(WiFiSettingVo.class));
                    defaultData.setPasswordPolicyVo(resultVoList.get(10).getDataByClassType(PasswordPolicyVo.class));
                }

                setValueToLabelText(mInfoModel, R.string.model, routerInfo.getModel());
                setValueToLabelText(mInfoSN, R.string.common_serial_number, routerInfo.getSerial());
                setValueToLabelText(mInfoVersion, R.string.common_version, routerInfo.getFirmwareVersion());
                setValueToLabelText(mInfoIP, R.string.ip_addr , mTargetIP);

                // The start button is made visible only here, after the defaults are stored, so
                // onStartClick runs after loading has finished.
                mCircleWrapper.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);
                mStartButton.setVisibility(View.VISIBLE);
            }
        }.asyncExecute();
    }

    /**
     * The dialog cannot be cancelled and has only OK, which opens the URL with ACTION_VIEW and
     * then finishes the install activity.
     */
    private void showWebFTI(String url) {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.install_launch_web)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);

                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }

    public void onStartClick(View v) {
        WizardFragment fragment;

        // PASSWORD_RESET, read in initData, limits the wizard to the password step; every other
        // mode runs all steps.
        if (mInstallerMode == WelcomeInstallerModeVo.InstallerMode.PASSWORD_RESET) {
            fragment = WizardFragment.newInstance(WizardFragment.WizardMode.PASSWORD_ONLY);
        } else {
            fragment = WizardFragment.newInstance(WizardFragment.WizardMode.ALL_STEP);
        }

        // The wizard replaces this fragment in main_view under the TAG_WIZARD tag, so it can be
        // looked up by that tag.
        getFragmentManager().beginTransaction().replace(R.id.main_view
                , fragment, InstallActivity.TAG_WIZARD).commit();
    }

    private void setValueToLabelText(TextView valueTextView, int labelRes, String value) {
        valueTextView.setText(String.format("%s: %s", getResources().getString(labelRes), value));
    }

    /**
     * Two Animation objects are shared by the three circles, and mAnimateState decides which
     * circle gets the next one. One cycle: fade-out waits 200 ms and runs 800 ms, then A, B and C
     * each fade in over 500 ms, about 2.5 s in total. Fill-after holds each circle at its end
     * alpha between legs.
     */
    private void startAnimation() {
        final Animation mFadeInAnimation = new AlphaAnimation(0.5f, 1.0f);
        final Animation mFadeOutAnimation = new AlphaAnimation(1.0f, 0.5f);

        mFadeInAnimation.setDuration(500);
        mFadeInAnimation.setFillAfter(true);

        mFadeOutAnimation.setDuration(800);
        mFadeOutAnimation.setStartOffset(200);
        mFadeOutAnimation.setFillAfter(true);

        mFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each fade-in end moves the same animation on to the next circle and restarts it.
                if(mAnimateState == ANIMATE_STATE_CIRCLE_A) {
                    mCircleA.clearAnimation();
                    mCircleB.setAnimation(mFadeInAnimation);
                    mAnimateState = ANIMATE_STATE_CIRCLE_B;
                    mFadeInAnimation.startNow();
                }
                else if(mAnimateState == ANIMATE_STATE_CIRCLE_B) {
                    mCircleB.clearAnimation();
                    mCircleC.setAnimation(mFadeInAnimation);
                    mAnimateState = ANIMATE_STATE_CIRCLE_C;
                    mFadeInAnimation.startNow();
                }
                else if(mAnimateState == ANIMATE_STATE_CIRCLE_C) {
                    // After C, all three circles share the fade-out, dimming together from full to
                    // half alpha.
                    mCircleC.clearAnimation();
                    mCircleA.setAnimation(mFadeOutAnimation);
                    mCircleB.setAnimation(mFadeOutAnimation);
                    mCircleC.setAnimation(mFadeOutAnimation);
                    mAnimateState = ANIMATE_STATE_REVERSE;
                    mFadeOutAnimation.startNow();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The fade-out end starts circle A again, so the cycle never stops on its own.
                if (mAnimateState == ANIMATE_STATE_REVERSE) {
                    mCircleA.setAnimation(mFadeInAnimation);
                    mAnimateState = ANIMATE_STATE_CIRCLE_A ;
                    mFadeInAnimation.startNow();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Starting in REVERSE makes the first leg dim all three circles before the fade-ins begin.
        mAnimateState = ANIMATE_STATE_REVERSE;
        mCircleA.setAnimation(mFadeOutAnimation);
        mCircleB.setAnimation(mFadeOutAnimation);
        mCircleC.setAnimation(mFadeOutAnimation);
        mFadeOutAnimation.startNow();
    }

    /**
     * The dialog uses a custom layout. The later setCancelable(false) overrides the earlier true,
     * so only OK dismisses it.
     */
    private void alertWanPortNotPlugged() {
        View view = View.inflate(getContext(), R.layout.first_time_install_wan_error, null);

        new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setTitle(R.string.install_wan_not_connected_title)
                .setPositiveButton(R.string.str_ok, null)
                .setCancelable(false)
                .setView(view)
                .create()
                .show();
    }
}
