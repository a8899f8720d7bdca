/*
 * A vertical layout built in code: a scrolling content text on top, then two link texts, the
 * second hidden until setIsMultiLink(true). Each link's label (setLink) and its action string
 * (setLinkAction) are set separately, and a click passes that action to the single listener.
 * Scroll queries and paging go to the inner SynoScrollView, which getSynoScrollView also exposes.
 */
package com.zalvono.sylib.uiguideline.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable intro text with one or two links below it.
 */
public class IntroView extends LinearLayout {

    /**
     * Receives the clicked link view and the action string stored for that link.
     */
    public interface LinkActionListener {
        void onClick(View view, String link);
    }

    private final SynoScrollView mScrollView;
    private final TextView mContent;
    private final TextView mLink;
    private final TextView mLink2;
    private String mLinkAction;
    private String mLinkAction2;
    private LinkActionListener mLinkClickListener;

    public IntroView(Context context) {
        this(context, null);
    }

    public IntroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScrollView = new SynoScrollView(context);
        mContent = new TextView(context);
        mScrollView.addView(mContent);
        addView(mScrollView);
        mLink = new TextView(context);
        mLink2 = new TextView(context);
        addView(mLink);
        addView(mLink2);
        // Hidden by default, so a single link is shown unless the caller asks for two.
        mLink2.setVisibility(GONE);
        // The lambdas read the action field when the click happens, so an action set after
        // construction is the one used.
        mLink.setOnClickListener(v -> onLinkClick(v, mLinkAction));
        mLink2.setOnClickListener(v -> onLinkClick(v, mLinkAction2));
    }

    private void onLinkClick(View view, String link) {
        // A click before both a listener and that link's action are set is ignored.
        if (mLinkClickListener != null && link != null) {
            mLinkClickListener.onClick(view, link);
        }
    }

    public void setLinkClickListener(LinkActionListener listener) {
        mLinkClickListener = listener;
    }

    public void setContent(CharSequence content) {
        mContent.setText(content);
    }

    public void setContentScrollListener(SynoScrollView.OnScrollListener listener) {
        mScrollView.setOnScrollListener(listener);
    }

    /**
     * Asks the scroll view whether its bottom edge has been reached.
     */
    public boolean isContentReachBottom() {
        return mScrollView.isReached(SynoScrollView.Direction.BOTTOM);
    }

    public void scrollDownContent() {
        mScrollView.scrollOnePage(SynoScrollView.ScrollDirection.DOWN);
    }

    /**
     * Changes only visibility; the second link's text and action stay as they were set.
     */
    public void setIsMultiLink(boolean isMultiLink) {
        mLink2.setVisibility(isMultiLink ? VISIBLE : GONE);
    }

    /**
     * Takes a string resource id, not text.
     */
    public void setLink(int resId) {
        mLink.setText(resId);
    }

    public void setLinkAction(String link) {
        mLinkAction = link;
    }

    public void setLink2(int resId) {
        mLink2.setText(resId);
    }

    public void setLinkAction2(String link) {
        mLinkAction2 = link;
    }

    public SynoScrollView getSynoScrollView() {
        return mScrollView;
    }
}
