package framework.beans;

/**
 * A character of the npc def file. Entries 0..2 are the hero with his three weapons.
 */
public class Npc {
	public String name;
	/** Body sprite under /n97/rpg/sprite/. */
	public String aniFile;
	/** Face sprite of the dialog box; "" for none. */
	public String iconFile;

	/** The arguments are the three UTF strings of one def record, in file order. */
	public Npc(String name, String aniFile, String iconFile) {
		this.name = name;
		this.aniFile = aniFile;
		this.iconFile = iconFile;
	}
}
