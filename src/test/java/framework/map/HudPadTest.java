package framework.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.nordanex.GameTestRunner;
import com.nordanex.Play;
import com.nordanex.ShadowBitmapSurfaceView;
import com.nordanex.achieve.AndroidSystem;

import framework.Global;
import framework.SimpleGame;
import framework.animation.CollisionArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * J35: a finger on a pad button lights the button and does its job while it stays down (left
 * walks the hero left); lifting it ends both. 菜单 opens the game menu, 商城 the shop.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class HudPadTest {
	@Test
	public void padButtonsLightWhilePressedAndDoTheirJob() {
		SimpleGame game = Play.newGame();
		Play.tutorial(game);
		Play.settle(game);
		CollisionArea[] pad = game.mm.map.collisionAreasxuni;
		int x0 = Global.walkHero.x;
		Play.touch(MotionEvent.ACTION_DOWN, pad[9]);
		Play.frames(6);
		assertTrue("left lit", game.mm.checkbutton[2]);
		assertTrue("hero walks left", Global.walkHero.x < x0);
		Play.touch(MotionEvent.ACTION_UP, pad[9]);
		Play.frames(2);
		assertFalse(game.mm.checkbutton[2]);
		assertEquals(0, AndroidSystem.keyNum[0]);

		Play.tap(pad[1]);
		Play.until("game menu", () -> game.currSubSys == game.gamemenu);
		Play.key(-7);
		Play.until("map again", () -> game.currSubSys == game.mm);
		Play.tap(pad[0]);
		Play.until("shop", () -> game.currSubSys == game.gameshop);
	}
}
