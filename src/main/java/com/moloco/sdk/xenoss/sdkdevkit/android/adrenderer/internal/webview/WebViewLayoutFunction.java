/*
 * One callback over a single WebView, chosen by kind: either a factory that puts the web view into
 * a full-size FrameLayout, or a disposal hook that returns a DisposeAction for it.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.DisposeAction;

import kotlin.jvm.functions.Function1;

import unnamed.DisposableScope;

public final class WebViewLayoutFunction implements Function1 {
    public final int kind;
    public final WebView value;

    public WebViewLayoutFunction(WebView webView, int kind) {
        this.kind = kind;
        this.value = webView;
    }

    // Kind 0 wraps the web view in a full-size container, any other kind returns its dispose action.
    @Override
    public final Object invoke(Object context0) {
        int kind = this.kind;
        WebView webView = this.value;
        switch (kind) {
            case 0: {
                Context context = (Context) context0;
                context.getClass();
                ViewGroup frameLayout = new FrameLayout(context);
                // Transparent background and VISIBLE, so the container shows through and the web
                // view appears even if it was hidden before.
                webView.setBackgroundColor(Color.TRANSPARENT);
                webView.setVisibility(View.VISIBLE);
                // Android's addView throws IllegalStateException if the web view still has another
                // parent.
                frameLayout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }
            default: {
                ((DisposableScope) context0).getClass();
                return new DisposeAction(webView, 1);
            }
        }
    }
}
