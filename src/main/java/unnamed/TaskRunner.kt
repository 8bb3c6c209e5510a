/*
 * Runnable that carries out one of many unrelated jobs, chosen by kind and applied to target. Each
 * branch casts target to the type it expects, so a target that does not match its kind fails with
 * ClassCastException only when run executes. Most branches do one step and return, but kind 11
 * loops over queued tasks until none is left and kind 15 reposts itself to keep polling. Locking
 * belongs to the targets: branches synchronize on lock objects the targets expose. runUploadStep,
 * finishRead and collectInvalidatedIds are the helpers behind kinds 25, 21 and 6.
 */
package unnamed

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.pm.ShortcutManager
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.media.MediaPlayer
import android.os.Messenger
import android.os.Trace
import android.util.Log
import android.view.MotionEvent
import android.webkit.WebSettings
import androidx.compose.ui.platform.AndroidComposeView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.bytedance.sdk.openadsdk.core.vu.hxw.hxw
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import internal.J.N
import java.io.IOException
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URI
import java.net.URISyntaxException
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Queue
import java.util.Scanner
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.locks.Lock
import java.util.logging.Level
import org.chromium.net.InlineExecutionProhibitedException
import org.chromium.net.UploadDataProvider
import org.chromium.net.impl.CronetUrlRequestContext

class TaskRunner(val target: Any, val kind: Int): Runnable {

    /**
     * Fixes kind 18, the branch that delivers a ConnectionOutcome to this handler's listener.
     */
    constructor(handler: ConnectionHandler): this(handler, 18)

    /**
     * Helper behind kind 25. It reads the upload body length from the provider inside a trace
     * section, and sets the upload stream's state to 2 under its lock before the read and to 3
     * after it. Only then is the stream attached to the native adapter.
     */
    private fun runUploadStep() {
        val request = target as NativeUrlRequest
        val uploadStream = request.uploadStream
        // The trace section is ended on both the failing and the normal path. If ending it also
        // throws, that error is added as suppressed, so the original exception is the one
        // rethrown.
        TraceSections.begin("")
        try {
            synchronized(uploadStream.lock) {
                uploadStream.state = 2
            }
            try {
                val owner = uploadStream.request
                if (!owner.allowDirectExecutor) {
                    val thread = Thread.currentThread()
                    if (thread == null) {
                        throw InlineExecutionProhibitedException()
                    }
                }
                // Any failure here, including one from the inline-execution check, goes to
                // uploadStream.onError instead of escaping, and the state still moves on to 3.
                uploadStream.length = (uploadStream.providerHolder.provider as UploadDataProvider).getLength()
            } catch (e: Throwable) {
                uploadStream.onError(e)
            }
            synchronized(uploadStream.lock) {
                uploadStream.state = 3
            }
        } catch (e: Throwable) {
            try {
                Trace.endSection()
            } catch (e1: Throwable) {
                e.addSuppressed(e1)
            }
            throw e
        }
        Trace.endSection()
        // Rechecking isDone under the request lock keeps a request that finished meanwhile from
        // being attached to the native adapter.
        synchronized(request.lock) {
            if (!request.isDone()) {
                request.uploadStream.attach(request.nativeAdapter)
                N.MabZ5m6r(request.nativeAdapter)
            }
        }
    }

    /**
     * Helper behind kind 21. It marks the read state 2 under the stream lock and reports
     * completion with a null buffer and null info. If the stream is already done, it returns
     * without a callback.
     */
    private fun finishRead() {
        try {
            val stream = target as NativeStream
            synchronized(stream.lock) {
                if (stream.isDone()) {
                    return
                }
                stream.readState = 2
            }
            // The callback runs after the synchronized block, so the stream lock is not held while
            // callback code executes.
            stream.callback.onReadCompleted(stream, null, null, false)
        } catch (e: Exception) {
            val stream = target as NativeStream
            val exception = CallbackException("CalledByNative method has thrown an exception", e)
            CronetUrlRequestContext.w
            Log.e("cn_" + "CronetUrlRequestContext", "Exception in CalledByNative method", e)
            synchronized(stream.lock) {
                if (!stream.isDone()) {
                    stream.writeState = 6
                    stream.readState = 6
                    stream.abort(exception)
                }
            }
        }
    }

    /**
     * Collects column 0 of every room_table_modification_log row with invalidated = 1. When the
     * result is non-empty, the tracker's autoCloser is released and the set returned; a null
     * autoCloser goes to Checks.stateError and the method returns null instead. An empty result is
     * returned without touching autoCloser.
     */
    fun collectInvalidatedIds(): IdSet? {
        val tracker = target as TableInvalidationTracker
        val ids = IdSet()
        // use closes the cursor even if reading a row throws.
        tracker.database.query(QuerySpec(26, "SELECT * FROM room_table_modification_log WHERE invalidated = 1;", null)).use { cursor ->
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(0))
            }
        }
        val built = SetBuilders.build(ids)
        if (!built.backing.isEmpty()) {
            if (tracker.autoCloser != null) {
                val autoCloser = tracker.autoCloser
                if (autoCloser != null) {
                    autoCloser.release()
                    return built
                }
                Checks.argumentError("Required value was null.")
                return null
            }
            Checks.stateError("Required value was null.")
            return null
        }
        return built
    }

    /**
     * Dispatches on kind. Every value not listed, including negative ones and those above 28,
     * falls into the final shortcut branch.
     */
    override fun run() {
        when (kind) {
            // Takes the MotionEvent held in d0 and stops if it ended a gesture: ACTION_UP for any
            // tool, plus HOVER_EXIT when the first pointer is a mouse. Otherwise the event goes to
            // v as HOVER_MOVE for hover-enter or hover-move, and as MOVE for anything else.
            // Example: a mouse event with ACTION_HOVER_ENTER goes through as HOVER_MOVE, while a
            // finger event with ACTION_UP stops here.
            0 -> {
                val view = target as AndroidComposeView
                // Removing this runnable's callbacks first cancels any copy of it still queued on
                // the view.
                view.removeCallbacks(this)
                val event: MotionEvent? = view.d0
                if (event != null) {
                    val isMouse = event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE
                    val actionMasked: Int = event.getActionMasked()
                    if (if (isMouse) actionMasked == MotionEvent.ACTION_HOVER_EXIT || actionMasked == MotionEvent.ACTION_UP else actionMasked == MotionEvent.ACTION_UP) {
                        return
                    }
                    view.v(event, when (actionMasked) {
                        MotionEvent.ACTION_HOVER_ENTER, MotionEvent.ACTION_HOVER_MOVE -> MotionEvent.ACTION_HOVER_MOVE
                        else -> MotionEvent.ACTION_MOVE
                    }, view.e0, false)
                    return
                }
                return
            }

            1 -> {
                val dialogFragment = target as androidx.fragment.app.c
                // When the Dialog read from f is null, nothing is dismissed.
                val dialog: Dialog? = dialogFragment.f
                if (dialog != null) {
                    dialogFragment.onDismiss(dialog)
                }
                return
            }

            // Starts hiding a fast-scroll indicator. State 1 cancels the running animation first,
            // state 2 proceeds directly, and any other state returns untouched. The animator then
            // runs from its current value to 0 over 500 ms with state 3. Example: an animation at
            // 0.6 in state 1 is cancelled and restarted as 0.6 to 0.
            2 -> {
                val indicator = target as FastScrollIndicator
                val valueAnimator: ValueAnimator = indicator.showHideAnimator
                when (indicator.animationState) {
                    1 -> valueAnimator.cancel()
                    2 -> {}
                    else -> return
                }
                indicator.animationState = 3
                // Starting from animatedValue rather than a fixed 1 keeps the hide continuous when
                // it interrupts a show part-way.
                valueAnimator.setFloatValues(valueAnimator.animatedValue as Float, 0.0f)
                valueAnimator.setDuration(500L)
                valueAnimator.start()
                return
            }

            3 -> {
                (target as androidx.fragment.app.h).H()
                return
            }

            // Runs when a fragment's animation ends. The fragment and its getStateAfterAnimating
            // value go to V only while getAnimatingAway is non-null, and that value is cleared
            // first, so a second run for the same fragment does nothing.
            4 -> {
                val callback = target as FragmentAnimationEnd
                val fragment: Fragment = callback.fragment
                if (fragment.getAnimatingAway() != null) {
                    fragment.setAnimatingAway(null)
                    callback.fragmentManager.V(fragment, fragment.getStateAfterAnimating(), 0, 0, false)
                }
                return
            }

            5 -> {
                androidx.fragment.app.j.k(4, target as ArrayList<*>)
                return
            }

            // Refreshes table invalidation under the database close lock. It proceeds only when
            // the tracker is ready, no transaction is open, and pendingRefresh was true; the
            // compareAndSet clears the flag atomically, so concurrent runs perform a single
            // refresh. Otherwise it returns without notifying anyone.
            6 -> {
                val tracker = target as TableInvalidationTracker
                val lock: Lock = tracker.database.`getCloseLock$room_runtime_release`()
                lock.lock()
                // The early return and both catch paths still pass through finally, so the close
                // lock is released on every path.
                val invalidated: Set<*>? = try {
                    if (tracker.isReady() && tracker.pendingRefresh.compareAndSet(true, false) &&
                        !tracker.database.inTransaction()
                    ) {
                        val db = (tracker.database.getOpenHelper() as FrameworkOpenHelper).writable()
                        // Collecting inside a write transaction that is marked successful only
                        // after collectInvalidatedIds returns means a failure there ends the
                        // transaction without marking it successful.
                        db.beginTx()
                        try {
                            val ids = collectInvalidatedIds()
                            db.markTxSuccessful()
                            ids
                        } finally {
                            db.endTx()
                        }
                    } else {
                        return
                    }
                } catch (e: IllegalStateException) {
                    // An IllegalStateException or SQLiteException, as from a closed database, is
                    // logged, and EmptyIdSet.instance is used as the result.
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
                    EmptyIdSet.instance
                } catch (e: SQLiteException) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
                    EmptyIdSet.instance
                } finally {
                    lock.unlock()
                }
                // Each observer wrapper receives the same set while the observers collection's
                // monitor is held for the whole pass.
                if (!invalidated!!.isEmpty()) {
                    synchronized(tracker.observers) {
                        for (element in tracker.observers) {
                            ((element as Map.Entry<*, *>).value as ObserverWrapper).notifyInvalidated(invalidated)
                        }
                    }
                }
                return
            }

            // Taking pendingData and resetting it to UNSET under one lock means each pending value
            // is taken by one run only. Dispatching after the lock is released keeps dataLock free
            // while the value is delivered.
            7 -> {
                val pending = synchronized((target as ObservableValue).dataLock) {
                    val value = (target as ObservableValue).pendingData
                    (target as ObservableValue).pendingData = ObservableValue.UNSET
                    value
                }
                (target as ObservableValue).dispatchValue(pending)
                return
            }

            // Releases a media period's resources. Each sample queue is reset, and its DRM session
            // is released through the queue's event dispatcher. The extractor is then released and
            // the holder's extractor and input are cleared.
            8 -> {
                val period = target as StreamingPeriod
                val sampleQueues = period.sampleQueues
                var i = 0
                val length = sampleQueues.size
                while (i < length) {
                    val sampleQueue = sampleQueues[i]
                    sampleQueue.reset(true)
                    val session = sampleQueue.drmSession
                    if (session != null) {
                        session.release(sampleQueue.eventDispatcher)
                        // Nulling the session and downstream format right after release keeps a
                        // later pass from releasing the same session again.
                        sampleQueue.drmSession = null
                        sampleQueue.downstreamFormat = null
                    }
                    i++
                }
                val holder = period.extractorHolder
                val extractor = holder.extractor as ContainerExtractor?
                if (extractor != null) {
                    extractor.release()
                    holder.extractor = null
                }
                holder.input = null
                return
            }

            9 -> {
                val connection = target as MessengerConnection
                // The client entry is keyed by the binder of this connection's Messenger, so only
                // that client is removed.
                connection.service.clients.remove((connection.messengerHolder.messenger as Messenger).getBinder())
                return
            }

            10 -> {
                (target as StaggeredGridLayoutManager).d()
                return
            }

            // Worker loop that takes tasks under the runner's monitor until awaitTaskToRun yields
            // null, at which point this thread leaves run. Timing is taken only when FINE logging
            // is enabled, and startNs stays -1 otherwise.
            11 -> {
                while (true) {
                    val runner = target as ConcurrentTaskRunner
                    val task = synchronized(runner) {
                        runner.awaitTaskToRun()
                    } ?: return
                    val queue = task.queue
                    val loggable = ConcurrentTaskRunner.logger.isLoggable(Level.FINE)
                    val startNs: Long
                    if (loggable) {
                        startNs = System.nanoTime()
                        TaskLogging.log(task, queue, "starting")
                    } else {
                        startNs = -1L
                    }
                    // When a task throws, this same runnable is first handed to the executor, so
                    // another thread keeps draining the queue while this one rethrows. The
                    // failed-run line is logged in finally, even if that handoff itself fails.
                    try {
                        runner.runTask(task)
                    } catch (e: Throwable) {
                        // Hand the loop to a fresh thread before the failure propagates.
                        try {
                            (runner.backend.executor as ThreadPoolExecutor).execute(this)
                            throw e
                        } finally {
                            if (loggable) {
                                TaskLogging.log(task, queue, StringJoins.prefixed(TaskLogging.formatDuration(System.nanoTime() - startNs), "failed a run in "))
                            }
                        }
                    }
                    if (loggable) {
                        TaskLogging.log(task, queue, StringJoins.prefixed(TaskLogging.formatDuration(System.nanoTime() - startNs), "finished run in "))
                    }
                }
            }

            // Wraps the handler in a RequestOperation bound to the handler's OperationQueue and
            // appends it to pending. startNext is called only when no operation is current;
            // otherwise the new one waits in pending.
            12 -> {
                val handler = (target as EnqueueRequest).handler
                val operationQueue = handler.owner as OperationQueue
                val operation = RequestOperation(handler)
                operation.queue = operationQueue
                (operationQueue.pending as ArrayDeque<Any?>).add(operation)
                if (operationQueue.current == null) {
                    operationQueue.startNext()
                }
                return
            }

            // Same flow as kind 12, but enqueues a CommandOperation.
            13 -> {
                val handler = (target as EnqueueCommand).handler
                val operationQueue = handler.owner as OperationQueue
                val operation = CommandOperation(handler)
                operation.queue = operationQueue
                (operationQueue.pending as ArrayDeque<Any?>).add(operation)
                if (operationQueue.current == null) {
                    operationQueue.startNext()
                }
                return
            }

            14 -> {
                val pager = target as ViewPager
                // The scroll state is set to idle before populate runs.
                pager.setScrollState(ViewPager.SCROLL_STATE_IDLE)
                pager.populate()
                return
            }

            // Polling step that compares the position read from rek with the last stored one to
            // detect stalls. While the position is unchanged, stall time grows by the poll
            // interval on each run. Once it reaches 400 with buffering not yet flagged,
            // BUFFERING_START is dispatched. Example: with a 200 ms interval, unchanged runs see
            // stall times 0, 200, then 400, so BUFFERING_START fires on the third run.
            15 -> {
                val player = target as hxw
                if (PlayerAccess.getPlayer(player) == null) {
                    return
                } else {
                    val position = player.rek()
                    if (position > 0L && player.da() && PlayerAccess.getLastPosition(player) != Long.MIN_VALUE) {
                        try {
                            if (PlayerAccess.getLastPosition(player) == position) {
                                if (!PlayerAccess.isBuffering(player) && PlayerAccess.getStallTime(player) >= 400L) {
                                    PlayerAccess.dispatchInfo(player, MediaPlayer.MEDIA_INFO_BUFFERING_START, 800)
                                    PlayerAccess.setBuffering(player, true)
                                }
                                PlayerAccess.setStallTime(player, PlayerAccess.getStallTime(player) + PlayerAccess.getPollInterval(player))
                            } else {
                                if (PlayerAccess.isBuffering(player)) {
                                    PlayerAccess.setTotalBufferingTime(player, PlayerAccess.totalBufferingTime(player) + PlayerAccess.getStallTime(player))
                                    PlayerAccess.dispatchInfo(player, MediaPlayer.MEDIA_INFO_BUFFERING_END, 800)
                                    PlayerAccess.totalBufferingTime(player)
                                    PlayerAccess.countBuffering(player)
                                }
                                PlayerAccess.setStallTime(player, 0L)
                                PlayerAccess.setBuffering(player, false)
                            }
                        } catch (e2: Throwable) {
                            // Errors in the stall bookkeeping are reported here and swallowed, so
                            // progress dispatch and reposting below still run.
                            com.bytedance.sdk.openadsdk.uzo.hxw.ez(e2, "", "", "", 160, "")
                        }
                    }
                    // Progress is dispatched only when the position changed since the last run,
                    // and the last position is stored only while ze is positive.
                    if (player.ze() > 0L) {
                        if (PlayerAccess.getLastPosition(player) != position) {
                            PlayerAccess.dispatchProgress(player, position, player.ze())
                        }
                        PlayerAccess.setLastPosition(player, position)
                    }
                    // While wuh is false, the runnable reposts itself after the poll interval,
                    // provided a handler exists. Once wuh is true, it dispatches progress with ze
                    // as both values and stops polling.
                    if (!player.wuh()) {
                        if (PlayerAccess.getHandler(player) != null) {
                            PlayerAccess.getHandler(player).postDelayed(this, PlayerAccess.getPollInterval(player))
                        }
                        return
                    } else {
                        PlayerAccess.dispatchProgress(player, player.ze(), player.ze())
                        return
                    }
                }
            }

            16 -> {
                (target as ClientConnection).process()
                return
            }

            17 -> {
                val connection = (target as ClientCallback)
                    .connection as ClientConnection
                (connection.client as RemoteServiceClient).disconnect(connection.client.javaClass.name + " disconnecting because it was signed out.")
                return
            }

            18 -> {
                val result = ConnectionOutcome(4, null, null)
                (target as ConnectionHandler).listener.deliver(result)
                return
            }

            19 -> {
                val flusher = target as ScheduledFlusher
                // scheduled is cleared before flush, and both happen under flusher.lock, so the
                // flag already reads false while the flush runs.
                synchronized(flusher.lock) {
                    flusher.scheduled = false
                    flusher.flush()
                    return
                }
            }

            // Resets elapsed_time to 0 on every raw_events row; the null where clause matches all
            // rows. An SQLiteException, including one from opening the database, is reported
            // through the services logger and not rethrown.
            20 -> {
                val store = target as EventStore
                try {
                    val db: SQLiteDatabase = store.getDatabase()
                    val contentValues = ContentValues()
                    contentValues.put("elapsed_time", 0L)
                    db.update("raw_events", contentValues, null, null)
                    return
                } catch (e: SQLiteException) {
                    val logger = (store.services as ServiceHub).logger
                    ServiceHub.ensureInitialized(logger)
                    logger.error.report(e, "Failed to remove elapsed times from raw events table")
                    return
                }
            }

            21 -> {
                finishRead()
                return
            }

            22 -> {
                val error = LoadError(4, "Web view timed out.")
                (target as WebViewLoader).fail(error)
                return
            }

            // Closes the upload data provider. Any Exception, including
            // InlineExecutionProhibitedException from the executor check, is logged and swallowed,
            // so closing never propagates out of run.
            23 -> {
                try {
                    val uploadStream = target as UploadStream
                    val request = uploadStream.request
                    if (!request.allowDirectExecutor) {
                        val thread = Thread.currentThread()
                        if (thread == null) {
                            throw InlineExecutionProhibitedException()
                        }
                    }
                    uploadStream.providerHolder.close()
                    return
                } catch (e3: Exception) {
                    Log.e("cn_" + "ug0", "Exception thrown when closing", e3)
                    return
                }
            }

            // Runs the wrapped task inside a trace section, ending it with the same
            // suppressed-exception handling as runUploadStep.
            24 -> {
                TraceSections.begin("")
                val task = target as TracedTask
                try {
                    task.run()
                } catch (e4: Throwable) {
                    try {
                        Trace.endSection()
                    } catch (e5: Throwable) {
                        e4.addSuppressed(e5)
                    }
                    throw e4
                }
                Trace.endSection()
                return
            }

            25 -> {
                runUploadStep()
                return
            }

            26 -> {
                (target as DeferredAction).perform()
                return
            }

            // Sends queued metrics reports. The queue size is read once and at most that many
            // reports are polled, so reports put back after a failure wait for a later run instead
            // of being retried in this loop. Without a reporting URL nothing is sent and the queue
            // is left as it is.
            27 -> {
                val pinger = target as MetricsPinger
                val reports = pinger.pendingReports
                val url = pinger.reportingUrl.get() as String?
                if (url == null) {
                    Log.w("UserMessagingPlatform", "Metrics reporting URL is not set yet.")
                } else {
                    val size = (reports.get() as Queue<*>).size
                    for (index in 0 until size) {
                        val report: ReportMessage? = (reports.get() as Queue<*>).poll() as MetricsReport?
                        if (report != null) {
                            var connection: HttpURLConnection? = null
                            try {
                                // Each report is sent as a POST with a protobuf body, a 10 s
                                // connect timeout and a 30 s read timeout.
                                connection = URI(url).toURL().openConnection() as HttpURLConnection
                                connection.setRequestProperty("User-Agent", WebSettings.getDefaultUserAgent(pinger.context))
                                connection.setConnectTimeout(10000)
                                connection.setReadTimeout(30000)
                                connection.setDoOutput(true)
                                connection.setRequestMethod("POST")
                                connection.setRequestProperty("Content-Type", "application/protobuf")
                                val outputStream: OutputStream = connection.getOutputStream()
                                // The writer buffer is the report's serialized size capped at 4096
                                // bytes. Example: a 900-byte report gets a 900-byte buffer, while
                                // a 10000-byte report gets 4096.
                                var bufferSize = report.serializedSize()
                                ProtoWriter.logger
                                if (bufferSize > 4096) {
                                    bufferSize = 4096
                                }
                                val writer = ProtoWriter(outputStream, bufferSize)
                                report.writeTo(writer)
                                // Bytes still held in the writer are flushed before the stream
                                // closes; a position of 0 means nothing is left to flush.
                                if (writer.position > 0) {
                                    writer.flushBuffer()
                                }
                                outputStream.close()
                                val responseCode = connection.getResponseCode()
                                // Any status other than 200 or 204 is logged together with the
                                // whole error stream, read in one piece through the \A delimiter,
                                // and the report is queued again.
                                if (responseCode != 200 && responseCode != 204) {
                                    Log.w(
                                        "UserMessagingPlatform",
                                        "Fail to ping metrics reporting URL: Http error code - " + responseCode +
                                            ".\n" + (if (connection.getErrorStream() != null)
                                                Scanner(connection.getErrorStream()).useDelimiter("\\A").use { if (it.hasNext()) it.next() else "" }
                                            else null)
                                    )
                                    (reports.get() as Queue<Any?>).add(report)
                                }
                            } catch (e: IOException) {
                                // An I/O failure puts the report back on the queue, whereas a
                                // malformed URL drops it. In both cases a connection, if one was
                                // opened, is disconnected in finally.
                                Log.w("UserMessagingPlatform", "Fail to ping metrics reporting URL: " + e.message)
                                (reports.get() as Queue<Any?>).add(report)
                            } catch (e: URISyntaxException) {
                                Log.w("UserMessagingPlatform", "Metrics reporting URL " + url + " is not valid: " + e.message)
                            } finally {
                                connection?.disconnect()
                            }
                        }
                    }
                }
                return
            }

            28 -> {
                (target as AttemptTracker).attempts++
                return
            }

            else -> {
                // Skips everything when ShortcutManager is unavailable. With a loaded config whose
                // remoteVersion is positive, the dynamic and pinned shortcuts are sent through an
                // API call whose result continues in TaggedHandler. Otherwise a ShortcutSnapshot
                // is built locally from the mapped lists, with ShortcutList.EMPTY in the other two
                // slots.
                val sync = target as ShortcutSync
                val executor = ImmediateExecutor.INSTANCE
                val context: Context = sync.context
                val systemService = context.getSystemService(ShortcutManager::class.java)
                if (systemService != null) {
                    val config = ShortcutConfigs.load(context)
                    val dynamicShortcuts = ShortcutSync.wrapShortcuts(systemService.getDynamicShortcuts())
                    val pinnedShortcuts = ShortcutSync.wrapShortcuts(systemService.getPinnedShortcuts())
                    val task: Task<*> = if (config != null && config.remoteVersion > 0) {
                        val client = ShortcutApiClient(context, null, ShortcutApiClient.API, NoApiOptions.instance, ClientDefaults.standard, 5)
                        val builder = CallBuilders.newBuilder()
                        builder.methodKey = 6744
                        builder.features = arrayOf<ApiFeature>(ShortcutFeatures.sync)
                        builder.autoResolveMissingFeatures = true
                        builder.writeCall = false
                        builder.body = ShortcutUploadCall(client, config, dynamicShortcuts, pinnedShortcuts)
                        client.submit(0, builder.build()).continueWith(executor, TaggedHandler(22, dynamicShortcuts, pinnedShortcuts))
                    } else {
                        val dynamicSummary = ShortcutSync.mapShortcuts(dynamicShortcuts)
                        ListConstants.flags
                        val empty = ShortcutList.EMPTY
                        val pinnedSummary = ShortcutSync.mapShortcuts(pinnedShortcuts)
                        Tasks.forResult(ShortcutSnapshot(dynamicSummary, empty, pinnedSummary, empty))
                    }
                    // Both kinds of task get the same SuccessHandler, and it runs on the immediate
                    // executor.
                    task.addOnSuccessListener(executor, SuccessHandler(systemService, 16))
                    return
                } else {
                    return
                }
            }
        }
    }
}
