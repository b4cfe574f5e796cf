/*
 * Shrinks an image file while decoding it, compresses it to JPEG and returns the bytes as Base64
 * text.
 */
package com.example.kindergartenapp.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片压缩
 */
public class PictureUtil {
	/**
	 * 按比例缩小读入图片，压缩后转成 Base64
	 */
	public static String bitmapToString(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the image size, allocating no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		options.inJustDecodeBounds = false;
		Bitmap bm = BitmapFactory.decodeFile(filePath, options);
		if (bm == null) {
			return "";
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 40 out of 100; Base64.DEFAULT also inserts line breaks into the text.
		bm.compress(Bitmap.CompressFormat.JPEG, 40, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// Doubles while both halved sides still reach 800 high and 480 wide: a 3200 high, 2400
		// wide image gives 2, then 4, and stops since 3200/8 < 800, decoding at 800x600.
		while (options.outHeight / (inSampleSize * 2) >= reqHeight && options.outWidth / (inSampleSize * 2) >= reqWidth) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
