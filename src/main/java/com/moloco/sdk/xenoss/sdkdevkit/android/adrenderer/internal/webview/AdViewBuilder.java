/*
 * A deferred builder that turns a Context into the fullscreen ad View by calling the captured
 * ViewFactory. Its two constructors take the same values in different orders and record kind 0 or
 * 1. invoke uses kind to choose how the close callbacks are wired and whether touch pass-through
 * is on. Both branches pass a 12 dp margin and the boxed index.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdViewConfig;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.CallbackAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import unnamed.DpValue;
import unnamed.ObservableState;
import unnamed.ViewFactory;

public final class AdViewBuilder implements Function1 {
    /**
     * Fixed by the constructor used: 0 when headerContent comes before adConfig, 1 when adConfig
     * comes first.
     */
    public final int kind;
    public final ViewFactory factory;
    public final WebView webView;
    public final int index;
    public final ObservableState info;
    public final Function1 onButtonRendered;
    public final AdViewConfig adConfig;
    public final Function0 headerContent;
    public final Function0 footerContent;

    public AdViewBuilder(ViewFactory factory, WebView webView, int index, ObservableState info, Function1 onButtonRendered,
            Function0 headerContent, AdViewConfig adConfig, Function0 footerContent) {
        // The two overloads differ in the types at positions six and seven, so the order of the
        // caller's arguments chooses the kind.
        this.kind = 0;
        this.factory = factory;
        this.webView = webView;
        this.index = index;
        this.info = info;
        this.onButtonRendered = onButtonRendered;
        this.headerContent = headerContent;
        this.adConfig = adConfig;
        this.footerContent = footerContent;
    }

    public AdViewBuilder(ViewFactory factory, WebView webView, int index, ObservableState info, Function1 onButtonRendered,
            AdViewConfig adConfig, Function0 headerContent, Function0 footerContent) {
        this.kind = 1;
        this.factory = factory;
        this.webView = webView;
        this.index = index;
        this.info = info;
        this.onButtonRendered = onButtonRendered;
        this.adConfig = adConfig;
        this.headerContent = headerContent;
        this.footerContent = footerContent;
    }

    // Kind 0 builds the view without touch pass-through, any other kind with it.
    @Override
    public final Object invoke(Object context0) {
        Context context = (Context) context0;
        context.getClass();
        // Boxed because createView takes an Integer.
        Integer boxedIndex = this.index;
        switch (this.kind) {
            case 0: {
                // Kind 0: footerContent is wrapped with info in a StateCallbackLambda of mode 0,
                // and headerContent goes straight into the primaryContent slot.
                StateCallbackLambda onClose = new StateCallbackLambda(this.info, this.footerContent, 0);
                // The margin is 12 dp; the factory converts it to pixels, e.g.
                // FullscreenAdViewFactory multiplies it by the screen density.
                DpValue margin = new DpValue(12.0F);
                // Cast to View, so a factory that returns anything else throws ClassCastException
                // here.
                return (View) this.factory.createView(
                        context,
                        this.webView,
                        boxedIndex,
                        this.info,
                        this.onButtonRendered,
                        onClose,
                        this.headerContent,
                        this.adConfig,
                        margin,
                        Boolean.FALSE
                );
            }
            default: {
                // Kind 1 swaps roles: headerContent goes into the StateCallbackLambda with mode 4,
                // and footerContent, wrapped in a CallbackAdapter, fills the primaryContent slot.
                StateCallbackLambda onClose = new StateCallbackLambda(this.info, this.headerContent, 4);
                CallbackAdapter closeAdapter = new CallbackAdapter(this.footerContent, 3);
                DpValue margin = new DpValue(12.0F);
                // Same call shape as kind 0 except the wrapped callbacks and Boolean.TRUE for
                // touch pass-through.
                return (View) this.factory.createView(
                        context,
                        this.webView,
                        boxedIndex,
                        this.info,
                        this.onButtonRendered,
                        onClose,
                        closeAdapter,
                        this.adConfig,
                        margin,
                        Boolean.TRUE
                );
            }
        }
    }
}
