/*
 * Compose version of the fullscreen ad factory. Instead of stacking Android views, it creates a
 * ComposeView carrying the fullscreen ad id and sets its content to a FullscreenContentLambda.
 * That lambda holds every createView argument plus this factory's uniqueKey and composeContent
 * callback. Nothing draws until the ComposeView is attached and composes that content.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

import android.content.Context;
import android.webkit.WebView;

import androidx.compose.ui.platform.ComposeView;

import com.moloco.sdk.R;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdViewConfig;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import unnamed.ComposableContent;
import unnamed.DpValue;
import unnamed.ObservableState;
import unnamed.ViewFactory;

public final class ComposeAdViewFactory implements ViewFactory {
    public final long uniqueKey;
    public final Function2 composeContent;

    public ComposeAdViewFactory(long uniqueKey, Function2 composeContent) {
        this.uniqueKey = uniqueKey;
        this.composeContent = composeContent;
    }

    @Override
    public final Object createView(Context context, Object webView, Integer index, Object state, Object onButtonRendered, Function0 footerContent, Object primaryContent, Object adConfig, Object margin, Object touchPassThroughEnabled) {
        WebView aWebView = (WebView) webView;
        // Unboxing throws NullPointerException for a null index; touchPassThroughEnabled is
        // unboxed the same way.
        int aIndex = index;
        ObservableState aState = (ObservableState) state;
        Function1 aOnButtonRendered = (Function1) onButtonRendered;
        // This local shadows the composeContent field; both are handed to the lambda separately,
        // the local as a Function0 and the field as a Function2.
        Function0 composeContent = (Function0) primaryContent;
        AdViewConfig aAdConfig = (AdViewConfig) adConfig;
        DpValue aMargin = (DpValue) margin;
        boolean touchPassThrough = (Boolean) touchPassThroughEnabled;

        aWebView.getClass();
        aState.getClass();
        aOnButtonRendered.getClass();
        // footerContent, aAdConfig and aMargin pass through unchecked and may reach the content
        // lambda as null.
        composeContent.getClass();

        ComposeView baseView = new ComposeView(context, null, 6, 0);
        baseView.setId(R.id.moloco_fullscreen_ad_view_id);

        FullscreenContentLambda contentBlock = new FullscreenContentLambda(
                aWebView,
                aState,
                aIndex,
                aOnButtonRendered,
                footerContent,
                composeContent,
                this.uniqueKey,
                this.composeContent,
                aAdConfig,
                aMargin,
                touchPassThrough,
                1
        );
        // A new ComposableContent is built on every call, so each created view gets its own
        // content instance.
        ComposableContent composedContent = new ComposableContent(553564605, true, contentBlock);
        baseView.setContent(composedContent);

        return baseView;
    }
}
