package framework.trailer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.nordanex.GameTestRunner;
import com.nordanex.Play;
import com.nordanex.ShadowBitmapSurfaceView;

import framework.Global;
import framework.SimpleGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * J31: the first map's talk ends in the movie juqing1 (script command 51) over that same map; its
 * line of dialogue holds the frames until tapped, and at its last frame play goes back to the map.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class MovieTest {
	@Test
	public void talkPlaysTheMovieOverTheMap() {
		SimpleGame game = Play.newGame();
		Play.tutorial(game);
		// the NPC's talk event is walked into during the tutorial's first step
		Play.until("the talk", () -> Global.isTextBoxActive || game.currSubSys == game.movie);
		for (int i = 0; i < 10 && game.currSubSys != game.movie; i++) {
			Play.tap(Global.scrWidth / 2, Global.scrHeight / 3);
		}
		Movie movie = game.movie;
		assertSame(game.movie, game.currSubSys);
		assertSame(game.mm.map, movie.map);

		Play.until("the movie's dialogue", () -> Global.isTextBoxActive);
		int frame = movie.currFrame;
		Play.frames(10);
		assertEquals(frame, movie.currFrame);
		Play.tap(Global.scrWidth / 2, Global.scrHeight / 3);
		Play.until("the movie's end", () -> game.currSubSys != game.movie);
		assertFalse(movie.playing);
		assertEquals(movie.time, movie.currFrame);
		assertEquals("shinei1.map", game.mm.map.mapName);
	}
}
