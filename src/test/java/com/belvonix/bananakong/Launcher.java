package com.belvonix.bananakong;

import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Starts the app as Android's launcher does, and reads what the Unity game received. */
final class Launcher {
    static ActivityController<CustomActivity> launch() {
        // The manifest opt-in android:enableOnBackInvokedCallback, which Robolectric's package
        // parser ignores.
        ShadowApplication.setEnableOnBackInvokedCallback(true);
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(CustomActivity.class, intent).setup();
    }

    /** Each message UnityPlayer.UnitySendMessage passed to the game, as "object.method(arg)". */
    static List<String> unityMessages() {
        return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
