package com.nordanex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part under Robolectric: a SurfaceView whose surface is a Bitmap of the view's size.
 * Robolectric's own holder never gives a canvas, so nothing the game posts would be seen.
 */
@Implements(SurfaceView.class)
public class ShadowBitmapSurfaceView extends ShadowSurfaceView {
	public static Bitmap surface;
	public static int posted;

	private final BitmapHolder holder = new BitmapHolder();

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	/** Creates the surface at the given size and tells the view, as a window would. */
	public static void create(SurfaceView view, int w, int h) {
		surface = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		BitmapHolder holder = (BitmapHolder) view.getHolder();
		for (SurfaceHolder.Callback c : holder.getCallbacks()) {
			c.surfaceCreated(holder);
			c.surfaceChanged(holder, 0, w, h);
		}
	}

	static class BitmapHolder extends FakeSurfaceHolder {
		public Canvas lockCanvas() {
			return surface == null ? null : new Canvas(surface);
		}

		public void unlockCanvasAndPost(Canvas canvas) {
			posted++;
			// Robolectric's legacy canvas adds a text of every draw to the target bitmap's
			// description, copying the source bitmap's: cleared every frame, or frames slow down
			// without end (the surface copies the whole buffer's each frame)
			if (Shadows.shadowOf(surface) instanceof ShadowLegacyBitmap) {
				Shadows.shadowOf(surface).setDescription("");
				Shadows.shadowOf(com.nordanex.achieve.AndroidSystem.instance.buff.bitmap).setDescription("");
			}
			Play.frameShown();
		}
	}
}
