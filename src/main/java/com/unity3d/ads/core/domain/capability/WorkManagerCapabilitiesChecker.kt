/*
 * Detects WorkManager-related support with two class probes and a check that the androidx.startup
 * provider is registered under the app's own package.
 */
package com.unity3d.ads.core.domain.capability

import android.content.ComponentName
import android.content.Context
import gatewayprotocol.v1.InitializationRequestOuterClass.QuickCapabilities.Android.Capability
import gatewayprotocol.v1.InitializationRequestOuterClass.QuickCapabilities.Android.Capability.*

class WorkManagerCapabilitiesChecker(
    private val context: Context,
    private val isClassPresent: (String) -> Boolean = ::isClassResolvable
) : CapabilitiesChecker {
    // The checks are independent and results follow this fixed order. For example, if both classes
    // resolve but the provider is absent, the result is [CAPABILITY_WORK_MANAGER,
    // CAPABILITY_WORK_MANAGER_DATABASE_IMPL].
    override fun invoke(): List<Capability> {
        return buildList {
            if (isClassPresent(WORK_MANAGER)) {
                add(CAPABILITY_WORK_MANAGER)
            }
            if (isClassPresent(WORK_DATABASE_IMPL)) {
                add(CAPABILITY_WORK_MANAGER_DATABASE_IMPL)
            }
            if (isStartupProviderRegistered()) {
                add(CAPABILITY_ANDROIDX_STARTUP_PROVIDER)
            }
        }
    }

    // getProviderInfo throws when the component is not declared, and runCatching turns that or any
    // other failure into false.
    private fun isStartupProviderRegistered(): Boolean = runCatching {
        context.packageManager.getProviderInfo(
            ComponentName(context.packageName, STARTUP_PROVIDER_CLASS), NO_MATCH_FLAGS
        )
    }.isSuccess

    companion object {
        const val WORK_MANAGER = "androidx.work.WorkManager"
        const val WORK_DATABASE_IMPL = "androidx.work.impl.WorkDatabase_Impl"
        const val STARTUP_PROVIDER_CLASS = "androidx.startup.InitializationProvider"
        /**
         * Zero passes no PackageManager flags, so only basic provider info is requested.
         */
        private const val NO_MATCH_FLAGS = 0
    }
}
