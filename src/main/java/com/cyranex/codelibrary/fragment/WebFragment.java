/*
 * Shows a configured URL either in an in-page WebView or through a button that opens it in another
 * app. onCreateView inflates fragment_web and wraps its button, swipe layout and WebView in a
 * WebViewBinding held in binding. onViewCreated then picks a mode from the docCodes string,
 * chooses one URL, and wires a WebViewClient, a WebChromeClient and a refresh listener that all
 * read that URL. onAttach supplies the Context that the load-error dialog is built with.
 */
package com.cyranex.codelibrary.fragment;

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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.binding.WebViewBinding;

import com.cyranex.codelibrary.AppOpenManager;
import com.cyranex.spearknight.R;

import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class WebFragment extends Fragment {

    /**
     * Set once in onCreateView. Every later read throws UninitializedPropertyAccessException if it
     * is still null.
     */
    public WebViewBinding binding;
    /**
     * Stored by onAttach; in this class it is read only to build the load-error AlertDialog.
     */
    public Context context;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // The view is inflated without attaching it to the parent (false), because the fragment
        // manager adds the returned root to the container itself.
        View root = layoutInflater.inflate(R.layout.fragment_web, viewGroup, false);
        // missingId tracks the view being looked up, so the exception names the first of btnSite,
        // swipe and webView that is absent. For example, if btnSite and swipe are found but
        // webView is not, the message names webView.
        int missingId = R.id.btnSite;
        AppCompatButton appCompatButton = root.findViewById(R.id.btnSite);
        if (appCompatButton != null) {
            missingId = R.id.swipe;
            SwipeRefreshLayout swipeRefreshLayout = root.findViewById(R.id.swipe);
            if (swipeRefreshLayout != null) {
                missingId = R.id.webView;
                WebView webView = root.findViewById(R.id.webView);
                if (webView != null) {
                    // The root is cast to CoordinatorLayout, so a layout with a different root
                    // type throws ClassCastException here.
                    WebViewBinding webViewBinding = new WebViewBinding((CoordinatorLayout) root, appCompatButton, swipeRefreshLayout, webView);
                    Intrinsics.checkNotNullExpressionValue(webViewBinding, "FragmentWebBinding.infla…flater, container, false)");
                    this.binding = webViewBinding;
                    if (webViewBinding != null) {
                        return webViewBinding.coordinatorLayout;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
        }
        // Reached only when a lookup returns null; getResourceName turns missingId into its full
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Pull-to-refresh stays on only when useRefresh is exactly "true". Any other value, such
        // as "True" or "false", stops the spinner and disables the gesture.
        if (!Intrinsics.areEqual(getString(R.string.useRefresh), "true")) {
            WebViewBinding webViewBinding = this.binding;
            // Every throwUninitializedPropertyAccessException branch in this method fires only if
            // binding is still null, which a successful onCreateView rules out.
            if (webViewBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            SwipeRefreshLayout swipeRefreshLayout = webViewBinding.swipeRefresh;
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            WebViewBinding swipeBinding = this.binding;
            if (swipeBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            SwipeRefreshLayout swipeLayout = swipeBinding.swipeRefresh;
            if (swipeLayout != null) {
                swipeLayout.setEnabled(false);
            }
        }
        String docCodes = getString(R.string.docCodes);
        Intrinsics.checkNotNullExpressionValue(docCodes, "getString(R.string.docCodes)");
        // These titles open the coupon site externally instead of in the WebView.
        if (StringsKt.contains(docCodes, "fifaMobile", false) || StringsKt.contains(getString(R.string.docCodes), "tkBestSword", false) || StringsKt.contains(getString(R.string.docCodes), "fcOnline", false)) {
            WebViewBinding buttonBinding = this.binding;
            if (buttonBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Button button = buttonBinding.button;
            if (button != null) {
                button.setVisibility(View.VISIBLE);
            }
            WebViewBinding listenerBinding = this.binding;
            if (listenerBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Button siteButton = listenerBinding.button;
            if (siteButton != null) {
                // Each tap opens input_url in whatever app handles ACTION_VIEW; startActivity
                // throws ActivityNotFoundException if no app does.
                siteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(WebFragment.this.getString(R.string.input_url)));
                        WebFragment.this.startActivity(intent);
                    }
                });
                // Returning here skips all WebView setup, so in this mode the WebView loads no
                // page and no refresh listener is set.
                return;
            }
            return;
        }
        WebViewBinding settingsBinding = this.binding;
        if (settingsBinding != null) {
            WebView webView = settingsBinding.webView;
            Intrinsics.checkNotNullExpressionValue(webView, "binding.webView");
            WebSettings settings = webView.getSettings();
            // JavaScript and DOM storage are on, while extra windows are refused both as multiple
            // windows and as windows opened by script.
            settings.setJavaScriptEnabled(true);
            settings.setSupportMultipleWindows(false);
            settings.setJavaScriptCanOpenWindowsAutomatically(false);
            settings.setLoadWithOverviewMode(true);
            // A wide viewport with overview mode fits the page width to the screen; zoom and its
            // built-in controls are turned off.
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            // SINGLE_COLUMN lays content out to the view's width, and LOAD_DEFAULT follows normal
            // HTTP cache rules.
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setDomStorageEnabled(true);
            String docCodesForUrl = getString(R.string.docCodes);
            Intrinsics.checkNotNullExpressionValue(docCodesForUrl, "getString(R.string.docCodes)");
            // urlRef.element holds the one URL chosen below. The initial load, the refresh listener
            // and the error message all read it, so they always agree.
            Ref.ObjectRef<String> urlRef = new Ref.ObjectRef<>();
            // Only this code in docCodes builds a language-specific path. The check is
            // case-sensitive because ignoreCase is false.
            if (StringsKt.contains(docCodesForUrl, "cookierunOven", false)) {
                // getLanguage gives the bare language code, such as ko or zh, with no region part.
                Locale locale = Locale.getDefault();
                Intrinsics.checkNotNullExpressionValue(locale, "Locale.getDefault()");
                String language = locale.getLanguage();
                Intrinsics.checkNotNullExpressionValue(language, "lang");
                // Chinese gets "-Hant" appended before the pattern check. Only the value that
                // comes out of that is tested against the alternatives.
                if (StringsKt.contains(language, "zh", false)) {
                    language = language + "-Hant";
                }
                Intrinsics.checkNotNullParameter("ko|en|ja|zh-Hant|th", "pattern");
                Pattern langPattern = Pattern.compile("ko|en|ja|zh-Hant|th");
                Intrinsics.checkNotNullExpressionValue(langPattern, "Pattern.compile(pattern)");
                Intrinsics.checkNotNullParameter(langPattern, "nativePattern");
                Intrinsics.checkNotNullExpressionValue(language, "lang");
                Intrinsics.checkNotNullParameter(language, "input");
                // matches() needs the whole string to equal one alternative. For example, ja stays
                // ja, zh becomes zh-Hant and passes, and de fails and becomes en.
                if (!langPattern.matcher(language).matches()) {
                    language = "en";
                }
                // For example, language ja gives input_url followed by /ja/coupon.
                urlRef.element = getString(R.string.input_url) + "/" + language + "/coupon";
            } else {
                // A non-empty URL from AppOpenManager.appProperties overrides the resource URL. An
                // empty string falls back to R.string.input_url.
                if (AppOpenManager.appProperties.getInputUrl().length() > 0) {
                    urlRef.element = AppOpenManager.appProperties.getInputUrl();
                } else {
                    String inputUrl = getString(R.string.input_url);
                    Intrinsics.checkNotNullExpressionValue(inputUrl, "getString(R.string.input_url)");
                    urlRef.element = inputUrl;
                }
            }
            WebViewBinding loadBinding = this.binding;
            if (loadBinding != null) {
                loadBinding.webView.loadUrl(urlRef.element);
                WebViewBinding clientBinding = this.binding;
                if (clientBinding != null) {
                    WebView clientWebView = clientBinding.webView;
                    Intrinsics.checkNotNullExpressionValue(clientWebView, "binding.webView");
                    // onPageStarted clears the refresh spinner as soon as a new page begins, so a
                    // pull-to-refresh indicator lasts only until loading starts.
                    clientWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageStarted(WebView webView, String pageUrl, Bitmap favicon) {
                            super.onPageStarted(webView, pageUrl, favicon);
                            WebViewBinding webViewBinding = WebFragment.this.binding;
                            if (webViewBinding != null) {
                                SwipeRefreshLayout swipeRefreshLayout = webViewBinding.swipeRefresh;
                                Intrinsics.checkNotNullExpressionValue(swipeRefreshLayout, "binding.swipe");
                                swipeRefreshLayout.setRefreshing(false);
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }

                        // The message quotes urlRef.element rather than failingUrl, so it names
                        // the chosen start URL even when a different page failed.
                        @Override
                        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                            Intrinsics.checkNotNullParameter(webView, "view");
                            Intrinsics.checkNotNullParameter(description, "description");
                            Intrinsics.checkNotNullParameter(failingUrl, "failingUrl");
                            WebFragment fragment = WebFragment.this;
                            String message = urlRef.element + " 사이트가 응답하지 않습니다. 접근 가능한 상태인지 확인해 주세요.";
                            Objects.requireNonNull(fragment);
                            Intrinsics.checkNotNullParameter("알림창", "title");
                            Intrinsics.checkNotNullParameter(message, "message");
                            // context is set in onAttach. If onAttach has not run yet, this reaches
                            // Intrinsics.throwUninitializedPropertyAccessException and then throws
                            // instead of showing the dialog.
                            Context context = fragment.context;
                            if (context != null) {
                                // Each error builds and shows a new dialog, so repeated errors
                                // stack separate dialogs.
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle("알림창");
                                builder.setMessage(message);
                                builder.create().show();
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("mContext");
                            throw null;
                        }
                    });
                    WebViewBinding chromeBinding = this.binding;
                    if (chromeBinding != null) {
                        WebView chromeWebView = chromeBinding.webView;
                        Intrinsics.checkNotNullExpressionValue(chromeWebView, "binding.webView");
                        chromeWebView.setWebChromeClient(new WebChromeClient());
                        WebViewBinding refreshBinding = this.binding;
                        if (refreshBinding != null) {
                            SwipeRefreshLayout refreshLayout = refreshBinding.swipeRefresh;
                            if (refreshLayout != null) {
                                // Each refresh reloads the URL chosen above, not the page
                                // currently shown, so pages reached through links inside the
                                // WebView are left on refresh.
                                refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                    @Override
                                    public final void onRefresh() {
                                        WebViewBinding webViewBinding = WebFragment.this.binding;
                                        if (webViewBinding != null) {
                                            webViewBinding.webView.loadUrl(urlRef.element);
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                    }
                                });
                                return;
                            }
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // A fragment attaches before its view is created, so this is set before onViewCreated
        // installs the error handler that reads it.
        this.context = context;
    }
}
