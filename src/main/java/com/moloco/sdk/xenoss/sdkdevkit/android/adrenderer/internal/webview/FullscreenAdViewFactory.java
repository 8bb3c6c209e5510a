/*
 * Builds the fullscreen ad as a plain Android view tree: a black FrameLayout holding three layers.
 * The bottom layer is the web view container filling the screen. Above it sits an overlay from the
 * OverlayFactory, added only if one was given, and on top a privacy button in the bottom-start
 * corner. The generic createView arguments are cast back by position, so primaryContent must be
 * the close-click Function0, adConfig the AdViewConfig and margin the DpValue.
 * Adding children in this order sets their z-order.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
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
    public final Object createView(Context context, Object webView, Integer index, Object state, Object onButtonRendered, Function0 footerContent, Object primaryContent, Object adConfig, Object margin, Object touchPassThroughEnabled) {
        WebView aWebView = (WebView) webView;
        // Unboxing throws NullPointerException if index is null; touchPassThroughEnabled is
        // unboxed the same way below.
        int aIndex = index;
        ObservableState aState = (ObservableState) state;
        Function1 aOnButtonRendered = (Function1) onButtonRendered;
        Function0 aOnCloseButtonClick = (Function0) primaryContent;
        AdViewConfig aAdConfig = (AdViewConfig) adConfig;
        DpValue aMargin = (DpValue) margin;
        boolean touchPassThrough = (Boolean) touchPassThroughEnabled;

        aWebView.getClass();
        aState.getClass();
        aOnButtonRendered.getClass();
        // footerContent, aAdConfig and aMargin are not checked; aMargin is read later, so a null
        // there throws when the margin is computed.
        aOnCloseButtonClick.getClass();

        FrameLayout baseView = new FrameLayout(context);
        baseView.setId(R.id.moloco_fullscreen_ad_view_id);
        // Opaque black shows wherever the web view container does not cover.
        baseView.setBackgroundColor(Color.BLACK);

        baseView.addView(RendererViews.webViewContainer(context, aWebView, aAdConfig), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        OverlayFactory overlayFactory = this.callbacks;
        // Without an OverlayFactory, only the web view and the privacy button are added.
        if (overlayFactory != null) {
            LazyValue linkHandlerHolder = ServiceLocator.linkHandlerHolder;
            StateSource webViewState = new WebViewStateWatcher().watch(aWebView);
            // Negative indexes are clamped to 0; for example -3 becomes 0 while 5 stays 5.
            int safeIndex = aIndex < 0 ? 0 : aIndex;
            // The same StateCallbackLambda instance goes both into the OverlayModel and into
            // createOverlay's last argument.
            StateCallbackLambda onErrorCallback = new StateCallbackLambda(aState, aOnCloseButtonClick, 3);
            AdOverlayView overlayView = (AdOverlayView) overlayFactory.createOverlay(
                    context,
                    OverlayContent.of(new OverlayModel(safeIndex, webViewState, aState, onErrorCallback, touchPassThrough, null)),
                    footerContent,
                    aOnButtonRendered,
                    onErrorCallback
            );
            FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );

            baseView.addView(overlayView, overlayParams);
        }

        // Converts dp to pixels with the screen density and truncates; for example 12 dp at
        // density 2.75 gives 33 px.
        int marginPx = (int) (aMargin.value * context.getResources().getDisplayMetrics().density);

        ExternalLinkHandler linkHandler = ServiceLocator.externalLinkHandler();
        PrivacyButton privacyButton = new PrivacyButton(linkHandler, context);
        privacyButton.setPrivacyUrl("https://cdn.adnetwork.example/ad-cdn/advertising-policy.html");
        // The same Function1 handed to the overlay is also the privacy button's render listener.
        privacyButton.setOnButtonRenderedListener(aOnButtonRendered);

        // WRAP_CONTENT in both directions, with gravity pinning the button to the bottom-start
        // corner that the start and bottom margins below offset it from.
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START
        );

        buttonParams.setMarginStart(marginPx);
        buttonParams.bottomMargin = marginPx;

        baseView.addView(privacyButton, buttonParams);
        return baseView;
    }
}
