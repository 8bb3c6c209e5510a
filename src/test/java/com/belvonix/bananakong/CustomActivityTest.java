/*
 * Checks three behaviours of CustomActivity under Robolectric: at launch it logs total memory
 * under the tag BACKBUTTON and creates the Banana_Kong channel at high importance; a back press
 * reaches the Unity game without finishing the activity; and below API 33 onKeyUp forwards only
 * the back key. Each test launches through Launcher and reads what the game received from the
 * Unity log.
 */
package com.belvonix.bananakong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CustomActivityTest {
    /**
     * The "object.method(arg)" line the Unity log holds after one back press reaches the game.
     */
    private static final String BACK = "BackButtonHandler.BackButtonPressed()";

    @Test
    public void launchLogsMemoryInWholeGibAndCreatesTheChannel() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // 5.6 × 1073741824 gives 6012954214 bytes after the cast, which the test expects to be
        // logged in whole GiB as 6.0.
        memoryInfo.totalMem = (long) (5.6 * 1024 * 1024 * 1024);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);

        Launcher.launch();

        assertTrue(ShadowLog.getLogsForTag("BACKBUTTON").stream().anyMatch(item -> item.msg.equals("MEM: 6.0")));
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        assertEquals(NotificationManager.IMPORTANCE_HIGH,
                notificationManager.getNotificationChannel("Banana_Kong").getImportance());
    }

    @Test
    public void backPressReachesTheGameThroughTheCallback() {
        ActivityController<CustomActivity> controller = Launcher.launch();

        Launcher.pressBack(controller);

        assertEquals(Collections.singletonList(BACK), Launcher.unityMessages());
        // The activity must still be running, so the press was taken by the callback rather than
        // the default back handling that finishes it.
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void belowApi33OnKeyUpSendsBackAndConsumesIt() {
        int sdk = Build.VERSION.SDK_INT;
        // S_V2 is API 32, just below the API 33 threshold this test covers.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.S_V2);
        try {
            CustomActivity activity = Launcher.launch().get();

            assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
            assertEquals(Collections.singletonList(BACK), Launcher.unityMessages());

            // A key other than back adds no message, so the list still holds only the one back
            // message.
            activity.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
            assertEquals(Collections.singletonList(BACK), Launcher.unityMessages());
        } finally {
            // SDK_INT is a static field seen by later tests, so it is put back even when an
            // assertion fails.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
