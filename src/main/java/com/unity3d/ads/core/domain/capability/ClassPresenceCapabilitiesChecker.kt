/*
 * Reports which optional libraries are on the class path by probing one known class per
 * capability. The probe function is injectable and defaults to isClassResolvable.
 */
package com.unity3d.ads.core.domain.capability

import gatewayprotocol.v1.InitializationRequestOuterClass.QuickCapabilities.Android.Capability
import gatewayprotocol.v1.InitializationRequestOuterClass.QuickCapabilities.Android.Capability.*

class ClassPresenceCapabilitiesChecker(
    private val isClassPresent: (String) -> Boolean = ::isClassResolvable
) : CapabilitiesChecker {

    override fun invoke(): List<Capability> {
        // The result keeps PROBES order, and each capability appears at most once because each is
        // listed once. For example, if only okhttp3.OkHttpClient resolves, the result is
        // [CAPABILITY_OKHTTP3]; if nothing resolves, the result is empty.
        return PROBES.filter { isClassPresent(it.second) }.map { it.first }
    }

    companion object {
        /**
         * Each pair maps a capability to the fully qualified class whose presence signals it, so
         * supporting another library means adding a pair here.
         */
        val PROBES: List<Pair<Capability, String>> = listOf(
            Pair(CAPABILITY_CRONET, "org.chromium.net.CronetEngine"),
            Pair(CAPABILITY_CRONET_FALLBACK_PROVIDER, "org.chromium.net.impl.JavaCronetProvider"),
            Pair(CAPABILITY_OKHTTP3, "okhttp3.OkHttpClient"),
            Pair(CAPABILITY_PLAY_SERVICES_BASE, "com.google.android.gms.common.GoogleApiAvailability"),
            Pair(CAPABILITY_OMID, "com.iab.omid.library.unity3d.Omid"),
            Pair(CAPABILITY_INSTALL_REFERRER, "com.android.installreferrer.api.InstallReferrerClient"),
            Pair(CAPABILITY_APP_SET_ID, "com.google.android.gms.appset.AppSet"),
            Pair(CAPABILITY_FIREBASE_INSTALLATIONS, "com.google.firebase.installations.FirebaseInstallations"),
            Pair(CAPABILITY_BILLING_CLIENT, "com.android.billingclient.api.BillingClient"),
            Pair(CAPABILITY_AD_QUALITY, "com.ironsource.adqualitysdk.sdk.IronSourceAdQuality"),
        )
    }
}
