/*
 * Loads a URL in a WebView with JavaScript on, keeping navigation inside it through a plain
 * WebViewClient. The caller's client_id and conv_id extras, when given, are appended to the URL as
 * query parameters. The QuickReply bridge is exposed only when from is "3", and a call from the
 * page posts the text on the event bus and closes the screen. CardMsgWebviewActivity reuses all of
 * this unchanged.
 */
package com.braredex.ucrm.activitys;

import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.braredex.ucrm.BaseActivity;
import com.braredex.ucrm.R;
import com.braredex.ucrm.events.CopyQuickRepeyEvent;

import de.greenrobot.event.EventBus;

/**
 * A web page (extras url, from, client_id, conv_id). As the quick-reply page (from "3") the page
 * hands a chosen reply to window.ucrm.quickReply(text): it goes into the chat input and the page
 * closes.
 */
public class WebviewActivity extends BaseActivity {
    protected WebView webView;
    protected String url;
    /**
     * Compared against "3" to decide whether the bridge is exposed; null when the extra is
     * missing.
     */
    protected String from;

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initIntentData() {
        url = getIntent().getStringExtra("url");
        from = getIntent().getStringExtra("from");
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.webview_title)).setText(url);
        findViewById(R.id.webview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        if ("3".equals(from)) {
            webView.addJavascriptInterface(new QuickReply(), "ucrm");
        }
        // The page is told the user and the conversation that the caller names.
        Uri.Builder page = Uri.parse(url).buildUpon();
        // Example: a url ending in ?a=1, with client_id u1 and no conv_id, ends up ending in
        // ?a=1&client_id=u1.
        for (String name : new String[]{"client_id", "conv_id"}) {
            if (getIntent().hasExtra(name)) {
                page.appendQueryParameter(name, getIntent().getStringExtra(name));
            }
        }
        webView.loadUrl(page.build().toString());
    }

    public class QuickReply {
        /**
         * The annotation is what makes the method callable from page script; the call arrives on a
         * WebView background thread.
         */
        @JavascriptInterface
        public void quickReply(final String content) {
            // Posting the event and finishing are moved to the UI thread, since finish and view
            // work belong there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CopyQuickRepeyEvent event = new CopyQuickRepeyEvent();
                    event.content = content;
                    EventBus.getDefault().post(event);
                    finish();
                }
            });
        }
    }
}
