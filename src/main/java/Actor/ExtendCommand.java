/*
 * Hooks into the script engine as an extension command. It keeps the SimpleGame given at
 * construction and a current role, and receives Script objects through execute.
 */
package Actor;

import Actor.attack.AttackState;

import framework.SimpleGame;
import framework.map.sprite.Role;
import framework.script.ExtendScInterface;
import framework.script.Script;

public class ExtendCommand implements ExtendScInterface,AttackState{
	private SimpleGame game;
	public Role curActor;
	public ExtendCommand(SimpleGame game) {
		this.game = game;
	}
	@Override
	public void execute(Script script) {
		
	}
}
