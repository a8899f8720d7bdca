/*
 * Shows a help document in a WebView inside a fragment that swaps between a progress view and the
 * page. It prefers an online page when the document type has one and a background GET to it
 * succeeds; otherwise it loads a local page in the user's locale. onCreate resolves the app name
 * and both URLs from the arguments before onCreateView builds the WebView, and that order matters
 * because getWebViewByType reads mOnlineUrl and mLocalUrl. After the first page finishes, injected
 * JavaScript opens the requested section and jumps to the anchor. WebView state saved in
 * onSaveInstanceState is restored on recreation instead of reloading.
 */
package com.zalvono.dsrouter.mesh;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.devspark.progressfragment.nativefragment.ProgressFragment;
import com.zalvono.lib.net.NetworkTask;
import com.zalvono.sylib.syhttp3.SyHttpClient;
import com.zalvono.sylib.ui3.fragment.IfTitleFragment;
import com.zalvono.sylib.ui3.help.DocumentType;
import com.zalvono.sylib.ui3.help.HelpPreferences;
import com.zalvono.sylib.util.IOUtils;
import com.zalvono.sylib.util.ISOUtils;
import com.zalvono.sylib.util.PackageUtils;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MeshFaqFragment extends ProgressFragment implements IfTitleFragment {

    private WebView mWebView;

    private DocumentType mDocumentType = DocumentType.Help;
    /**
     * Guards the section/anchor script so it runs only after the first finished page; onCreate
     * resets it, so a recreated fragment runs it again.
     */
    private boolean mLoaded;
    private String mOnlineUrl = "";
    private String mLocalUrl = "";
    private String mAppName;
    private String mSection;
    private String mAnchor;

    /**
     * onCreate reads these four arguments back under the same keys; a null or empty appName is
     * replaced there by the package's app name.
     */
    public static MeshFaqFragment newInstance(String type, String appName, String section, String anchor) {
        MeshFaqFragment fragment = new MeshFaqFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("appName", appName);
        args.putString("section", section);
        args.putString("anchor", anchor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Help stays the type only when the fragment has no arguments; otherwise the type
            // string decides through DocumentType.getType.
            mDocumentType = DocumentType.getType(bundle.getString("type"));
            mAppName = bundle.getString("appName");
            mSection = bundle.getString("section");
            mAnchor = bundle.getString("anchor");
        }
        Context context = getActivity();
        if (TextUtils.isEmpty(mAppName)) {
            mAppName = PackageUtils.getSynoAppName(context);
        }
        // Both URLs are computed here because getWebViewByType, called from onCreateView, loads
        // them.
        mOnlineUrl = getOnlineUrl(context, mAppName, mDocumentType);
        mLocalUrl = getLocalUrl(context, mDocumentType);
        mLoaded=false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The WebView is built here so saved state can be restored before onActivityCreated sets
        // it as the fragment's content.
        mWebView = getWebViewByType(getActivity(), mDocumentType, mAppName, savedInstanceState);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(mWebView);
    }

    @Override
    public int getTitleResId() {
        return mDocumentType.getTitleId();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle bundle = new Bundle();
        // The WebView writes into its own bundle, nested under "webview_state", which is the key
        // getWebViewByType reads to restore it.
        mWebView.saveState(bundle);
        outState.putBundle("webview_state", bundle);
    }

    private WebView getWebViewByType(Context context, DocumentType documentType,
                                     String appName, Bundle savedInstanceState) {
        final WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every navigation hides the page behind the progress view until onPageFinished
                // shows it again.
                showProgressView();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // On the first finished page only, the script calls synoToggle on the section id
                // and then sets the location hash to the anchor at 50 ms and again at 500 ms. For
                // example, section "a" and anchor "b" give synoToggle('#a') followed by
                // location.href = '#b'. The flag is set right away so later page loads skip the
                // script.
                if(!mLoaded){
                    view.loadUrl("javascript: (function() {" +
                            "synoToggle('#" + mSection + "');" +
                            "setTimeout(function(){location.href = '#" + mAnchor + "';},50);" +
                            "setTimeout(function(){location.href = '#" + mAnchor + "';},500);})();");
                    mLoaded = true;
                }

                hideProgressView();
                super.onPageFinished(view, url);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setFocusable(true);
        // A restored WebView keeps its saved history, so the online check and the initial load are
        // skipped.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState.getBundle("webview_state"));
        } else {
            // decide to load online or local
            if (!documentType.hasOnline() || appName == null) {
                // no online page
                webView.loadUrl(mLocalUrl);
            } else {
                // give a chance to view online page
                NetworkTask<Void, Void, Boolean> networkTask = new NetworkTask<Void, Void, Boolean>() {
                    @Override
                    protected Boolean doNetworkAction() {
                        // Runs on a background thread; the result is true only when the online URL
                        // answers with a successful status.
                        return validStatusCode(mOnlineUrl);
                    }
                };
                networkTask.setOnCompleteListener(new NetworkTask.OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Boolean isOnline) {
                        // The online page is used only on a successful check; a failed or non-2xx
                        // check falls back to the local page.
                        if (isOnline) {
                            webView.loadUrl(mOnlineUrl);
                        } else {
                            webView.loadUrl(mLocalUrl);
                        }
                    }
                });
                networkTask.setOnExceptionListener(new NetworkTask.OnExceptionListener() {
                    @Override
                    public void onException(Exception exception) {
                        // Any exception during the check also falls back to the local page, so
                        // some page is always loaded.
                        webView.loadUrl(mLocalUrl);
                    }
                });
                // The thread pool executor runs the check alongside other AsyncTasks rather than
                // queuing it behind them on the default serial executor.
                networkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        return webView;
    }

    /**
     * Sends a GET and returns Response.isSuccessful, which is true for status 200 to 299. An
     * IOException is printed and the result stays false. The body is closed in finally whether or
     * not a response arrived.
     */
    private boolean validStatusCode(String url) {
        SyHttpClient client = new SyHttpClient();
        client.setVerifyCertificateFingerprint(false);
        Request request = new Request.Builder().url(url).get().build();
        boolean result = false;
        ResponseBody responseBody = null;
        try {
            Response response = client.newCall(request).execute();
            responseBody = response.body();
            result = response.isSuccessful();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeSilently(responseBody);
        }
        return result;
    }

    /**
     * Fills [LOCALE] with the device locale string and asks DocumentType.checkUrlExist whether
     * that page exists. If it does not, the English page is used instead ("en" from
     * Locale.ENGLISH).
     */
    private String getLocalUrl(Context context, DocumentType documentType) {
        String urlTemplate = documentType.getLocalUrlTemplate();
        String url = urlTemplate.replace("[LOCALE]", ISOUtils.getLocaleString(context));
        if (!DocumentType.checkUrlExist(context, url)) {
            url = urlTemplate.replace("[LOCALE]", Locale.ENGLISH.toString());
        }
        return url;
    }

    /**
     * Fills [LOCALE] with the language string rather than the full locale string. It also fills
     * [APP_NAME] and [VERSION], using the release version recorded in the build. Without an online
     * template, the local template is filled the same way.
     */
    private String getOnlineUrl(Context context, String appName, DocumentType documentType) {
        String version;
        String locale = ISOUtils.getLanguageString(context);
        String localUrl = documentType.getLocalUrlTemplate();
        String onlineUrl = (documentType.hasOnline()) ? documentType.getOnlineUrlTemplate() : localUrl;
        version = HelpPreferences.getReleaseVersionInBuild(context);
        return onlineUrl.replace("[LOCALE]", locale)
                .replace("[APP_NAME]", appName)
                .replace("[VERSION]", version);
    }

    private void showProgressView() {
        setContentShown(false);
    }

    /**
     * Shows the content again and clears any empty state, so the page is visible after loading.
     */
    private void hideProgressView() {
        setContentShown(true);
        setContentEmpty(false);
    }

}
