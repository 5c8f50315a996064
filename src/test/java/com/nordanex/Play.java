package com.nordanex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import framework.Global;
import framework.SimpleGame;
import framework.animation.CollisionArea;
import framework.cover.CoverManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays the game in tests as a player would: the launcher's start, the game's own thread, and input
 * through the display in game coordinates (640x360). Test classes that use it run with
 * {@code @Config(shadows = ShadowBitmapSurfaceView.class)}.
 */
public final class Play {
	private Play() {
	}

	/** How many times the game asked to end the process; refused but for the test JVM's own end. */
	public static volatile int exits;

	/** Starts the game as the launcher does. One game a test class: each class runs in a JVM of its own. */
	public static SimpleGame start() {
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(java.security.Permission p) {
			}

			public void checkExit(int status) {
				if (!Thread.currentThread().getName().equals("main")) {
					exits++;
					throw new SecurityException("exit refused in tests");
				}
			}
		});
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		Context app = RuntimeEnvironment.getApplication();
		ShanZhaiActivity activity = Robolectric.buildActivity(ShanZhaiActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		ShadowBitmapSurfaceView.create(activity.view, Global.scrWidth, Global.scrHeight);
		return SimpleGame.instance;
	}

	/** Starts the game and answers the sound prompt with 否, leaving it at the title menu. */
	public static SimpleGame toTitle() {
		SimpleGame game = start();
		until("sound prompt", () -> game.cover.state == CoverManager.MUSIC);
		tap(Global.scrWidth - 30, Global.scrHeight - 20);
		until("title menu", () -> game.cover.over);
		return game;
	}

	/** Waits, playing, until the condition holds; fails after 30 s. */
	public static void until(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("never reached: " + what);
			}
			idle(10);
		}
	}

	/** Lets n frames of the game's loop pass. */
	public static void frames(int n) {
		long end = cat.platform.j2me.MyGameCanvas.cycles + n * 1000L;
		until(n + " frames", () -> cat.platform.j2me.MyGameCanvas.cycles >= end);
	}

	public static void tap(int x, int y) {
		Display.getCurrentDisplayAccess().pointerPressed(x, y);
		frames(2);
		Display.getCurrentDisplayAccess().pointerReleased(x, y);
		frames(2);
	}

	/** Taps the middle of a collision area of a UI frame, which is placed from the screen centre. */
	public static void tap(CollisionArea a) {
		tap((Global.sceneWidth >> 1) + a.x + a.width / 2, (Global.sceneHeight >> 1) + a.y + a.height / 2);
	}

	public static void key(int code) {
		Display.getCurrentDisplayAccess().keyPressed(code);
		frames(2);
		Display.getCurrentDisplayAccess().keyReleased(code);
		frames(2);
	}

	private static void idle(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
