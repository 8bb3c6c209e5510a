/*
 * A composable content block that forwards everything it captured (activity, VastAdController, web
 * view, index, callbacks, view factory, layout and slot content) to
 * FullscreenAdScreens.vastAdScreen each time it is invoked. Beyond the constructor arguments it
 * holds no state, and the flags argument is accepted but never stored.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

import android.app.Activity;
import android.webkit.WebView;

import com.moloco.sdk.internal.publisher.FullscreenAdScreens;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdViewConfig;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.VastAdController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import unnamed.ComposableContent;
import unnamed.SlotContent;
import unnamed.UiComposer;
import unnamed.ViewFactory;

public final class AdContentLambda implements Function2 {
    public final Activity activity;
    public final VastAdController adState;
    public final WebView webView;
    public final int index;
    public final Function1 primaryContent;
    public final Function0 secondaryContent;
    /**
     * Typed as ViewFactory despite its name; passed on in the position right after
     * secondaryContent.
     */
    public final ViewFactory adConfig;
    public final AdViewConfig layout;
    public final SlotContent content;
    public final ComposableContent fallbackContent;
    public final Function0 onButtonRendered;

    public AdContentLambda(
            Activity activity,
            VastAdController adState,
            WebView webView,
            int index,
            Function1 primaryContent,
            Function0 secondaryContent,
            ViewFactory adConfig,
            AdViewConfig layout,
            SlotContent content,
            ComposableContent fallbackContent,
            Function0 onButtonRendered,
            int flags) {
        this.activity = activity;
        this.adState = adState;
        this.webView = webView;
        this.index = index;
        this.primaryContent = primaryContent;
        this.secondaryContent = secondaryContent;
        this.adConfig = adConfig;
        this.layout = layout;
        this.content = content;
        this.fallbackContent = fallbackContent;
        this.onButtonRendered = onButtonRendered;
    }

    @Override
    public final Object invoke(Object context0, Object value) {
        // Only the first argument is used, as the UiComposer; the second is ignored.
        UiComposer composer = (UiComposer) context0;
        FullscreenAdScreens.vastAdScreen(this.activity, this.adState, this.webView, this.index, this.primaryContent, this.secondaryContent, this.adConfig, this.layout, this.content, this.fallbackContent, this.onButtonRendered, composer, 24577);
        // Returns the unit singleton because the callback must produce an Object.
        return Unit.INSTANCE;
    }
}
