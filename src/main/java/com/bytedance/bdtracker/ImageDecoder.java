/*
 * Decodes a Base64 image in nine-patch source form, which has a one-pixel border of black markers,
 * into a bitmap that Android can stretch as a nine-patch. decodeNinePatchBase64 hands the bytes to
 * decodeNinePatchStream. That method reads the top and left borders to build the chunk's stretch
 * divisions, and fillPatchRegions reads the bottom and right borders to set the padding. The
 * border is then cropped off and the chunk is set on the cropped bitmap by reflection. If the
 * built bytes fail NinePatch.isNinePatchChunk, the uncropped bitmap is returned as it is.
 */
package com.bytedance.bdtracker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

/**
 * 将Base64编码的图片解码为带.9配置的Bitmap
 */

public final class ImageDecoder
{

	/**
	 * 从流中解码图片，并根据边缘的黑色像素生成.9图的chunk
	 */
	private static Bitmap decodeNinePatchStream(InputStream in)
			throws IOException, IllegalAccessException, NoSuchFieldException
	{
		// A failed decode returns null before any pixel is read, so callers must handle a null
		// bitmap.
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		if (bitmap == null) {
			return null;
		}

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// chunk头部先占32字节，之后写入分割点和颜色
		ByteArrayOutputStream chunk = new ByteArrayOutputStream();
		// The first 32 bytes are the chunk header; the counts go into bytes 1 to 3 and the padding
		// into bytes 12 to 27 once they are known.
		for (int i = 0; i < 32; i++) {
			chunk.write(0);
		}

		// Reads the top row without its two corner pixels, so index 0 is the first content column.
		int[] origin_pixels = new int[width - 2];
		bitmap.getPixels(origin_pixels, 0, width, 1, 0, origin_pixels.length, 1);
		boolean left_weight = origin_pixels[0] == 0xFF000000;
		boolean right_weight = origin_pixels[origin_pixels.length - 1] == 0xFF000000;
		int x_div = 0;
		int lastColor = 0;
		// A division is written at each colour change, starting from 0 (transparent); e.g. markers
		// over content columns 3 to 6 of 10 give divisions 3 and 7.
		for (int i = 0; i < origin_pixels.length; i++) {
			if (lastColor != origin_pixels[i]) {
				x_div++;
				writeIntLe(chunk, i);
				lastColor = origin_pixels[i];
			}
		}
		// A stretch run that reaches the right edge gets a closing division at the row length.
		if (right_weight) {
			x_div++;
			writeIntLe(chunk, origin_pixels.length);
		}
		// The patch column count is one more than the division count, less one for each edge where
		// a stretch run starts or ends.
		int x_draw = x_div + 1;
		if (left_weight)
			x_draw--;
		if (right_weight)
			x_draw--;

		origin_pixels = new int[height - 2];
		bitmap.getPixels(origin_pixels, 0, 1, 0, 1, 1, origin_pixels.length);
		boolean top_weight = origin_pixels[0] == 0xFF000000;
		boolean bottom_weight = origin_pixels[origin_pixels.length - 1] == 0xFF000000;
		int y_div = 0;
		lastColor = 0;
		for (int i = 0; i < origin_pixels.length; i++) {
			if (lastColor != origin_pixels[i]) {
				y_div++;
				writeIntLe(chunk, i);
				lastColor = origin_pixels[i];
			}
		}
		if (bottom_weight) {
			y_div++;
			writeIntLe(chunk, origin_pixels.length);
		}
		int y_draw = y_div + 1;
		if (top_weight)
			y_draw--;
		if (bottom_weight)
			y_draw--;

		// One colour entry of value 1 is written per patch; in the example above, 2 divisions with
		// no edge runs give 3 columns.
		int color = x_draw * y_draw;
		for (int i = 0; i < color; i++) {
			writeIntLe(chunk, 1);
		}

		byte[] chunks = chunk.toByteArray();
		chunks[0] = 1;
		chunks[1] = (byte) x_div;
		chunks[2] = (byte) y_div;
		chunks[3] = (byte) color;

		fillPatchRegions(bitmap, chunks);

		if (NinePatch.isNinePatchChunk(chunks)) {
			// The crop removes the marker border, so the result is 2 pixels smaller each way; the
			// source bitmap is recycled.
			Bitmap patched = Bitmap.createBitmap(bitmap, 1, 1, bitmap.getWidth() - 2, bitmap.getHeight() - 2);
			bitmap.recycle();

			Class<?> c = patched.getClass();
			// The chunk is set through the private field mNinePatchChunk; a platform without that
			// field throws NoSuchFieldException to the caller.
			Field f = c.getDeclaredField("mNinePatchChunk");
			f.setAccessible(true);
			f.set(patched, chunks);
			return patched;
		}

		return bitmap;
	}


	/**
	 * 将Base64字符串解码为.9图
	 */
	public static Bitmap decodeNinePatchBase64(String base64) throws IOException, IllegalAccessException, NoSuchFieldException {
		byte[] arr = Base64.decode(base64, Base64.DEFAULT);
		InputStream is = new ByteArrayInputStream(arr);
		Bitmap bitmap = decodeNinePatchStream(is);
		is.close();
		return bitmap;
	}

	// 根据底边和右边的黑色像素写入内边距
	private static void fillPatchRegions(Bitmap bitmap, byte[] chunk) {
		// The first and last black pixels of the bottom row give the left and right padding, and
		// the right column gives the top and bottom padding, written at chunk offsets 12, 16, 20
		// and 24; with no black pixel a value stays 0.
		int[] array = new int[bitmap.getWidth() - 2];
		bitmap.getPixels(array, 0, array.length,
				1, bitmap.getHeight() - 1, array.length, 1);
		for (int i = 0; i < array.length; i++) {
			if (-16777216 == array[i]) {
				writeIntAt(chunk, 12, i);
				break;
			}
		}
		for (int i = array.length - 1; i >= 0; i--) {
			if (-16777216 == array[i]) {
				writeIntAt(chunk, 16, array.length - i - 2);
				break;
			}
		}
		array = new int[bitmap.getHeight() - 2];
		bitmap.getPixels(array, 0, 1,
				bitmap.getWidth() - 1, 0, 1, array.length);
		for (int i = 0; i < array.length; i++) {
			if (-16777216 == array[i]) {
				writeIntAt(chunk, 20, i);
				break;
			}
		}
		for (int i = array.length - 1; i >= 0; i--) {
			if (-16777216 == array[i]) {
				writeIntAt(chunk, 24, array.length - i - 2);
				break;
			}
		}
	}

	/**
	 * Writes the int low byte first (little-endian).
	 */
	private static void writeIntLe(OutputStream out, int value) throws IOException {
		out.write(value & 0xff);
		out.write((value >> 8) & 0xff);
		out.write((value >> 16) & 0xff);
		out.write(value >>> 24);
	}

	private static void writeIntAt(byte[] chunk, int pos, int value) {
		chunk[pos] = (byte) value;
		chunk[pos + 1] = (byte) (value >> 8);
		chunk[pos + 2] = (byte) (value >> 16);
		chunk[pos + 3] = (byte) (value >> 24);
	}
}
