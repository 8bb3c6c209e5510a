/*
 * Composable content for one web-view layer of a fullscreen ad. It captures thirteen values, among
 * them the container scope, a modifier, a unique key, a float duration, a touch pass-through flag
 * and a StateSource, and hands them unchanged to FullscreenAdScreens.webViewLayer on each
 * invocation. The flags argument is not kept, so every invocation uses the same values.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

import android.webkit.WebView;

import com.moloco.sdk.internal.publisher.FullscreenAdScreens;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdViewConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import unnamed.ContainerScope;
import unnamed.SlotContent;
import unnamed.StateSource;
import unnamed.UiComposer;
import unnamed.UiModifier;

public final class AdLayerContent implements Function2 {
    public final WebView webView;
    public final int index;
    /**
     * The container scope the layer is composed within, passed through untouched.
     */
    public final ContainerScope scope;
    public final Function1 onButtonRendered;
    public final Function0 primaryContent;
    public final Function0 closeButtonRendered;
    public final UiModifier modifier;
    /**
     * Passed through as a long; this class never interprets it.
     */
    public final long uniqueKey;
    public final SlotContent secondaryContent;
    public final AdViewConfig layout;
    public final float duration;
    /**
     * Forwarded unchanged; this class never reads it.
     */
    public final boolean touchPassThrough;
    public final StateSource stateSource;

    public AdLayerContent(
            WebView webView,
            int index,
            ContainerScope scope,
            Function1 onButtonRendered,
            Function0 primaryContent,
            Function0 closeButtonRendered,
            UiModifier modifier,
            long uniqueKey,
            SlotContent secondaryContent,
            AdViewConfig layout,
            float duration,
            boolean touchPassThrough,
            StateSource stateSource,
            int flags) {
        this.webView = webView;
        this.index = index;
        this.scope = scope;
        this.onButtonRendered = onButtonRendered;
        this.primaryContent = primaryContent;
        this.closeButtonRendered = closeButtonRendered;
        this.modifier = modifier;
        this.uniqueKey = uniqueKey;
        this.secondaryContent = secondaryContent;
        this.layout = layout;
        this.duration = duration;
        this.touchPassThrough = touchPassThrough;
        this.stateSource = stateSource;
    }

    @Override
    public final Object invoke(Object context0, Object value) {
        // Only the first argument is used as the composer; the second is ignored.
        UiComposer composer = (UiComposer) context0;
        FullscreenAdScreens.webViewLayer(
                this.webView,
                this.index,
                this.scope,
                this.onButtonRendered,
                this.primaryContent,
                this.closeButtonRendered,
                this.modifier,
                this.uniqueKey,
                this.secondaryContent,
                this.layout,
                this.duration,
                this.touchPassThrough,
                this.stateSource,
                composer,
                385
        );
        // Returns the unit singleton because the callback must produce an Object.
        return Unit.INSTANCE;
    }
}
