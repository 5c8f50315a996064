/*
 * Launches ShanZhaiActivity from the package's launch intent and checks that the MIDlet exists and
 * that the game starts on its cover. It then gives the view a 640x360 surface and waits until the
 * shadow's posted count grows.
 */
package com.nordanex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cat.platform.j2me.MainLet;

import framework.SimpleGame;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The start: the launcher's activity runs the MIDlet, the title comes first and frames reach the view. */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class GameStartTest {
	@Test
	public void launchShowsTheTitle() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ShanZhaiActivity activity = Robolectric.buildActivity(ShanZhaiActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		assertNotNull(MainLet.instance);
		assertSame(SimpleGame.instance.cover, SimpleGame.instance.currSubSys);
		ShadowBitmapSurfaceView.create(activity.view, 640, 360);
		int before = ShadowBitmapSurfaceView.posted;
		// Up to 200 rounds of a 10 ms sleep plus a 10 ms main-looper idle, about 2 s, so that what
		// the game's thread posts gets run. The loop stops at the first new frame.
		for (int t = 0; t < 200 && ShadowBitmapSurfaceView.posted == before; t++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		assertTrue("no frame reached ShanZhaiView", ShadowBitmapSurfaceView.posted > before);
	}
}
