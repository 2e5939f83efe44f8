/*
 * Stand-in for the Nokia UI API's DirectGraphics, which no registry serves. It draws for real
 * through the MIDP 2.0 Graphics it wraps: colours are ARGB, and a fill whose alpha is below 255
 * blends over what is already drawn.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectGraphics {
	public static final int FLIP_HORIZONTAL = 0x2000;
	public static final int ROTATE_90 = 90;
	private final Graphics g;

	DirectGraphics(Graphics g) {
		this.g = g;
	}

	/**
	 * ROTATE_90 turns the image a quarter counter-clockwise; with FLIP_HORIZONTAL it is mirrored
	 * first.
	 */
	public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
		boolean flip = (manipulation & FLIP_HORIZONTAL) != 0;
		boolean rotate = (manipulation & ~FLIP_HORIZONTAL) == ROTATE_90;
		int transform = Sprite.TRANS_NONE;
		if (rotate) {
			transform = flip ? Sprite.TRANS_MIRROR_ROT270 : Sprite.TRANS_ROT270;
		} else if (flip) {
			transform = Sprite.TRANS_MIRROR;
		}
		if (anchor == 0) {
			anchor = Graphics.TOP | Graphics.LEFT;
		}
		g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int argbColor) {
		fillPolygon(new int[] {x1, x2, x3}, 0, new int[] {y1, y2, y3}, 0, 3, argbColor);
	}

	public void drawTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int argbColor) {
		drawPolygon(new int[] {x1, x2, x3}, 0, new int[] {y1, y2, y3}, 0, 3, argbColor);
	}

	public void drawPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor) {
		if ((argbColor >>> 24) == 0) {
			return;
		}
		int color = g.getColor();
		g.setColor(argbColor & 0xffffff);
		for (int i = 0, j = nPoints - 1; i < nPoints; j = i++) {
			g.drawLine(xPoints[xOffset + j], yPoints[yOffset + j], xPoints[xOffset + i], yPoints[yOffset + i]);
		}
		g.setColor(color);
	}

	/**
	 * Fills the pixels whose centres lie inside the polygon (even-odd rule), within the clip, as
	 * one ARGB image drawn with its alpha.
	 */
	public void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor) {
		if ((argbColor >>> 24) == 0 || nPoints < 3) {
			return;
		}
		int left = g.getClipX();
		int top = g.getClipY();
		int right = left + g.getClipWidth();
		int bottom = top + g.getClipHeight();
		int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
		for (int i = 0; i < nPoints; i++) {
			minX = Math.min(minX, xPoints[xOffset + i]);
			maxX = Math.max(maxX, xPoints[xOffset + i]);
			minY = Math.min(minY, yPoints[yOffset + i]);
			maxY = Math.max(maxY, yPoints[yOffset + i]);
		}
		left = Math.max(left, minX);
		top = Math.max(top, minY);
		right = Math.min(right, maxX);
		bottom = Math.min(bottom, maxY);
		if (left >= right || top >= bottom) {
			return;
		}
		int w = right - left;
		int h = bottom - top;
		int[] argb = new int[w * h];
		int[] cross = new int[nPoints];
		for (int row = 0; row < h; row++) {
			// Coordinates are doubled so that the pixel centre y + 0.5 is a whole number.
			int cy = (top + row) * 2 + 1;
			int n = 0;
			for (int i = 0, j = nPoints - 1; i < nPoints; j = i++) {
				int ya = yPoints[yOffset + i] * 2;
				int yb = yPoints[yOffset + j] * 2;
				if ((ya < cy) != (yb < cy)) {
					int xa = xPoints[xOffset + i];
					int xb = xPoints[xOffset + j];
					int x = xa + (xb - xa) * (cy - ya) / (yb - ya);
					int k = n++;
					for (; k > 0 && cross[k - 1] > x; k--) {
						cross[k] = cross[k - 1];
					}
					cross[k] = x;
				}
			}
			for (int k = 0; k + 1 < n; k += 2) {
				for (int x = Math.max(cross[k], left); x < Math.min(cross[k + 1], right); x++) {
					argb[row * w + x - left] = argbColor;
				}
			}
		}
		g.drawImage(Image.createRGBImage(argb, w, h, true), left, top, Graphics.TOP | Graphics.LEFT);
	}
}
