/*
 * Packs many unrelated callbacks into one class: each instance holds a target object and an int
 * type, and each method casts target to the class that method needs, so a holder only works for
 * the methods that match how it was built. Where one interface method serves several uses (accept,
 * onComplete, toString, createComponent), the type picks the branch; elsewhere it is ignored. The
 * measurement methods onTick, checkForeground and startSession share the SessionPrefs of the
 * target service's MeasurementCore, and the first two call startSession once a session is pending.
 * Other groups work on a consent status map, a multi-value hash store whose slots may hold
 * ChainBucket sets, an ArrayDeque used as a rope-balancing stack, WebView message bridging and
 * Play services task callbacks.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.app.UiModeManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.ump.ConsentInformation;
import com.google.protobuf.ByteString;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface;
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;

public final class MultiTypeHolder implements RemovalCallback
        , OnCompleteListener
        , RemoteServiceCall
        , WebMessageListenerBoundaryInterface
        , EventLogCallback
        , VectorSpec
        , InstanceProvider
        , TaskSupplier
        , ComponentSupplier
        , ServiceConnectionCallbacks
        , ConsentInformation.OnConsentInfoUpdateSuccessListener
        , AsyncCallback
        , Continuation {
    /**
     * The object every method works on; its class depends on the constructor used, and a method
     * reaching a cast to a different class throws ClassCastException.
     */
    public final Object target;
    /**
     * Branch selector for accept, onComplete, toString and createComponent. Constructors fix it at
     * 3 for a Field, 7 for a MappedFunction, 15 for a consent map and 5 for a View; fromString
     * uses 21, and the int constructors take it as given.
     */
    public final int type;

    public MultiTypeHolder(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Removes the given items from the target SyncList's list only when commit is true; with
     * commit false the call has no effect beyond the null check.
     */
    @Override
    public void removeItems(ArrayList items, boolean commit) {
        // The size() call throws NullPointerException for a null list, even when commit is false.
        items.size();
        if (commit) {
            // Removal happens while holding the list's own monitor, so it is atomic against other
            // code that synchronizes on the same list.
            synchronized (((SyncList) this.target).items) {
                ((SyncList) this.target).items.removeAll(items);
            }
        }
    }

    /**
     * Builds type 7 around a MappedFunction whose carrier is a ConstantValue when threshold is
     * null and a VectorValue otherwise; select, interpolateAt, applyAt, measure and isActive all
     * cast target to that MappedFunction.
     */
    public MultiTypeHolder(float value, ValueVector threshold) {
        Carrier carrier;
        if (threshold != null) {
            carrier = new VectorValue(value, threshold);
        } else {
            carrier = new ConstantValue(value);
        }

        type = 7;
        target = new MappedFunction(carrier);
    }

    public MultiTypeHolder(EnumMap statuses) {
        type = 15;
        // Copies the statuses into a new EnumMap, so later setStatus calls change this holder's
        // map and not the caller's.
        target = new EnumMap(ConsentType.class);
        ((EnumMap) target).putAll(statuses);
    }

    public MultiTypeHolder(Field field) {
        type = 3;
        target = field;
        // setAccessible lets later reflective reads and writes on the field skip Java access
        // checks.
        field.setAccessible(true);
    }

    /**
     * Sends a remote call for the given client and completes or hands on the TaskCompletionSource
     * passed as result. Type 13 sends a one-way transaction, type 20 sends a games request, and
     * any other type registers a callback stub that owns the source.
     */
    @Override
    public void accept(Object client, Object result) {
        try {
            TaskCompletionSource source = (TaskCompletionSource) result;
            switch (type) {
                case 13: {
                    BinderServiceProxy service = (OneWayServiceProxy) ((OneWayServiceClient) client).getService();
                    RequestData request = (RequestData) target;
                    Parcel data = Parcel.obtain();
                    // The interface token goes first so the receiving binder can check which
                    // interface the parcel is meant for.
                    data.writeInterfaceToken(service.descriptor);
                    ParcelWriter.writeParcelable(data, request);
                    try {
                        // A one-way call has no reply parcel. The task completes as soon as the
                        // call is sent, not when the remote side finishes.
                        service.remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
                    } finally {
                        // Recycling in finally returns the parcel to the pool even when transact
                        // throws.
                        data.recycle();
                    }
                    source.setResult(null);
                    break;
                }
                case 20: {
                    BaseServiceClient gamesClient = (GamesServiceClient) client;
                    GamesRequestData request = (GamesRequestData) target;
                    gamesClient.getClass();
                    // A SecurityException is logged, not rethrown, so the task below is still
                    // completed with null.
                    try {
                        BinderServiceProxy service = (GamesServiceProxy) gamesClient.getService();
                        Parcel data = service.obtainData();
                        GamesParcelWriter.writeParcelable(data, request);
                        service.callRemote(27014, data);
                    } catch (SecurityException e) {
                        LogTag logTag = GamesLogging.logTag;
                        String tag = GamesLogging.prefixTag("GamesGmsClientImpl");
                        // The level check uses logTag.tag, while the message goes out under the
                        // prefixed tag.
                        if (Log.isLoggable(logTag.tag, Log.ERROR)) {
                            Log.e(tag, "Is player signed out?", e);
                        }
                    }
                    // trySetResult does not throw if the task was already completed, unlike
                    // setResult in case 13.
                    source.trySetResult(null);
                    break;
                }
                case 0:
                default: {
                    BinderServiceProxy service = (CallbackServiceProxy) ((CallbackServiceClient) client).getService();
                    // This branch never completes the source itself; the task finishes only when
                    // the remote side calls back through the stub.
                    ResultCallbackStub callback = new ResultCallbackStub((ResultListener) target, source);
                    Parcel data = service.obtainData();
                    BinderParcelWriter.writeInterface(data, callback);
                    service.callRemote(27, data);
                    break;
                }
            }
        } catch (Throwable thrown) {
            // Rethrows any failure, checked ones such as a RemoteException included, without
            // wrapping, although accept declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a JSON rectangle with all four values 0 plus a noOutputDevice flag derived from the
     * current UI mode.
     */
    public JSONObject createDeviceStatus(View view) {
        JSONObject status = JsonFactory.createRect(0, 0, 0, 0);
        UiModeManager uiModeManager = UiModeHolder.uiModeManager;
        int modeType;
        int mode;
        // The mode differs from the default 2 only when a UiModeManager is available and reports
        // the television mode type.
        if (uiModeManager != null
                && (modeType = uiModeManager.getCurrentModeType()) != Configuration.UI_MODE_TYPE_NORMAL
                && modeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            mode = DeviceModeConstants.connectedTvMode;
        } else {
            mode = 2;
        }

        boolean noOutputDevice;
        // noOutputDevice is true only when the mode's mapped ordinal is 1; every other mapping
        // leaves it false.
        switch (DeviceModeSwitch.ordinalMap[DeviceMode.ordinalOf(mode)]) {
            default:
                noOutputDevice = false;
                break;
            case 1:
                noOutputDevice = true;
        }

        try {
            status.put("noOutputDevice", noOutputDevice);
        } catch (JSONException e) {
            Log.e("OMIDLIB", "Error with setting output device status", e);
        }

        return status;
    }

    /**
     * Posts the event to the analytics scheduler as an EventRunnable; with an empty or null appId
     * nothing is posted and, when a host exists, an error naming the event is logged instead.
     */
    @Override
    public void logEvent(String appId, String name, Bundle params) {
        if (TextUtils.isEmpty(appId)) {
            MeasurementCore host = ((AnalyticsImpl) target).host;
            if (host != null) {
                LoggerSet logger = host.logger;
                MeasurementCore.ensureLoggerReady(logger);
                logger.error.logValue(name, "AppId not known when logging event");
            }
        } else {
            ((AnalyticsImpl) target).getScheduler().post(new EventRunnable(this, appId, name, params));
        }
    }

    /**
     * Adds value under key in a multi-value store: a key's slot holds either one value or a
     * ChainBucket of values.
     */
    public void putValue(Object key, Object value) {
        HashMapStore store = (HashMapStore) target;
        // A negative index is the complement of the free slot for the key.
        int index = store.findInsertIndex(key);
        boolean absent = index < 0;
        Object existing = absent ? null : store.values[index];
        // Merging rules: an existing ChainBucket gains the value; a different object turns the
        // slot into a new bucket holding both; the same object (compared with ==) leaves the slot
        // unchanged, so repeating one instance stores it once.
        if (existing != null) {
            if (existing instanceof ChainBucket) {
                ((ChainBucket) existing).add(value);
                value = existing;
            } else if (existing != value) {
                ChainBucket bucket = new ChainBucket();
                bucket.add(existing);
                bucket.add(value);
                value = bucket;
            } else {
                value = existing;
            }
        }

        // For an absent key the free slot is the complement of the index, so an index of -5 writes
        // both arrays at slot 4; a present key only has its value replaced.
        if (absent) {
            int slot = ~index;
            store.keys[slot] = key;
            store.values[slot] = value;
        } else {
            store.values[index] = value;
        }
    }

    /**
     * Forwards to the MappedFunction target after the three arguments pass null checks.
     */
    @Override
    public ValueVector select(ValueVector first, ValueVector second, ValueVector third) {
        // Each getClass() call throws NullPointerException for a null argument before the target
        // is reached.
        first.getClass();
        second.getClass();
        third.getClass();
        return ((MappedFunction) target).select(first, second, third);
    }

    /**
     * Pushes one piece onto the target ArrayDeque, merging it with smaller pieces on top so the
     * stack stays ordered by size, as when rebalancing a protobuf rope. Pieces must be pushed in
     * content order: each merge puts the popped, earlier piece on the left.
     */
    public void pushRope(ByteString piece) {
        if (piece.isBalanced()) {
            int size = piece.size();
            // When size is not an exact entry, the two steps below turn the search result into the
            // insertion point minus one. For a size between the entries at indexes 3 and 4, the
            // search returns -5, the increment gives -4 and depth becomes 3.
            int depth = Arrays.binarySearch(com.google.protobuf.RopeByteString.minLengthByMaxDepth, size);
            if (depth < 0) {
                depth++;
                depth = -depth - 1;
            }

            int nextMinLength = com.google.protobuf.RopeByteString.minLength(depth + 1);
            ArrayDeque stack = (ArrayDeque) target;
            // Merging only happens when the top of the stack is shorter than the minimum length
            // for depth + 1; otherwise the piece is pushed as is.
            if (!stack.isEmpty() && ((ByteString) stack.peek()).size() < nextMinLength) {
                int minLength = com.google.protobuf.RopeByteString.minLength(depth);
                ByteString prefix = (ByteString) stack.pop();
                // Everything on the stack shorter than minLength(depth) is folded into prefix,
                // each popped piece going to the left because it came earlier.
                while (!stack.isEmpty() && ((ByteString) stack.peek()).size() < minLength) {
                    ByteString left = (ByteString) stack.pop();
                    prefix = new com.google.protobuf.RopeByteString(left, prefix);
                }

                // The folded prefix goes on the left of the new piece, so content order stays the
                // same.
                com.google.protobuf.RopeByteString tree = new com.google.protobuf.RopeByteString(prefix, piece);

                // Keeps absorbing stack entries while the top is shorter than the minimum length
                // for one depth above the tree's own, computed again after each merge because the
                // tree grows.
                while (!stack.isEmpty()) {
                    int treeLength = tree.totalLength;
                    int treeDepth = Arrays.binarySearch(com.google.protobuf.RopeByteString.minLengthByMaxDepth, treeLength);
                    if (treeDepth < 0) {
                        treeDepth++;
                        treeDepth = -treeDepth - 1;
                    }

                    treeDepth++;
                    int limit = com.google.protobuf.RopeByteString.minLength(treeDepth);
                    if (((ByteString) stack.peek()).size() >= limit) {
                        break;
                    }

                    ByteString left = (ByteString) stack.pop();
                    tree = new com.google.protobuf.RopeByteString(left, tree);
                }

                // The merged tree replaces all the pieces it absorbed as one stack entry.
                stack.push(tree);
                return;
            }

            stack.push(piece);
            return;
        }

        // An unbalanced rope is split and its halves pushed left first, so order is kept and each
        // half is balanced or split again in turn.
        if (piece instanceof com.google.protobuf.RopeByteString) {
            com.google.protobuf.RopeByteString rope = (com.google.protobuf.RopeByteString) piece;
            this.pushRope(rope.left);
            this.pushRope(rope.right);
            return;
        }

        // Any other unbalanced ByteString class ends in failForClass with this message.
        ErrorHelper.failForClass(piece.getClass(), "Has a new type of ByteString been created? Found ");
    }

    /**
     * Forwards to the MappedFunction with the same null checks as select, the time passed through
     * unchanged.
     */
    @Override
    public ValueVector interpolateAt(long time, ValueVector first, ValueVector second, ValueVector third) {
        first.getClass();
        second.getClass();
        third.getClass();
        return ((MappedFunction) target).interpolateAt(time, first, second, third);
    }

    /**
     * Wraps whatever the target ComponentProvider returns in a new ComponentAdapter on every call;
     * the cast throws if that object is not a ComponentInstance.
     */
    @Override
    public Object get() {
        ComponentInstance instance = (ComponentInstance) ((ComponentProvider) target).get();
        return new ComponentAdapter(instance);
    }

    /**
     * Records activity at time for the measurement service and starts a new session when one is
     * pending; must run on the service's worker thread while the service is active, as the two
     * asserts require.
     */
    public void onTick(long time, long elapsed) {
        MeasurementService service = (MeasurementService) target;
        service.assertOnWorkerThread();
        service.assertActive();
        MeasurementCore core = (MeasurementCore) service.host;
        SessionPrefs prefs = core.prefs;
        MeasurementCore.ensureInitialized(prefs);
        // A timed-out session marks a new one as pending and resets the activity tracker before
        // the new activity time is stored.
        if (prefs.isSessionTimedOut(time)) {
            MeasurementCore.ensureInitialized(prefs);
            prefs.newSessionPending.set(true);
            core.activityTracker().reset();
        }

        MeasurementCore.ensureInitialized(prefs);
        // The activity time is always stored, whether or not the session had timed out.
        prefs.lastActivityTime.set(time);
        // The pending flag may also be left over from an earlier call, such as checkForeground, so
        // a session can start here without a timeout in this call.
        if (prefs.newSessionPending.get()) {
            this.startSession(time, elapsed);
        }

    }

    /**
     * Feeds a finished task into the target: type 6 resumes a suspended continuation, and every
     * other type completes a TaskCompletionSource.
     */
    @Override
    public void onComplete(Task task) {
        switch (type) {
            // getResult is read only after isSuccessful, so a failed task maps to failure without
            // reading its result.
            default:
                ((TaskCompletionSource) target).trySetResult(task.isSuccessful() && (Boolean) task.getResult() ? CheckResult.success : CheckResult.failure);
                break;
            // An exception takes precedence: it resumes with a FailureResult; a cancelled task
            // with no exception cancels the continuation; otherwise the raw result resumes it.
            case 6:
                SuspendContinuation continuation = (SuspendContinuation) target;
                Exception e = task.getException();
                if (e == null) {
                    if (task.isCanceled()) {
                        continuation.cancel(null);
                    } else {
                        continuation.resumeWith(task.getResult());
                    }
                } else {
                    continuation.resumeWith(new FailureResult(e));
                }
                break;
        }

    }

    /**
     * The two feature names reported to the WebView boundary for this listener.
     */
    @Override
    public String[] getSupportedFeatures() {
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    /**
     * Passes the connection event on to the target listener without the hint bundle.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        ((ConnectionListener) target).onConnected();
    }

    /**
     * Always returns false; the getClass call only throws for a null target.
     */
    @Override
    public boolean isActive() {
        ((MappedFunction) target).getClass();
        return false;
    }

    /**
     * Passes the suspension cause on to the target listener unchanged.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        ((ConnectionListener) target).onConnectionSuspended(cause);
    }

    /**
     * Removes one value from the key's entry and reports whether anything was removed. A single
     * stored value is compared with equals and removes the whole key; inside a ChainBucket the
     * value is looked up by hash, and the key goes away only when its bucket becomes empty.
     */
    public boolean remove(Object key, Object value) {
        HashMapStore store = (HashMapStore) target;
        Object existing = store.get(key);
        if (existing != null) {
            if (existing instanceof ChainBucket) {
                ChainBucket bucket = (ChainBucket) existing;
                // Probes the bucket's open-addressing table eight slots at a time.
                int hash = (value != null ? value.hashCode() : 0) * -862048943;
                // The low 7 bits of the mixed hash are matched against the slots' bytes; the bits
                // above them pick the first probe position.
                int spread = hash ^ hash << 16;
                int h2 = spread & 0x7f;
                // capacity is used as a bit mask, so it must be one less than a power of two for
                // probe positions to stay in range.
                int mask = bucket.capacity;
                int probe = spread >>> 7 & mask;
                int step = 0;
                while (true) {
                    long[] metadata = bucket.metadata;
                    // Each long holds eight slot bytes; word selects the long and shift the byte
                    // offset of probe inside it.
                    int word = probe >> 3;
                    int shift = (probe & 7) << 3;
                    long low = metadata[word] >>> shift;
                    // When shift is 0 the mask is all zeros, so the next word is not mixed in;
                    // this is needed because Java treats a shift by 64 as a shift by 0. Otherwise
                    // the next word's low bytes fill the high end, giving eight bytes that start
                    // at probe.
                    long group = -(long) shift >> 63 & metadata[word + 1] << 64 - shift | low;
                    long matches = h2 * 72340172838076673L ^ group;
                    // Marks each byte of group that equals h2; marks can be false hits, so each
                    // one is checked against the element below.
                    long candidates = ~matches & matches - 72340172838076673L & 0x8080808080808080L;
                    while (true) {
                        int found;
                        if (candidates != 0L) {
                            found = (Long.numberOfTrailingZeros(candidates) >> 3) + probe & mask;
                            if (!Intrinsics.areEqual(bucket.elements[found], value)) {
                                // Clears the lowest mark and tries the next candidate.
                                candidates &= candidates - 1L;
                                continue;
                            }
                        } else {
                            // If no byte in the group passes this test the probe moves on, with
                            // the step growing by 8 each round; otherwise the value is reported as
                            // absent.
                            if ((group & ~group << 6 & 0x8080808080808080L) == 0L) {
                                step += 8;
                                probe = probe + step & mask;
                                break;
                            }
                            found = -1;
                        }

                        boolean removed = found >= 0;

                        if (removed) {
                            bucket.removeElementAt(found);
                        }

                        // An empty bucket is not left in the store; the whole key is removed.
                        if (removed && bucket.isEmpty()) {
                            store.remove(key);
                        }

                        return removed;
                    }
                }
            }

            // A plain value is matched with equals here, while removeValues matches with ==.
            if (existing.equals(value)) {
                store.remove(key);
                return true;
            }
        }

        return false;
    }

    /**
     * Forwards to the MappedFunction with the same null checks as select.
     */
    @Override
    public ValueVector applyAt(long time, ValueVector first, ValueVector second, ValueVector third) {
        first.getClass();
        second.getClass();
        third.getClass();
        return ((MappedFunction) target).applyAt(time, first, second, third);
    }

    /**
     * Forwards the measurement to the MappedFunction after the same null checks.
     */
    @Override
    public long measure(ValueVector first, ValueVector second, ValueVector third) {
        first.getClass();
        second.getClass();
        third.getClass();
        return ((MappedFunction) target).measure(first, second, third);
    }

    /**
     * Removes the given object, compared with ==, from every key's entry in the store, and drops
     * any key whose entry ends up empty. It walks the metadata eight slots per long, and each
     * ChainBucket's metadata the same way.
     */
    public void removeValues(Object value) {
        HashMapStore store = (HashMapStore) target;
        long[] metadata = store.metadata;
        // A metadata array shorter than two longs gives a negative lastGroup, and nothing is
        // scanned.
        int lastGroup = metadata.length - 2;
        if (lastGroup >= 0) {
            int group = 0;

            while (true) {
                long slots = metadata[group];
                // Groups whose bytes fail this mask test are skipped without visiting any slot.
                if ((~slots << 7 & slots & 0x8080808080808080L) != -9187201950435737472L) {
                    // count is 8 for every group before the last and 7 for the last: with
                    // lastGroup 2, group 0 gives ~(-2) = 1 and 1 >>> 31 = 0, while group 2 gives
                    // ~0 = -1, so -1 >>> 31 = 1.
                    int count = 8 - (~(group - lastGroup) >>> 31);

                    for (int offset = 0; offset < count; ++offset) {
                        // Only slots whose byte is below 128 are visited; the byte is then shifted
                        // out so the next slot's byte is tested.
                        if ((slots & 0xffL) < 128L) {
                            int index = (group << 3) + offset;
                            Object key = store.keys[index];
                            Object entry = store.values[index];
                            boolean emptied;
                            if (entry instanceof ChainBucket) {
                                ChainBucket bucket = (ChainBucket) entry;
                                Object[] elements = bucket.elements;
                                long[] bucketMetadata = bucket.metadata;
                                int bucketLastGroup = bucketMetadata.length - 2;
                                if (bucketLastGroup >= 0) {
                                    int bucketGroup = 0;

                                    while (true) {
                                        long bucketSlots = bucketMetadata[bucketGroup];
                                        if ((~bucketSlots << 7 & bucketSlots & 0x8080808080808080L) != -9187201950435737472L) {
                                            int bucketCount = 8 - (~(bucketGroup - bucketLastGroup) >>> 31);

                                            for (int bucketOffset = 0; bucketOffset < bucketCount; ++bucketOffset) {
                                                if ((bucketSlots & 0xffL) < 128L) {
                                                    int elementIndex = (bucketGroup << 3) + bucketOffset;
                                                    // Elements are matched by identity, so an equal but
                                                    // distinct object stays in the bucket.
                                                    if (elements[elementIndex] == value) {
                                                        bucket.removeElementAt(elementIndex);
                                                    }
                                                }

                                                bucketSlots >>= 8;
                                            }

                                            if (bucketCount != 8) {
                                                break;
                                            }
                                        }

                                        if (bucketGroup == bucketLastGroup) {
                                            break;
                                        }

                                        ++bucketGroup;
                                    }
                                }

                                emptied = bucket.isEmpty();
                            } else {
                                entry.getClass();
                                // A single value empties the slot only if it is this very object.
                                emptied = entry == value;
                            }

                            if (emptied) {
                                // The key is removed only after its bucket or single value has
                                // been handled.
                                store.removeValueAt(index);
                            }
                        }

                        slots >>= 8;
                    }

                    // A group with count below 8 is the last one, so the scan ends here.
                    if (count != 8) {
                        return;
                    }
                }

                if (group == lastGroup) {
                    return;
                }

                ++group;
            }
        }

    }

    /**
     * Checks on the worker thread whether the session has timed out by wall-clock time; if so it
     * marks a new session pending and starts it at once only when the process reports foreground
     * importance.
     */
    public void checkForeground() {
        MeasurementService service = (MeasurementService) target;
        service.assertOnWorkerThread();
        MeasurementCore core = (MeasurementCore) service.host;
        SessionPrefs prefs = core.prefs;
        MeasurementCore.ensureInitialized(prefs);
        core.clock.getClass();
        if (prefs.isSessionTimedOut(System.currentTimeMillis())) {
            SessionPrefs currentPrefs = core.prefs;
            MeasurementCore.ensureInitialized(currentPrefs);
            currentPrefs.newSessionPending.set(true);
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(info);
            // A timed-out session in the background stays pending, so onTick can start it later.
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                LoggerSet logger = core.logger;
                MeasurementCore.ensureLoggerReady(logger);
                logger.verbose.log("Detected application was in foreground");
                // The elapsed value is elapsedRealtime when the feature flag is on and 0
                // otherwise.
                this.startSession(System.currentTimeMillis(), core.config.isFeatureEnabled(null, FeatureFlags.sessionElapsedTime) ? SystemClock.elapsedRealtime() : 0L);
            }
        }

    }

    /**
     * For type 15 the result is "1" followed by one status symbol per ConsentType in declaration
     * order, so two types with one unset read "1" plus that type's symbol and UNSET's symbol;
     * other types use Object.toString.
     */
    @Override
    public String toString() {
        switch (this.type) {
            case 15:
                StringBuilder builder = new StringBuilder("1");
                ConsentType[] consentTypes = ConsentType.values();
                int count = consentTypes.length;

                for (int i = 0; i < count; ++i) {
                    ConsentStatus status = (ConsentStatus) ((EnumMap) target).get(consentTypes[i]);
                    // A type missing from the map is written as UNSET, so the string always has
                    // one symbol per ConsentType.
                    if (status == null) {
                        status = ConsentStatus.UNSET;
                    }

                    builder.append(status.symbol);
                }

                return builder.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Writes message to a log channel chosen by level and the two flags, then passes up to three
     * arguments.
     */
    public void logByLevel(int level, String message, List args, boolean monitored, boolean reportable) {
        ComponentBase dispatcher = (LogDispatcher) target;
        // Level 1 goes to debug, 2 to the error channels, 4 to verbose, 5 to the warn channels,
        // and any other level, 3 included, to info. For error and warn, monitored wins; otherwise
        // a non-reportable message goes to the not-monitored channel.
        int index = level - 1;
        LogChannel channel;
        if (index != 0) {
            if (index != 1) {
                if (index != 3) {
                    if (index != 4) {
                        LoggerSet logger = ((MeasurementCore) dispatcher.host).logger;
                        MeasurementCore.ensureLoggerReady(logger);
                        channel = logger.info;
                    } else if (monitored) {
                        LoggerSet logger = ((MeasurementCore) dispatcher.host).logger;
                        MeasurementCore.ensureLoggerReady(logger);
                        channel = logger.warnMonitored;
                    } else if (!reportable) {
                        LoggerSet logger = ((MeasurementCore) dispatcher.host).logger;
                        MeasurementCore.ensureLoggerReady(logger);
                        channel = logger.warnNotMonitored;
                    } else {
                        LoggerSet logger = ((MeasurementCore) dispatcher.host).logger;
                        MeasurementCore.ensureLoggerReady(logger);
                        channel = logger.warn;
                    }
                } else {
                    LoggerSet logger = ((MeasurementCore) dispatcher.host).logger;
                    MeasurementCore.ensureLoggerReady(logger);
                    channel = logger.verbose;
                }
            } else if (monitored) {
                LoggerSet logger = ((MeasurementCore) dispatcher.host).logger;
                MeasurementCore.ensureLoggerReady(logger);
                channel = logger.errorMonitored;
            } else if (!reportable) {
                LoggerSet logger = ((MeasurementCore) dispatcher.host).logger;
                MeasurementCore.ensureLoggerReady(logger);
                channel = logger.errorNotMonitored;
            } else {
                LoggerSet logger = ((MeasurementCore) dispatcher.host).logger;
                MeasurementCore.ensureLoggerReady(logger);
                channel = logger.error;
            }
        } else {
            LoggerSet logger = ((MeasurementCore) dispatcher.host).logger;
            MeasurementCore.ensureLoggerReady(logger);
            channel = logger.debug;
        }

        // One argument goes before the message in logValue; two or three are passed in order; with
        // none or more than three only the message is logged and the arguments are dropped.
        int size = args.size();
        if (size != 1) {
            if (size != 2) {
                if (size != 3) {
                    channel.log(message);
                } else {
                    channel.log(message, args.get(0), args.get(1), args.get(2));
                }
            } else {
                channel.log(message, args.get(0), args.get(1));
            }
        } else {
            channel.logValue(args.get(0), message);
        }

    }

    /**
     * Clears the in-progress flag under the holder's lock so code reading it under the same lock
     * sees the update.
     */
    @Override
    public void onConsentInfoUpdateSuccess() {
        ConsentHolder holder = (ConsentHolder) target;
        synchronized (holder.lock) {
            holder.requestInProgress = false;
        }

    }

    /**
     * Turns a raw boundary message into a WebMessageData with wrapped ports and passes it with a
     * ReplyProxy to the target listener.
     */
    @Override
    public void onPostMessage(WebView view, InvocationHandler message, Uri sourceOrigin, boolean isMainFrame, InvocationHandler replyProxy) {
        WebMessageBoundaryInterface boundaryMessage = (WebMessageBoundaryInterface) BoundaryReflection.castTo(WebMessageBoundaryInterface.class,
                message);
        InvocationHandler[] ports = boundaryMessage.getPorts();
        // Each boundary port gets its own MessagePortImpl, in the same order as the message's
        // ports.
        MessagePort[] messagePorts = new MessagePort[ports.length];

        for (int i = 0; i < ports.length; ++i) {
            InvocationHandler portHandler = ports[i];
            MessagePortImpl port = new MessagePortImpl();
            port.boundary = (WebMessagePortBoundaryInterface) BoundaryReflection.castTo(WebMessagePortBoundaryInterface.class, portHandler);
            messagePorts[i] = port;
        }

        WebMessageData data;
        // With array buffer support the payload type decides the data; without it the message's
        // data is read directly.
        if (WebViewFeatures.arrayBufferFeature.isSupported()) {
            WebMessagePayloadBoundaryInterface payload = (WebMessagePayloadBoundaryInterface) BoundaryReflection.castTo(WebMessagePayloadBoundaryInterface.class,
                    boundaryMessage.getMessagePayload());
            int payloadType = payload.getType();
            // Payload types other than a string or an array buffer are dropped.
            if (payloadType != WebMessagePayloadBoundaryInterface.WebMessagePayloadType.TYPE_STRING) {
                if (payloadType != WebMessagePayloadBoundaryInterface.WebMessagePayloadType.TYPE_ARRAY_BUFFER) {
                    data = null;
                } else {
                    data = new WebMessageData(payload.getAsArrayBuffer(), messagePorts);
                }
            } else {
                data = new WebMessageData(payload.getAsString(), messagePorts);
            }
        } else {
            data = new WebMessageData(boundaryMessage.getData(), messagePorts);
        }

        // A dropped payload means the listener is not called at all.
        if (data != null) {
            IsomorphicObjectBoundaryInterface replyBoundary = (JsReplyProxyBoundaryInterface) BoundaryReflection.castTo(JsReplyProxyBoundaryInterface.class,
                    replyProxy);
            // The reply proxy is obtained from the reply boundary with getOrCreatePeer, using a
            // PeerFactory built from that boundary.
            ReplyProxy reply = (ReplyProxy) replyBoundary.getOrCreatePeer(new PeerFactory(replyBoundary, 2));
            ((PostMessageListener) target).onPostMessage(view, data, sourceOrigin, isMainFrame, reply);
        }
    }

    /**
     * Maps a numeric code to a status for one consent type: -30 gives TCF, -20 and 0 give API, -10
     * gives MANIFEST, 30 gives INITIALIZATION, and any other code gives UNSET. For example, a code
     * of -20 stores API.
     */
    public void setStatusFromCode(ConsentType consentType, int code) {
        ConsentStatus status;
        if (code != -30) {
            if (code != -20) {
                if (code != -10) {
                    if (code != 0) {
                        if (code != 30) {
                            status = ConsentStatus.UNSET;
                        } else {
                            status = ConsentStatus.INITIALIZATION;
                        }
                    } else {
                        status = ConsentStatus.API;
                    }
                } else {
                    status = ConsentStatus.MANIFEST;
                }
            } else {
                status = ConsentStatus.API;
            }
        } else {
            status = ConsentStatus.TCF;
        }

        ((EnumMap) target).put(consentType, status);
    }

    /**
     * Overwrites the status for one consent type in the target map.
     */
    public void setStatus(ConsentType consentType, ConsentStatus status) {
        ((EnumMap) target).put(consentType, status);
    }

    /**
     * Starts a session on the worker thread, doing nothing while measurement is disabled. It
     * stores the activity time and a session id, clears the pending flag and logs the
     * session-start event, plus a referrer event when a referrer is stored.
     */
    public void startSession(long time, long elapsed) {
        MeasurementService measurementService = (MeasurementService) this.target;
        measurementService.assertOnWorkerThread();
        MeasurementCore measurementCore = (MeasurementCore) measurementService.host;
        if (!measurementCore.isEnabled()) {
            return;
        }
        SessionPrefs sessionPrefs = measurementCore.prefs;
        MeasurementCore.ensureInitialized(sessionPrefs);
        sessionPrefs.lastActivityTime.set(time);
        measurementCore.clock.getClass();
        // Only the verbose log uses elapsedRealtime; the events below use the given time and
        // elapsed.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        LoggerSet logger = measurementCore.logger;
        MeasurementCore.ensureLoggerReady(logger);
        logger.verbose.logValue(elapsedRealtime, "Session started, time");
        // The session id is time in whole seconds, so a time of 12_345 ms gives 12.
        long sessionId = time / 1000;
        EventPublisher publisher = measurementCore.publisher;
        MeasurementCore.ensureComponentReady(publisher);
        publisher.setUserProperty(time, Long.valueOf(sessionId), "auto", "_sid");
        MeasurementCore.ensureInitialized(sessionPrefs);
        sessionPrefs.sessionId.set(sessionId);
        // Clearing the pending flag stops onTick from starting the same session again.
        sessionPrefs.newSessionPending.set(false);
        Bundle bundle = new Bundle();
        bundle.putLong("_sid", sessionId);
        MeasurementCore.ensureComponentReady(publisher);
        publisher.logEvent(time, elapsed, bundle, "auto", "_s");
        // An empty or missing referrer ends the method after the session-start event.
        String referrer = sessionPrefs.referrer.get();
        if (TextUtils.isEmpty(referrer)) {
            return;
        }
        Bundle bundle2 = new Bundle();
        bundle2.putString("_ffr", referrer);
        MeasurementCore.ensureComponentReady(publisher);
        publisher.logEvent(time, elapsed, bundle2, "auto", "_ssr");
    }

    /**
     * Moves the runner to state 1, then schedules its handle with the currently pending completion
     * source and returns the resulting task.
     */
    @Override
    public Task runAsync() {
        TaskRunner runner = (TaskRunner) target;
        runner.updateState(1);
        TaskCompletionSource source = (TaskCompletionSource) runner.pendingSource.get();
        return TaskRunner.schedule(runner.handle, source);
    }

    /**
     * Type 14 wraps the target's inner provider, type 16 builds an AppComponent from the held
     * application, and every other type pairs the target holder with the shared dependency, which
     * must not be null.
     */
    @Override
    public Object createComponent() {
        switch (type) {
            case 14:
                return new ConstantValue((LinkedProvider) ((LinkedProvider) target).inner);
            case 16:
                return new AppComponent((Application) ((AppHolder) target).application);
            default:
                SharedDependency shared = Dependencies.shared;
                Checks.checkNotNull(shared);
                return new ComponentImpl((MultiTypeHolder) target, shared);
        }
    }

    /**
     * Casting to the unchecked type parameter lets any Throwable, checked ones included, be thrown
     * without being declared; the RuntimeException return type lets callers write throw before the
     * call.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        //noinspection unchecked
        throw (T) t;
    }

    /**
     * Passes a successful or cancelled task through unchanged; for a failure with a
     * StatusException, some codes retry through the fallback holder and two others are replaced by
     * failed tasks with fixed messages.
     */
    @Override
    public Object then(Task task) {
        AppSetHolder appSetHolder = (AppSetHolder) this.target;
        if (!task.isSuccessful() && !task.isCanceled()) {
            Exception exception = task.getException();
            if ((exception instanceof StatusException)) {
                int statusCode = ((StatusException) exception).getStatusCode();
                // These four codes return the fallback's app set ID task instead of the failure.
                if (statusCode == 43001 || statusCode == 43002 || statusCode == 43003 || statusCode == 17) {
                    return ((AppSetHolder) appSetHolder.fallback).getAppSetIdInfo();
                } else if (statusCode == 43000) {
                    return Tasks.forException(new Exception("Failed to get app set ID due to an internal error. Please try again later."));
                } else if (statusCode == 15) {
                    return Tasks.forException(new Exception("The operation to get app set ID timed out. Please try again later."));
                }
            }
        }
        // Any other failure, including one without a StatusException, is returned as the original
        // task.
        return task;
    }

    /**
     * Only a string of exactly one character is converted; null, empty or longer strings give
     * UNINITIALIZED. The result holds the state with type 21.
     */
    public static MultiTypeHolder fromString(String str) {
        InitState state = (!TextUtils.isEmpty(str) && str.length() <= 1) ? StringToEnum.fromChar(str.charAt(0)) : InitState.UNINITIALIZED;
        return new MultiTypeHolder(state, 21);
    }

    /**
     * Builds the holder's own empty target: type 1 gets a HashMapStore, 15 an EnumMap for
     * ConsentType, 24 a HashMap, and any other type an ArrayDeque, as pushRope expects.
     */
    public MultiTypeHolder(int type) {
        this.type = type;
        switch (type) {
            case 1:
                long[] emptyGroup = GroupTables.emptyGroup;
                this.target = new HashMapStore();
                return;
            case 15:
                this.target = new EnumMap(ConsentType.class);
                return;
            case 24:
                this.target = new HashMap();
                return;
            default:
                this.target = new ArrayDeque();
                return;
        }
    }

    /**
     * Type 5 holder whose target is the API 30+ insets controller on Android R and later, and the
     * legacy controller on earlier versions.
     */
    public MultiTypeHolder(View view) {
        this.type = 5;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            InsetsControllerApi30 controller = new InsetsControllerApi30(view);
            controller.view = view;
            this.target = controller;
            return;
        }
        this.target = new InsetsControllerLegacy(view);
    }
}
