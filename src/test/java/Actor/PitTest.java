package Actor;

import static org.junit.Assert.assertEquals;

import com.nordanex.GameTestRunner;
import com.nordanex.Play;
import com.nordanex.ShadowBitmapSurfaceView;

import framework.Global;
import framework.SimpleGame;
import framework.animation.CollisionArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * J19: a pit (pass 14) walked into before any jump sends the hero back to the tile he entered the
 * map on, and costs half his blood.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class PitTest {
	@Test
	public void pitBeforeAnyJumpSendsTheHeroBackToWhereHeEntered() {
		SimpleGame game = Play.newGame();
		CollisionArea[] pad = game.mm.map.collisionAreasxuni;
		AHero hero = (AHero) Global.walkHero;
		int xTile = hero.xTile, yTile = hero.yTile;
		int potions = game.gamemenu.num[2];
		Play.holdUntil(pad[10], "into the floor's pit", () -> hero.yTile == 15 && hero.xTile >= 26);
		Play.until("out of the pit", () -> hero.xTile < 26);
		assertEquals(xTile, hero.xTile);
		assertEquals(yTile, hero.yTile);
		// half his blood, which a healing potion from the bag makes good
		Play.until("a healing potion", () -> game.gamemenu.num[2] < potions);
		assertEquals(potions - 1, game.gamemenu.num[2]);
	}
}
