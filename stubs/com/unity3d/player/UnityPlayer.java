// Stand-in for the Unity engine's UnityPlayer: not the engine, only the members the app calls.
// UnitySendMessage logs under the tag "Unity" what the game would receive.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String arg) {
        Log.i("Unity", gameObject + "." + method + "(" + arg + ")");
    }
}
