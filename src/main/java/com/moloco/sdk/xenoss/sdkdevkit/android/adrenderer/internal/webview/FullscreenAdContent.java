/*
 * Composable content that renders a web-view fullscreen ad. On each invocation it forwards the
 * captured activity, web view, index, close-button callbacks, view factory, config and ready
 * callback to FullscreenAdScreens.webViewAdScreen. The flags argument is not kept.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

import android.app.Activity;
import android.webkit.WebView;

import com.moloco.sdk.internal.publisher.FullscreenAdScreens;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdViewConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import unnamed.UiComposer;
import unnamed.ViewFactory;

public final class FullscreenAdContent implements Function2 {
    public final Activity activity;
    public final WebView webView;
    public final int index;
    /**
     * A one-argument callback, unlike the zero-argument onCloseButtonClick and onAdReady.
     */
    public final Function1 closeButtonRendered;
    public final Function0 onCloseButtonClick;
    public final ViewFactory factory;
    public final AdViewConfig adConfig;
    public final Function0 onAdReady;

    public FullscreenAdContent(
            Activity activity,
            WebView webView,
            int index,
            Function1 closeButtonRendered,
            Function0 onCloseButtonClick,
            ViewFactory factory,
            AdViewConfig adConfig,
            Function0 onAdReady,
            int flags) {
        this.activity = activity;
        this.webView = webView;
        this.index = index;
        this.closeButtonRendered = closeButtonRendered;
        this.onCloseButtonClick = onCloseButtonClick;
        this.factory = factory;
        this.adConfig = adConfig;
        this.onAdReady = onAdReady;
    }

    @Override
    public final Object invoke(Object context0, Object value) {
        // Only the composer argument is used; the second argument is ignored.
        UiComposer composer = (UiComposer) context0;
        FullscreenAdScreens.webViewAdScreen(
                this.activity,
                this.webView,
                this.index,
                this.closeButtonRendered,
                this.onCloseButtonClick,
                this.factory,
                this.adConfig,
                this.onAdReady,
                composer,
                12582913
        );
        // Returns the unit singleton because the callback must produce an Object.
        return Unit.INSTANCE;
    }
}
