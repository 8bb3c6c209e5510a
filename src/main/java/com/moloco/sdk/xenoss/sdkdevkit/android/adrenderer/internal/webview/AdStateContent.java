/*
 * A composable switch over the current AdDisplayState. Initial and video states emit empty groups.
 * A DecDisplayState renders its AdPlaybackRenderer full-size through RendererViews.decContent. A
 * WebViewDisplayState hosts the fullscreen ad View built by a remembered AdViewBuilder through
 * ViewInterop.androidView. A null state emits an empty group, and any other state type reaches
 * WhenErrors.noMatch. A new AdViewBuilder is created only when one of its eight captured inputs
 * changes.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

import android.webkit.WebView;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdViewConfig;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdDisplayState;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.DecDisplayState;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.InitialDisplayState;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.VideoDisplayState;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.WebViewDisplayState;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.AdPlaybackRenderer;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.freeze.RendererViews;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import unnamed.ComposerSentinel;
import unnamed.FillModifier;
import unnamed.FillModifiers;
import unnamed.ModifierChain;
import unnamed.ObservableState;
import unnamed.UiComposer;
import unnamed.ViewFactory;
import unnamed.ViewInterop;
import unnamed.WhenErrors;

public final class AdStateContent implements Function3 {
    public final ViewFactory factory;
    public final WebView webView;
    public final int index;
    public final ObservableState state;
    public final Function1 onButtonRendered;
    public final Function0 primaryContent;
    public final Function0 secondaryContent;
    public final AdViewConfig adConfig;

    public AdStateContent(ViewFactory factory, WebView webView, int index, ObservableState state, Function1 onButtonRendered,
            Function0 primaryContent, AdViewConfig adConfig, Function0 secondaryContent) {
        this.factory = factory;
        this.webView = webView;
        this.index = index;
        this.state = state;
        this.onButtonRendered = onButtonRendered;
        this.primaryContent = primaryContent;
        this.secondaryContent = secondaryContent;
        this.adConfig = adConfig;
    }

    // Renders the DEC player or the web view depending on the current display state.
    @Override
    public final Object invoke(Object stateAd, Object context0, Object value1) {
        AdDisplayState displayState = (AdDisplayState) stateAd;
        UiComposer context = (UiComposer) context0;
        int changed = ((Number) value1).intValue();

        // If the caller has not said whether displayState changed, the composer is asked: 4 means
        // changed, 2 means same. For example, changed = 16 with an unchanged state becomes 16 | 2
        // = 18.
        if ((changed & 6) == 0) {
            changed |= context.changed(displayState) ? 4 : 2;
        }

        // Skips only when the state is known unchanged and the composer allows skipping. For
        // example, 18 & 19 == 18 skips, while a changed state gives 20 & 19 == 16 and recomposes.
        if ((changed & 19) == 18 && context.isSkipping()) {
            context.skipGroup();
        } else if (displayState instanceof InitialDisplayState) {
            context.startGroup(1830695479);
            context.endGroup(false);
        } else if (displayState instanceof VideoDisplayState) {
            context.startGroup(1830757975);
            context.endGroup(false);
        } else if (displayState instanceof DecDisplayState) {
            context.startGroup(-1880603187);
            // The renderer comes from the state, so switching to a different DecDisplayState
            // renders a different renderer.
            AdPlaybackRenderer renderer = ((DecDisplayState) displayState).renderer;
            FillModifier fillModifier = FillModifiers.FILL_MAX_SIZE;
            ModifierChain.EMPTY.then(fillModifier);
            RendererViews.decContent(renderer, null, null, fillModifier, context, 3504);
            context.endGroup(false);
        } else if (displayState instanceof WebViewDisplayState) {
            context.startGroup(-1880593683);
            context.startGroup(-1880592248);
            // Bitwise | runs every changed() check instead of stopping at the first true, so each
            // of the eight inputs is compared on every pass.
            boolean invalid = context.changed(this.factory) | context.changed(this.webView) | context.changedInt(this.index) | context.changed(this.state) | context.changed(this.onButtonRendered) | context.changed(this.primaryContent) | context.changed(this.secondaryContent) | context.changed(this.adConfig);
            Object remembered = context.rememberedValue();
            // ComposerSentinel.EMPTY means nothing has been remembered yet, so the first
            // composition always creates a builder even when no input changed.
            if (invalid || remembered == ComposerSentinel.EMPTY) {
                // Uses the constructor that takes adConfig before the two callbacks, so the
                // builder has kind 1 and builds the view with touch pass-through on.
                AdViewBuilder builder = new AdViewBuilder(this.factory, this.webView, this.index, this.state, this.onButtonRendered, this.adConfig, this.primaryContent, this.secondaryContent);
                context.updateRememberedValue(builder);
                remembered = builder;
            }

            Function1 viewBuilder = (Function1) remembered;
            context.endGroup(false);
            // Hosts the Android View produced by the remembered builder inside the composition.
            ViewInterop.androidView(viewBuilder, null, null, context, 0, 6);
            context.endGroup(false);
        } else {
            // A non-null state of an unlisted type reaches the no-match error path instead of
            // drawing anything.
            if (displayState != null) {
                context.startGroup(-1880608708);
                context.endGroup(false);
                WhenErrors.noMatch();
                return null;
            }

            // A null state is not an error: it emits an empty group and draws nothing.
            context.startGroup(1832008515);
            context.endGroup(false);
        }

        return Unit.INSTANCE;
    }
}
