/*
 * Stand-in for the billing SDK the game was built with, which is not part of this project. It
 * bills nothing: every payment is answered "not paid". The exit dialog is a plain confirm
 * dialog, and "more games" does nothing.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class GameInterface {
	/**
	 * Tests only: the result code doBilling answers (1 paid, 2 not paid, 3 cancelled). The game
	 * never changes it, so it always answers 2, not paid.
	 */
	public static int testBillingResult = 2;

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	private GameInterface() {
	}

	/** Nothing to set up. */
	public static void initializeApp(Activity activity) {
	}

	/** Asks whether to leave the game; Back or "取消" cancels. Call on the UI thread. */
	public static void exit(Activity activity, final GameExitCallback callback) {
		new AlertDialog.Builder(activity)
				.setMessage("确定退出游戏吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						callback.onCancelExit();
					}
				})
				.show();
	}

	/** Nothing to show. */
	public static void viewMoreGames(Context context) {
	}

	/**
	 * Answers the payment at once on the calling thread, with testBillingResult (2, not paid).
	 *
	 * @param flag1 SDK switch, ignored (true at the only call)
	 * @param flag2 SDK switch, ignored (true at the only call)
	 * @param billingIndex the billing point, "001" to "006"
	 * @param cpParam ignored (null at the only call)
	 */
	public static void doBilling(Context context, boolean flag1, boolean flag2, String billingIndex,
			String cpParam, IPayCallback callback) {
		callback.onResult(testBillingResult, billingIndex, null);
	}
}
