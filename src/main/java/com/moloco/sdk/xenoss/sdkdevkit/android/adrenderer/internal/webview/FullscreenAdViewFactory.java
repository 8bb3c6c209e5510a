/*
 * Builds the fullscreen ad as a plain Android view tree: a black FrameLayout holding three layers.
 * The bottom layer is the web view container filling the screen. Above it sits an overlay from the
 * OverlayFactory, added only if one was given, and on top a privacy button in the bottom-start
 * corner. The generic createView arguments are cast back by position, so primaryContent must be
 * the close-click Function0, secondaryContent the AdViewConfig and adConfig the DpValue margin.
 * Adding children in this order sets their z-order.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.moloco.sdk.R;
import com.moloco.sdk.service_locator.ServiceLocator;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdViewConfig;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.WebViewStateWatcher;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.AdOverlayView;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.OverlayModel;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.PrivacyButton;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.freeze.RendererViews;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import unnamed.DpValue;
import unnamed.LazyValue;
import unnamed.ObservableState;
import unnamed.OverlayContent;
import unnamed.OverlayFactory;
import unnamed.StateSource;
import unnamed.ViewFactory;

public final class FullscreenAdViewFactory implements ViewFactory {
    public final OverlayFactory callbacks;

    public FullscreenAdViewFactory(OverlayFactory callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public final Object createView(Context context, Object webView, Integer index, Object onButtonRendered, Object onAdReady, Function0 footerContent, Object primaryContent, Object secondaryContent, Object adConfig, Object touchPassThroughEnabled) {
        WebView aWebView = (WebView) webView;
        // Unboxing throws NullPointerException if index is null; touchPassThroughEnabled is
        // unboxed the same way below.
        int aIndex = index;
        ObservableState aOnButtonRendered = (ObservableState) onButtonRendered;
        Function1 aOnAdReady = (Function1) onAdReady;
        Function0 aOnCloseButtonClick = (Function0) primaryContent;
        AdViewConfig adConfig2 = (AdViewConfig) secondaryContent;
        DpValue adSize = (DpValue) adConfig;
        boolean touchPassThrough = (Boolean) touchPassThroughEnabled;

        aWebView.getClass();
        aOnButtonRendered.getClass();
        aOnAdReady.getClass();
        // footerContent, adConfig2 and adSize are not checked; adSize is read later, so a null
        // there throws when the margin is computed.
        aOnCloseButtonClick.getClass();

        FrameLayout baseView = new FrameLayout(context);
        baseView.setId(R.id.moloco_fullscreen_ad_view_id);
        // -16777216 is opaque black (0xFF000000), shown wherever the web view container does not
        // cover.
        baseView.setBackgroundColor(-16777216);

        baseView.addView(RendererViews.webViewContainer(context, aWebView, adConfig2), new FrameLayout.LayoutParams(-1, -1));

        OverlayFactory renderer = this.callbacks;
        // Without an OverlayFactory, only the web view and the privacy button are added.
        if (renderer != null) {
            LazyValue linkHandlerHolder = ServiceLocator.linkHandlerHolder;
            StateSource webViewRenderer = new WebViewStateWatcher().watch(aWebView);
            // Negative indexes are clamped to 0; for example -3 becomes 0 while 5 stays 5.
            int safeIndex = aIndex < 0 ? 0 : aIndex;
            // The same StateCallbackLambda instance goes both into the OverlayModel and into
            // createOverlay's last argument.
            StateCallbackLambda onErrorCallback = new StateCallbackLambda(aOnButtonRendered, aOnCloseButtonClick, 3);
            AdOverlayView csView = (AdOverlayView) renderer.createOverlay(
                    context,
                    OverlayContent.of(new OverlayModel(safeIndex, webViewRenderer, aOnButtonRendered, onErrorCallback, touchPassThrough, null)),
                    footerContent,
                    aOnAdReady,
                    onErrorCallback
            );
            FrameLayout.LayoutParams rendererParams = new FrameLayout.LayoutParams(
                    -1,
                    -1
            );

            baseView.addView(csView, rendererParams);
        }

        // Converts dp to pixels with the screen density and truncates; for example 12 dp at
        // density 2.75 gives 33 px.
        int marginPx = (int) (adSize.value * context.getResources().getDisplayMetrics().density);

        ExternalLinkHandler sdkSettings = ServiceLocator.externalLinkHandler();
        PrivacyButton privacyButton = new PrivacyButton(sdkSettings, context);
        privacyButton.setPrivacyUrl("https://cdn.adnetwork.example/ad-cdn/advertising-policy.html");
        // The same Function1 handed to the overlay is also the privacy button's render listener.
        privacyButton.setOnButtonRenderedListener(aOnAdReady);

        // WRAP_CONTENT in both directions, with gravity pinning the button to the bottom-start
        // corner that the start and bottom margins below offset it from.
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
                -2,
                -2,
                8388691
        );

        buttonParams.setMarginStart(marginPx);
        buttonParams.bottomMargin = marginPx;

        baseView.addView(privacyButton, buttonParams);
        return baseView;
    }
}
