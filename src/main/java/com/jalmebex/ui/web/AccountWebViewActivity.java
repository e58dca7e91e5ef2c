package com.jalmebex.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The account page in a WebView. Its address is the system property account.page.url, by
 * default a server on this machine.
 */
public class AccountWebViewActivity extends Activity {
    public static final String URL_PROPERTY = "account.page.url";

    public static void start(Context context) {
        context.startActivity(new Intent(context, AccountWebViewActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        web.setWebViewClient(new WebViewClient());
        setContentView(web);
        web.loadUrl(System.getProperty(URL_PROPERTY, "http://127.0.0.1:8080/account"));
    }
}
