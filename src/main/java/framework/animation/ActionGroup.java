package framework.animation;

import framework.util.Tool;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * A sprite file: images, a group-wide frame table and actions over it.
 *
 * File /n97/rpg/sprite/NAME.bin, read with DataInputStream. Every number is a big-endian signed
 * 16-bit short (DataOutputStream.writeShort); every string is writeUTF.
 * <pre>
 * short imageCount
 *   imageCount x { UTF file }                PNG in the folder of the .bin, e.g. "HERO_DAO.png"
 * short frameCount                           frame table, indexed by Playerr.getFrame(i)
 *   frameCount x {
 *     short pieceCount
 *       pieceCount x { short image, sx, sy, w, h, transform, dx, dy }
 *     short areaCount
 *       areaCount x { short type, x, y, width, height }
 *   }
 * short actionCount
 *   actionCount x {
 *     short stepCount
 *       stepCount x { short frame, time }
 *   }
 * </pre>
 * A piece is the region (sx, sy, w, h) of image number image, drawn with the MIDP Sprite transform
 * (0 none, 1 mirror+rot180, 2 mirror, 3 rot180, 4 mirror+rot270, 5 rot90, 6 rot270,
 * 7 mirror+rot90); (dx, dy) is the top-left of the drawn, transformed piece relative to the frame
 * origin. Areas are relative to the origin too. Art faces left; the origin of a character is the
 * middle of its feet, the origin of a UI frame is the screen centre. An action step shows
 * frame-table entry frame for time units (Sys.FRAME_PER_MM: 100 is one tick at normal speed).
 */
public class ActionGroup {
	/** The path as given, with ".bin"; Playerr's cache key. */
	public String path;
	public Action[] actions = new Action[0];
	public Frame[] frames = new Frame[0];
	private Image[] images = new Image[0];
	private Vector players = new Vector();

	/** isPng is always false and not used. */
	public ActionGroup(String path, boolean isPng) {
		this.path = path;
		String dir = path.substring(0, path.lastIndexOf('/') + 1);
		DataInputStream dis = Tool.getDataInputStream(path);
		try {
			Image[] images = new Image[dis.readShort()];
			for (int i = 0; i < images.length; i++) {
				images[i] = Tool.getImage(dir + dis.readUTF());
			}
			this.images = images;

			Frame[] frames = new Frame[dis.readShort()];
			for (int i = 0; i < frames.length; i++) {
				int[] pieces = new int[dis.readShort() * Frame.PIECE];
				for (int j = 0; j < pieces.length; j++) {
					pieces[j] = dis.readShort();
				}
				CollisionArea[] areas = new CollisionArea[dis.readShort()];
				for (int j = 0; j < areas.length; j++) {
					CollisionArea a = new CollisionArea();
					a.type = dis.readShort();
					a.x = dis.readShort();
					a.y = dis.readShort();
					a.width = dis.readShort();
					a.height = dis.readShort();
					areas[j] = a;
				}
				frames[i] = new Frame(images, pieces, areas);
			}
			this.frames = frames;

			Action[] actions = new Action[dis.readShort()];
			for (int i = 0; i < actions.length; i++) {
				Frame[] steps = new Frame[dis.readShort()];
				int[] lastTime = new int[steps.length];
				for (int j = 0; j < steps.length; j++) {
					steps[j] = frames[dis.readShort()];
					lastTime[j] = dis.readShort();
				}
				actions[i] = new Action(steps, lastTime);
			}
			this.actions = actions;
			dis.close();
		} catch (IOException e) {
			System.out.println("err load sprite " + path + ": " + e);
		}
	}

	public void addPlayer(Playerr p) {
		players.addElement(p);
	}

	/** Also called after clear(). */
	public void removePlayer(Playerr p) {
		players.removeElement(p);
	}

	/** Called when the last player lets go: drops the images. */
	public void clear() {
		for (int i = 0; i < images.length; i++) {
			images[i] = null;
		}
	}
}
