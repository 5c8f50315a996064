package Actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
 * J24: unpaid, the transform (the tutorial's last step) shows BOSS5 with doubled blood and drains
 * stamina; the button turns the hero back and starts a cooldown in which it does nothing. A pit
 * (pass 14) costs the transformed hero half his blood, as it does in his own form.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class TransformTest {
	@Test
	public void transformDrainsAndCoolsDown() throws ReflectiveOperationException {
		SimpleGame game = Play.newGame();
		Play.tutorial(game);
		Play.settle(game);
		AHero hero = (AHero) Global.walkHero;
		assertTrue(hero.isbianshen);
		assertEquals("/n97/rpg/sprite/BOSS5.bin", hero.ag.ag.path);
		assertEquals(2 * hero.bloodMax, hero.getBloodMax());
		synchronized (Play.frameLock()) { // between the game's frames
			int blood = hero.blood;
			assertEquals(14, game.mm.map.pass[15][26]);
			hero.xTile = 26;
			hero.yTile = 15;
			hero.updateJumpCollide(game.mm.map);
			assertEquals(blood - blood / 2, hero.blood);
		}
		int stamina = hero.getPhysical();
		Play.until("drained", () -> hero.getPhysical() < stamina);
		CollisionArea transform = game.mm.map.collisionAreasxuni[12];
		Play.hold(transform, 1);
		assertFalse(hero.isbianshen);
		assertTrue(game.mm.bsLQ);
		Play.hold(transform, 1);
		assertFalse("cooling down", hero.isbianshen);
	}
}
