/*
 * Merges the capability lists of all checkers into one Android quick-capabilities message. The
 * checkers run only on the first invoke, and later calls return that same object.
 */
package com.unity3d.ads.core.domain.capability

import gatewayprotocol.v1.InitializationRequestOuterClass.QuickCapabilities.Android
import gatewayprotocol.v1.QuickCapabilitiesKt

class AndroidGatherQuickCapabilities(
    private val checkers: List<CapabilitiesChecker>
) : GatherQuickCapabilities {

    // Gathered once on first use; duplicates reported by several checkers are dropped.
    private val capabilities: Android by lazy {
        QuickCapabilitiesKt.android {
            // toSet keeps first-seen order, so checkers returning [A, B] and [B, C] give [A, B,
            // C].
            capabilities.addAll(checkers.flatMap { it.invoke() }.toSet().toList())
        }
    }

    override fun invoke(): Android = capabilities
}
