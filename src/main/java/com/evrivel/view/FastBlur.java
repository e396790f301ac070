/*
 * Blurs a bitmap in two separable passes, rows into a temp buffer and then columns back into the
 * pixel array. Each pass is a sliding triangular average over all four 8-bit channels, alpha
 * included.
 */
package com.evrivel.view;

import android.graphics.Bitmap;

/**
 * 栈模糊（stack blur）：横向、纵向各做一遍三角形权重的滑动平均，
 * 半径 r 时离中心 k 个像素的权重为 r+1-|k|，边缘像素向外延伸。
 */
public class FastBlur {

	/**
	 * @param sentBitmap       原图
	 * @param radius           模糊半径（像素），小于 1 时不模糊
	 * @param canReuseInBitmap true 时直接改原图（原图须可修改），否则在副本上模糊
	 * @return 模糊后的图
	 */
	public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(
				sentBitmap.getConfig(), true);
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		// Rows write into temp and columns read temp and write pixels, so the column pass sees the
		// full result of the row pass.
		int[] temp = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		// 横向：逐行
		for (int y = 0; y < h; y++) {
			blurLine(pixels, temp, y * w, 1, w, radius);
		}
		// 纵向：逐列
		for (int x = 0; x < w; x++) {
			blurLine(temp, pixels, x, w, h, radius);
		}
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * 对一行（或一列）像素做三角形权重平均。start 为第一个像素的下标，step 为相邻像素下标差，n 为像素数。
	 * 滑动时维护三个和：sum 为加权和，outSum 为窗口左半（含中心）像素之和，inSum 为右半像素之和；
	 * 窗口右移一格时 sum 减去 outSum、加上新的右半之和。
	 */
	private static void blurLine(int[] src, int[] dst, int start, int step, int n, int r) {
		// The triangular weights add up to (r+1)²: for r = 1 they are 1, 2, 1, which total 4.
		int div = (r + 1) * (r + 1);
		int[] sum = new int[4];
		int[] outSum = new int[4];
		int[] inSum = new int[4];
		for (int k = -r; k <= r; k++) {
			// clamp repeats the edge pixel for positions past either end of the line.
			int p = src[start + clamp(k, n) * step];
			int weight = r + 1 - Math.abs(k);
			for (int c = 0; c < 4; c++) {
				int v = (p >>> (c * 8)) & 0xff;
				sum[c] += weight * v;
				if (k <= 0) {
					outSum[c] += v;
				} else {
					inSum[c] += v;
				}
			}
		}
		for (int x = 0; x < n; x++) {
			dst[start + x * step] = ((sum[3] / div) << 24) | ((sum[2] / div) << 16)
					| ((sum[1] / div) << 8) | (sum[0] / div);
			// To move the centre from x to x+1, the right half gains the pixel at x+r+1. The
			// weighted sum then rises by the right half and falls by the left half. The left half
			// gains x+1 and drops x−r, and x+1 leaves the right half.
			int pIn = src[start + clamp(x + r + 1, n) * step];
			int pOut = src[start + clamp(x - r, n) * step];
			int pNext = src[start + clamp(x + 1, n) * step];
			for (int c = 0; c < 4; c++) {
				int shift = c * 8;
				int next = (pNext >>> shift) & 0xff;
				inSum[c] += (pIn >>> shift) & 0xff;
				sum[c] += inSum[c] - outSum[c];
				outSum[c] += next - ((pOut >>> shift) & 0xff);
				inSum[c] -= next;
			}
		}
	}

	private static int clamp(int i, int n) {
		return i < 0 ? 0 : (i >= n ? n - 1 : i);
	}
}
