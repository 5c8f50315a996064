package com.nordanex;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays the game under Robolectric, doing the host's part only: it launches ShanZhaiActivity as a
 * launcher would, gives ShanZhaiView a surface, idles the main looper while the game's own thread
 * runs, feeds the input of -Drun.input and saves what the screen shows under target/run/.
 * Not a test: the plain test command skips it. Input words, separated by spaces:
 * tap:X,Y  down:X,Y  move:X,Y  up:X,Y  (screen pixels of the 854x480 display)
 * key:C (press and release J2ME key code C, e.g. -1..-7, 48..57)  press:C  release:C
 * back  pause  resume  wait:MS  shot:NAME
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class, qualifiers = "w854dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRun {
	private ActivityController<ShanZhaiActivity> controller;
	private File out = new File("target/run");

	@Test
	public void run() throws Exception {
		String input = System.getProperty("run.input", "wait:3000 shot:start");
		out.mkdirs();
		// Robolectric's MediaPlayer plays only what it is told of: every sound is ten minutes long.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		controller = Robolectric.buildActivity(ShanZhaiActivity.class, launch).setup();
		ShanZhaiActivity activity = controller.get();
		ShadowBitmapSurfaceView.create(activity.view, activity.view.getWidth(), activity.view.getHeight());
		System.out.println("run: started, surface " + activity.view.getWidth() + "x" + activity.view.getHeight());
		for (String word : input.trim().split("\\s+")) {
			step(word);
		}
	}

	private void step(String word) throws Exception {
		String[] w = word.split(":", 2);
		String[] a = w.length > 1 ? w[1].split(",") : new String[0];
		ShanZhaiActivity activity = ShanZhaiActivity.getInstance();
		switch (w[0]) {
		case "tap":
			touch(activity, MotionEvent.ACTION_DOWN, a);
			idle(60);
			touch(activity, MotionEvent.ACTION_UP, a);
			idle(60);
			break;
		case "down":
			touch(activity, MotionEvent.ACTION_DOWN, a);
			break;
		case "move":
			touch(activity, MotionEvent.ACTION_MOVE, a);
			break;
		case "up":
			touch(activity, MotionEvent.ACTION_UP, a);
			break;
		case "key":
			Display.getCurrentDisplayAccess().keyPressed(Integer.parseInt(a[0]));
			idle(60);
			Display.getCurrentDisplayAccess().keyReleased(Integer.parseInt(a[0]));
			break;
		case "press":
			Display.getCurrentDisplayAccess().keyPressed(Integer.parseInt(a[0]));
			break;
		case "release":
			Display.getCurrentDisplayAccess().keyReleased(Integer.parseInt(a[0]));
			break;
		case "back":
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			idle(50);
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			System.out.println("run: back shows " + (d != null && d.isShowing() ? shadowOf(d).getMessage() : "no dialog"));
			break;
		case "pause":
			controller.pause();
			break;
		case "resume":
			controller.resume();
			break;
		case "wait":
			idle(Integer.parseInt(a[0]));
			break;
		case "shot":
			File f = new File(out, w[1] + ".png");
			Bitmap copy = ShadowBitmapSurfaceView.surface.copy(Bitmap.Config.ARGB_8888, false);
			try (FileOutputStream s = new FileOutputStream(f)) {
				copy.compress(Bitmap.CompressFormat.PNG, 100, s);
			}
			System.out.println("run: saved " + f.getAbsolutePath());
			return;
		default:
			throw new IllegalArgumentException("unknown input word: " + word);
		}
		System.out.println("run: " + word);
		idle(50);
	}

	private static void touch(ShanZhaiActivity activity, int action, String[] a) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, Float.parseFloat(a[0]), Float.parseFloat(a[1]), 0);
		activity.view.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Lets real time pass for the game's thread while the main looper runs what it posts. */
	private static void idle(int ms) throws InterruptedException {
		for (int t = 0; t < ms; t += 16) {
			Thread.sleep(16);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}
}
