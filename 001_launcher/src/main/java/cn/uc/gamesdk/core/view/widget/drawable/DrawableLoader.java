/*
 * Loads images for widgets: it opens an image bundled on the class path under the builtin folder,
 * and decodes any stream into a BitmapDrawable.
 */
package cn.uc.gamesdk.core.view.widget.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class DrawableLoader {
	/**随本包发布的内置图片，没有时返回null*/
	public static InputStream openBuiltIn(String path) {
		// path is relative to the fixed builtin folder; getResourceAsStream gives null when no
		// such resource exists.
		return DrawableLoader.class.getResourceAsStream("/cn/uc/gamesdk/builtin/" + path);
	}

	public static Drawable createDrawable(Context context, InputStream input) {
		Bitmap bitmap = BitmapFactory.decodeStream(input);
		// decodeStream returns null for data it cannot decode, so the caller gets null instead of
		// an exception. The stream is not closed here.
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}
}
