/*
 * Presses Back at the title twice. The first time the dialog is cancelled: the game must stay on
 * its cover, unpaused, with no exit asked. The second time it is confirmed: the activity must be
 * finishing, with exactly one exit request counted in Play.exits. The back helper sends the key
 * and returns the dialog that Robolectric recorded as latest.
 */
package com.nordanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import framework.SimpleGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** J05: the Back key opens the exit dialog; 取消 goes back to the game, 确定 ends it. */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class BackKeyTest {
	@Test
	public void backAsksCancelReturnsConfirmExits() {
		SimpleGame game = Play.toTitle();
		ShanZhaiActivity activity = ShanZhaiActivity.getInstance();
		AlertDialog dialog = back(activity);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Play.frames(3);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		assertEquals(0, Play.exits);
		assertTrue(game.currSubSys == game.cover && !game.isPaused());

		dialog = back(activity);
		try {
			// The security manager installed by Play.toTitle refuses the exit by throwing. The
			// catch lets the finishing checks below still run.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Play.frames(3);
		} catch (SecurityException refused) {
			// System.exit, refused in tests
		}
		assertTrue(activity.isFinishing());
		assertEquals(1, Play.exits);
	}

	private static AlertDialog back(ShanZhaiActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}
}
