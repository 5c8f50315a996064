package framework.cover;

import static org.junit.Assert.assertTrue;

import cat.platform.j2me.MyGameCanvas;

import com.nordanex.GameTestRunner;
import com.nordanex.Play;
import com.nordanex.ShadowBitmapSurfaceView;

import framework.Global;
import framework.SimpleGame;
import framework.animation.CollisionArea;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** J14: carousel 退出 asks "是否退出游戏？": 返回 goes back to the menu, 确定 ends the game loop and the app. */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class ExitTitleTest {
	@Test
	public void exitAsksThenBackReturnsAndConfirmQuits() {
		SimpleGame game = Play.toTitle();
		Play.key(-3);
		Play.key(-5);
		Play.until("exit question", () -> game.cover.state == CoverManager.SCREEN_EXIT);
		Play.tap(game.cover.collisionAreasxuni4[1]);
		Play.until("back on the menu", () -> game.cover.state == CoverManager.MENU_EXIT);
		Play.key(-5);
		Play.until("exit question again", () -> game.cover.state == CoverManager.SCREEN_EXIT);
		CollisionArea yes = game.cover.collisionAreasxuni4[0];
		// a bare press: the game loop ends on it, so no frames follow
		Display.getCurrentDisplayAccess().pointerPressed((Global.sceneWidth >> 1) + yes.x + yes.width / 2,
				(Global.sceneHeight >> 1) + yes.y + yes.height / 2);
		assertTrue(MyGameCanvas.exitApp);
		Play.until("the app ends", () -> Play.exits == 1);
	}
}
