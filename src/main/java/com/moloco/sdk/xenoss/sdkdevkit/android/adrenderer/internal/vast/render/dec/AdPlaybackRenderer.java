/*
 * Drives one DEC ad. The constructor runs the timer, click events and companion work on one
 * main-thread TaskScope. It also builds a ClickTrackingState from single-URL impression, click and
 * error lists, plus display settings and a CompanionViewController for the optional companion.
 * onClick fires the pending click trackers, opens the click-through URL through the
 * InlineInstallLauncher and emits a ClickThrough event on that scope. getState and reset expose
 * and restart the timer. destroy cancels the shared scope and then destroys the companion
 * controller.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec;

import android.content.Context;

import com.moloco.sdk.acm.eventprocessing.ClickTrackingState;
import com.moloco.sdk.internal.services.events.UserEventService;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRenderer;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.DecAdData;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.DecDisplaySettings;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.EmitEventTask;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.PlaybackClock;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.InlineInstallLauncher;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastTracker;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastTrackingUtils;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.CompanionResource;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.CompanionInfo;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.CompanionHost;
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.ClickContext;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import unnamed.CompanionViewController;
import unnamed.DefaultDispatcher;
import unnamed.DispatcherRegistry;
import unnamed.EventStream;
import unnamed.EventStreams;
import unnamed.MainDispatchers;
import unnamed.MutableReadableState;
import unnamed.ReadableState;
import unnamed.ScopeFactory;
import unnamed.TaskBuilders;
import unnamed.TaskScope;
import unnamed.TimerState;

public final class AdPlaybackRenderer implements AdRenderer, CompanionHost {
    public final DecAdData config;
    public final InlineInstallLauncher controller;
    public final TaskScope scope;
    /**
     * Built from the constructor's int argument and the main scope; getState returns its state and
     * reset restarts it.
     */
    public final TimerState frameState;
    public final CompanionViewController player;
    /**
     * Holds the event service, the three tracking lists and a pendingUrls slot that onClick fires
     * and then sets to null.
     */
    public final ClickTrackingState tracker;
    public final EventStream events;
    /**
     * The same object as events, not a separate stream, so anything emitted on events is seen
     * through eventFlow.
     */
    public final EventStream eventFlow;
    public final DecDisplaySettings adConfig;
    public final String clickUrl;

    public AdPlaybackRenderer(
            DecAdData adData,
            CompanionInfo companion,
            int timerInput,
            Context context,
            UserEventService eventService,
            ExternalLinkHandler linkHandler,
            InlineInstallLauncher installLauncher) {
        // Each getClass() call is a null check that throws NullPointerException for a null adData,
        // context, eventService or linkHandler; companion and installLauncher are not checked, and
        // companion is treated as nullable below.
        adData.getClass();
        context.getClass();
        eventService.getClass();
        linkHandler.getClass();
        this.config = adData;
        this.controller = installLauncher;
        DefaultDispatcher dispatcher = DispatcherRegistry.DEFAULT;
        // One main-dispatcher scope shared by the timer, the click-event task and the companion
        // controller, so a single cancel in destroy reaches all of them.
        TaskScope mainScope = ScopeFactory.create(MainDispatchers.main);
        this.scope = mainScope;
        this.frameState = new TimerState(timerInput, mainScope);
        String impressionUrl = adData.impressionTrackingUrl;
        List emptyList = EmptyList.INSTANCE;
        // A null tracking URL gives the shared empty list instead of a list holding null. For
        // example, impressionTrackingUrl == null yields EmptyList.INSTANCE, so none of the
        // three lists ever contains a null entry.
        List impressionList = impressionUrl != null ? CollectionsKt.listOf(impressionUrl) : emptyList;
        String clickTrackingUrl = adData.clickTrackingUrl;
        List clickList = clickTrackingUrl != null ? CollectionsKt.listOf(clickTrackingUrl) : emptyList;
        String errorTrackingUrl = adData.errorTrackingUrl;
        List errorList = errorTrackingUrl != null ? CollectionsKt.listOf(errorTrackingUrl) : emptyList;
        this.tracker = new ClickTrackingState(eventService, impressionList, clickList, errorList);
        this.events = EventStreams.create(0, 0, 7);
        this.eventFlow = this.events;
        this.clickUrl = adData.url;
        this.adConfig = new DecDisplaySettings(adData.displaySeconds, adData.closeButton, adData.countdown, adData.progressBar);
        // With no companion (companion == null), resource, width, height and click URL are all
        // null; otherwise width and height are boxed from the CompanionInfo ints.
        CompanionResource resource = companion != null ? companion.resource : null;
        Integer width = companion != null ? Integer.valueOf(companion.width) : null;
        Integer height = companion != null ? Integer.valueOf(companion.height) : null;
        String companionClickUrl = companion != null ? companion.clickUrl : null;
        // Receives the renderer's scope plus the Context, event service and link handler; the last
        // two arguments are always null here.
        this.player = new CompanionViewController(resource, width, height, companionClickUrl, this.scope, context, eventService, linkHandler, null, null);
    }

    // Fires the pending click trackers once, opens the click-through URL and emits the click-through event.
    public final void onClick(ClickContext clickContext) {
        // Null check: a null ClickContext throws before any tracking or navigation happens.
        clickContext.getClass();
        String clickThroughUrl = this.config.clickThroughUrl;
        // Without a click-through URL a click does nothing: no trackers fire, nothing opens and no
        // event is emitted.
        if (clickThroughUrl != null) {
            ClickTrackingState trackingState = this.tracker;
            trackingState.getClass();
            // pendingUrls is non-null only until the first handled click; the trackers receive the
            // clock's current playback position and this click's context.
            List pendingStartUrls = (List) trackingState.pendingUrls;
            if (pendingStartUrls != null) {
                VastTracker vastTracker = (VastTracker) trackingState.tracker;
                UserEventService eventSink = (UserEventService) trackingState.eventService;
                VastTrackingUtils.fireUrls(vastTracker, pendingStartUrls, ((PlaybackClock) trackingState.clock).position(), eventSink, clickContext);
                // Clearing after firing makes the click trackers one-shot, so later clicks skip
                // straight to opening the URL.
                trackingState.pendingUrls = null;
            }
            // The trackers are requested before navigation starts, so leaving the app cannot come
            // before them.
            this.controller.open(clickThroughUrl);
            EmitEventTask emitTask = new EmitEventTask(
                    this,
                    DecEvent.ClickThrough,
                    null,
                    17);
            // The ClickThrough event is emitted by a task on the renderer's scope, so it can
            // arrive after onClick has returned.
            TaskBuilders.launch(this.scope, null, emitTask, 3);
        }
    }

    @Override
    public final void destroy() {
        // Cancelling first stops work launched on the shared scope; the companion controller is
        // then torn down with its own destroy.
        ScopeFactory.cancel(this.scope, null);
        this.player.destroy();
    }

    @Override
    public final ReadableState getState() {
        // Exposes the timer's state, typed as the mutable state object the TimerState holds.
        return (MutableReadableState) this.frameState.state;
    }

    @Override
    public final void reset() {
        // Only the timer is reset; the tracker's pendingUrls is not restored, so click trackers
        // already fired do not fire again after a reset.
        this.frameState.reset();
    }
}
