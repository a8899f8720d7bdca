/*
 * Inflates and wires the GDPR content view for an IDialog. The app type picks between one agree
 * button, or an accept button plus a skip link when the app uses Firebase. The content text must
 * be scrolled to the bottom before an agree button accepts. Until then a tap scrolls the text, and
 * the scroll listener switches the button labels. An accepted choice stores the consent, restores
 * the screen orientation, calls back, then dismisses the dialog.
 */
package com.zalvono.sylib.gdpr.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalvono.sylib.gdpr.GDPRHelper;
import com.zalvono.sylib.gdpr.IDialog;
import com.zalvono.sylib.gdpr.R;
import com.zalvono.sylib.uiguideline.widget.IntroView;
import com.zalvono.sylib.uiguideline.widget.SynoScrollView;

public class ViewGenerator {
// ---------------------------------------------------------------------------------------------

    public static View generateContentView(final IDialog dialog, LayoutInflater inflater, ViewGroup container, final GDPRHelper.Callbacks callbacks) {
        // The inflater's context is used for strings, app type and stored consent.
        final Context context = inflater.getContext();
        View root = inflater.inflate(R.layout.dialog_gdpr_layout, container, false);
        final IntroView intro = (IntroView) root.findViewById(R.id.gdpr_introview);

        intro.setLinkClickListener(new IntroView.LinkActionListener() {
            @Override
            public void onClick(View view, String link) {
                // try to open URL in system browser, avoid app crash when URL open fail.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    // FLAG_ACTIVITY_NEW_TASK lets the browser start even when the view's context
                    // is not an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        View.OnClickListener agreeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                // The skip link is always accepted. Example: tapping gdpr_agree before the bottom
                // only scrolls the content; tapping it at the bottom records consent.
                if (id == R.id.gdpr_skip_firebase || intro.isContentReachBottom()) {
                    // Only the Firebase accept button stores tracking consent as true. The plain
                    // agree button and the skip link both store false.
                    boolean agreeTrackingInfo = id == R.id.gdpr_agree_firebase;
                    GDPRHelper.setAgreePrivacyStatement(context, agreeTrackingInfo);
                    // The orientation is restored before the callback and dismissal, while the
                    // dialog's activity and arguments can still be read.
                    tryRestoreActivityOrientation(dialog);
                    callbacks.onGDPRAgreed(true, GDPRHelper.getAgreementInfo(context), dialog.getBundle());
                    dialog.dismiss();
                } else {
                    intro.scorllDownContent();
                }
            }
        };

        String content;
        final Button btnAgree = (Button) root.findViewById(R.id.gdpr_agree);
        final Button btnAgreeFirebase = (Button) root.findViewById(R.id.gdpr_agree_firebase);
        final TextView btnSkipFirebase = (TextView) root.findViewById(R.id.gdpr_skip_firebase);
        // Visibility is set here, and checkAndChangeAgreeButton later adjusts only the labels and
        // the skip link.
        if (GDPRHelper.getAppType(context).hasFirebase()) {
            btnAgree.setVisibility(View.GONE);
            btnAgreeFirebase.setVisibility(View.VISIBLE);
            btnSkipFirebase.setVisibility(View.VISIBLE);
            content = context.getString(R.string.str_gdpr_tos_content_firebase);
        } else {
            btnAgree.setVisibility(View.VISIBLE);
            btnAgreeFirebase.setVisibility(View.GONE);
            btnSkipFirebase.setVisibility(View.GONE);
            content = context.getString(R.string.str_gdpr_tos_content);
        }
        intro.setContent(content);
        btnAgree.setOnClickListener(agreeClickListener);
        btnAgreeFirebase.setOnClickListener(agreeClickListener);
        btnSkipFirebase.setOnClickListener(agreeClickListener);

        intro.setContentScrollListener(new SynoScrollView.OnScrollListener() {
            @Override
            public void onScrollChange(SynoScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                checkAndChangeAgreeButton(intro, btnAgree, btnAgreeFirebase, btnSkipFirebase);
            }
        });
        // Posted so the first check runs after the view has been laid out. Labels are then right
        // even if the user never scrolls, for example when short text already fits.
        intro.post(new Runnable() {
            @Override
            public void run() {
                checkAndChangeAgreeButton(intro, btnAgree, btnAgreeFirebase, btnSkipFirebase);
            }
        });
        return root;
    }

    /**
     * At the bottom, the agree labels show, and the skip link is visible for Firebase apps or
     * INVISIBLE otherwise. Before the bottom, both buttons read "scroll down", and the skip link
     * is INVISIBLE (Firebase) or GONE.
     */
    private static void checkAndChangeAgreeButton(IntroView intro, Button btnAgree, Button btnAgreeFirebase, TextView btnSkipFirebase) {
        boolean hasFirebase = GDPRHelper.getAppType(intro.getContext()).hasFirebase();
        if (intro.isContentReachBottom()) {
            btnAgree.setText(R.string.str_gdpr_tos_btn_agree);
            btnAgreeFirebase.setText(R.string.str_gdpr_tos_btn_accept);
            btnSkipFirebase.setVisibility(hasFirebase ? View.VISIBLE : View.INVISIBLE);
        } else {
            btnAgree.setText(R.string.str_gdpr_tos_scroll_down_btn);
            btnAgreeFirebase.setText(R.string.str_gdpr_tos_scroll_down_btn);
            btnSkipFirebase.setVisibility(hasFirebase ? View.INVISIBLE : View.GONE);
        }
    }

    private static void tryRestoreActivityOrientation(IDialog dialog) {
        try {
            // The arguments flag "change_orientation" and the saved "orientation" value together
            // decide whether anything is restored. Any exception is only logged.
            Bundle args = dialog.getArguments();
            Activity activity = dialog.getActivity();
            if (activity != null
                    && args != null
                    && args.getBoolean("change_orientation")) {
                activity.setRequestedOrientation(args.getInt("orientation"));
            }
        } catch (Exception e) {
            Log.w("GDPRHelper", "Can not restore orientation : " + e);
        }
    }

// ---------------------------------------------------------------------------------------------
}
