/*
 * Stand-in for the SMS payment screen the game was built with, which is not part of this
 * project. It is never shown; SimpleGame only reads these two values.
 */
package sms_duole_QQ;

public class GGameScreen {
	/** Result of the last SMS payment: 2 and 5 mean paid; 0 (never paid) stays. */
	public static int paymentResult;
	/** State of the payment screen. */
	public static int GameState;
}
