/*
 * Runs the flow block against a GuardedCollector bound to the collecting coroutine's context, and
 * releases its intercepted state afterwards even when the block throws.
 */
package unnamed

import kotlin.coroutines.coroutineContext

class ExceptionSafeFlow(val flow: CollectBlock): StreamSource, CancellableSource {

    override suspend fun collect(collector: StreamCollector) {
        val safeCollector = GuardedCollector(collector, coroutineContext)
        try {
            flow.invoke(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }
}
