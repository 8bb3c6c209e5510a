// Stand-in for the Unity engine's UnityPlayerActivity: a plain Activity that makes itself the
// UnityPlayer's current activity, as the engine does; no game runs in it.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
