/*
 * Builds a login screen by inflating a template layout into itself and styling its parts from the
 * Syno attributes. The constructor first inflates the template and looks up the child views. It
 * then applies the logo, help, setting, offline and login-button attributes, each only to a view
 * the template actually has. It also registers with the LoginLayout so that the tools panel, and
 * in landscape the logo, are hidden while the soft keyboard is up.
 */
package com.zalvono.sylib.uiguideline.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvono.uiguideline.R;

public class HistoryLoginView extends FrameLayout {

    private ImageView mImageViewAppLogo;
    private ImageView mViewHelp;
    private ImageView mViewSetting;
    private TextView mViewOffline;
    private View mLoginView;
    private LoginLayout mLoginLayout;
    private ViewGroup mPanelTools;

    public HistoryLoginView(Context context) {
        this(context, null);
    }

    public HistoryLoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistoryLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run first, because the attribute handling below uses the fields it fills in. The
        // template has to contain login_layout and login_panel_tools, which are used without null
        // checks.
        this.updateViews(context);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Syno, 0, 0);
        try {
            this.mLoginLayout.setOnSoftKeyboardListener(new LoginLayout.OnSoftKeyboardListener() {
                @Override
                public void onShown() {
                    // INVISIBLE rather than GONE keeps the panel's space, so the layout does not
                    // reflow while the keyboard is open.
                    mPanelTools.setVisibility(INVISIBLE);
                    if (mImageViewAppLogo != null) {
                        // The logo is hidden only in landscape; in portrait it stays visible while
                        // the keyboard is shown.
                        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            mImageViewAppLogo.setVisibility(INVISIBLE);
                        }
                        else {
                            mImageViewAppLogo.setVisibility(VISIBLE);
                        }

                    }
                }

                @Override
                public void onHidden() {
                    mPanelTools.setVisibility(VISIBLE);
                    if (mImageViewAppLogo != null) {
                        mImageViewAppLogo.setVisibility(VISIBLE);
                    }
                }
            });
            if (this.mImageViewAppLogo != null && a.hasValue(R.styleable.Syno_app_logo)) {
                this.mImageViewAppLogo.setImageDrawable(a.getDrawable(R.styleable.Syno_app_logo));
            }

            if (this.mViewHelp != null && a.hasValue(R.styleable.Syno_login_enableHelp)) {
                // Each enable flag changes visibility only when the attribute is set, so an
                // omitted attribute leaves the template's own visibility.
                boolean enableHelp = a.getBoolean(R.styleable.Syno_login_enableHelp, true);
                this.mViewHelp.setVisibility(enableHelp ? View.VISIBLE : View.GONE);
            }

            if (this.mViewSetting != null && a.hasValue(R.styleable.Syno_login_enableSetting)) {
                boolean enableSetting = a.getBoolean(R.styleable.Syno_login_enableSetting, true);
                this.mViewSetting.setVisibility(enableSetting ? View.VISIBLE : View.GONE);
            }

            if (this.mViewOffline != null) {
                boolean hasOfflineText = false;
                if (a.hasValue(R.styleable.Syno_login_text_offline)) {
                    hasOfflineText = true;
                    this.mViewOffline.setText(a.getText(R.styleable.Syno_login_text_offline));
                }

                // An explicit enableOffline wins. Without it, the offline view is shown only when
                // offline text was supplied; for example, text given alone makes it visible.
                if (a.hasValue(R.styleable.Syno_login_enableOffline)) {
                    boolean enableOffline = a.getBoolean(R.styleable.Syno_login_enableOffline, true);
                    this.mViewOffline.setVisibility(enableOffline ? View.VISIBLE : View.GONE);
                } else {
                    this.mViewOffline.setVisibility(hasOfflineText ? View.VISIBLE : View.GONE);
                }
            }

            // The login text is applied only when the resource flag allows text on the button and
            // the template's login view is a TextView.
            if (this.mLoginView != null && a.hasValue(R.styleable.Syno_login_text_login)
                    && getResources().getBoolean(R.bool.login_login_button_show_text)) {
                if (this.mLoginView instanceof TextView) {
                    ((TextView) this.mLoginView).setText(a.getText(R.styleable.Syno_login_text_login));
                }
            }
        } finally {
            // recycle runs even if a lookup above throws.
            a.recycle();
        }
    }

    private void updateViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        // Attaches to this view, so the returned root is this FrameLayout and all lookups search
        // its new children.
        View root = inflater.inflate(this.getTemplateLayoutId(), this);

        this.mLoginLayout = root.findViewById(R.id.login_layout);
        this.mImageViewAppLogo = root.findViewById(R.id.login_logo);
        this.mViewHelp = root.findViewById(R.id.login_help);
        this.mViewSetting = root.findViewById(R.id.login_setting);
        this.mViewOffline = root.findViewById(R.id.login_offline);
        this.mLoginView = root.findViewById(R.id.btn_login);
        this.mPanelTools = root.findViewById(R.id.login_panel_tools);
        TextView switchFied = root.findViewById(R.id.login_field_switch_account);
        updateSwitchAccountView(context, switchFied);
    }

    private void updateSwitchAccountView(Context context, TextView switchFied) {
        String linkText = context.getString(R.string.str_use_other_account);
        // For example, with a template "or {0}" and link text "sign in", wholeText is "or sign
        // in", start is 3 and end is 10, so "sign in" is shown in bold.
        String wholeText = context.getString(R.string.str_or_replace).replace("{0}", linkText);
        int start = wholeText.indexOf(linkText);
        int end = start + linkText.length();
        // When the link text opens the sentence (start 0), no text is set and the view keeps what
        // the layout gave it.
        if (0 != start) {
            SpannableStringBuilder spanText = new SpannableStringBuilder(wholeText);
            StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
            spanText.setSpan(boldSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            switchFied.setText(spanText);
        }
    }

    /**
     * Can be overridden to supply another template, which must use the same view IDs. It is called
     * from the base constructor, before a subclass's own fields are set.
     */
    protected int getTemplateLayoutId() {
        return R.layout.template_history_login;
    }

    /**
     * Each of these getters may return null if the template has no such view.
     */
    public ImageView getSetting() {
        return this.mViewSetting;
    }

    public ImageView getHelp() {
        return this.mViewHelp;
    }

    public TextView getOffline() {
        return this.mViewOffline;
    }

    public View getLogin() {
        return this.mLoginView;
    }

    public void setImageViewAppLogo(Drawable drawable) {
        if (this.mImageViewAppLogo != null){
            this.mImageViewAppLogo.setImageDrawable(drawable);
        }
    }
}
