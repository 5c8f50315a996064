import java.io.File;
import java.io.IOException;

/**
 * Writes the game's data files under the assets root given as a[0] (src/main/assets):
 * sprites and images (Sprites), then maps, scripts, definitions, scenes and sounds (World).
 * Run headless: java -Djava.awt.headless=true -cp target/tools MakeData src/main/assets
 */
public class MakeData {
	public static void main(String[] a) throws IOException {
		Sprites.make(new File(a[0], "n97"));
		World.make(new File(a[0], "n97"));
	}
}
