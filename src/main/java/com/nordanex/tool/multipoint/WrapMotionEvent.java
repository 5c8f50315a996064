/*
 * Wraps an Android MotionEvent so callers read its raw action code through this small object.
 */
package com.nordanex.tool.multipoint;

import android.view.MotionEvent;

/** A thin wrapper over a MotionEvent. */
public class WrapMotionEvent {
	protected final MotionEvent event;

	protected WrapMotionEvent(MotionEvent event) {
		this.event = event;
	}

	public static WrapMotionEvent wrap(MotionEvent event) {
		return new WrapMotionEvent(event);
	}

	/**
	 * Returns the unmasked code, so multi-touch pointer index bits stay included, unlike
	 * getActionMasked.
	 */
	public int getAction() {
		return event.getAction();
	}
}
