/*
 * Walks the first-start permission flow: the explanation dialog, then one rationale and system
 * request for each permission in turn (phone state first, then storage), ending in a single
 * CheckStartPermissionFinish message to Unity.
 */
package com.peltavik.an.en4399;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionJobTest extends UiHarness {
    @Test
    public void firstStartExplainsThenAsksBoth() {
        launch();
        // Phone state is denied here and storage has not been granted, so both are asked for.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.CheckStartPermission();
        waitFor("explanation", () -> shown(activity.getString(R.string.start_permission_tips)));
        ShadowDialog.getLatestDialog().onBackPressed(); // Back leaves it up: only Confirm goes on
        // After the explanation, each permission gets its own rationale confirmed with 确定, and
        // only then does the system request follow, which answer() replies to.
        click("Confirm");
        click("确定");
        answer(Manifest.permission.READ_PHONE_STATE, true);
        click("确定");
        answer(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        // Storage refused makes the result "0", and it is sent only once.
        assertEquals("0", awaitUnity("CheckStartPermissionFinish"));
        assertEquals(1, unityCount("CheckStartPermissionFinish"));
    }
}
