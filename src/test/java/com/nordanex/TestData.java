package com.nordanex;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.midlet.MIDlet;

import org.robolectric.Robolectric;

/**
 * The activity for tests that build their own game: it serves the test's bytes as assets, notes
 * every path opened, and (with sprites) serves for any other sprite path one sprite large enough
 * for every fixed UI index.
 */
public class TestData extends ShanZhaiActivity {
	public static final HashMap<String, byte[]> files = new HashMap<String, byte[]>();
	public static final ArrayList<String> opened = new ArrayList<String>();
	private static boolean sprites;
	private static MIDlet before;

	@Override
	public InputStream getInputStream(String path) {
		opened.add(path);
		byte[] b = files.get(path);
		if (b == null && sprites && path.startsWith("/n97/rpg/sprite/")) {
			b = sprite();
		}
		return new ByteArrayInputStream(b != null ? b : new byte[0]);
	}

	/** No images; 200 empty frames with 20 zero areas each; 100 one-step actions. */
	private static byte[] sprite() {
		ByteBuffer b = ByteBuffer.allocate(4 + 200 * 204 + 2 + 100 * 6);
		b.putShort((short) 0).putShort((short) 200);
		for (int i = 0; i < 200; i++) {
			b.putShort((short) 0).putShort((short) 20).position(b.position() + 200);
		}
		b.putShort((short) 100);
		for (int i = 0; i < 100; i++) {
			b.putShort((short) 1).putShort((short) i).putShort((short) 100);
		}
		return b.array();
	}

	/** Creates the activity with an idle MIDlet already set, so that it starts no game. */
	public static void open(boolean withSprites) {
		before = ShanZhaiActivity.currMIDlet;
		ShanZhaiActivity.currMIDlet = new MIDlet() {
			protected void startApp() {}
			protected void pauseApp() {}
			protected void destroyApp(boolean unconditional) {}
		};
		sprites = withSprites;
		Robolectric.buildActivity(TestData.class).create();
	}

	public static void close() {
		ShanZhaiActivity.currMIDlet = before;
		files.clear();
		opened.clear();
	}
}
