/*
 * Builds a login screen by inflating a template layout into this frame, then reads styled
 * attributes from XML and the theme to set the logo, the input-field layout, the HTTPS checkbox,
 * the help, setting and offline views, and the login button text. The constructor calls
 * updateViews before any attribute is applied, because that call is what fills every view field. A
 * soft-keyboard listener on the inner LoginLayout hides the tools panel while the keyboard is
 * shown, and in landscape it also hides the logo. The getters hand the inflated child views to
 * callers, who attach their own handlers.
 */
package com.zalvono.sylib.uiguideline.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvono.uiguideline.R;

public class LoginView extends FrameLayout {

    private LoginLayout mLoginLayout;
    private ImageView mImageViewAppLogo;

    private ViewGroup mViewGroupLoginInputFieldContainer;
    private ImageView mViewHelp;
    private ImageView mViewSetting;
    private TextView mViewOffline;
    private View mLoginView;
    private ViewGroup mPanelTools;

    public LoginView(Context context) {
        this(context, null);
    }

    public LoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Must come first: every field read below is null until inflation fills it. mLoginLayout
        // and mPanelTools are used without a null check, so the template has to contain
        // login_layout and login_panel_tools.
        updateViews();

        // The array holds the Syno attributes from the XML attrs and theme; the finally block
        // recycles it even when a step below throws.
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.Syno, 0, 0);

        try {
            mLoginLayout.setOnSoftKeyboardListener(new LoginLayout.OnSoftKeyboardListener() {
                @Override
                public void onShown() {
                    // INVISIBLE rather than GONE keeps the panel's space in the layout, so the
                    // rest of the screen does not shift when the keyboard appears.
                    mPanelTools.setVisibility(View.INVISIBLE);
                    if (mImageViewAppLogo != null) {
                        // Orientation is read each time the keyboard appears, so a rotation
                        // between two showings is picked up. The logo is hidden only in landscape.
                        int orientation = getResources().getConfiguration().orientation;
                        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            mImageViewAppLogo.setVisibility(View.INVISIBLE);
                        } else {
                            mImageViewAppLogo.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onHidden() {
                    mPanelTools.setVisibility(View.VISIBLE);
                    if (mImageViewAppLogo != null) {
                        mImageViewAppLogo.setVisibility(View.VISIBLE);
                    }
                }
            });

            // The template's own logo drawable stays unless the attribute is set.
            if (mImageViewAppLogo != null &&
                    typedArray.hasValue(R.styleable.Syno_app_logo)) {
                mImageViewAppLogo.setImageDrawable(
                        typedArray.getDrawable(R.styleable.Syno_app_logo));
            }

            if (mViewGroupLoginInputFieldContainer != null) {
                // A custom input layout replaces template_login_input when given. With a non-null
                // root, inflate attaches the layout and returns that root, so inputFormLayout is
                // the container itself; findViewById then searches the newly added content.
                final View inputFormLayout = LayoutInflater.from(getContext()).inflate(
                        typedArray.getResourceId(R.styleable.Syno_login_layout_inputField,
                                R.layout.template_login_input),
                        mViewGroupLoginInputFieldContainer);

                // The default is true, so the checkbox is ticked unless the attribute is
                // explicitly false. When it is false, the checkbox keeps the state its layout
                // gives it.
                if (typedArray.getBoolean(R.styleable.Syno_login_checkedHttps, true)) {
                    CheckBox cbHttps = inputFormLayout.findViewById(R.id.login_field_https_checkbox);
                    if (cbHttps != null) {
                        cbHttps.setChecked(true);
                    }
                }
            }

            // Without the attribute, the template's visibility for help is left as it is.
            if (mViewHelp != null
                    && typedArray.hasValue(R.styleable.Syno_login_enableHelp)) {
                boolean enabled = typedArray.getBoolean(R.styleable.Syno_login_enableHelp, true);
                mViewHelp.setVisibility(enabled ? View.VISIBLE : View.GONE);
            }

            if (mViewSetting != null
                    && typedArray.hasValue(R.styleable.Syno_login_enableSetting)) {
                boolean enabled = typedArray.getBoolean(R.styleable.Syno_login_enableSetting, true);
                mViewSetting.setVisibility(enabled ? View.VISIBLE : View.GONE);
            }

            // An explicit enableOffline value wins. Otherwise the view shows only when offline
            // text was supplied: text with no flag means VISIBLE, no text and no flag means GONE.
            if (mViewOffline != null) {
                boolean hasOfflineText = false;
                if (typedArray.hasValue(R.styleable.Syno_login_text_offline)) {
                    mViewOffline.setText(typedArray.getText(R.styleable.Syno_login_text_offline));
                    hasOfflineText = true;
                }
                if (typedArray.hasValue(R.styleable.Syno_login_enableOffline)) {
                    final boolean enabled = typedArray.getBoolean(R.styleable.Syno_login_enableOffline, true);
                    mViewOffline.setVisibility(enabled ? View.VISIBLE : View.GONE);
                } else {
                    mViewOffline.setVisibility(hasOfflineText ? View.VISIBLE : View.GONE);
                }
            }

            if (mLoginView != null
                    && typedArray.hasValue(R.styleable.Syno_login_text_login)) {
                // The text is applied only when the resource bool allows it and the login view is
                // a TextView, which includes Button; otherwise the attribute has no effect.
                boolean showText = getResources().getBoolean(R.bool.login_login_button_show_text);
                if (showText && (mLoginView instanceof TextView)) {
                    ((TextView) mLoginView).setText(typedArray.getText(R.styleable.Syno_login_text_login));
                }
            }
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Inflating with this as the root attaches the template to this frame. Any id the template
     * lacks leaves its field null, so most uses elsewhere check for null.
     */
    private void updateViews() {
        View loginLayout = LayoutInflater.from(getContext()).inflate(getTemplateLayoutId(), this);

        mLoginLayout = loginLayout.findViewById(R.id.login_layout);

        mImageViewAppLogo = loginLayout.findViewById(R.id.login_logo);

        mViewHelp = loginLayout.findViewById(R.id.login_help);
        mViewSetting = loginLayout.findViewById(R.id.login_setting);
        mViewOffline = loginLayout.findViewById(R.id.login_offline);

        mViewGroupLoginInputFieldContainer = loginLayout.findViewById(R.id.login_field_container);

        mLoginView = loginLayout.findViewById(R.id.btn_login);

        mPanelTools = loginLayout.findViewById(R.id.login_panel_tools);
    }


    /**
     * Subclasses can return a different template. It runs from the superclass constructor, before
     * a subclass's own fields are set, so an override should not depend on them.
     */
    protected int getTemplateLayoutId() {
        return R.layout.template_login;
    }

    /**
     * Each getter returns null when the template has no view with the matching id.
     */
    public ImageView getSetting() {
        return mViewSetting;
    }

    public ImageView getHelp() {
        return mViewHelp;
    }

    public TextView getOffline() {
        return mViewOffline;
    }

    public ViewGroup getInputFormContainer() {
        return mViewGroupLoginInputFieldContainer;
    }

    public View getLogin() {
        return mLoginView;
    }

    /**
     * Does nothing when the template has no logo view.
     */
    public void setImageViewAppLogo(Drawable drawable) {
        if (mImageViewAppLogo != null) {
            mImageViewAppLogo.setImageDrawable(drawable);
        }
    }

}
