package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.nordanex.ShanZhaiActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** MIDP image over an android Bitmap. Mutable images come only from createImage(w, h). */
public class Image {
	public Bitmap bitmap;

	Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * @param name an asset path such as "/n97/logo_0.png"
	 * @throws IOException when the asset is missing (its stream is empty) or is no image
	 */
	public static Image createImage(String name) throws IOException {
		InputStream in = ShanZhaiActivity.getInstance().getInputStream(name);
		try {
			return createImage(in);
		} finally {
			in.close();
		}
	}

	/** @throws IOException when the stream is empty or holds no decodable image */
	public static Image createImage(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			bytes.write(buf, 0, n);
		}
		if (bytes.size() == 0) {
			throw new IOException("empty image data");
		}
		Bitmap b = BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
		if (b == null) {
			throw new IOException("cannot decode image");
		}
		return new Image(b);
	}

	/** A mutable image, opaque white as in MIDP. */
	public static Image createImage(int width, int height) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFFFFFFFF);
		return new Image(b);
	}

	/** An immutable copy of a region of src, transformed by a Sprite.TRANS_* code. */
	public static Image createImage(Image src, int x, int y, int width, int height, int transform) {
		Matrix m = new Matrix();
		Graphics.setTransform(m, transform, width, height);
		return new Image(Bitmap.createBitmap(src.bitmap, x, y, width, height, m, false));
	}

	/**
	 * @param rgb 0xAARRGGBB pixels, not premultiplied
	 * @param processAlpha false makes every pixel opaque
	 */
	public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
		int[] px = rgb;
		if (!processAlpha) {
			px = new int[width * height];
			for (int i = 0; i < px.length; i++) {
				px[i] = 0xFF000000 | rgb[i];
			}
		}
		return new Image(Bitmap.createBitmap(px, width, height, Bitmap.Config.ARGB_8888));
	}

	/** A new Graphics on this (mutable) image: no translation, clip = the whole image. */
	public Graphics getGraphics() {
		Graphics g = new Graphics(new android.graphics.Canvas(bitmap));
		g.reset(getWidth(), getHeight());
		return g;
	}

	/** Same arguments and result as Bitmap.getPixels: 0xAARRGGBB, not premultiplied. */
	public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width,
			int height) {
		bitmap.getPixels(rgbData, offset, scanlength, x, y, width, height);
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
