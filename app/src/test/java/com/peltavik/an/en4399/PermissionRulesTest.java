/*
 * Checks the value CheckStartPermission reports to Unity over three starts in one test: "1" when
 * nothing needs asking, "1" after a granted request, and "0" when the rationale is refused.
 * UnityPlayer.messages is cleared between rounds so each awaitUnity sees only that round's answer.
 */
package com.peltavik.an.en4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import com.unity3d.player.UnityPlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class PermissionRulesTest extends UiHarness {
    @Test
    public void unityGetsOneOnlyWhenBothAreHeld() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        app.grantPermissions(storage);
        launch().CheckStartPermission(); // first start, both held: the answer at once
        assertEquals("1", awaitUnity("CheckStartPermissionFinish"));
        // With nothing to ask, no dialog is ever built.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        UnityPlayer.messages.clear();
        app.denyPermissions(storage);
        activity.CheckStartPermission(); // later starts ask without the explanation
        waitFor("rationale", () -> shown(activity.getString(R.string.write_extent_store_tips)));
        // The first-start explanation is skipped on later starts.
        assertFalse(shown(activity.getString(R.string.start_permission_tips)));
        click("确定");
        answer(storage, true);
        assertEquals("1", awaitUnity("CheckStartPermissionFinish"));

        UnityPlayer.messages.clear();
        app.denyPermissions(storage);
        activity.CheckStartPermission();
        click("取消"); // the rationale refused counts as denied
        assertEquals("0", awaitUnity("CheckStartPermissionFinish"));
        // Exactly one finish message: the refusal ends the check without a second answer.
        assertEquals(1, unityCount("CheckStartPermissionFinish"));
    }
}
