package com.cyranex.codelibrary.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.binding.WebViewBinding;

import com.cyranex.codelibrary.AppOpenManager;
import com.cyranex.spearknight.R;

import f.e.b.c.a;

import j.m.b.m_2;

import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

import m.l.c.g;
import m.l.c.o_2;

/**
 * Shows a coupon site for the title named by R.string.docCodes. Depending on that value it either
 * loads the page in the embedded WebView or only shows a button that opens it outside the app.
 */
public final class WebFragment extends m_2 {

    public WebViewBinding binding;
    public Context context;

    @Override
    public View P(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        g.e(layoutInflater, "inflater");
        // Inflated without attaching because the framework adds the returned root to the container
        // itself.
        View root = layoutInflater.inflate(R.layout.fragment_web, viewGroup, false);
        // missingId is updated before each lookup, so the exception below names the first view
        // that is absent from the layout.
        int missingId = R.id.btnSite;
        AppCompatButton appCompatButton = (AppCompatButton) root.findViewById(R.id.btnSite);
        if (appCompatButton != null) {
            missingId = R.id.swipe;
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe);
            if (swipeRefreshLayout != null) {
                missingId = R.id.webView;
                WebView webView = (WebView) root.findViewById(R.id.webView);
                if (webView != null) {
                    WebViewBinding webViewBinding = new WebViewBinding((CoordinatorLayout) root, appCompatButton, swipeRefreshLayout, webView);
                    g.d(webViewBinding, "FragmentWebBinding.infla…flater, container, false)");
                    this.binding = webViewBinding;
                    if (webViewBinding != null) {
                        return webViewBinding.coordinatorLayout;
                    }
                    g.l("binding");
                    throw null;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public void g0(View view, Bundle bundle) {
        g.e(view, "view");
        // Pull-to-refresh stays usable only when R.string.useRefresh is exactly "true". Any other
        // value clears the spinner and disables the gesture.
        if (!g.a(C(R.string.useRefresh), "true")) {
            WebViewBinding webViewBinding = this.binding;
            if (webViewBinding == null) {
                g.l("binding");
                throw null;
            }
            SwipeRefreshLayout swipeRefreshLayout = webViewBinding.swipeRefresh;
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            WebViewBinding swipeBinding = this.binding;
            if (swipeBinding == null) {
                g.l("binding");
                throw null;
            }
            SwipeRefreshLayout swipeLayout = swipeBinding.swipeRefresh;
            if (swipeLayout != null) {
                swipeLayout.setEnabled(false);
            }
        }
        String docCodes = C(R.string.docCodes);
        g.d(docCodes, "getString(R.string.docCodes)");
        // These titles open the coupon site externally instead of in the WebView.
        if (a.J0(docCodes, "fifaMobile", false, 2) || a.J0(C(R.string.docCodes), "tkBestSword", false, 2) || a.J0(C(R.string.docCodes), "fcOnline", false, 2)) {
            // This branch returns without configuring or loading the WebView. The page opens only
            // when the button is tapped.
            WebViewBinding buttonBinding = this.binding;
            if (buttonBinding == null) {
                g.l("binding");
                throw null;
            }
            Button button = buttonBinding.button;
            if (button != null) {
                button.setVisibility(View.VISIBLE);
            }
            WebViewBinding listenerBinding = this.binding;
            if (listenerBinding == null) {
                g.l("binding");
                throw null;
            }
            Button siteButton = listenerBinding.button;
            if (siteButton != null) {
                siteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Always opens R.string.input_url. The remote input URL and the language
                        // path used further down do not apply here.
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(WebFragment.this.C(R.string.input_url)));
                        WebFragment.this.y0(intent);
                    }
                });
                return;
            }
            return;
        }
        WebViewBinding settingsBinding = this.binding;
        if (settingsBinding != null) {
            WebView webView = settingsBinding.webView;
            g.d(webView, "binding.webView");
            WebSettings settings = webView.getSettings();
            // JavaScript and DOM storage are on for the coupon page. Pop-up and new-window
            // requests from scripts stay disabled.
            settings.setJavaScriptEnabled(true);
            settings.setSupportMultipleWindows(false);
            settings.setJavaScriptCanOpenWindowsAutomatically(false);
            settings.setLoadWithOverviewMode(true);
            // A wide viewport together with overview mode scales the page to the screen width.
            // Zoom is off, so the user cannot change that scale.
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setDomStorageEnabled(true);
            String docCodesForUrl = C(R.string.docCodes);
            g.d(docCodesForUrl, "getString(R.string.docCodes)");
            // urlRef.p holds the one URL chosen below. The initial load, the refresh listener and
            // the error message all read it, so they always agree.
            o_2 urlRef = new o_2();
            if (a.J0(docCodesForUrl, "cookierunOven", false, 2)) {
                Locale locale = Locale.getDefault();
                g.d(locale, "Locale.getDefault()");
                String language = locale.getLanguage();
                g.d(language, "lang");
                // Chinese is passed through f.c.a.a.a.k with "-Hant" before the pattern check.
                // Only the value that comes out of that call is tested against the alternatives.
                if (a.J0(language, "zh", false, 2)) {
                    language = f.c.a.a.a.k(language, "-Hant");
                }
                g.e("ko|en|ja|zh-Hant|th", "pattern");
                Pattern langPattern = Pattern.compile("ko|en|ja|zh-Hant|th");
                g.d(langPattern, "Pattern.compile(pattern)");
                g.e(langPattern, "nativePattern");
                g.d(language, "lang");
                g.e(language, "input");
                // matches() needs the whole code to equal one alternative. "ko" passes, while any
                // code not listed, such as "de", becomes "en". Example result: input_url +
                // "/ko/coupon".
                if (!langPattern.matcher(language).matches()) {
                    language = "en";
                }
                urlRef.p = C(R.string.input_url) + "/" + language + "/coupon";
            } else {
                // A non-empty URL from AppOpenManager.appConfig overrides the resource URL. An
                // empty string falls back to R.string.input_url.
                if (AppOpenManager.appConfig.getInputUrl().length() > 0) {
                    urlRef.p = AppOpenManager.appConfig.getInputUrl();
                } else {
                    String inputUrl = C(R.string.input_url);
                    g.d(inputUrl, "getString(R.string.input_url)");
                    urlRef.p = inputUrl;
                }
            }
            WebViewBinding loadBinding = this.binding;
            if (loadBinding != null) {
                loadBinding.webView.loadUrl((String) urlRef.p);
                WebViewBinding clientBinding = this.binding;
                if (clientBinding != null) {
                    WebView clientWebView = clientBinding.webView;
                    g.d(clientWebView, "binding.webView");
                    clientWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageStarted(WebView webView, String pageUrl, Bitmap favicon) {
                            super.onPageStarted(webView, pageUrl, favicon);
                            WebViewBinding webViewBinding = WebFragment.this.binding;
                            if (webViewBinding != null) {
                                SwipeRefreshLayout swipeRefreshLayout = webViewBinding.swipeRefresh;
                                g.d(swipeRefreshLayout, "binding.swipe");
                                swipeRefreshLayout.setRefreshing(false);
                                return;
                            }
                            g.l("binding");
                            throw null;
                        }

                        @Override
                        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                            g.e(webView, "view");
                            g.e(description, "description");
                            g.e(failingUrl, "failingUrl");
                            WebFragment fragment = WebFragment.this;
                            // The message names the configured URL rather than failingUrl, so an
                            // error on a subresource still reports the top-level site.
                            String message = (String) urlRef.p + " 사이트가 응답하지 않습니다. 접근 가능한 상태인지 확인해 주세요.";
                            Objects.requireNonNull(fragment);
                            g.e("알림창", "title");
                            g.e(message, "message");
                            // context is set in J. If J has not run yet, this reaches g.l and then
                            // throws instead of showing the dialog.
                            Context context = fragment.context;
                            if (context != null) {
                                j.b.c.g.a builder = new j.b.c.g.a(context);
                                AlertController.b params = builder.a_3;
                                params.d = "알림창";
                                params.f = message;
                                builder.a().show();
                                return;
                            }
                            g.l("mContext");
                            throw null;
                        }
                    });
                    WebViewBinding chromeBinding = this.binding;
                    if (chromeBinding != null) {
                        WebView chromeWebView = chromeBinding.webView;
                        g.d(chromeWebView, "binding.webView");
                        chromeWebView.setWebChromeClient(new WebChromeClient());
                        WebViewBinding refreshBinding = this.binding;
                        if (refreshBinding != null) {
                            SwipeRefreshLayout refreshLayout = refreshBinding.swipeRefresh;
                            if (refreshLayout != null) {
                                refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.h() {
                                    @Override
                                    public final void a() {
                                        WebViewBinding webViewBinding = WebFragment.this.binding;
                                        if (webViewBinding != null) {
                                            webViewBinding.webView.loadUrl((String) urlRef.p);
                                        } else {
                                            g.l("binding");
                                            throw null;
                                        }
                                    }
                                });
                                return;
                            }
                            return;
                        }
                        g.l("binding");
                        throw null;
                    }
                    g.l("binding");
                    throw null;
                }
                g.l("binding");
                throw null;
            }
            g.l("binding");
            throw null;
        }
        g.l("binding");
        throw null;
    }

    @Override
    public void J(Context context) {
        g.e(context, "context");
        super.J(context);
        this.context = context;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
        }
    }
}
