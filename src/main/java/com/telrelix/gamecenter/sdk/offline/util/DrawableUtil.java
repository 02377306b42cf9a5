/*
 * Turns images on the class path into Drawables. decode reads one resource through the class
 * loader, and getDrawable rescales it by a factor. getNineDrawable wraps it as a nine-patch when
 * it carries a valid compiled chunk, and otherwise as a plain bitmap.
 */
package com.telrelix.gamecenter.sdk.offline.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the SDK's images from the class path (assets/...), so a game needs no resources of its
 * own for them.
 */
public class DrawableUtil {

	private Context context;

	public DrawableUtil(Context context) {
		this.context = context;
	}

	// 按比例缩放的图片
	public Drawable getDrawable(String path, float scale) {
		Bitmap bitmap = decode(path);
		// Both sides are multiplied and rounded, e.g. 100×40 at scale 1.5 becomes 150×60, with
		// filtering on.
		bitmap = Bitmap.createScaledBitmap(bitmap,
				Math.round(bitmap.getWidth() * scale),
				Math.round(bitmap.getHeight() * scale), true);
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	// .9图片，文件带有编译过的chunk时为NinePatchDrawable
	public Drawable getNineDrawable(String path) {
		Bitmap bitmap = decode(path);
		byte[] chunk = bitmap.getNinePatchChunk();
		if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
			return new NinePatchDrawable(context.getResources(), bitmap, chunk,
					new Rect(), null);
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	private Bitmap decode(String path) {
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			// Only closing the stream can throw here; it is rethrown unchecked, so callers need no
			// throws clause.
			throw new IllegalStateException(e);
		}
	}
}
