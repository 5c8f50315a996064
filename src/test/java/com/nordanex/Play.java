package com.nordanex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;

import framework.Global;
import framework.SimpleGame;
import framework.animation.CollisionArea;
import framework.cover.CoverManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Semaphore;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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

	/** The activity's lifecycle as the host drives it (pause and resume it to send the app away and back). */
	public static ActivityController<ShanZhaiActivity> controller;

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
		controller = Robolectric.buildActivity(ShanZhaiActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
		ShanZhaiActivity activity = controller.get();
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

	/**
	 * From the title, 新游戏 (no save yet) until the first map is loaded with the hero on it; its
	 * tutorial then starts.
	 */
	public static SimpleGame newGame() {
		SimpleGame game = toTitle();
		tap(game.cover.collisionAreasxuni2[0]);
		until("first map", () -> game.currSubSys == game.mm && SimpleGame.loadingProgress >= 100
				&& Global.walkHero.isVisible());
		return game;
	}

	/**
	 * Plays the first map's tutorial (script extended commands 19-25) on the pad, each step once
	 * its prompt is up, until the script has ended it.
	 */
	public static void tutorial(SimpleGame game) {
		tutorial(game, 0);
	}

	/** The tutorial from step from on (the steps before it done by the caller). */
	public static void tutorial(SimpleGame game, int from) {
		CollisionArea[] pad = game.mm.map.collisionAreasxuni;
		// step (SimpleGame.keyflag index) -> pad areas: walk right and left, attack, weapon,
		// jumps up-left and up-right, skill, grenade, transform; and the SimpleGame.visibleflag
		// that each area sets (to 2) once the step has taken it
		int[][] steps = { { 10, 9 }, { 3 }, { 13 }, { 4, 8 }, { 2 }, { 14 }, { 12 } };
		int[][] taken = { { 1, 0 }, { 2 }, { 3 }, { 4, 6 }, { 7 }, { 8 }, { 9 } };
		for (int s = from; s < steps.length; s++) {
			final int step = s;
			until("tutorial step " + s, () -> game.teach1_falg && game.keyflag[step]);
			for (int i = 0; i < steps[s].length; i++) {
				final int flag = taken[s][i];
				press(pad[steps[s][i]], "tutorial step " + s + " taken", () -> SimpleGame.visibleflag[flag] == 2);
				frames(20);
			}
		}
		until("tutorial over", () -> !game.teach1_falg && !Global.jiaoXue);
	}

	/**
	 * After the first map's tutorial: its talk, then up the ledge's stairs (its left link) to the
	 * roof, until the roof's save reminder (MapManager state 3) takes input.
	 */
	public static void toRoof(SimpleGame game) {
		CollisionArea[] pad = game.mm.map.collisionAreasxuni;
		settle(game);
		// a step right first: the link is only checked while the hero runs
		hold(pad[10], 5);
		repeat(pad[9], 15, "the roof", () -> "chengshiwuding3.map".equals(game.mm.map.mapName));
		until("its save reminder", () -> game.mm.state == 3 && SimpleGame.loadingProgress >= 100);
	}

	/**
	 * A new game through its tutorial up to the roof, where the save reminder is answered: its
	 * first choice saves slot 0, the second goes on without.
	 */
	public static SimpleGame roof(boolean save) {
		SimpleGame game = newGame();
		tutorial(game);
		toRoof(game);
		tap(game.mm.map.collisionAreasxuni[save ? 0 : 1]);
		return game;
	}

	/** On the roof: attacks until both enemies are beaten, then pages its text until XiaLuo falls. */
	public static void fall(SimpleGame game) {
		// the two walk up to the hero first: longer than until's 30 s on a busy machine
		long end = System.currentTimeMillis() + 120000;
		while (!Global.isTextBoxActive) {
			if (System.currentTimeMillis() > end) {
				fail("never reached: both enemies beaten");
			}
			hold(game.mm.map.collisionAreasxuni[3], 2);
		}
		for (int i = 0; i < 10 && game.currSubSys != game.xialuo; i++) {
			tap(Global.scrWidth / 2, Global.scrHeight / 3);
		}
		until("the fall", () -> game.currSubSys == game.xialuo);
	}

	/** In XiaLuo: taps its button whenever the catch prompt shows, until it has landed. */
	public static void catchHold(SimpleGame game) {
		long end = System.currentTimeMillis() + 60000;
		while (game.currSubSys == game.xialuo) {
			if (System.currentTimeMillis() > end) {
				fail("never reached: the landing");
			}
			if (game.xialuo.isFive) {
				tap(game.mm.map.collisionAreasxuni1[0]);
			} else {
				frames(1);
			}
		}
	}

	/** Holds a pad area for n frames, again and again, until the condition holds; fails after 30 s. */
	public static void repeat(CollisionArea a, int n, String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("never reached: " + what);
			}
			hold(a, n);
		}
	}

	/**
	 * Taps an empty spot of the map until no script runs and the map is shown again: pages the
	 * text boxes and scenes a script opens (after the tutorial: the NPC's talk, then a scene).
	 */
	public static void settle(SimpleGame game) {
		long end = System.currentTimeMillis() + 60000;
		while (!Global.noneActiveScript || game.currSubSys != game.mm || Global.notifing) {
			if (System.currentTimeMillis() > end) {
				fail("scripts never ended: " + game.currSubSys.getClass().getSimpleName() + ", script "
						+ !Global.noneActiveScript + ", notice " + Global.notifing);
			}
			tap(320, 100);
			frames(4);
		}
	}

	/**
	 * In a map: the game menu's 系统 > 存档 > 是 saves slot 0 (when save is set), then 主菜单 > 是 goes
	 * back to the title.
	 */
	public static void quitToTitle(SimpleGame game, boolean save) {
		until("no notice (the game menu ignores taps under one)", () -> !Global.notifing);
		// the map takes no tap while a script runs (the tutorial's steps): pressed again until open
		repeat(game.mm.map.collisionAreasxuni[1], 2, "game menu", () -> game.currSubSys == game.gamemenu);
		tap(game.gamemenu.collisionAreas[5]);
		if (save) {
			tap(game.gamemenu.collisionAreas4[6]);
			tap(game.gamemenu.collisionAreas5[1]);
			until("存档成功", () -> Global.notifing && Global.haveRecord(Global.rmsRoot + 0));
			tap(0, 0);
			until("notice closed", () -> !Global.notifing);
		}
		tap(game.gamemenu.collisionAreas4[11]);
		tap(game.gamemenu.collisionAreas5[1]);
		until("title", () -> game.currSubSys == game.cover && game.cover.state == CoverManager.MENU_NEW);
	}

	/**
	 * A new game past its tutorial and the scripts after it, the hero turned back from the
	 * tutorial's transform (pad 变身): he stands on the first map's ledge, all buttons unlocked.
	 */
	public static SimpleGame afterTutorial() {
		SimpleGame game = newGame();
		tutorial(game);
		settle(game);
		hold(game.mm.map.collisionAreasxuni[12], 1);
		until("back from the transform", () -> !Global.walkHero.isbianshen);
		return game;
	}

	/**
	 * From the first map's ledge (hero in his own form): off the ledge, along the floor to the pit,
	 * one long jump over it, then on until the dog or the bat is close. That last walk is one hold,
	 * looked at after every frame: it ends with an enemy close, or at x 860, short of the floor's exit
	 * to shinei2 (a run right past x 895), where the hero stands until an enemy has come close (they
	 * wait past the exit and start toward him from about 120 px).
	 */
	public static void toEnemies(SimpleGame game) {
		CollisionArea[] pad = game.mm.map.collisionAreasxuni;
		holdUntil(pad[10], "floor before the pit", () -> Global.walkHero.yTile == 15 && Global.walkHero.xTile >= 22);
		frames(20);
		hold(pad[8], 8);
		until("past the pit", () -> Global.walkHero.xTile > 30 && Global.walkHero.act_state == 0);
		BooleanSupplier close = () -> {
			for (framework.map.sprite.Role r = game.mm.map.roleList.start; r != null; r = r.next) {
				if (r instanceof Actor.AEnemy && r.isVisible() && Math.abs(r.x - Global.walkHero.x) <= 40) {
					return true;
				}
			}
			return false;
		};
		stepping(true);
		try {
			walk(pad[10], "an enemy close or room before the exit", () -> close.getAsBoolean() || Global.walkHero.x >= 860);
			stepUntil("an enemy close", close);
		} finally {
			stepping(false);
		}
	}

	/** A new game past its tutorial and the scripts after it, then the pad's 菜单: the game menu. */
	public static SimpleGame gameMenu() {
		SimpleGame game = newGame();
		tutorial(game);
		settle(game);
		tap(game.mm.map.collisionAreasxuni[1]);
		until("game menu", () -> game.currSubSys == game.gamemenu);
		return game;
	}

	/** In the game menu's bag (背包): sells the first slot's stack, up to 10, for energy. */
	public static void sellFirst(SimpleGame game) {
		tap(game.gamemenu.collisionAreas3[6]);
		tap(game.gamemenu.collisionAreas30[1]);
		key(-1);
		tap(game.gamemenu.collisionAreas31[1]);
	}

	/**
	 * Holds a finger on a UI area for n frames, as a touch of the view: the in-map pad reads the
	 * held key (AndroidSystem.keyNum) every frame until the finger lifts.
	 */
	public static void hold(CollisionArea a, int n) {
		touch(MotionEvent.ACTION_DOWN, a);
		frames(n);
		touch(MotionEvent.ACTION_UP, a);
		frames(2);
	}

	/** Holds a finger on a UI area until the condition holds (fails after 30 s), then lifts it. */
	public static void holdUntil(CollisionArea a, String what, BooleanSupplier condition) {
		touch(MotionEvent.ACTION_DOWN, a);
		until(what, condition);
		touch(MotionEvent.ACTION_UP, a);
	}

	/** While stepping: holds a pad area frame by frame until the condition holds after a frame, then lifts it. */
	public static void walk(CollisionArea a, String what, BooleanSupplier condition) {
		touch(MotionEvent.ACTION_DOWN, a);
		stepUntil(what, condition);
		touch(MotionEvent.ACTION_UP, a);
	}

	/**
	 * Holds a pad area until the game has taken the press, up to 8 frames, then presses it again
	 * until then; fails after 30 s. Frame by frame, at the game's own pace (Sys.INTERVAL): the
	 * finger lifts after the very frame that takes the press, so no later frame reads it held (a
	 * held 变身 transforms back once its animation ends, a held weapon key changes the weapon
	 * again on every frame).
	 */
	public static void press(CollisionArea a, String what, BooleanSupplier taken) {
		stepping(true);
		try {
			long end = System.currentTimeMillis() + 30000;
			while (!taken.getAsBoolean()) {
				if (System.currentTimeMillis() > end) {
					fail("never reached: " + what);
				}
				touch(MotionEvent.ACTION_DOWN, a);
				for (int i = 0; i < 8 && !taken.getAsBoolean(); i++) {
					long next = System.currentTimeMillis() + framework.Sys.INTERVAL;
					step();
					while (System.currentTimeMillis() < next) {
						idle(1);
					}
				}
				touch(MotionEvent.ACTION_UP, a);
				step();
				step();
			}
		} finally {
			stepping(false);
		}
	}

	/** A touch of the view (MotionEvent action) on the middle of a UI area, placed from the screen centre. */
	public static void touch(int action, CollisionArea a) {
		touch(action, (Global.sceneWidth >> 1) + a.x + a.width / 2, (Global.sceneHeight >> 1) + a.y + a.height / 2);
	}

	/** A touch of the view (MotionEvent action) at game pixel (x, y). */
	public static void touch(int action, int x, int y) {
		long now = android.os.SystemClock.uptimeMillis();
		// game to surface pixels, as AndroidSystem fits the game on the display
		com.nordanex.achieve.AndroidSystem s = com.nordanex.achieve.AndroidSystem.instance;
		float sx = s.offx + (x + 0.5f) * s.screen.width() / s.game.width();
		float sy = s.offy + (y + 0.5f) * s.screen.height() / s.game.height();
		MotionEvent e = MotionEvent.obtain(now, now, action, sx, sy, 0);
		ShanZhaiActivity.getInstance().view.dispatchTouchEvent(e);
		e.recycle();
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

	/** While on, the game's thread stops after each frame it shows until step() lets one more run. */
	private static volatile boolean stepping;
	private static final Semaphore nextFrame = new Semaphore(0), frameShown = new Semaphore(0);
	private static Object lock;

	/**
	 * Called by the surface on the game's thread once a frame is shown: holds it while stepping.
	 * A paint inside a frame's logic, under its lock (a map's loading screen), is no frame of its own.
	 */
	static void frameShown() {
		if (stepping && !Thread.holdsLock(lock)) {
			frameShown.release();
			nextFrame.acquireUninterruptibly();
		}
	}

	/**
	 * Holds the game's loop between two frames (on), so that the test's input lands before a frame
	 * it chooses and each step() runs exactly one frame; or lets it run freely again (off).
	 */
	public static void stepping(boolean on) {
		try {
			lock = frameLock();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		stepping = on;
		if (on) {
			awaitFrame();
		} else {
			nextFrame.release();
		}
	}

	/** While stepping: runs one frame of the game's loop, which then holds again. */
	public static void step() {
		nextFrame.release();
		awaitFrame();
	}

	/** While stepping: runs frames one at a time, at least one, until the condition holds after one; fails after 30 s. */
	public static void stepUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		do {
			if (System.currentTimeMillis() > end) {
				fail("never reached: " + what);
			}
			step();
		} while (!condition.getAsBoolean());
	}

	private static void awaitFrame() {
		long end = System.currentTimeMillis() + 30000;
		while (!frameShown.tryAcquire()) {
			if (System.currentTimeMillis() > end) {
				fail("no frame shown in 30 s");
			}
			idle(1);
		}
	}

	/** Lets n frames of the game's loop pass. */
	public static void frames(int n) {
		long end = cat.platform.j2me.MyGameCanvas.cycles + n * 1000L;
		until(n + " frames", () -> cat.platform.j2me.MyGameCanvas.cycles >= end);
	}

	/** Canvas.LOCK, held by the game's loop for each frame: code synchronized on it runs between frames. */
	public static Object frameLock() throws ReflectiveOperationException {
		Field f = Canvas.class.getDeclaredField("LOCK");
		f.setAccessible(true);
		return f.get(null);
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
