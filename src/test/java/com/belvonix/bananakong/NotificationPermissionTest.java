/*
 * Checks how CustomActivity handles the POST_NOTIFICATIONS permission and reports it to the game
 * as GameLogic.ConfirmNotificationPermission with "1" or "0". checkPermission either requests the
 * permission under code 42 or, when it is already granted, confirms at once;
 * onRequestPermissionsResult answers only results for code 42.
 */
package com.belvonix.bananakong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationPermissionTest {
    private static final String[] NOTIFICATIONS = {Manifest.permission.POST_NOTIFICATIONS};

    /**
     * Builds the expected Unity log: exactly one message, with "1" for granted and "0" otherwise.
     */
    private static List<String> confirmed(String answer) {
        return Collections.singletonList("GameLogic.ConfirmNotificationPermission(" + answer + ")");
    }

    @Test
    public void checkPermissionAsksOnlyWhenNotGranted() {
        CustomActivity activity = Launcher.launch().get();

        CustomActivity.checkPermission();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(NOTIFICATIONS, request.requestedPermissions);
        assertEquals(42, request.requestCode);
        // While the request is pending nothing is sent to the game; the answer arrives later
        // through onRequestPermissionsResult.
        assertTrue(Launcher.unityMessages().isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        CustomActivity.checkPermission();
        assertEquals(confirmed("1"), Launcher.unityMessages());
    }

    @Test
    public void theAnswerTo42ReachesTheGameOnce() {
        CustomActivity activity = Launcher.launch().get();
        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;

        activity.onRequestPermissionsResult(42, NOTIFICATIONS, new int[] {granted});
        assertEquals(confirmed("1"), Launcher.unityMessages());

        // Clearing the log makes each check see only the message from the call just before it.
        ShadowLog.clear();
        activity.onRequestPermissionsResult(42, NOTIFICATIONS, new int[] {denied});
        assertEquals(confirmed("0"), Launcher.unityMessages());

        ShadowLog.clear();
        // Empty arrays, as an interrupted request delivers them, count as a denial.
        activity.onRequestPermissionsResult(42, new String[0], new int[0]);
        assertEquals(confirmed("0"), Launcher.unityMessages());

        ShadowLog.clear();
        // Results for any other request code send nothing to the game.
        activity.onRequestPermissionsResult(7, NOTIFICATIONS, new int[] {granted});
        assertTrue(Launcher.unityMessages().isEmpty());
    }
}
