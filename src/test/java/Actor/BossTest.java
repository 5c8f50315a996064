package Actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.cmgame.billing.api.GameInterface;

import com.nordanex.GameTestRunner;
import com.nordanex.Play;
import com.nordanex.ShadowBitmapSurfaceView;

import framework.Global;
import framework.SimpleGame;
import framework.animation.CollisionArea;
import framework.map.MapManager;
import framework.map.sprite.Role;
import framework.util.Tool;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * J27: boss 0 waits on shineiboss, right of stage 1 (shineijifei, open once purchase 4 is paid:
 * the test's own billing answer). Its map plays the boss theme (sound on); it seizes the hero, and
 * attack taps in quick succession free him (J25's grab); beaten (by grenades), it gives the hero
 * the knife 瑞士军刀 (HERO_DAO1), and its script opens stage 2.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class BossTest {
	@Test
	public void beatenBossGivesItsWeaponAndOpensTheNextStage() {
		SimpleGame game = Play.roof(false);
		Play.fall(game);
		Play.catchHold(game);
		GameInterface.testBillingResult = 1;
		for (int i = 0; i < 50 && game.currSubSys != game.worldmap; i++) {
			Play.tap(Global.scrWidth / 2, Global.scrHeight / 3);
		}
		GameInterface.testBillingResult = 2;
		Global.enableSound = true;
		Play.until("the world map", () -> SimpleGame.loadingProgress >= 100 && !Global.notifing);
		Play.tap(game.worldmap.collisionAreas[15]);
		Play.until("stage 1", () -> game.currSubSys == game.mm && SimpleGame.loadingProgress >= 100
				&& "shineijifei.map".equals(game.mm.map.mapName));
		Play.settle(game);

		// right along stage 1, beating what comes close, one jump up-right over its pit
		CollisionArea[] pad = game.mm.map.collisionAreasxuni;
		long end = System.currentTimeMillis() + 180000;
		while (!"shineiboss.map".equals(game.mm.map.mapName)) {
			assertTrue("never reached: the boss map", System.currentTimeMillis() < end);
			if (Global.walkHero.xTile >= 26 && Global.walkHero.xTile < 30) {
				Play.frames(20);
				Play.hold(pad[8], 8);
				// 右 held in the air, and along the bar over the pit when the jump catches it
				Play.repeat(pad[10], 2, "landed", () -> Global.walkHero.act_state == 0 || Global.walkHero.isheroQte);
			} else if (!fight(game, pad)) {
				Play.hold(pad[10], 5);
			}
		}
		Play.until("the boss map", () -> SimpleGame.loadingProgress >= 100);
		assertEquals("boss.mid", Global.sound);

		// its grab is a 1 in 21 roll at each attack: the dice stay on 5 until it comes
		Tool.random = new Random() {
			public int nextInt() {
				return 10;
			}
		};
		Play.until("seized", () -> Global.walkHero.isheroQte);
		Tool.random = new Random();
		assertEquals(12, Global.walkHero.act_state);
		// while the boss still seizes (its state 10) each frame seizes anew; then it holds (12)
		for (int i = 0; i < 60 && Global.walkHero.isheroQte; i++) {
			Play.hold(pad[3], 1);
		}
		assertFalse("freed", Global.walkHero.isheroQte);

		// a boss dies at no blood left from a grenade (3000 a hit) or at the end of a flinch: the
		// hero turns to it and throws, and attacks while a grenade flies
		AEnemy boss = null;
		for (Role r = game.mm.map.roleList.start; r != null; r = r.next) {
			if (r instanceof AEnemy && ((AEnemy) r).enemyId == 0) {
				boss = (AEnemy) r;
			}
		}
		AHero hero = (AHero) Global.walkHero;
		end = System.currentTimeMillis() + 240000;
		while (!Global.ENEMY_A_WEAPON) {
			assertTrue("never beaten: the boss", System.currentTimeMillis() < end);
			int dx = boss.x - hero.x;
			if (hero.isheroQte || MapManager.isbomb || hero.getShoulei() == 0) {
				Play.hold(pad[3], 2);
			} else if (Math.abs(dx) > 100 || hero.direct != (dx > 0 ? 3 : 2)) {
				Play.hold(pad[dx > 0 ? 10 : 9], 2);
			} else {
				Play.hold(pad[14], 2);
			}
		}
		assertEquals(1, Global.walkHero.weaponDaoId);
		assertEquals(1, Global.walkHero.wuqizhonglei[0]);
		Play.until("stage 2 open", () -> {
			if (Global.isTextBoxActive || Global.notifing) {
				Play.tap(Global.scrWidth / 2, Global.scrHeight / 3);
			}
			return Global.kaiqiguanka[2];
		});
	}

	/**
	 * Fights the nearest enemy within 120 px: walks up to it, or attacks once it is close. False
	 * when there is none.
	 */
	static boolean fight(SimpleGame game, CollisionArea[] pad) {
		Role near = null;
		for (Role r = game.mm.map.roleList.start; r != null; r = r.next) {
			if (r instanceof AEnemy && r.isVisible() && (near == null
					|| Math.abs(r.x - Global.walkHero.x) < Math.abs(near.x - Global.walkHero.x))) {
				near = r;
			}
		}
		int dx = near == null ? 999 : near.x - Global.walkHero.x;
		if (Math.abs(dx) > 120) {
			return false;
		}
		Play.hold(pad[Math.abs(dx) <= 30 || Global.walkHero.isheroQte ? 3 : dx > 0 ? 10 : 9], 2);
		return true;
	}
}
