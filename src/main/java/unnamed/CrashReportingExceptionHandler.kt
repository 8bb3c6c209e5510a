/*
 * Coroutine exception handler whose reaction depends on the integer mode. Modes 0, 1 and 2 drop
 * the exception. Mode 3 logs it under the bid response capture tag. Any other mode logs it under
 * the crash-reporting tag and also records a crash_reporting_internal_error event. The secondary
 * constructor registers under the standard CoroutineExceptionHandler key with mode 2.
 */
package unnamed

import com.moloco.sdk.internal.MolocoLogger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CrashReportingExceptionHandler(
    key: CoroutineContext.Key<*>,
    val mode: Int
): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    constructor(owner: ScopeMarker): this(CoroutineExceptionHandler.Key, 2)

    override fun handleException(coroutineContext: CoroutineContext, throwable: Throwable) {
        when (mode) {
            0, 1, 2 -> {
            }

            3 -> {
                // Reporting in modes 3 and above sits inside a catch-all, so a failure while
                // logging or recording never leaves handleException.
                try {
                    MolocoLogger.error("BidResponseCaptureScope", "Uncaught exception in bid response capture scope", throwable)
                } catch (e2: Throwable) {
                    // Failures while logging are ignored.
                }
            }

            else -> {
                try {
                    MolocoLogger.error("CrashReportingScopes", "Uncaught exception in crash-reporting scope", throwable)
                    val recorder = com.moloco.sdk.acm.recorder.a.b()
                    val event = com.moloco.sdk.acm.f("crash_reporting_internal_error")
                    event.a("step", "coroutine_handler")
                    recorder.a(event)
                } catch (e2: Throwable) {
                    // Failures while reporting are ignored.
                }
            }
        }
    }

    private fun ignoreCrashError(context: CoroutineContext, throwable: Throwable) {

    }

    private fun ignoreScopeError(context: CoroutineContext, throwable: Throwable) {

    }

    private fun ignoreBidCaptureError(context: CoroutineContext, throwable: Throwable) {

    }
}
