/*
 * Builds widgets from a pool and a sprite cache, then tracks a single press across them. A press
 * call resets the selection and, on the first usable widget hit, stores that widget's hit index
 * and array slot and shows it pressed. Release calls report, while the pointer moves, whether it
 * is still over that widget; confirm calls end the press when it lifts over the same widget.
 * Return codes are the hit index on success, -1 when the pointer is off the widget, and -2 when
 * nothing is selected or nothing was hit.
 */
package com.norvezo.ui;

import android.view.MotionEvent;

import com.norvezo.sanca.R;
import com.norvezo.graphics.GameLoop;
import com.norvezo.graphics.SingleSprite;
import com.norvezo.graphics.SpriteCache;
import com.norvezo.sanca.ImageAssetLoader;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class TouchManager {
	/** UI Resources */
	private ImageAssetLoader scene;
	private SpriteCache factory;
	
	private SingleSprite getSprite(int id) {
		return factory.getOrCreate(scene, id);
	}

	/** Touch Screen Event Handling */
	private int selectedSlot;
	/**
	 * Hit index of the pressed widget, or -1; selectedSlot above holds its array position, which
	 * is 0 for single-widget calls.
	 */
	private int selectedIndex;
	private ArrayList widgetPool = new ArrayList();
	private ArrayList activeWidgets = new ArrayList();

	public TouchManager(ImageAssetLoader scene, SpriteCache factory) {
		this.scene = scene;
		this.factory = factory;
		reset();
	}

	private void reset() {
		selectedSlot = -1;
		selectedIndex = -1;
	}

	/**
	 * Takes the pool's first entry when the pool has any, otherwise builds a new AnchoredWidget.
	 */
	private AnchoredWidget obtainWidget() {
		if (widgetPool.size() == 0)
			return new AnchoredWidget();

		return (AnchoredWidget) widgetPool.remove(0);
	}

	/** Public Interface */
	public final AnchoredWidget createPlainWidget(float x, float y,
			int normalId, int pressedId, int id, float designWidth) {

		AnchoredWidget entry = obtainWidget();

		SingleSprite normalSprite = getSprite(normalId);
		SingleSprite pressedSprite = getSprite(pressedId);

		entry
				.setup(this, x, y, normalSprite, pressedSprite, id,
						designWidth, 480);
		return entry;
	}

	public final AnchoredWidget createBottomWidget(float x, float y,
			int normalId, int pressedId, int id, float designWidth) {

		AnchoredWidget entry = obtainWidget();

		SingleSprite normalSprite = getSprite(normalId);
		SingleSprite pressedSprite = getSprite(pressedId);

		// Adding half the sprite height makes y the widget's bottom edge before the bottom anchor
		// adjusts for scaling.
		entry.setupAnchored(this, x, y + normalSprite.getHeight() / 2,
				normalSprite, pressedSprite, id, designWidth, Anchor.B);
		return entry;
	}

	public final AnchoredWidget createTopRightWidget(float x, float width) {

		AnchoredWidget entry = obtainWidget();
		SingleSprite normalSprite = getSprite(121);
		SingleSprite pressedSprite = getSprite(121);
		// Subtracting half the sprite size puts the sprite's top-right corner at (x, 480), the top
		// of the 480-high design space.
		entry.setupAnchored(this, x - normalSprite.getWidth() / 2, 480
				- normalSprite.getHeight() / 2, normalSprite, pressedSprite,
				R.id.auto, width, Anchor.RT);
		return entry;
	}
	
	public final AnchoredWidget createWidget(float x, float y, int normalId, int pressedId, int id, float designWidth, boolean unmirrored) {

		AnchoredWidget entry = obtainWidget();
		entry.setupFlagged(this, x, y, getSprite(normalId), getSprite(pressedId), id, designWidth, unmirrored);
		return entry;
	}
	
	public final AnchoredWidget createRightWidget(float x) {
		AnchoredWidget entry = obtainWidget();
		SingleSprite normalSprite = getSprite(747);
		SingleSprite pressedSprite = getSprite(748);
		// x is the sprite's right edge, and the right anchor keeps it there after scaling.
		entry.setupAnchored(this, x - normalSprite.getWidth() / 2, 449,
				normalSprite, pressedSprite, 0, 800, Anchor.R);
		return entry;
	}

	/**
	 * Null slots are skipped, and a FadingWidget counts only while it is visible and not fading.
	 */
	private static boolean isUsable(AnchoredWidget widget) {
		return widget != null
				&& (!(widget instanceof FadingWidget) || ((FadingWidget) widget)
						.isPressable());
	}

	/**
	 * Checks only the upper bound; callers test for -1 separately.
	 */
	private static boolean isOutOfRange(final AnchoredWidget[] widgets, final int k) {
		return k >= widgets.length;
	}

	public static void setOffsets(AnchoredWidget[] widgets, float x, float y) {
		int length = widgets.length;
		for (int i = 0; i < length; i++) {
			if (widgets[i] != null)
				widgets[i].setOffset(x, y);
		}
	}

	public static void drawWidgets(GL10 gl, AnchoredWidget[] widgets) {
		int length = widgets.length;
		for (int i = 0; i < length; i++) {
			if (widgets[i] != null)
				widgets[i].draw(gl);
		}
	}

	public static void drawWidget(GL10 gl, AnchoredWidget widget) {
		if(widget!=null) widget.draw(gl);
	}

	/**
	 * Resetting first means a missed press also clears any earlier selection.
	 */
	public final int pressEvent(AnchoredWidget widget, MotionEvent e) {
		reset();
		if (isUsable(widget)) {
			int index = widget.hitTest(e);
			if (index != -1) {
				selectedIndex = index;
				selectedSlot = 0;
				widget.showPressed();
				return index;
			}
		}
		return -2;
	}

	public final int pressAt(AnchoredWidget widget, float x, float y) {
		reset();
		if (isUsable(widget)) {
			int index = widget.indexAt(x, y);
			if (index != -1) {
				selectedIndex = index;
				selectedSlot = 0;
				widget.showPressed();
				return index;
			}
		}

		return -2;
	}

	/**
	 * Widgets are tried in array order and the first hit wins. Its array index becomes
	 * selectedSlot, so later confirmAny or releaseAny calls must get the same array.
	 */
	public final int pressAnyAt(AnchoredWidget[] widgets, float x, float y) {
		reset();
		int length = widgets.length;
		for (int k = 0; k < length; k++) {
			if (isUsable(widgets[k])) {
				int index = widgets[k].indexAt(x, y);

				if (index != -1) {
					selectedIndex = index;
					selectedSlot = k;
					widgets[selectedSlot].showPressed();
					return index;
				}
			}
		}

		return -2;
	}

	public final int pressAny(AnchoredWidget[] widgets, MotionEvent e) {
		reset();

		int length = widgets.length;
		for (int k = 0; k < length; k++) {
			if (isUsable(widgets[k])) {
				int index = widgets[k].hitTest(e);

				if (index != -1) {
					selectedIndex = index;
					selectedSlot = k;
					widgets[selectedSlot].showPressed();
					return index;
				}
			}
		}

		return -2;
	}

	/**
	 * Keeps the selection and only switches the sprite as the pointer leaves or returns over the
	 * widget.
	 */
	public final int releaseWidget(AnchoredWidget widget, MotionEvent e) {
		if (selectedSlot == -1) {
			return -2;
		} else if (widget.hitTest(e) == -1) {
			widget.showNormal();
		} else {
			widget.showPressed();
			return selectedIndex;
		}
		return -1;
	}

	/**
	 * Always shows the widget as normal. The selection clears only when the lift lands on a widget
	 * reporting the same index; otherwise it returns -1 and the press stays selected.
	 */
	public final int confirmWidget(AnchoredWidget widget, MotionEvent e) {
		if (selectedSlot == -1) {
			return -2;
		} else {
			widget.showNormal();
			if (selectedSlot != -1) {
				int releaseCode = widget.hitTest(e);
				if (releaseCode == selectedIndex) {
					int returnCode = selectedIndex;
					reset();
					return returnCode;
				}
			}
		}
		return -1;
	}

	public final int confirmAny(AnchoredWidget[] widgets, MotionEvent e) {
		if (isOutOfRange(widgets, selectedSlot) || selectedSlot == -1) {
			return -2;
		} else {
			widgets[selectedSlot].showNormal();
			if (selectedSlot != -1) {
				int releaseCode = widgets[selectedSlot].hitTest(e);
				if (releaseCode == selectedIndex) {
					int returnCode = selectedIndex;
					reset();
					return returnCode;
				}
			}
		}
		return -1;
	}

	/**
	 * Same as releaseWidget, for the slot chosen by pressAny or pressAnyAt.
	 */
	public final int releaseAny(AnchoredWidget[] widgets, MotionEvent e) {

		if (selectedSlot == -1 || isOutOfRange(widgets, selectedSlot)) {
			return -2;
		} else if (widgets[selectedSlot].hitTest(e) == -1) {
			widgets[selectedSlot].showNormal();
		} else {
			widgets[selectedSlot].showPressed();
			return selectedIndex;
		}
		return -1;
	}
	
	private GameLoop gameLoop;
	/**
	 * FadingWidget reads the frame delta through this getter and handles a null result.
	 */
	public final GameLoop getGameLoop() {
		return gameLoop;
	}
}
