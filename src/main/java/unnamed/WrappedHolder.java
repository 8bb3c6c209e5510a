/*
 * Acts as one adapter for many unrelated callbacks, with its behavior fixed by the kind code given
 * at construction and the single collaborator held in target. Most methods cast target to the one
 * type they need, so a holder must only receive calls that match how it was built; a mismatched
 * call fails with ClassCastException. A few methods (accept, onComplete, measureViewBounds,
 * traverseViews, provide) branch on kind to choose between two behaviors. The work covered
 * includes length-prefixed message writing, gating API calls on authentication state, requesting a
 * single location fix, RecyclerView measurement and item animation, opening HTTP connections,
 * walking view trees into JSON, and forwarding task and startup results.
 */
package unnamed;

import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.WorkSource;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.chromium.support_lib_boundary.WebViewStartUpCallbackBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewStartUpResultBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries no behavior of its own beyond kind and target; every interface method reads target
 * afresh on each call, so replacing target changes what all later calls act on.
 */
public class WrappedHolder implements SpecLookup, ScopedInvoker, ChildBoundsCallback, SplitStrategy, SessionFileProvider, DisplaySource, WebViewStartUpCallbackBoundaryInterface, ClientCall, SchemaInfoFactory, InstanceSupplier, OnCompleteListener, UserMessagingPlatform.OnConsentFormLoadSuccessListener, ConnectionFailureHandler, IoStep {
    /**
     * Chosen once by the constructor and never changed; it decides which branch the switch-based
     * methods take and what target is expected to hold.
     */
    public final int kind;
    /**
     * Holds the collaborator for the current kind; it stays null only for kind 13, which the int
     * constructor leaves unset.
     */
    public Object target;

    /**
     * Builds a kind-22 holder; provide() then takes its default branch, which casts target to
     * ApplicationSupplier and wraps the application that supplier returns.
     */
    public static WrappedHolder forApplication(Application application) {
        Object module = ApplicationSuppliers.of(application);
        return new WrappedHolder(module, 22);
    }

    /**
     * target must be a ProtoWriter; the tag goes first, then the body size as a varint, then the
     * body, so a reader can use the size to find where the nested message ends.
     */
    public void writeMessageField(int fieldNumber, Object message, MessageSchema schema) {
        ProtoWriter writer = (ProtoWriter) this.target;
        ProtoMessage protoMessage = (ProtoMessage) message;
        writer.writeTag(fieldNumber, 2);
        // The size written here must equal exactly what schema.writeTo emits below; if the two
        // differ, every field after this message is read from the wrong offset.
        int serializedSize = protoMessage.getSerializedSize(schema);
        writer.writeVarint(serializedSize);
        // Passing this rather than the writer sends the nested fields back through this holder, so
        // they land in the same ProtoWriter that holds target.
        schema.writeTo(protoMessage, this);
    }

    /**
     * Returns a Task whose outcome depends on the manager's current authentication state: it runs
     * the call at once, fails it at once, or parks it until authentication settles.
     */
    public Task getClient(ApiCall options) {
        // The adapter is needed only on the pending path, where it goes into the PendingCall
        // together with the completion source.
        CallAdapter adapter = new CallAdapter(options, 15);
        ApiManager manager = (ApiManager) this.target;
        AuthState state = (AuthState) manager.authState.get();
        String message = "Executing API call with authentication state: ".concat(String.valueOf(state));
        LogConfig logConfig = GamesLog.CONFIG;
        String tag = GamesLog.tag("GamesApiManager");
        // The message is built on every call, but it is only written when verbose logging is
        // enabled for the games tag.
        if (Log.isLoggable(logConfig.tag, Log.VERBOSE)) {
            Log.v(tag, message);
        }
        // Authenticated calls run directly against the current ApiClient, and the Task that call
        // returns is handed back unchanged.
        if (state == AuthState.AUTHENTICATED) {
            return options.execute((ApiClient) manager.apiClient.get());
        }
        // Failed and uninitialized states each fail at once with their own status code, so the
        // caller can tell the two apart without waiting.
        if (state == AuthState.AUTHENTICATION_FAILED) {
            return Tasks.forException(new StatusException(new Status(4, null, null, null)));
        }
        if (state == AuthState.UNINITIALIZED) {
            return Tasks.forException(new StatusException(new Status(10, null, null, null)));
        }
        // Authentication still pending: queue the call on the main thread.
        TaskCompletionSource completion = new TaskCompletionSource<>();
        PendingCall pendingCall = new PendingCall(adapter, completion);
        MainThreadStep step = new MainThreadStep(11, manager, pendingCall);
        // The step runs inline when already on the main looper; otherwise it is posted to the
        // main-thread executor, so the step always runs on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            step.run();
        } else {
            TaskExecutors.MAIN_THREAD.execute(step);
        }
        // The caller gets the completion's task right away; it completes only when the queued
        // PendingCall is later resolved, for example through onComplete with kind 23.
        return completion.getTask();
    }

    /**
     * Kind 13 leaves target null, kind 16 allocates the two-slot array that measureViewBounds
     * fills with screen coordinates, and every other kind starts with an empty insertion-ordered
     * set.
     */
    public WrappedHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 13:
                return;
            case 16:
                this.target = new int[2];
                return;
            default:
                this.target = new LinkedHashSet<>();
                return;
        }
    }

    @Override
    public boolean isTypeSupported(Class messageType) {
        int i = 0;
        while (i < 2) {
            SchemaInfoFactory factory = ((SchemaInfoFactory[]) this.target)[i];
            if (!factory.isTypeSupported(messageType)) {
                i++;
                continue;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public SchemaInfo createFactory(Class messageType) {
        // Uses the same first-two search as isTypeSupported, so the factory at index 0 takes
        // priority whenever both factories accept a type.
        int i = 0;
        while (i < 2) {
            SchemaInfoFactory factory = ((SchemaInfoFactory[]) this.target)[i];
            if (!factory.isTypeSupported(messageType)) {
                i++;
                continue;
            } else {
                return factory.createFactory(messageType);
            }
        }
        // When neither factory fits, the failure message names the class, for example "No factory
        // is available for message type: com.x.Foo"; null is returned only if Failures.fail
        // returns normally.
        Failures.fail("No factory is available for message type: ".concat(messageType.getName()));
        return null;
    }

    @Override
    public void accept(Object clientObject, Object resultObject) {
        // Every Throwable, including checked ones from Parcel transactions, is rethrown through
        // rethrowUnchecked, so this method never has to declare them.
        try {
            switch (kind) {
                // Kind 25 requests a single current location using the CurrentLocationParams in
                // target, trying up to three routes in order depending on the features the
                // connected service advertises.
                case 25:
                    {
                        TaskCompletionSource completion = (TaskCompletionSource) resultObject;
                        LocationClient client = (LocationClient) clientObject;
                        CurrentLocationParams params = (CurrentLocationParams) this.target;
                        // The first route needs the "location_updates_with_callback" feature at
                        // version 1 or higher; a null feature list or a missing feature falls
                        // through to the next check.
                        FeatureInfo[] availableFeatures = client.getAvailableFeatures();
                        if (availableFeatures != null) {
                            int index = 0;
                            FeatureInfo feature;
                            while (true) {
                                if (index >= availableFeatures.length) {
                                    feature = null;
                                    break;
                                }
                                feature = availableFeatures[index];
                                if ("location_updates_with_callback".equals(feature.name)) {
                                    break;
                                }
                                index++;
                            }
                            if (feature != null && feature.getVersion() >= 1L) {
                                ServiceProxy service = (LocationService) client.getService();
                                CurrentLocationCallback callback = new CurrentLocationCallback(completion);
                                // The callback is wrapped in a registration object and sent with
                                // the params; the result later arrives at CurrentLocationCallback,
                                // which holds completion, not through this method.
                                ListenerRegistration registration = new ListenerRegistration(4, null, callback, null, null);
                                Parcel data = Parcel.obtain();
                                data.writeInterfaceToken(service.descriptor);
                                LocationParcels.write(data, params);
                                LocationParcels.write(data, registration);
                                Parcel reply = service.transactForReply(92, data);
                                // The reply binder is checked for a local cancel-token interface
                                // before the reply parcel is recycled; the method returns here
                                // without completing the task itself.
                                IBinder binder = reply.readStrongBinder();
                                int marker = CancelToken.STUB_MARKER;
                                if (binder != null) {
                                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.ICancelToken");
                                    if (localInterface instanceof CancelToken) {
                                        CancelToken token = (CancelToken) localInterface;
                                    }
                                }
                                reply.recycle();
                                return;
                            }
                        }
                        // The second route needs "get_current_location" at version 2 or higher,
                        // and sends the callback as a raw binder instead of a registration object.
                        FeatureInfo[] currentLocationFeatures = client.getAvailableFeatures();
                        if (currentLocationFeatures != null) {
                            int index = 0;
                            FeatureInfo feature;
                            while (true) {
                                if (index >= currentLocationFeatures.length) {
                                    feature = null;
                                    break;
                                }
                                feature = currentLocationFeatures[index];
                                if ("get_current_location".equals(feature.name)) {
                                    break;
                                }
                                index++;
                            }
                            if (feature != null && feature.getVersion() >= 2L) {
                                ServiceProxy service = (LocationService) client.getService();
                                CurrentLocationCallback callback = new CurrentLocationCallback(completion);
                                Parcel data = Parcel.obtain();
                                data.writeInterfaceToken(service.descriptor);
                                LocationParcels.write(data, params);
                                data.writeStrongBinder(callback);
                                Parcel reply = service.transactForReply(87, data);
                                IBinder binder = reply.readStrongBinder();
                                int marker = CancelToken.STUB_MARKER;
                                if (binder != null) {
                                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.ICancelToken");
                                    if (localInterface instanceof CancelToken) {
                                        CancelToken token = (CancelToken) localInterface;
                                    }
                                }
                                reply.recycle();
                                return;
                            }
                        }
                        // Neither direct call is available: register a one-shot location update instead.
                        SingleLocationListener listener = new SingleLocationListener(client, completion);
                        InlineExecutor executor = InlineExecutor.INSTANCE;
                        ListenerBuilder builder = new ListenerBuilder();
                        builder.executor = executor;
                        Checks.checkNotEmpty("GetCurrentLocation");
                        builder.key = new ListenerKey(listener, "GetCurrentLocation");
                        Objects.requireNonNull((ListenerKey) builder.key);
                        ListenerAdapter adapter = new ListenerAdapter(24, builder, completion);
                        TaskCompletionSource registrationCompletion = new TaskCompletionSource<>();
                        int priority = params.priority;
                        Checks.checkArgument("intervalMillis must be greater than or equal to 0", 0L >= 0L);
                        Validation.validatePriority(priority);
                        long durationMillis = params.durationMillis;
                        // durationMillis must be strictly positive; a value of 0 fails here before
                        // anything is registered.
                        Checks.checkArgument("durationMillis must be greater than 0", durationMillis > 0L);
                        int granularity = params.granularity;
                        int throttleArgument = 2;
                        boolean validGranularity;
                        int granularityArgument;
                        // Granularity values 0, 1 and 2 pass; any other value, say 7, fails with
                        // the message formatted as "granularity 7 must be ...".
                        if (granularity != 0 && granularity != 1) {
                            if (granularity == 2) {
                                validGranularity = true;
                                granularityArgument = 2;
                            } else {
                                granularityArgument = granularity;
                                validGranularity = false;
                            }
                        } else {
                            validGranularity = true;
                            granularityArgument = granularity;
                        }
                        Checks.checkArgumentFormat(validGranularity, "granularity %d must be a Granularity.GRANULARITY_* constant", granularityArgument);
                        long maxUpdateAge = params.maxUpdateAgeMillis;
                        boolean validMaxUpdateAge;
                        long minUpdateInterval;
                        // -1 passes as the implicit value and any value of 0 or more passes; for
                        // example -5 fails, while -1 is later stored as 0 in maxUpdateAgeMillis.
                        if (maxUpdateAge != -1L && maxUpdateAge < 0L) {
                            minUpdateInterval = 0L;
                            validMaxUpdateAge = false;
                        } else {
                            validMaxUpdateAge = true;
                            minUpdateInterval = 0L;
                        }
                        Checks.checkArgument("maxUpdateAgeMillis must be greater than or equal to 0, or IMPLICIT_MAX_UPDATE_AGE", validMaxUpdateAge);
                        boolean bypass = params.bypass;
                        int throttleBehavior = params.throttleBehavior;
                        boolean validThrottle;
                        // Throttle behavior follows the same rule as granularity: 0, 1 and 2 pass,
                        // and any other value is reported in the formatted failure message.
                        if (throttleBehavior != 0 && throttleBehavior != 1) {
                            if (throttleBehavior == 2) {
                                validThrottle = true;
                            } else {
                                throttleArgument = throttleBehavior;
                                validThrottle = false;
                            }
                        } else {
                            validThrottle = true;
                            throttleArgument = throttleBehavior;
                        }
                        Checks.checkArgumentFormat(validThrottle, "throttle behavior %d must be a ThrottleBehavior.THROTTLE_* constant", throttleArgument);
                        WorkSource workSource = params.workSource;
                        if (0L != -1L && priority != 105) {
                            minUpdateInterval = Math.min(0L, 0L);
                        }
                        long maxUpdateDelay = Math.max(0L, 0L);
                        long maxUpdateAgeMillis = maxUpdateAge == -1L ? 0L : maxUpdateAge;
                        // The WorkSource is copied through its copy constructor, so the request
                        // does not share the params' instance.
                        WorkSource workSourceCopy = new WorkSource(workSource);
                        LocationRequest request = new LocationRequest(priority, 0L, minUpdateInterval, maxUpdateDelay, Long.MAX_VALUE, durationMillis,
                                Integer.MAX_VALUE, 0.0F, true, maxUpdateAgeMillis, granularity, throttleBehavior, bypass, workSourceCopy, null);
                        ListenerKey key = (ListenerKey) builder.key;
                        Objects.requireNonNull(key);
                        // The features are read again to choose the registration protocol;
                        // useCallbackApi is 1 only when "location_updates_with_callback" is at
                        // version 1 or higher.
                        FeatureInfo[] updateFeatures = client.getAvailableFeatures();
                        int useCallbackApi;
                        if (updateFeatures != null) {
                            int index = 0;
                            FeatureInfo feature;
                            while (true) {
                                if (index >= updateFeatures.length) {
                                    feature = null;
                                    break;
                                }
                                feature = updateFeatures[index];
                                if ("location_updates_with_callback".equals(feature.name)) {
                                    break;
                                }
                                index++;
                            }
                            if (feature != null && feature.getVersion() >= 1L) {
                                useCallbackApi = 1;
                            } else {
                                useCallbackApi = 0;
                            }
                        } else {
                            useCallbackApi = 0;
                        }
                        // Holding the listeners map lock makes the lookup, the replacement and the
                        // send one atomic step with respect to other registrations that use the
                        // same client.
                        synchronized (client.listeners) {
                            ListenerTransport existing = (ListenerTransport) client.listeners.get(key);
                            // Under the older protocol a second listener with the same key is
                            // rejected with IllegalStateException; the callback protocol passes
                            // the existing transport along as the one being replaced.
                            if (existing != null && useCallbackApi == 0) {
                                existing.listener.getClass();
                                throw new IllegalStateException();
                            }
                            ListenerTransport transport = new ListenerTransport(adapter);
                            // The new transport replaces any map entry for the key before the
                            // transaction is sent, so a later lookup finds this registration.
                            client.listeners.put(key, transport);
                            if (useCallbackApi != 0) {
                                ServiceProxy service = (LocationService) client.getService();
                                String description = key.getDescription();
                                ListenerRegistration registration = new ListenerRegistration(2, existing, transport, null, description);
                                StatusCallback statusCallback = new StatusCallback(null, registrationCompletion);
                                Parcel data = Parcel.obtain();
                                data.writeInterfaceToken(service.descriptor);
                                LocationParcels.write(data, registration);
                                LocationParcels.write(data, request);
                                data.writeStrongBinder(statusCallback);
                                // This is a one-way send; success or failure comes back through
                                // statusCallback into registrationCompletion.
                                service.transactOneWay(88, data);
                            } else {
                                ServiceProxy service = (LocationService) client.getService();
                                RequestEnvelope envelope = new RequestEnvelope(request, null, false, false, false, false, Long.MAX_VALUE);
                                RegistrationCallback registrationCallback = new RegistrationCallback(registrationCompletion, transport);
                                String description = key.getDescription();
                                UpdateRegistration update = new UpdateRegistration(1, envelope, null, transport, null, registrationCallback, description);
                                Parcel data = Parcel.obtain();
                                data.writeInterfaceToken(service.descriptor);
                                LocationParcels.write(data, update);
                                // The older protocol wraps the request in an envelope and reports
                                // back through RegistrationCallback, which also holds the
                                // transport.
                                service.transactOneWay(59, data);
                            }
                        }
                        // The registration task's outcome is handed to a CompletionForwarder
                        // together with completion, which links registration to the caller's task.
                        registrationCompletion.getTask().addOnCompleteListener(new CompletionForwarder(1, completion));
                        return;
                    }
                // Any other kind sends the GamesRequest in target to the games service one way and
                // completes the task with null.
                default:
                    {
                        TaskCompletionSource completion = (TaskCompletionSource) resultObject;
                        BaseClient gamesClient = (GamesServiceClient) clientObject;
                        GamesRequest request = (GamesRequest) this.target;
                        gamesClient.getClass();
                        try {
                            ServiceProxy service = (GamesService) gamesClient.getService();
                            Parcel data = service.obtainData();
                            GamesParcels.write(data, request);
                            service.transactOneWay(27014, data);
                        } catch (SecurityException e) {
                            LogConfig logConfig = GamesLog.CONFIG;
                            String tag = GamesLog.tag("GamesGmsClientImpl");
                            if (Log.isLoggable(logConfig.tag, Log.ERROR)) {
                                Log.e(tag, "Is player signed out?", e);
                            }
                        }
                        // trySetResult has no effect if the task has already completed, so the
                        // task completes at most once.
                        completion.trySetResult(null);
                        return;
                    }
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public int getLeftInset(View view) {
        RecyclerView.LayoutManager recycler = (RecyclerView.LayoutManager) this.target;
        ItemLayoutParams params = (ItemLayoutParams) view.getLayoutParams();
        int left = recycler.getDecoratedLeft(view);
        return left - params.leftMargin;
    }

    @Override
    public int getRightInset(View view) {
        RecyclerView.LayoutManager recycler = (RecyclerView.LayoutManager) this.target;
        ItemLayoutParams params = (ItemLayoutParams) view.getLayoutParams();
        int right = recycler.getDecoratedRight(view);
        return right + params.rightMargin;
    }

    @Override
    public void releaseResources() {
    }

    @Override
    public File getStorageDir() {
        return ((SessionFiles) this.target).storageDir;
    }

    @Override
    public void onComplete(Task task) {
        switch (kind) {
            case 23:
                {
                    PendingCall pendingCall = (PendingCall) this.target;
                    boolean successful = task.isSuccessful();
                    TaskCompletionSource completion = pendingCall.completion;
                    if (successful) {
                        completion.trySetResult(task.getResult());
                    } else {
                        Exception exception = task.getException();
                        // A failed task is expected to carry an exception; checkNotNull rejects a
                        // null one before it could be set as the cause.
                        Validation.checkNotNull(exception);
                        completion.trySetException(exception);
                    }
                    return;
                }
            default:
                {
                    TaskCompletionSource completion = (TaskCompletionSource) this.target;
                    if (task.isSuccessful()) {
                        // A success is wrapped with Status.h and the string value, so consumers
                        // always receive a StatusValue, never a bare string.
                        String value = ((StringResult) task.getResult()).value;
                        completion.trySetResult(new StatusValue(Status.h, value));
                    } else {
                        Exception exception = task.getException();
                        // Only a StatusException becomes a normal result carrying its status and a
                        // null value; any other exception fails the completion unchanged.
                        if (!(exception instanceof StatusException)) {
                            Validation.checkNotNull(exception);
                            completion.trySetException(exception);
                        } else {
                            Status status = ((StatusException) exception).getStatus();
                            // The status's d field must be positive; otherwise
                            // Checks.checkCondition rejects the status before any result is set.
                            Checks.checkCondition(!(status.d <= 0));
                            completion.trySetResult(new StatusValue(status, null));
                        }
                    }
                    return;
                }
        }
    }

    @Override
    public File getCacheFile() {
        return (File) ((SessionFiles) this.target).dump.file;
    }

    @Override
    public SessionRecord getCookieStore() {
        // Returns null when the dump is absent, so callers must handle a missing cookie store.
        NativeDump dump = ((SessionFiles) this.target).dump;
        if (dump != null) {
            return (SessionRecord) dump.record;
        }
        return null;
    }

    @Override
    public SpecEntry get(int index) {
        return (ThresholdSpec) this.target;
    }

    @Override
    public int getVisibleWidth() {
        // Gives the right edge of the content area: a width of 1080 with a right padding of 24
        // gives 1056.
        RecyclerView.LayoutManager recycler = (RecyclerView.LayoutManager) this.target;
        return recycler.getWidth() - recycler.getPaddingRight();
    }

    @Override
    public View getChildViewAt(int index) {
        return ((RecyclerView.LayoutManager) this.target).getChildAt(index);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable error) throws T {
        throw (T) error;
    }

    @Override
    public Object invokeWith(InvocationScope wrapper) {
        return ((ScopeFunction) this.target).invoke(wrapper);
    }

    @Override
    public int getPaddingStart() {
        RecyclerView.LayoutManager recycler = (RecyclerView.LayoutManager) this.target;
        return recycler.getPaddingLeft();
    }

    @Override
    public File getBackupFile() {
        return ((SessionFiles) this.target).backupFile;
    }

    @Override
    public File getTempFile() {
        return ((SessionFiles) this.target).tempFile;
    }

    @Override
    public File getJournalFile() {
        return ((SessionFiles) this.target).journalFile;
    }

    public DelayedCall createDelayedCall() {
        // ContextLookups.lookup must find a value for the CallContext in target; a null result
        // throws NullPointerException before any DelayedCall is built.
        return new DelayedCall(Objects.requireNonNull(ContextLookups.lookup((CallContext) this.target)), false);
    }

    /**
     * A null view is ignored; otherwise the input-method service hides the soft keyboard attached
     * to the view's window token, with no flags.
     */
    public void hideKeyboard() {
        View view = (View) this.target;
        if (view != null) {
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public File getSnapshotFile() {
        return ((SessionFiles) this.target).snapshotFile;
    }

    /**
     * Kind 15 reports a zero rectangle with a flag for whether an output device is present; every
     * other kind reports the view's on-screen rectangle.
     */
    public JSONObject measureViewBounds(View view) {
        boolean noOutput = true;
        switch (this.kind) {
            case 15:
                {
                    JSONObject rect = JsonRects.rect(0, 0, 0, 0);
                    UiModeManager uiManager = DeviceState.uiModeManager;
                    int currentModeType;
                    int outputType;
                    // Only the television UI mode type selects DeviceTypes.TELEVISION; every other
                    // mode, and a missing UiModeManager, uses output type 2.
                    if (uiManager != null && (currentModeType = uiManager.getCurrentModeType()) != Configuration.UI_MODE_TYPE_NORMAL && currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
                        outputType = DeviceTypes.TELEVISION;
                    } else {
                        outputType = 2;
                    }
                    // noOutput stays true only when the switch table maps the chosen type's
                    // ordinal to case 1; every other mapping clears it.
                    switch (SwitchTables.DEVICE_TYPE[Ordinals.indexOf(outputType)]) {
                        case 1:
                            break;
                        default:
                            noOutput = false;
                            break;
                    }
                    try {
                        rect.put("noOutputDevice", noOutput);
                    } catch (JSONException e) {
                        Log.e("OMIDLIB", "Error with setting output device status", e);
                    }
                    return rect;
                }
            default:
                {
                    JSONObject json;
                    // The int[2] allocated for kind 16 is reused and overwritten by every call, so
                    // no array is allocated per measurement.
                    int[] coords = (int[]) this.target;
                    // A null view yields a zero rectangle; otherwise the rectangle is the view's
                    // screen position at its current width and height, for example (10, 200, 300,
                    // 50).
                    if (view == null) {
                        json = JsonRects.rect(0, 0, 0, 0);
                    } else {
                        int width = view.getWidth();
                        int height = view.getHeight();
                        view.getLocationOnScreen(coords);
                        json = JsonRects.rect(coords[0], coords[1], width, height);
                    }
                    return json;
                }
        }
    }

    @Override
    public Iterator iterator(TextSplitter splitter, CharSequence sequence) {
        return new SplitIterator(this, splitter, sequence);
    }

    @Override
    public void provideDisplay(ResultSink sink) {
        Display display = ((WindowManager) this.target).getDefaultDisplay();
        sink.acceptDisplay(display);
    }

    public void traverseViews(View view, JSONObject output, ViewStateProcessor handler, boolean isEventPassed, boolean includeDetails) {
        switch (this.kind) {
            // Kind 15 collects the root view of every tracked session that is visible and
            // processes those roots from lowest to highest elevation, passing target as the
            // traverser for their children.
            case 15:
                {
                    ArrayList<View> rootViews = new ArrayList<>();
                    SessionRegistry registry = SessionRegistry.instance;
                    if (registry != null) {
                        Collection collection = registry.sessions;
                        Collection<TrackedSession> unmodifiableCollection = Collections.unmodifiableCollection(collection);
                        int size = unmodifiableCollection.size();
                        int capacity = (size * 2) + 3;
                        // The identity map de-duplicates root views by reference, so sessions that
                        // share a window root are processed once; its capacity is sized from the
                        // session count.
                        IdentityHashMap<View, View> viewMap = new IdentityHashMap<>(capacity);
                        sessions:
                        for (TrackedSession session : unmodifiableCollection) {
                            View activityView = (View) session.viewRef.get();
                            if (activityView != null && activityView.isAttachedToWindow() && activityView.isShown()) {
                                // Skip views hidden by a fully transparent ancestor.
                                View ancestor = activityView;
                                // Walks up through View parents only; if any ancestor has an alpha
                                // of exactly 0, the whole session is skipped through the labeled
                                // continue.
                                while (ancestor != null) {
                                    if (ancestor.getAlpha() == 0.0f) {
                                        continue sessions;
                                    }
                                    ViewParent parent = ancestor.getParent();
                                    if (parent instanceof View) {
                                        ancestor = (View) parent;
                                        continue;
                                    }
                                    ancestor = null;
                                }
                                View anchorView = activityView.getRootView();
                                if (anchorView != null && !viewMap.containsKey(anchorView)) {
                                    viewMap.put(anchorView, anchorView);
                                    float elevation = anchorView.getZ();
                                    int insertIndex = rootViews.size();
                                    // Insertion sort by Z that keeps equal values in arrival
                                    // order: with roots at Z [0, 4], a new root at Z 2 lands at
                                    // index 1, giving [0, 2, 4], while another root at Z 4 goes
                                    // after the existing one.
                                    while (insertIndex > 0) {
                                        View next = rootViews.get(insertIndex - 1);
                                        float nextZ = next.getZ();
                                        if (nextZ <= elevation) {
                                            break;
                                        } else {
                                            insertIndex--;
                                            continue;
                                        }
                                    }
                                    rootViews.add(insertIndex, anchorView);
                                }
                            }
                        }
                    }
                    int i = 0;
                    int count = rootViews.size();
                    while (i < count) {
                        View rootView = rootViews.get(i);
                        i++;
                        handler.processView(rootView, (WrappedHolder) this.target, output, includeDetails);
                    }
                    return;
                }
            // A view that is not a ViewGroup produces no calls; otherwise each direct child is
            // handed to the handler with this holder, which the handler can use to recurse.
            default:
                if (view instanceof ViewGroup) {
                    ViewGroup parentView = (ViewGroup) view;
                    if (!isEventPassed) {
                        for (int index = 0; index < parentView.getChildCount(); index++) {
                            View childView = parentView.getChildAt(index);
                            handler.processView(childView, this, output, includeDetails);
                        }
                    } else {
                        // When isEventPassed is set, children are grouped by Z and processed in
                        // ascending Z; within a group they keep child-index order, for example Z
                        // values [1, 0, 1] run as child 1, then children 0 and 2.
                        HashMap<Float, ArrayList<View>> groups = new HashMap<>();
                        for (int index = 0; index < parentView.getChildCount(); index++) {
                            View childView = parentView.getChildAt(index);
                            float elevation = childView.getZ();
                            ArrayList<View> list = groups.get(Float.valueOf(elevation));
                            if (list == null) {
                                list = new ArrayList<>();
                                groups.put(Float.valueOf(elevation), list);
                            }
                            list.add(childView);
                        }
                        ArrayList<Float> zValues = new ArrayList<>(groups.keySet());
                        Collections.sort(zValues);
                        for (Float zValue : zValues) {
                            ArrayList<View> views = groups.get(zValue);
                            for (View child : views) {
                                handler.processView(child, this, output, includeDetails);
                            }
                        }
                    }
                }
                return;
        }
    }

    public void postLayoutUpdate() {
        ScreenController controller = (ScreenController) this.target;
        // Posting defers the kind-17 TaskRunner to the host's post target instead of running it
        // inside the current call.
        TaskRunner taskRunner = new TaskRunner(this, 17);
        controller.host.postTarget.post(taskRunner);
    }

    public void animatePersistence(RecyclerView.ViewHolder holder, ItemBounds drawingArea, ItemBounds originalArea) {
        RecyclerView recycler = (RecyclerView) this.target;
        // The holder is marked non-recyclable so it is not reused while its appearance animation
        // is pending.
        holder.setIsRecyclable(false);
        ItemChangeAnimator animator = (ItemChangeAnimator) recycler.K;
        animator.getClass();
        boolean animating;
        appearance:
        {
            // A move is animated only when both positions are known and the left or top differs;
            // otherwise the item fades in from alpha 0 as a pending addition.
            if (drawingArea != null) {
                int left = drawingArea.left;
                int destLeft = originalArea.left;
                if (left != destLeft || drawingArea.top != originalArea.top) {
                    animating = animator.animateMove(holder, left, drawingArea.top, destLeft, originalArea.top);
                    break appearance;
                }
            }
            animator.resetAnimation(holder);
            holder.itemView.setAlpha(0.0f);
            animator.pendingAdditions.add(holder);
            animating = true;
        }
        // recycler.R() is called only when the animator reports that it has work to run.
        if (animating) {
            recycler.R();
        }
    }

    public void animateDisappearance(RecyclerView.ViewHolder holder, ItemBounds drawingArea, ItemBounds originalArea) {
        RecyclerView recycler = (RecyclerView) this.target;
        // The holder is detached through the recycler's helpers before its disappearance is
        // animated.
        recycler.b_3.j(holder);
        recycler.e(holder);
        holder.setIsRecyclable(false);
        ItemChangeAnimator itemAnimator = (ItemChangeAnimator) recycler.K;
        itemAnimator.getClass();
        int left = drawingArea.left;
        int top = drawingArea.top;
        View itemView = holder.itemView;
        // When there is no originalArea, the item view's current left and top serve as the
        // destination.
        int destLeft = (originalArea == null) ? itemView.getLeft() : originalArea.left;
        int destTop = (originalArea == null) ? itemView.getTop() : originalArea.top;
        boolean animating;
        // A holder that is not removed but has moved is laid out at its destination at its current
        // size and animated from the old position; otherwise it is queued as a pending removal.
        if (!holder.isRemoved() && (left != destLeft || top != destTop)) {
            int width = itemView.getWidth();
            int height = itemView.getHeight();
            itemView.layout(destLeft, destTop, width + destLeft, height + destTop);
            animating = itemAnimator.animateMove(holder, left, top, destLeft, destTop);
        } else {
            itemAnimator.resetAnimation(holder);
            itemAnimator.pendingRemovals.add(holder);
            animating = true;
        }
        if (animating) {
            recycler.R();
        }
    }

    @Override
    public void openConnectionAndFetch() throws IOException {
        HttpUrlRequest request = (HttpUrlRequest) this.target;
        // State 8 ends the call before any connection is opened.
        if (request.state.get() == 8) {
            return;
        }
        URL targetUrl = new URL(request.currentUrl);
        HttpURLConnection existing = request.connection;
        Network network = null;
        // A connection left by an earlier attempt is disconnected and cleared before the new one
        // is opened.
        if (existing != null) {
            existing.disconnect();
            request.connection = null;
        }
        long expectedNetwork = request.networkHandle;
        // A handle of -1 uses the default route; any other handle must match a network the
        // ConnectivityManager currently lists, otherwise NetworkNotFoundException is thrown.
        if (expectedNetwork != -1L) {
            ConnectivityManager cm = (ConnectivityManager) request.engine.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            for (Network candidate : cm.getAllNetworks()) {
                if (candidate.getNetworkHandle() == expectedNetwork) {
                    network = candidate;
                    break;
                }
            }
            if (network == null) {
                throw new NetworkNotFoundException();
            }
            request.connection = (HttpURLConnection) network.openConnection(targetUrl);
        } else {
            request.connection = (HttpURLConnection) targetUrl.openConnection();
        }
        // With automatic redirects off, HttpURLConnection returns each redirect response instead
        // of following it.
        request.connection.setInstanceFollowRedirects(false);
        TreeMap requestHeaders = request.requestHeaders;
        // The engine's User-Agent is added only when the caller has not set that header.
        if (!requestHeaders.containsKey("User-Agent")) {
            requestHeaders.put("User-Agent", request.userAgent);
        }
        for (Map.Entry header : (Set<Map.Entry>) requestHeaders.entrySet()) {
            request.connection.setRequestProperty((String) header.getKey(), (String) header.getValue());
        }
        request.connection.setRequestMethod(request.method);
        UploadSource uploadSource = request.uploadProvider;
        // When an upload source is present, the UploadStream drives the connection from its
        // "start" step and this method returns; followAll is true only when the URL chain holds a
        // single entry.
        if (uploadSource != null) {
            Executor executor = request.uploadExecutor;
            CallbackExecutor callbackExecutor = request.callbackExecutor;
            UploadStream uploadStream = new UploadStream(request, executor, callbackExecutor, request.connection, uploadSource);
            request.uploadStream = uploadStream;
            boolean followAll = request.urlChain.size() == 1;
            uploadStream.execute(new UploadStartStep(6, uploadStream, followAll), "start");
            return;
        }
        // additionalStatus is set to 10 before connect and to 13 after it, so a connect that
        // throws leaves 10 in place.
        request.additionalStatus = 10;
        request.connection.connect();
        request.additionalStatus = 13;
        HeaderStep headerCallback = new HeaderStep(request, 19);
        // Header processing runs through runStep under the name "fireGetHeaders", wrapped in a
        // GuardedStep.
        request.runStep("fireGetHeaders", new GuardedStep(request, headerCallback, 0));
    }

    @Override
    public Object provide() {
        switch (this.kind) {
            // Kind 21 reads the application directly from an ApplicationRef; other kinds ask an
            // ApplicationSupplier for it.
            case 21:
                {
                    Application application = (Application) ((ApplicationRef) this.target).application;
                    return new ApplicationClient(application);
                }
            default:
                {
                    Application application = (Application) ((ApplicationSupplier) this.target).provide();
                    return new ApplicationManager(application);
                }
        }
    }

    /**
     * Sets writer.owner so the writer and this holder point at each other; writeMessageField
     * relies on target being this writer.
     */
    public WrappedHolder(ProtoWriter writer) {
        this.kind = 19;
        byte[] emptyBytes = ProtoConstants.EMPTY_BYTES;
        this.target = writer;
        writer.owner = this;
    }

    public WrappedHolder(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public WrappedHolder(NestedScrollView scrollView) {
        this.kind = 5;
        // On SDK 35 and later, target wraps the scroll view in a ScrollFeedbackWrapper; earlier
        // versions get a kind-23 FallbackBehavior instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            this.target = new ScrollFeedbackWrapper(scrollView);
        } else {
            this.target = new FallbackBehavior(23);
        }
    }

    public WrappedHolder(UUID id, int version, byte[] data) {
        this.kind = 0;
        // Only the id is stored in target.
        this.target = id;
    }

    public WrappedHolder(WorkerFactory threadFactory) {
        this.kind = 10;
        SynchronousQueue<Runnable> queue = new SynchronousQueue<>();
        // With a core size of 0, an unbounded maximum and a SynchronousQueue, each task is handed
        // directly to an idle thread or to a new one, and idle threads end after 60 seconds.
        this.target = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, queue, threadFactory);
    }

    public WrappedHolder(float value) {
        this.kind = 11;
        // The spec pairs the given value with 0.01F, and get returns this same spec for every
        // index.
        this.target = new ThresholdSpec(value, 0.01F);
    }

    @Override
    public void onConnectionFailed(ConnectionFailure result) {
        ((ConnectionFailureListener) this.target).onConnectionFailed(result);
    }

    @Override
    public void onSuccess(InvocationHandler status) {
        // The InvocationHandler is cast to the startup-result boundary interface; a null cast
        // result throws before any locations are read.
        WebViewStartUpResultBoundaryInterface startUpResult = (WebViewStartUpResultBoundaryInterface) BoundaryCasts.castTo(WebViewStartUpResultBoundaryInterface.class,
                status);
        Objects.requireNonNull(startUpResult);
        // Blocking startup locations are always converted into a list, which may be empty.
        List<Throwable> blockingStartup = startUpResult.getBlockingStartUpLocations();
        ArrayList blockingLocations = new ArrayList<>();
        for (Throwable error : blockingStartup) {
            blockingLocations.add(new StartUpLocation(error));
        }
        ArrayList asyncLocations;
        // Async locations are read only when the startup-locations feature is supported; otherwise
        // the result carries null, so consumers must check for it.
        if (WebViewFeatures.STARTUP_LOCATIONS.isSupported()) {
            List<Throwable> asyncStartup = startUpResult.getAsyncStartUpLocations();
            asyncLocations = new ArrayList<>();
            for (Throwable error : asyncStartup) {
                asyncLocations.add(new StartUpLocation(error));
            }
        } else {
            asyncLocations = null;
        }
        StartUpResult result = new StartUpResult(blockingLocations, asyncLocations, startUpResult);
        ((ResultSink) this.target).acceptResult(result);
    }

    @Override
    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        ((AtomicReference) this.target).set(consentForm);
    }
}
