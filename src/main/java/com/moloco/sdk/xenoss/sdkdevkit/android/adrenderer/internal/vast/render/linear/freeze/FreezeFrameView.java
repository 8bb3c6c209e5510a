/*
 * An ImageView that starts inert and hidden: the constructor turns off clicks, focus and
 * accessibility and sets it INVISIBLE. Every attach to a window makes a fresh TaskScope on the
 * immediate main dispatcher and launches LoadFrameTask on it. Every detach cancels that scope and
 * clears job and loaded, so a later re-attach starts the load from the beginning.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.freeze;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.FrameListener;

import unnamed.ContextElement;
import unnamed.ContextMerger;
import unnamed.DefaultDispatcher;
import unnamed.DispatcherRegistry;
import unnamed.ImmediateDispatcher;
import unnamed.JobFactory;
import unnamed.MainDispatchers;
import unnamed.ReadableState;
import unnamed.ScopeFactory;
import unnamed.TaskBuilders;
import unnamed.TaskScope;

@SuppressLint({"ViewConstructor"})
public final class FreezeFrameView extends ImageView {
    public static final int DEFAULT_VALUE;
    public final String imageUrl;
    public final FrameListener renderer;
    public final ReadableState scope;
    public final com.facebook.ads.a imageLoader;
    public final ContextElement dispatcher;
    // Reset to false on detach so that the next attach treats the frame as not yet loaded.
    public boolean loaded;
    // Non-null only between onAttachedToWindow and onDetachedFromWindow.
    public TaskScope job;
    public Bitmap bitmap;

    static {
        DEFAULT_VALUE = 0;
    }

    public FreezeFrameView(
            Context context,
            String imageUrl,
            FrameListener renderer,
            ReadableState scope) {
        super(context);
        com.facebook.ads.a loader = new com.facebook.ads.a(10);
        DefaultDispatcher defaultDispatcher = DispatcherRegistry.DEFAULT;
        ImmediateDispatcher dispatcher = MainDispatchers.main.immediate;
        context.getClass();
        // context, imageUrl, scope and the dispatcher are required and throw NullPointerException
        // when null; renderer is not checked and may be null.
        imageUrl.getClass();
        scope.getClass();
        dispatcher.getClass();
        this.imageUrl = imageUrl;
        this.renderer = renderer;
        this.scope = scope;
        this.imageLoader = loader;
        this.dispatcher = dispatcher;
        this.setClickable(false);
        this.setFocusable(false);
        // Screen readers skip this purely visual frame.
        this.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        // FIT_CENTER scales the bitmap to fit inside the view while keeping its aspect ratio.
        this.setScaleType(ScaleType.FIT_CENTER);
        this.setVisibility(INVISIBLE);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new Job on every attach means cancelling the previous attach's scope can never cancel
        // this one.
        TaskScope jobScope = ScopeFactory.create(ContextMerger.merge(JobFactory.newJob(), this.dispatcher));
        this.job = jobScope;
        TaskBuilders.launch(jobScope, null, new LoadFrameTask(this, null, 0), 3);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TaskScope currentJob = this.job;
        if (currentJob != null) {
            // Guarded because job is null if the view is detached without a matching attach.
            ScopeFactory.cancel(currentJob, null);
        }

        this.job = null;
        this.loaded = false;
    }
}
