package framework.trailer.keyFrame;

import framework.script.ScFuncLib;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A line of dialogue, shown in the text box as by the script command ShowBoxMsg. The movie waits
 * while the box is open.
 */
public class Dialog extends SpecialFrame {
	private int npcId;
	private int face;
	private String text;

	/** Layout after the frame: short npcId, short face, UTF text. */
	public void read(DataInputStream din) throws IOException {
		super.read(din);
		npcId = din.readShort();
		face = din.readShort();
		text = din.readUTF();
	}

	public void execute() {
		ScFuncLib.showMsgBox(null, npcId, face, "D" + text);
	}
}
