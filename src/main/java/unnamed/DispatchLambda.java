/*
 * A single Function1 whose invoke picks one of many unrelated callbacks by the mode fixed at
 * construction, so each instance stands for exactly one behaviour. Several modes take a FlowScope,
 * read a typed config from it and register actions on named hooks or pipeline phases. Other modes
 * convert header entries between String and HeaderName, prune a day-stamped store, build a
 * comma-separated charset list with q values, set up JSON element kinds or look up serializers.
 * Callers must pass the argument type their mode expects.
 */
package unnamed;

import android.util.Log;

import com.unity3d.ads.adplayer.FullScreenWebViewDisplay;

import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializersKt;

public final class DispatchLambda implements Function1 {
    /**
     * Chooses which branch of invoke runs. It is final, so an instance never switches behaviour.
     */
    public final int mode;

    public DispatchLambda(int mode) {
        this.mode = mode;
    }

    /**
     * Each branch casts arg to the type its mode expects, so a mismatched argument throws
     * ClassCastException. The getClass calls throw NullPointerException on null before any other
     * work.
     */
    @Override
    public Object invoke(Object arg) {
        switch (mode) {
            // Modes 0, 1, 18 and 19 only check the argument's type and that it is not null, then
            // return Unit.
            case 0:
                ((HttpsURLConnection) arg).getClass();
                return Unit.INSTANCE;
            case 1:
                ((HttpURLConnection) arg).getClass();
                return Unit.INSTANCE;
            case 2:
                ((CharSequence) arg).getClass();
                return Integer.valueOf(((CharSequence) arg).length());
            case 3: {
                FlowScope scope = (FlowScope) arg;
                scope.getClass();
                // Registers fixed actions on the setup and start hooks; nothing is read from the
                // scope's config.
                scope.register(ConfigKeys.SETUP_HOOK, new FirstAction(3, null));
                scope.register(DataKeys.START_HOOK, new SecondAction(2, null, 0));
                return Unit.INSTANCE;
            }
            // Modes 4 and 5 convert a header map entry between HeaderName and String keys and keep
            // its value; modes 6 and 7 do the same for a bare name.
            case 4: {
                Map.Entry entry = (Map.Entry) arg;
                entry.getClass();
                String name = ((HeaderName) entry.getKey()).name;
                Object value = entry.getValue();
                return new KeyValuePair(name, value);
            }
            case 5: {
                Map.Entry entry = (Map.Entry) arg;
                entry.getClass();
                String str = (String) entry.getKey();
                str.getClass();
                HeaderName header = new HeaderName(str);
                Object value = entry.getValue();
                return new KeyValuePair(header, value);
            }
            case 6: {
                HeaderName header = (HeaderName) arg;
                header.getClass();
                return header.name;
            }
            case 7: {
                String str = (String) arg;
                str.getClass();
                return new HeaderName(str);
            }
            case 8: {
                TextHolder holder = (TextHolder) arg;
                holder.getClass();
                return Integer.valueOf(holder.text.length());
            }
            case 9: {
                Result result = (Result) arg;
                // Acts as a filter: any Result that is not a SuccessResult, including null, maps
                // to null.
                return result instanceof SuccessResult ? result : null;
            }
            case 10: {
                ConfigState state = (ConfigState) arg;
                state.getClass();
                // Disables the state and appends one FlowStep to its steps.
                state.enabled = false;
                FlowStep step = new FlowStep(2, null);
                state.steps.add(step);
                return Unit.INSTANCE;
            }
            case 11: {
                FlowScope scope = (FlowScope) arg;
                scope.getClass();
                // Intercepts the client's request pipeline at STATE_PHASE instead of registering a
                // scope hook.
                scope.client.requestPipeline.intercept(FlagKeys.STATE_PHASE, new StepAction(3, null));
                return Unit.INSTANCE;
            }
            case 12: {
                CorruptionException exception = (CorruptionException) arg;
                exception.getClass();
                // A corrupted store is not rethrown. After the warning, EMPTY_CONFIG is returned
                // in its place, so readers see an empty config.
                Log.w("FirebaseSessions", "CorruptionException in session configs DataStore", exception);
                return ConfigKeys.EMPTY_CONFIG;
            }
            case 13:
                // Identity: returns arg unchanged.
                return arg;
            case 14:
                return FullScreenWebViewDisplay.d((WebViewDisplayInput) arg);
            case 15: {
                // Prunes day-stamped sets. A set without today's stamp is removed. A set with it
                // is replaced by an unmodifiable set holding only today's stamp, so older stamps
                // are dropped. COUNT_KEY then holds how many sets survived. Example: sets {d1,
                // today} and {d2} leave one set {today} and COUNT_KEY = 1.
                MutableStoreMap store = (MutableStoreMap) arg;
                StoreKey countKey = KeyUtils.COUNT_KEY;
                Map map = store.asMap();
                long count;
                Map backing = store.values;
                count = 0L;
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    if (!(entry.getValue() instanceof Set)) {
                        continue;
                    }
                    StoreKey key = (StoreKey) entry.getKey();
                    Set value = (Set) entry.getValue();
                    // The stamp is recomputed for every entry from the current time.
                    String stamp = KeyUtils.formatDay(System.currentTimeMillis());
                    if (!value.contains(stamp)) {
                        key.getClass();
                        // ensureMutable is called before each direct removal from the backing map.
                        store.ensureMutable();
                        backing.remove(key);
                        continue;
                    }
                    Object[] elements = new Object[1];
                    elements[0] = stamp;
                    HashSet set = new HashSet<>(1);
                    for (Object element : elements) {
                        Objects.requireNonNull(element);
                        if (!set.add(element)) {
                            Require.fail(element, "duplicate element: ");
                            return null;
                        }
                    }
                    store.put(key, Collections.unmodifiableSet(set));
                    count += 1L;
                }
                // When no set survives, the count key is removed rather than stored as 0.
                if (count == 0) {
                    countKey.getClass();
                    store.ensureMutable();
                    backing.remove(countKey);
                } else {
                    store.put(countKey, count);
                }
                return null;
            }
            case 16: {
                FlowScope scope = (FlowScope) arg;
                scope.getClass();
                ConfigState config = (ConfigState) scope.config;
                // toList copies both step lists, so later changes to the config's lists do not
                // reach the registered actions.
                List steps = CollectionsKt.toList(config.steps);
                List finalSteps = CollectionsKt.toList(config.finalSteps);
                boolean enabled = config.enabled;
                scope.register(DataKeys.CONFIG_HOOK, new BoolAction(enabled, null));
                scope.register(DataKeys.SEND_HOOK, new StepAction(steps, null, 4));
                scope.register(DataKeys.RECEIVE_HOOK, new ListAction(finalSteps, null, 0));
                scope.register(ConfigKeys.RESPONSE_HOOK, new ListAction(finalSteps, null, 1));
                return Unit.INSTANCE;
            }
            case 17: {
                State state = (State) arg;
                state.getClass();
                AppKey appKey = AppKeys.KEY;
                // The response pipeline gets two interceptors on TRANSFORM_PHASE, registered in
                // this order: the StateAction over this state, then the second LoadAction.
                state.receivePipeline.intercept(FlagKeys.RECEIVE_PHASE, new LoadAction(3, null, 0));
                ScopeHolder pipeline = state.responsePipeline;
                Key phase = FlagKeys.TRANSFORM_PHASE;
                pipeline.intercept(phase, new StateAction(state, null));
                pipeline.intercept(phase, new LoadAction(3, null, 1));
                return Unit.INSTANCE;
            }
            case 18:
                arg.getClass();
                return Unit.INSTANCE;
            case 19:
                ((Hidden) arg).getClass();
                return Unit.INSTANCE;
            // Builds a comma-separated header value. Unweighted charsets come first, sorted by
            // ComparatorLambda(4). Weighted ones follow, sorted by ComparatorLambda(5), each with
            // a q parameter.
            case 20: {
                FlowScope scope = (FlowScope) arg;
                scope.getClass();
                AcceptState config = (AcceptState) scope.config;
                List weighted = CollectionsKt.sortedWith((Iterable) MapsKt.toList(config.weights), new ComparatorLambda(5));
                Charset fallback = config.fallback;
                Iterable charsets = config.charsets;
                ArrayList unweighted = new ArrayList();
                for (Object item : charsets) {
                    Charset charset = (Charset) item;
                    // Charsets that also have a weight are skipped here, so each is listed once,
                    // in the weighted part.
                    if (!config.weights.containsKey(charset)) {
                        unweighted.add(item);
                    }
                }
                List sortedCharsets = CollectionsKt.sortedWith(unweighted, new ComparatorLambda(4));
                StringBuilder builder = new StringBuilder();
                for (Charset charset : (List<Charset>) sortedCharsets) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    charset.getClass();
                    String s = charset.name();
                    s.getClass();
                    builder.append(s);
                }
                for (Weighted pair : (List<Weighted>) weighted) {
                    Charset weightedCharset = (Charset) pair.first;
                    float floatValue = ((Number) pair.second).floatValue();
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    double d = floatValue;
                    // A weight outside 0..1, or NaN (which fails both comparisons), stops through
                    // checkFailed and nothing is registered.
                    if (!(0.0 <= d) || !(d <= 1.0)) {
                        Failures.checkFailed("Check failed.");
                        return null;
                    }
                    // quality value rounded to two decimals
                    double rounded = MathOps.round(floatValue * 100.0F) / 100.0;
                    weightedCharset.getClass();
                    String s = weightedCharset.name();
                    s.getClass();
                    builder.append(s + ";q=" + rounded);
                }
                // With no charsets configured at all, the fallback's name is the whole value.
                if (builder.length() == 0) {
                    fallback.getClass();
                    String s = fallback.name();
                    s.getClass();
                    builder.append(s);
                }
                String s = builder.toString();
                // The charset passed on is the first unweighted one, else the first weighted one,
                // else CharsetDefaults.DEFAULT.
                Charset charset = (Charset) CollectionsKt.firstOrNull(sortedCharsets);
                if (charset == null) {
                    Weighted pair = (Weighted) CollectionsKt.firstOrNull(weighted);
                    if (pair != null) {
                        charset = (Charset) pair.first;
                    } else {
                        charset = null;
                    }
                    if (charset == null) {
                        charset = CharsetDefaults.DEFAULT;
                    }
                }
                scope.register(ConfigKeys.RENDER_HOOK, new HeaderState(s, charset, null));
                scope.register(ConfigKeys.BODY_HOOK, new CharsetState(fallback, null));
                return Unit.INSTANCE;
            }
            case 21: {
                FlowScope scope = (FlowScope) arg;
                scope.getClass();
                ((ResultState) scope.config).getClass();
                scope.register(DataKeys.SEND_HOOK, new StepAction(scope, null, 6));
                return Unit.INSTANCE;
            }
            case 22: {
                FlowScope scope = (FlowScope) arg;
                scope.getClass();
                scope.register(ConfigKeys.CALL_HOOK, new StepAction(scope, null, 7));
                return Unit.INSTANCE;
            }
            case 23: {
                FlowScope scope = (FlowScope) arg;
                scope.getClass();
                RetryConfig config = (RetryConfig) scope.config;
                RetryPredicate shouldRetry = config.shouldRetry;
                // shouldRetry, shouldRetryOnException and delayMillis must all be set before this
                // runs. A missing one throws an uninitialized-property exception that names it,
                // and nothing is registered.
                if (shouldRetry == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("shouldRetry");
                    throw null;
                }
                RetryOnExceptionPredicate shouldRetryOnException = config.shouldRetryOnException;
                if (shouldRetryOnException == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("shouldRetryOnException");
                    throw null;
                }
                RetryDelay delayMillis = config.delayMillis;
                if (delayMillis == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("delayMillis");
                    throw null;
                }
                // maxRetries, hook and limit are passed on as they are, without null checks.
                int maxRetries = config.maxRetries;
                RetryHook hook = config.hook;
                RetryLimit limit = config.limit;
                scope.register(DataKeys.SEND_HOOK, new RetryAction(shouldRetry, shouldRetryOnException, maxRetries, delayMillis, hook, scope, limit, null));
                return Unit.INSTANCE;
            }
            case 24: {
                FlowScope scope = (FlowScope) arg;
                scope.getClass();
                TimeoutConfig config = (TimeoutConfig) scope.config;
                // The three timeouts are boxed Longs passed on without checks, so null values
                // reach the action unchanged.
                Long requestTimeout = config.requestTimeout;
                Long connectTimeout = config.connectTimeout;
                Long socketTimeout = config.socketTimeout;
                scope.register(DataKeys.SEND_HOOK, new StateAction(requestTimeout, connectTimeout, socketTimeout, null));
                return Unit.INSTANCE;
            }
            case 25: {
                JsonBuilder builder = (JsonBuilder) arg;
                builder.getClass();
                Factory primitiveFactory = new Factory(21);
                // Registers five JSON element kinds by name. Each gets a Builder over a Factory,
                // with modes 21 to 25 in the order listed.
                JsonBuilder.addElement(builder, "JsonPrimitive", new Builder(primitiveFactory));
                Factory nullFactory = new Factory(22);
                JsonBuilder.addElement(builder, "JsonNull", new Builder(nullFactory));
                Factory literalFactory = new Factory(23);
                JsonBuilder.addElement(builder, "JsonLiteral", new Builder(literalFactory));
                Factory objectFactory = new Factory(24);
                JsonBuilder.addElement(builder, "JsonObject", new Builder(objectFactory));
                Factory arrayFactory = new Factory(25);
                JsonBuilder.addElement(builder, "JsonArray", new Builder(arrayFactory));
                return Unit.INSTANCE;
            }
            case 26: {
                // Formats one object member: the key as written by JsonStrings.printQuoted, a
                // colon, then the element's string form.
                Map.Entry entry = (Map.Entry) arg;
                entry.getClass();
                String key = (String) entry.getKey();
                kotlinx.serialization.json.b element = (kotlinx.serialization.json.b) entry.getValue();
                StringBuilder builder = new StringBuilder();
                JsonStrings.printQuoted(builder, key);
                return builder.append(':').append(element).toString();
            }
            case 27:
                arg.getClass();
                // If nextInt(n) yields 0 to n-1, the result lies between 65536 and 2147483647,
                // because 2147418112 + 65536 is Integer.MAX_VALUE + 1.
                return IntUtils.RANDOM.nextInt(2147418112) + 65536;
            case 28:
                // Returns a Boolean that is true only when arg is null.
                return arg == null;
            // Every mode above 28, and any negative mode, looks up a serializer for a KClass. When
            // none is found, an interface gets a ClassSerializer and any other class yields null.
            default: {
                KClass kc = (KClass) arg;
                kc.getClass();
                KSerializer serializer = SerializersKt.serializerOrNull(kc);
                if (serializer == null) {
                    if (JvmClassMappingKt.getJavaClass(kc).isInterface()) {
                        return new ClassSerializer(kc);
                    }
                    return null;
                }
                return serializer;
            }
        }
    }

    /**
     * owner is not stored; only mode affects behaviour.
     */
    public DispatchLambda(Object owner, int mode) {
        this.mode = mode;
    }
}
