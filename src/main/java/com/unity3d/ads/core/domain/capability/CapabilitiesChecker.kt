/*
 * Tests whether a named class loads through CapabilitiesChecker's class loader without
 * initialising it; any failure yields false.
 */
package com.unity3d.ads.core.domain.capability

fun isClassResolvable(className: String): Boolean =
    runCatching { Class.forName(className, false, CapabilitiesChecker::class.java.classLoader) }.isSuccess
