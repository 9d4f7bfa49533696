// Stand-in for the InMobi SDK's com.inmobi.sdk.InMobiSdk: records each call in `calls`, does nothing else.
package com.inmobi.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InMobiSdk {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Context context, String accountId) { calls.add("init " + accountId); }
}
