// Stand-in for the Unity engine's com.unity3d.player.UnityPlayer: UnitySendMessage records each message
// ({object, method, message}) in `messages` and prints it.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

    public static void UnitySendMessage(String gameObject, String method, String msg) {
        messages.add(new String[] { gameObject, method, msg });
        System.out.println("Unity <- " + gameObject + "." + method + "(" + msg + ")");
    }
}
