/*
 * Shows one legal text in a dialog, chosen by the string resource id given to newInstance. The id
 * travels in the arguments bundle and onCreate reads it back. onCreateView then inflates the
 * layout, makes the toolbar's back icon dismiss the dialog, and calls onInitView. onInitView picks
 * the content builder that matches the id. addSection writes the title and body, then turns web
 * addresses, the fixed phone pattern and email addresses into tappable links. An id that matches
 * none of the six titles leaves the inflated views untouched.
 */
package com.zalvono.dsrouter.core.widget;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import com.zalvono.dsrouter.core.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EulaDialogFragment extends BasicDialogFragment {

    public static final String TAG = EulaDialogFragment.class.getSimpleName();

    private static final String ARG_TITLE_ID = "title_id";

    /**
     * Characters allowed inside a web address; the dot is left out here and added only in the
     * middle part of URL_PATTERN.
     */
    private static final String URL_VALID_CHARS = "[-a-zA-Z0-9+&@#/%$|=~_]";
    private static final String URL_PATTERN = "(?:https?://|[wW]{3})[." + URL_VALID_CHARS + "]*" + URL_VALID_CHARS;
    /**
     * Matches only two literal digit strings that differ in a single digit; parseTel links each
     * one it finds as a tel: URI.
     */
    private static final String SYNO_TEL_PATTERN = "000-0-555010[12]4";

    Toolbar mToolbar;
    TextView mAnnounceTitle;
    TextView mAnnounceContent;
    int mTitleId;

    /**
     * The title id goes into the arguments rather than a field, so it survives when the system
     * recreates the fragment; onCreate reads it from there.
     */
    public static EulaDialogFragment newInstance(int titleId) {
        EulaDialogFragment fragment = new EulaDialogFragment();
        Bundle arg = new Bundle();
        arg.putInt(ARG_TITLE_ID, titleId);

        fragment.setArguments(arg);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DSRouterTheme_DialogWhenLarge);

        Bundle arg = getArguments();
        // mTitleId has to be set here, before onCreateView, because onInitView compares it against
        // the known titles.
        mTitleId = arg.getInt(ARG_TITLE_ID);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog framework adds the returned view to its own
        // window.
        View contentView = inflater.inflate(R.layout.fragment_announce, container, false);
        mToolbar = contentView.findViewById(R.id.toolbar);
        mAnnounceTitle = contentView.findViewById(R.id.announce_title);
        mAnnounceContent = contentView.findViewById(R.id.announce_content);

        mToolbar.setNavigationIcon(R.drawable.navi_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // onCreateView is final, so this protected call is the only hook for a subclass to supply
        // different content; the three text views are already looked up at this point.
        onInitView();

        return contentView;
    }

    protected void onInitView() {
        if (mTitleId == R.string.install_srm_privacy_title) {
            addSection(R.string.install_srm_privacy_title, getSRMPrivacyContent());
        } else if (mTitleId == R.string.install_srm_eula_title) {
            addSection(R.string.install_srm_eula_title, getSRMEulaContent());
        } else if (mTitleId == R.string.install_myds_privacy_title) {
            addSection(R.string.install_myds_privacy_title, getSynologyAccountPrivacyContent());
        } else if (mTitleId == R.string.install_myds_tos_title) {
            addSection(R.string.install_myds_tos_title, getSynologyAccountTosContent());
        } else if (mTitleId == R.string.install_quickconnect_privacy_title) {
            addSection(R.string.install_quickconnect_privacy_title, getQuickConnectPrivacyContent());
        } else if (mTitleId == R.string.install_quickconnect_tos_title) {
            addSection(R.string.install_quickconnect_tos_title, getQuickConnectTosContent());
        }
    }

    /**
     * Plain text is set first and then replaced by parseLinks. The link spans only respond to taps
     * because LinkMovementMethod is installed here. The 1.4 multiplier widens the line spacing
     * with no extra fixed gap.
     */
    protected final void addSection(@StringRes int title, String content) {
        mAnnounceTitle.setText(title);
        mAnnounceContent.setText(content);
        mAnnounceContent.setLineSpacing(0.0f, 1.4f);
        mAnnounceContent.setMovementMethod(LinkMovementMethod.getInstance());

        // This must follow setText, because parseLinks copies whatever text the view currently
        // holds.
        parseLinks(mAnnounceContent);
    }

    /**
     * Each content builder joins its resource strings with single newlines and adds none after the
     * last part.
     */
    private String getSRMPrivacyContent() {
        StringBuilder content = new StringBuilder();
        content.append(getString(R.string.install_srm_privacy_content_1)).append("\n")
                .append(getString(R.string.install_srm_privacy_content_2)).append("\n")
                .append(getString(R.string.install_srm_privacy_content_3));
        return content.toString();
    }

    private String getSRMEulaContent() {
        StringBuilder content = new StringBuilder();
        content.append(getString(R.string.install_srm_eula_content_1)).append("\n")
                .append(getString(R.string.install_srm_eula_content_2));
        return content.toString();
    }

    private String getSynologyAccountPrivacyContent() {
        StringBuilder content = new StringBuilder();
        content.append(getString(R.string.install_myds_privacy_content_1)).append("\n")
                .append(getString(R.string.install_myds_privacy_content_2)).append("\n")
                .append(getString(R.string.install_myds_privacy_content_3));
        return content.toString();
    }

    private String getSynologyAccountTosContent() {
        StringBuilder content = new StringBuilder();
        content.append(getString(R.string.install_myds_tos_content_1)).append("\n")
                .append(getString(R.string.install_myds_tos_content_2)).append("\n")
                .append(getString(R.string.install_myds_tos_content_3));
        return content.toString();
    }

    private String getQuickConnectPrivacyContent() {
        StringBuilder content = new StringBuilder();
        content.append(getString(R.string.install_quickconnect_privacy_content_1)).append("\n")
                .append(getString(R.string.install_quickconnect_privacy_content_2)).append("\n")
                .append(getString(R.string.install_quickconnect_privacy_content_3));
        return content.toString();
    }

    private String getQuickConnectTosContent() {
        StringBuilder content = new StringBuilder();
        content.append(getString(R.string.install_quickconnect_tos_content_1)).append("\n")
                .append(getString(R.string.install_quickconnect_tos_content_2)).append("\n")
                .append(getString(R.string.install_quickconnect_tos_content_3));
        return content.toString();
    }

    /**
     * The three parsers add spans to the same SpannableString, which is then set on the view once.
     */
    private void parseLinks(TextView textView) {
        SpannableString spannable = new SpannableString(textView.getText());

        parseUrl(spannable);
        parseTel(spannable);
        parseEmail(spannable);

        textView.setText(spannable);
    }

    private void parseUrl(Spannable text) {
        Pattern pattern = Pattern.compile(URL_PATTERN);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            String url = matcher.group();
            if (!url.matches("^https?://.*")) {
                url = "http://" + url;
            }
            // Start-inclusive, end-exclusive span flags, so text inserted at the start of the span
            // would join the link.
            text.setSpan(new URLSpan(url), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    private void parseTel(Spannable text) {
        Pattern pattern = Pattern.compile(SYNO_TEL_PATTERN);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            String tel = "tel:" + matcher.group();
            text.setSpan(new URLSpan(tel), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Uses the platform's built-in email pattern and prefixes each match with mailto: so a tap
     * opens a mail handler.
     */
    private void parseEmail(Spannable text) {
        Matcher matchEmail = Patterns.EMAIL_ADDRESS.matcher(text);
        while (matchEmail.find()) {
            String mail = "mailto:" + matchEmail.group();
            text.setSpan(new URLSpan(mail), matchEmail.start(), matchEmail.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }
}
