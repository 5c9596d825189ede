/*
 * Places a sprite-backed touch widget in a design coordinate space whose y grows upward, draws it
 * scaled for the screen, and hit-tests touches against a pixel rectangle. setup must run first: it
 * creates bounds and derives the scales and half sizes from the normal sprite. Drawing uses
 * position plus offset, while hit tests use bounds, which only setup, setPosition and setMargins
 * refresh.
 */
package com.norvezo.ui;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.norvezo.data.ScreenConfig;
import com.norvezo.graphics.SingleSprite;

import javax.microedition.khronos.opengles.GL10;

public class AnchoredWidget {

	protected float posX;
	protected float posY;
	/**
	 * Drawing-only shift; bounds ignore it, so the hit area stays at the unshifted place.
	 */
	protected float offsetX;
	protected float offsetY;
	protected SingleSprite normalTexture;
	protected SingleSprite pressedTexture;
	protected SingleSprite currentTexture;
	protected int hitIndex;
	protected TouchManager manager;
	private boolean enabled;
	/**
	 * Hit rectangle in surface pixels, with y growing downward.
	 */
	protected RectF bounds;
	private float scale;
	private float density;
	protected float scaleX;
	protected float scaleY;
	private float halfWidth;
	private float halfHeight;
	private boolean unmirrored;
	private float designWidth;
	private float designHeight;
	/**
	 * Margins widen only the hit rectangle, scaled like the sprite; the drawn sprite is unchanged.
	 */
	private float marginLeft;
	private float marginRight;
	private float marginTop;
	private float marginBottom;
	
	/**
	 * Maps the design-space center to surface pixels, flipping y, then extends it by half the
	 * sprite size plus the margin, times density and scale. Example: designWidth 800, surfaceWidth
	 * 1600, posX 100, halfWidth 32, density 2, scale 1 and no margin give a center of 200 and a
	 * left edge of 136.
	 */
	private void updateBounds() {
		bounds.left = posX * ScreenConfig.surfaceWidth
				/ designWidth - (halfWidth + marginLeft) * density * scale;
		bounds.right = posX * ScreenConfig.surfaceWidth
				/ designWidth + (halfWidth + marginRight) * density * scale;
		bounds.bottom = (designHeight - posY)
				* ScreenConfig.surfaceHeight / designHeight + (halfHeight + marginBottom) * density
				* scale;
		bounds.top = (designHeight - posY) * ScreenConfig.surfaceHeight
				/ designHeight - (halfHeight + marginTop) * density * scale;
	}

	public final void setMargins(int l, int r, int t, int b) {
		this.marginLeft = l;
		this.marginRight = r;
		this.marginTop = t;
		this.marginBottom = b;
		updateBounds();
	}
	
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Resets offsets, margins and the enabled flag, so a reused instance starts from defaults.
	 * normalTexture must be non-null because its size sets the half extents.
	 */
	public void setup(TouchManager mm, float x, float y,
			SingleSprite normalTexture, SingleSprite pressedTexture,
			int hitIndex, float designWidth, float designHeight) {
		this.enabled = true;
		this.manager = mm;
		this.posX = x;
		this.posY = y;
		this.designHeight = designHeight;
		this.designWidth = designWidth;
		this.offsetX = this.offsetY = 0;
		this.normalTexture = normalTexture;
		this.pressedTexture = pressedTexture;
		this.hitIndex = hitIndex;
		this.bounds = new RectF();
		this.scale = 1;
		this.marginTop = this.marginRight = this.marginLeft = this.marginBottom = 0;
		if (ScreenConfig.screenWidth < 800)
			this.scale = ScreenConfig.screenWidth / 800f;
		// With screenWidth 480 and designWidth 800, scale is 0.6 and scaleX is 800/480*0.6 = 1.0;
		// with designHeight 480, scaleY is 0.6.
		this.scaleX = (designWidth / ScreenConfig.screenWidth) * scale;
		this.scaleY = (designHeight / 480f) * scale;

		halfWidth = normalTexture.getWidth() / 2f;
		halfHeight = normalTexture.getHeight() / 2f;

		// density must be set before updateBounds, which multiplies by it.
		this.density = ScreenConfig.uiScale;
		updateBounds();

		currentTexture = normalTexture;
		this.unmirrored = true;
	}

	/**
	 * Runs setup with design height 480, then moves the center so the named edge or corner stays
	 * where an unscaled sprite would put it. Example: for R, width 100 and scaleX 0.6 shift posX
	 * by 20, so the 60-wide sprite still ends at x + 50. Top anchors add to y because design y
	 * grows upward.
	 */
	public final void setupAnchored(TouchManager mm, float x, float y,
			SingleSprite normalTexture, SingleSprite pressedTexture,
			int hitIndex, float designWidth, Anchor anchor) {
		this.setup(mm, x, y, normalTexture, pressedTexture, hitIndex,
				designWidth, 480);
		switch (anchor) {
		case RT:
			this.posX = x + normalTexture.getWidth() * (1 - scaleX) / 2;
			this.posY = y + normalTexture.getHeight() * (1 - scaleY) / 2;
			break;
		case LB:
			this.posX = x - normalTexture.getWidth() * (1 - scaleX) / 2;
			this.posY = y - normalTexture.getHeight() * (1 - scaleY) / 2;
			break;
		case RB:
			this.posX = x + normalTexture.getWidth() * (1 - scaleX) / 2;
			this.posY = y - normalTexture.getHeight() * (1 - scaleY) / 2;
			break;
		case LT:
			this.posX = x - normalTexture.getWidth() * (1 - scaleX) / 2;
			this.posY = y + normalTexture.getHeight() * (1 - scaleY) / 2;
			break;
		case L:
			this.posX = x - normalTexture.getWidth() * (1 - scaleX) / 2;
			break;
		case R:
			this.posX = x + normalTexture.getWidth() * (1 - scaleX) / 2;
			break;
		case T:
			this.posY = y + normalTexture.getHeight() * (1 - scaleY) / 2;
			break;
		case B:
			this.posY = y - normalTexture.getHeight() * (1 - scaleY) / 2;
			break;
		case Center:
		default:
			break;
		}
		this.unmirrored = true;
	}

	/**
	 * The flag replaces the unmirrored value setup gave and is passed to every drawTransformed call.
	 */
	public final void setupFlagged(TouchManager mm, float x, float y,
			SingleSprite normalTexture, SingleSprite pressedTexture,
			int hitIndex, float designWidth, boolean unmirrored) {

		this.setup(mm, x, y, normalTexture, pressedTexture, hitIndex,
				designWidth, 480);
		this.unmirrored = unmirrored;
	}

	/**
	 * Push and pop keep any matrix change made by drawTransformed from reaching later draws.
	 */
	public void draw(GL10 gl) {
		if (enabled) {
			gl.glPushMatrix();
			currentTexture.drawTransformed(gl, posX + offsetX, posY + offsetY,
					unmirrored, scaleX, scaleY);

			gl.glPopMatrix();
		}
	}

	/**
	 * Uses strict comparisons, so a touch exactly on an edge misses; returns -1 when disabled or
	 * outside.
	 */
	public int hitTest(MotionEvent e) {
		if (enabled) {
			float x = e.getX();
			float y = e.getY();

			if (x < bounds.right && x > bounds.left && y < bounds.bottom
					&& y > bounds.top) {
				return hitIndex;
			} else {
				return -1;
			}
		}
		return -1;
	}

	public final int indexAt(float x, float y) {
		if (enabled && x < bounds.right && x > bounds.left && y < bounds.bottom
				&& y > bounds.top) {
			return hitIndex;
		} else {
			return -1;
		}
	}

	public final float getPosX() {
		return posX;
	}

	public final float getPosY() {
		return posY;
	}


	/**
	 * Unlike setOffset, this rebuilds bounds so the hit area follows the move.
	 */
	public final void setPosition(float x, float y) {
		this.posX = x;
		this.posY = y;
		updateBounds();
	}

	public final void setOffset(float x, float y) {
		this.offsetX = x;
		this.offsetY = y;
	}

	public final void showPressed() {
		currentTexture = pressedTexture;
	}

	public final void showNormal() {
		currentTexture = normalTexture;
	}

	/**
	 * Tints the sprite gray for one draw, then resets the color to white so later draws are not
	 * tinted.
	 */
	public final void drawGrayed(GL10 gl) {
		if (enabled) {
			gl.glPushMatrix();

			gl.glColor4f(0.588f, 0.588f, 0.588f, 1);
			currentTexture.drawTransformed(gl, posX + offsetX, posY + offsetY,
					unmirrored, scaleX, scaleY);
			gl.glColor4f(1, 1, 1, 1);
			gl.glPopMatrix();
		}
	}

	public final void drawPressed(GL10 gl) {
		if (enabled) {
			gl.glPushMatrix();

			gl.glColor4f(0, 0, 0, 1);
			currentTexture.drawTransformed(gl, posX + offsetX, posY + offsetY,
					unmirrored, scaleX, scaleY);
			gl.glColor4f(1, 1, 1, 1);
			gl.glPopMatrix();
		}
	}
}
