/*
 * Shows one of six fixed texts in a dialog, chosen by the title string resource id given to
 * newInstance. The id travels through the fragment arguments and is read back in onCreate.
 * onInitView then switches on it, once onCreateView has inflated the layout and ButterKnife has
 * filled the view fields. addSection writes the title and the joined text. parseLinks then
 * rebuilds the text as a SpannableString with URL, phone and email spans, and LinkMovementMethod
 * makes those spans tappable.
 */
package com.zalvono.dsrouter.install;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.widget.BasicDialogFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EulaDialogFragment extends BasicDialogFragment {
    public static final String TAG = EulaDialogFragment.class.getSimpleName();

    private static final String ARG_TITLE_ID = "title_id";

    /**
     * Package-private so the generated binder in this package can assign them; they stay null
     * until ButterKnife.bind runs in onCreateView.
     */
    TextView mAnnounceTitle;
    TextView mAnnounceContent;
    Toolbar mToolbar;

    /**
     * Title resource id taken from the arguments; it is both the switch key in onInitView and the
     * title passed to addSection.
     */
    int mTitleId;

    /**
     * Characters a link may contain. A match must also end with one of them, so a full stop or
     * comma right after a link is left outside the span.
     */
    private static final String URL_VALID_CHARS = "[-a-zA-Z0-9+&@#/%$|=~_]";
    private static final String URL_PATTERN = "(?:https?://|[wW]{3})" + "[." + URL_VALID_CHARS + "]*" + URL_VALID_CHARS;
    /**
     * Literal phone-number pattern whose bracket lets one digit position take either of two
     * values, so parseTel links both forms.
     */
    private static final String SYNO_TEL_PATTERN = "555-0-010001[12]0";

    /**
     * onCreate expects the arguments bundle this factory attaches, including the title id.
     */
    public static EulaDialogFragment newInstance(int titleId) {
        EulaDialogFragment dialog = new EulaDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE_ID, titleId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog's own title bar, since the layout supplies its own toolbar and title
        // view, and applies the app's dialog theme.
        setStyle(STYLE_NO_TITLE, R.style.DSRouterTheme_DialogWhenLarge);

        Bundle args = getArguments();
        // Read here, before onCreateView, so onInitView can switch on it once the views exist.
        mTitleId = args.getInt(ARG_TITLE_ID);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_announce, container, false);
        // Must run before any use of mToolbar or the text views, which are null until they are
        // bound.
        ButterKnife.bind(this, view);

        mToolbar.setNavigationIcon(R.drawable.navi_back);
        // The back arrow closes the dialog rather than navigating anywhere.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Runs last, after binding, because addSection writes into the bound views.
        onInitView();

        return view;
    }

    /**
     * Being protected, it can be overridden. Each case passes its own id as the title. An id not
     * listed in any case sets nothing, so the views keep whatever the layout gave them.
     */
    protected void onInitView() {
        switch (mTitleId) {
            case R.string.install_srm_privacy_title: {
                addSection(R.string.install_srm_privacy_title, getSRMPrivacyContent());
                break;
            }
            case R.string.install_srm_eula_title: {
                addSection(R.string.install_srm_eula_title, getSRMEulaContent());
                break;
            }
            case R.string.install_myds_privacy_title: {
                addSection(R.string.install_myds_privacy_title, getSynologyAccountPrivacyContent());
                break;
            }
            case R.string.install_myds_tos_title: {
                addSection(R.string.install_myds_tos_title, getSynologyAccountTosContent());
                break;
            }
            case R.string.install_quickconnect_privacy_title: {
                addSection(R.string.install_quickconnect_privacy_title, getQuickConnectPrivacyContent());
                break;
            }
            case R.string.install_quickconnect_tos_title: {
                addSection(R.string.install_quickconnect_tos_title, getQuickConnectTosContent());
                break;
            }
        }
    }

    /**
     * Order matters. The plain text is set first because parseLinks reads it back from the view.
     * Line spacing is multiplied by 1.4 with no extra spacing added. The movement method makes the
     * URLSpans that parseLinks adds respond to taps.
     */
    protected final void addSection(int titleResId, String content) {
        mAnnounceTitle.setText(titleResId);
        mAnnounceContent.setText(content);
        mAnnounceContent.setLineSpacing(0, 1.4f);
        mAnnounceContent.setMovementMethod(LinkMovementMethod.getInstance());
        parseLinks(mAnnounceContent);
    }

    /**
     * Each content getter joins its resource strings with single newlines and no trailing newline,
     * so three parts give text with two line breaks.
     */
    private String getSRMPrivacyContent() {
        return getString(R.string.install_srm_privacy_content_1) + "\n"
                + getString(R.string.install_srm_privacy_content_2) + "\n"
                + getString(R.string.install_srm_privacy_content_3);
    }

    private String getSRMEulaContent() {
        return getString(R.string.install_srm_eula_content_1) + "\n"
                + getString(R.string.install_srm_eula_content_2);
    }

    private String getSynologyAccountPrivacyContent() {
        return getString(R.string.install_myds_privacy_content_1) + "\n"
                + getString(R.string.install_myds_privacy_content_2) + "\n"
                + getString(R.string.install_myds_privacy_content_3);
    }

    private String getSynologyAccountTosContent() {
        return getString(R.string.install_myds_tos_content_1) + "\n"
                + getString(R.string.install_myds_tos_content_2) + "\n"
                + getString(R.string.install_myds_tos_content_3);
    }

    private String getQuickConnectPrivacyContent() {
        return getString(R.string.install_quickconnect_privacy_content_1) + "\n"
                + getString(R.string.install_quickconnect_privacy_content_2) + "\n"
                + getString(R.string.install_quickconnect_privacy_content_3);
    }

    private String getQuickConnectTosContent() {
        return getString(R.string.install_quickconnect_tos_content_1) + "\n"
                + getString(R.string.install_quickconnect_tos_content_2) + "\n"
                + getString(R.string.install_quickconnect_tos_content_3);
    }

    /**
     * All three parsers add spans to the same SpannableString and none removes earlier ones. The
     * view shows the spans only after the final setText.
     */
    private void parseLinks(TextView tv) {
        SpannableString linkSpannableString = new SpannableString(tv.getText());
        parseUrl(linkSpannableString);
        parseTel(linkSpannableString);
        parseEmail(linkSpannableString);
        tv.setText(linkSpannableString);
    }

    private void parseUrl(Spannable spannable) {
        Pattern pattern = Pattern.compile(URL_PATTERN);
        Matcher matcher = pattern.matcher(spannable);

        while (matcher.find()) {
            String urlStr = matcher.group();
            if (!urlStr.matches("^https?://.*")) {
                urlStr = "http://" + urlStr;
            }
            // SPAN_INCLUSIVE_EXCLUSIVE makes the span grow for text inserted at its start but not
            // at its end.
            spannable.setSpan(new URLSpan(urlStr), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    private void parseTel(Spannable spannable) {
        Pattern pattern = Pattern.compile(SYNO_TEL_PATTERN);
        Matcher matcher = pattern.matcher(spannable);

        // Each match is linked as a tel: target built from the matched digits and hyphens.
        while (matcher.find()) {
            String telStr = "tel:" + matcher.group();
            spannable.setSpan(new URLSpan(telStr), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    private void parseEmail(Spannable spannable) {
        // Uses the Android platform's ready-made email pattern; each address found becomes a
        // mailto: link.
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        Matcher matcher = pattern.matcher(spannable);
        while (matcher.find()) {
            String telStr = "mailto:" + matcher.group();
            spannable.setSpan(new URLSpan(telStr), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }
}
