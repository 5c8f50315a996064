package Actor;

import static org.junit.Assert.assertTrue;

import com.nordanex.GameTestRunner;
import com.nordanex.Play;
import com.nordanex.ShadowBitmapSurfaceView;

import framework.Global;
import framework.SimpleGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * J26: on the first map's floor, past the pit, the dog and the bat come at the hero and bite;
 * attacks kill one, which is counted off Global.enemyNum and pays energy to the hero.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class RegularEnemyTest {
	@Test
	public void enemiesComeBiteAndDieToAttacks() {
		SimpleGame game = Play.afterTutorial();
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
