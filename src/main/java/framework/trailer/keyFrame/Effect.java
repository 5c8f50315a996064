package framework.trailer.keyFrame;

import framework.script.ScFuncLib;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A screen effect, as by the script commands Shock and Splash.
 */
public class Effect extends SpecialFrame {
	public static final int SHOCK = 0;
	public static final int SPLASH = 1;

	private int type;
	private int times;
	private int arg1;
	private int arg2;

	/**
	 * Layout after the frame: byte type, short times, int arg1, int arg2. SHOCK: arg1 is the
	 * shock type, arg2 unused. SPLASH: arg1 and arg2 are the two RGB colours.
	 */
	public void read(DataInputStream din) throws IOException {
		super.read(din);
		type = din.readByte();
		times = din.readShort();
		arg1 = din.readInt();
		arg2 = din.readInt();
	}

	public void execute() {
		if (type == SHOCK) {
			ScFuncLib.shock(times, arg1);
		} else if (type == SPLASH) {
			ScFuncLib.splash(times, arg1, arg2);
		}
	}
}
