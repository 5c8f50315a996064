package framework.beans;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * An enemy of the enemy def file. A record is three UTF strings: name, sprite, bound script.
 * The fighting values come from the AEnemy/AttackState tables, not from here.
 */
public class EnemyTemplate {
	/** Position in the def file. */
	public int id;
	public String name;
	/** Sprite under /n97/rpg/sprite/. */
	public String ani;
	/** Script under /n97/rpg/script/ run for this enemy; "0" for none. */
	public String bindScript;

	public EnemyTemplate(int id) {
		this.id = id;
	}

	public void read(DataInputStream din) throws IOException {
		name = din.readUTF();
		ani = din.readUTF();
		bindScript = din.readUTF();
	}

	/** Passes over one record, reading exactly what read reads. */
	public static void skip(DataInputStream din) throws IOException {
		din.readUTF();
		din.readUTF();
		din.readUTF();
	}
}
