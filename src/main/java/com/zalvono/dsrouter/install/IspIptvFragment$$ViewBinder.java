/*
 * Connects each widget of the IPTV setup layout to the matching field of an IspIptvFragment, and
 * later releases those references. bind looks up every view by resource id in the given source
 * through the ButterKnife finder, casts it to the field's declared type and stores it on the
 * target. unbind sets the same fields back to null. The fragment calls ButterKnife.bind right
 * after inflating its layout and before it fills spinners or adds listeners, so every field those
 * steps read is already set.
 */
package com.zalvono.dsrouter.install;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

/**
 * The type parameter lets the binder fill a subclass of IspIptvFragment too. It writes the fields
 * directly, so they must stay non-private and in this package.
 */
public class IspIptvFragment$$ViewBinder<T extends IspIptvFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each field takes two steps. findRequiredView fails with an error naming the field
     * description when the id is absent from source, and castView fails when the view found is not
     * of the field's type. A layout change that drops or retypes one of these ids therefore breaks
     * binding at once instead of leaving a null field. Views are bound section by section: common
     * controls, VoIP, STB, then manual.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // One scratch variable is reused for every lookup; only the cast result is kept on the
        // target.
        View view;
        // The enable switch and the iptv_view container come first; the fragment's switch listener
        // enables or disables the whole iptv_view subtree.
        view = finder.findRequiredView(source, R.id.enable_isp_iptv, "field 'mEnableButton'");
        target.mEnableButton = (SwitchCompat) finder.castView(view, R.id.enable_isp_iptv, "field 'mEnableButton'");
        view = finder.findRequiredView(source, R.id.iptv_view, "field 'mIptvView'");
        target.mIptvView = (ViewGroup) finder.castView(view, R.id.iptv_view, "field 'mIptvView'");
        view = finder.findRequiredView(source, R.id.iptv_mode, "field 'mModeSpinner'");
        target.mModeSpinner = (AppCompatSpinner) finder.castView(view, R.id.iptv_mode, "field 'mModeSpinner'");
        view = finder.findRequiredView(source, R.id.iptv_isp_profile, "field 'mProfileSpinner'");
        target.mProfileSpinner = (AppCompatSpinner) finder.castView(view, R.id.iptv_isp_profile, "field 'mProfileSpinner'");
        // VoIP section: the LAN type title and spinner used on single-port routers, plus the LAN3
        // and LAN4 rows whose text the fragment fills for each ISP profile.
        view = finder.findRequiredView(source, R.id.iptv_voip_layout, "field 'mIptvVoipLayout'");
        target.mIptvVoipLayout = (ViewGroup) finder.castView(view, R.id.iptv_voip_layout, "field 'mIptvVoipLayout'");
        view = finder.findRequiredView(source, R.id.profile_lan_type_title, "field 'mLantypeTitle'");
        target.mLantypeTitle = (TextView) finder.castView(view, R.id.profile_lan_type_title, "field 'mLantypeTitle'");
        view = finder.findRequiredView(source, R.id.profile_lan_type, "field 'mIptvLanTypeSpinner'");
        target.mIptvLanTypeSpinner = (AppCompatSpinner) finder.castView(view, R.id.profile_lan_type, "field 'mIptvLanTypeSpinner'");
        view = finder.findRequiredView(source, R.id.iptv_voip_lan3_view, "field 'mIptvVoipLan3View'");
        target.mIptvVoipLan3View = (ViewGroup) finder.castView(view, R.id.iptv_voip_lan3_view, "field 'mIptvVoipLan3View'");
        view = finder.findRequiredView(source, R.id.iptv_voip_lan3, "field 'mIptvVoipLan3'");
        target.mIptvVoipLan3 = (TextView) finder.castView(view, R.id.iptv_voip_lan3, "field 'mIptvVoipLan3'");
        view = finder.findRequiredView(source, R.id.iptv_voip_lan4_view, "field 'mIptvVoipLan4View'");
        target.mIptvVoipLan4View = (ViewGroup) finder.castView(view, R.id.iptv_voip_lan4_view, "field 'mIptvVoipLan4View'");
        view = finder.findRequiredView(source, R.id.iptv_voip_lan4, "field 'mIptvVoipLan4'");
        target.mIptvVoipLan4 = (TextView) finder.castView(view, R.id.iptv_voip_lan4, "field 'mIptvVoipLan4'");
        // STB section: a container with separate multi-port and single-port layouts, and the LAN3
        // and LAN4 spinners. The fragment reads position 1 of these spinners as STB enabled.
        view = finder.findRequiredView(source, R.id.stb_layout, "field 'mStbLayout'");
        target.mStbLayout = (ViewGroup) finder.castView(view, R.id.stb_layout, "field 'mStbLayout'");
        view = finder.findRequiredView(source, R.id.stb_multi_lan, "field 'mStbMultiLanLayout'");
        target.mStbMultiLanLayout = (ViewGroup) finder.castView(view, R.id.stb_multi_lan, "field 'mStbMultiLanLayout'");
        view = finder.findRequiredView(source, R.id.stb_single_lan, "field 'mStbSingleLanLayout'");
        target.mStbSingleLanLayout = (ViewGroup) finder.castView(view, R.id.stb_single_lan, "field 'mStbSingleLanLayout'");
        view = finder.findRequiredView(source, R.id.iptv_lan3, "field 'mIptvLan3Spinner'");
        target.mIptvLan3Spinner = (AppCompatSpinner) finder.castView(view, R.id.iptv_lan3, "field 'mIptvLan3Spinner'");
        view = finder.findRequiredView(source, R.id.iptv_lan4, "field 'mIptvLan4Spinner'");
        target.mIptvLan4Spinner = (AppCompatSpinner) finder.castView(view, R.id.iptv_lan4, "field 'mIptvLan4Spinner'");
        // Manual section: the internet-only priority and VID row serves both port layouts; the
        // single-port layout follows with its own priority, VID and tag controls.
        view = finder.findRequiredView(source, R.id.manual_layout, "field 'mManualLayout'");
        target.mManualLayout = (ViewGroup) finder.castView(view, R.id.manual_layout, "field 'mManualLayout'");
        view = finder.findRequiredView(source, R.id.lan_internet, "field 'mLanInternetTitle'");
        target.mLanInternetTitle = (TextView) finder.castView(view, R.id.lan_internet, "field 'mLanInternetTitle'");
        view = finder.findRequiredView(source, R.id.lan_internet_priority, "field 'mLanInternetPrioritySpinner'");
        target.mLanInternetPrioritySpinner = (AppCompatSpinner) finder.castView(view, R.id.lan_internet_priority, "field 'mLanInternetPrioritySpinner'");
        view = finder.findRequiredView(source, R.id.lan_internet_vid, "field 'mLanInternetVid'");
        target.mLanInternetVid = (TextView) finder.castView(view, R.id.lan_internet_vid, "field 'mLanInternetVid'");
        view = finder.findRequiredView(source, R.id.manual_single_lan, "field 'mManualSingleLanLayout'");
        target.mManualSingleLanLayout = (ViewGroup) finder.castView(view, R.id.manual_single_lan, "field 'mManualSingleLanLayout'");
        view = finder.findRequiredView(source, R.id.lan_priority, "field 'mLanPrioritySpinner'");
        target.mLanPrioritySpinner = (AppCompatSpinner) finder.castView(view, R.id.lan_priority, "field 'mLanPrioritySpinner'");
        view = finder.findRequiredView(source, R.id.lan_vid, "field 'mLanVid'");
        target.mLanVid = (TextView) finder.castView(view, R.id.lan_vid, "field 'mLanVid'");
        view = finder.findRequiredView(source, R.id.lan_tag, "field 'mLanTagSpinner'");
        target.mLanTagSpinner = (AppCompatSpinner) finder.castView(view, R.id.lan_tag, "field 'mLanTagSpinner'");
        // Multi-port manual rows for LAN3 and LAN4, each with the same priority spinner, VID text
        // and tag spinner as the single-port row.
        view = finder.findRequiredView(source, R.id.manual_multi_lan, "field 'mManualMultiLanLayout'");
        target.mManualMultiLanLayout = (ViewGroup) finder.castView(view, R.id.manual_multi_lan, "field 'mManualMultiLanLayout'");
        view = finder.findRequiredView(source, R.id.lan3_priority, "field 'mLan3PrioritySpinner'");
        target.mLan3PrioritySpinner = (AppCompatSpinner) finder.castView(view, R.id.lan3_priority, "field 'mLan3PrioritySpinner'");
        view = finder.findRequiredView(source, R.id.lan3_vid, "field 'mLan3Vid'");
        target.mLan3Vid = (TextView) finder.castView(view, R.id.lan3_vid, "field 'mLan3Vid'");
        view = finder.findRequiredView(source, R.id.lan3_tag, "field 'mLan3TagSpinner'");
        target.mLan3TagSpinner = (AppCompatSpinner) finder.castView(view, R.id.lan3_tag, "field 'mLan3TagSpinner'");
        view = finder.findRequiredView(source, R.id.lan4_priority, "field 'mLan4PrioritySpinner'");
        target.mLan4PrioritySpinner = (AppCompatSpinner) finder.castView(view, R.id.lan4_priority, "field 'mLan4PrioritySpinner'");
        view = finder.findRequiredView(source, R.id.lan4_vid, "field 'mLan4Vid'");
        target.mLan4Vid = (TextView) finder.castView(view, R.id.lan4_vid, "field 'mLan4Vid'");
        view = finder.findRequiredView(source, R.id.lan4_tag, "field 'mLan4TagSpinner'");
        target.mLan4TagSpinner = (AppCompatSpinner) finder.castView(view, R.id.lan4_tag, "field 'mLan4TagSpinner'");
    }

    /**
     * Clears every field that bind set, in the same order, so the fragment holds no reference to
     * the old view tree. Other fragment state, such as mLanTypeAdapter and the boolean LAN flags,
     * is left as it is. Any fragment method that touches these widgets after this call would meet
     * null.
     */
    @Override
    public void unbind(T target) {
        target.mEnableButton = null;
        target.mIptvView = null;
        target.mModeSpinner = null;
        target.mProfileSpinner = null;
        target.mIptvVoipLayout = null;
        target.mLantypeTitle = null;
        target.mIptvLanTypeSpinner = null;
        target.mIptvVoipLan3View = null;
        target.mIptvVoipLan3 = null;
        target.mIptvVoipLan4View = null;
        target.mIptvVoipLan4 = null;
        target.mStbLayout = null;
        target.mStbMultiLanLayout = null;
        target.mStbSingleLanLayout = null;
        target.mIptvLan3Spinner = null;
        target.mIptvLan4Spinner = null;
        target.mManualLayout = null;
        target.mLanInternetTitle = null;
        target.mLanInternetPrioritySpinner = null;
        target.mLanInternetVid = null;
        target.mManualSingleLanLayout = null;
        target.mLanPrioritySpinner = null;
        target.mLanVid = null;
        target.mLanTagSpinner = null;
        target.mManualMultiLanLayout = null;
        target.mLan3PrioritySpinner = null;
        target.mLan3Vid = null;
        target.mLan3TagSpinner = null;
        target.mLan4PrioritySpinner = null;
        target.mLan4Vid = null;
        target.mLan4TagSpinner = null;
    }
}
