package Actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nordanex.GameTestRunner;
import com.nordanex.Play;
import com.nordanex.ShadowBitmapSurfaceView;

import framework.Global;
import framework.SimpleGame;
import framework.script.ScFuncLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * J26: on the first map's floor, past the pit, the dog and the bat come at the hero and bite;
 * attacks kill one, which is counted off Global.enemyNum and pays energy to the hero. A hero
 * knocked down (state 11) on the ground gets up standing; a nurse (template 13) out of blood is
 * revived once, then dies.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class RegularEnemyTest {
	@Test
	public void enemiesComeBiteAndDieToAttacks() throws ReflectiveOperationException {
		SimpleGame game = Play.afterTutorial();
		AHero hero = (AHero) Global.walkHero;
		Play.until("standing", () -> hero.act_state == 0);
		synchronized (Play.frameLock()) { // between the game's frames
			// a nurse's hurt animation ending with no blood left: revived once (isDuan), then killed
			AEnemy nurse = ScFuncLib.loadEnemy(game.mm.entity, Global.getEnemy(13), game.mm.map);
			for (int hurt = 0; hurt < 2; hurt++) {
				nurse.setState(6);
				nurse.setAction();
				for (int i = 0; i < 200 && !nurse.ag.isLastFrame(); i++) {
					nurse.ag.playAction(nurse.nowAction, 1);
				}
				nurse.enemy_blood = 0;
				nurse.updateLastFrame();
				assertEquals(hurt == 0 ? 16 : 9, nurse.state);
			}
			// knocked down by an enemy's crit (state 11) on the ledge's ground: stands up at its end
			hero.setState(11);
			hero.setAction();
			for (int i = 0; i < 200 && hero.act_state == 11; i++) {
				hero.extraMove(game.mm.map);
			}
			assertEquals(0, hero.act_state);
		}
		int enemies = Global.enemyNum;
		int blood = Global.walkHero.getBlood();
		Play.toEnemies(game);
		// the hero waits for a bite first, since attacks can kill the enemies near him before one bites
		Play.until("the hero bitten", () -> Global.walkHero.getBlood() < blood || game.gamemenu.num[2] < 10);
		long end = System.currentTimeMillis() + 120000;
		while (Global.enemyNum == enemies) {
			assertTrue("an enemy killed", System.currentTimeMillis() < end);
			Play.hold(game.mm.map.collisionAreasxuni[3], 1);
			Play.frames(3);
		}
		Play.until("energy paid", () -> Global.energy > 0);
	}
}
