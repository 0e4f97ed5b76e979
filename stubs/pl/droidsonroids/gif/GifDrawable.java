// Stand-in for android-gif-drawable, whose GifDrawable needs native libraries a desktop JVM cannot load:
// it decodes the resource with BitmapFactory (a GIF's first frame) and shows that still picture.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {

	/** Throws IOException when the resource cannot be read as a picture. */
	public GifDrawable(Resources res, int id) throws IOException {
		super(res, decode(res, id));
	}

	private static Bitmap decode(Resources res, int id) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeResource(res, id);
		if (bitmap == null) {
			throw new IOException("cannot decode resource " + id);
		}
		return bitmap;
	}
}
