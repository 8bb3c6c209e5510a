package com.belvonix.bananakong;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewRootImpl;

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

    /** A back press as a device delivers it: key down and up through the focused window. */
    static void pressBack(ActivityController<CustomActivity> controller) {
        controller.windowFocusChanged(true);
        ViewRootImpl root = controller.get().getWindow().getDecorView().getViewRootImpl();
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each message UnityPlayer.UnitySendMessage passed to the game, as "object.method(arg)". */
    static List<String> unityMessages() {
        return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
