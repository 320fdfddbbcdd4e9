/*
 * Stand-in for the Unity engine's player view, which no registry serves: an empty view in the
 * place of the game, and a log line (tag "Unity") for each message that the game would receive.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String arg) {
        Log.i("Unity", "UnitySendMessage " + gameObject + " " + method + " \"" + arg + "\"");
    }
}
