package com.norvezo.graphics;

import android.content.res.Resources;

import com.norvezo.spritedata.FrameKind;
import com.norvezo.spritedata.FrameTable;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

public abstract class TextureManager {

	protected Resources resources;
	protected Drawable[] textures = null;
	private int textureCount;
	private int loadedCount;
	private int[][] rangeTable;
	private int[] toolsIndices;
	private int[] introIndices;
	private int[] settingsIndices;
	private int[] menuIndices;
	private int[] bowlIndices;
	private int[] helpIndices;
	private int[] fishesIndices;
	private int[] hudIndices;
	private int[] shopIndices;
	private int[] lastIndices;
	private FrameTable layout;
	/**
	 * Indexed by a drawable's getGroup(), which must be 0, 1 or 2. Any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final String[] folderPrefixes = { "game/", "game/",
			"game/" };

	protected static String buildPathFor(Drawable d) {
		return folderPrefixes[d.getGroup()]
				+ FrameKind.values()[d.getLayer()].folder + "/";
	}

	protected static String buildPath(int group, int layer) {
		return folderPrefixes[group] + FrameKind.values()[layer].folder + "/";
	}

	/**
	 * Fills dst with consecutive values and returns the same array. For example, length 3 starting
	 * from 5 gives {5, 6, 7}.
	 */
	private static int[] fillIncreasing(int[] dst, int startVal) {
		int i = 0;
		for (int len = dst.length; i < len; startVal++) {
			dst[i] = startVal;
			i++;
		}

		return dst;
	}

	public final int getLoadedCount() {
		return loadedCount;
	}

	/**
	 * Handles group count, from one past the previous group's last index up to lastIndices[count]:
	 * releases those before the last and uploads the last one. With lastIndices {2, 5}, count 1
	 * releases 3 and 4, uploads 5 and returns 2. count must be below the value last passed to
	 * setTextureIds.
	 */
	public final int drawUpTo(GL10 gl, int count) {
		int start = count != 0 ? (lastIndices[count - 1] + 1) : 0;
		int end = lastIndices[count];
		for (int i = start; i <= end; i++)
			if (i != end)
				textures[i].releaseTexture(gl);
			else
				textures[i].uploadTexture(gl);

		count++;
		return count;
	}

	public final Drawable getTexture(int index) {
		return textures[index];
	}

	/**
	 * Gets one GL texture name per drawable, in array order. glGenTextures needs a current GL
	 * context, so this must run on that thread.
	 */
	public final void loadTextures(GL10 gl) {
		int[] textureBuffer = new int[textures.length];

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glGenTextures(textures.length, textureBuffer, 0);

		for (int i = 0; i < textures.length; i++) {
			Drawable t = textures[i];

			t.setTextureId(textureBuffer[i]);
			t.resetUploaded();
		}
	}

	/**
	 * count must not exceed the texture count, which is the size of lastIndices. Values must be
	 * ascending, or drawAll stops advancing groups.
	 */
	public final void setTextureIds(int[] ids, int count) {
		loadedCount = count;
		for (int i = 0; i < count; i++)
			lastIndices[i] = ids[i];
	}

	protected final void initialize(Drawable textures[], SpriteSheet ss[]) {
		this.textures = textures;
		textureCount = this.textures.length;
		lastIndices = new int[textureCount];
		loadedCount = 0;
		if (ss != null)
			for (SpriteSheet s : ss)
				SheetLoader.instance.load(s.group, s.layer, s.imageName, s.xmlName, resources);

		for (int i = 0; i < this.textures.length; i++)
			this.textures[i].setListener(this);

		rangeTable = new int[9][2];

		// Find the first and last texture index of each of the 9 frame kinds.
		int currentFrameKind = 0, currentFrameRange = 0;
		boolean isSearchingStart = true;
		boolean isContinuingRange = false;

		// textures must be sorted by getLayer() kind, 0 through 8, with each kind present and
		// contiguous. A missing kind makes the start search run past the end and throw. A kind
		// split in two keeps only its first run.
		do {
			if (currentFrameKind >= 9)
				break;
			while (isSearchingStart) {
				if (textures[currentFrameRange].getLayer() != currentFrameKind) {
					currentFrameRange++;
					continue;
				}

				isSearchingStart = false;
				isContinuingRange = true;
				break;
			}

			int endIndex = currentFrameRange;
			while (isContinuingRange) {
				if (endIndex + 1 != textures.length
						&& textures[endIndex + 1].getLayer() == currentFrameKind)
					endIndex++;
				else
					isContinuingRange = false;
			}

			rangeTable[currentFrameKind][0] = currentFrameRange;
			rangeTable[currentFrameKind][1] = endIndex;
			currentFrameRange = endIndex + 1;
			currentFrameKind++;
			isSearchingStart = true;
		} while (true);

		// Each kind gets consecutive numbers continuing where the previous kind ended.
		settingsIndices = new int[rangeTable[0][1] - rangeTable[0][0] + 1];
		// With 3 textures of kind 0 and 2 of kind 1, settingsIndices is {0, 1, 2} and menuIndices
		// is {3, 4}. These match the texture indices when kinds are contiguous from 0.
		fillIncreasing(settingsIndices, 0);
		int start = settingsIndices.length;
		menuIndices = new int[rangeTable[1][1] - rangeTable[1][0] + 1];
		fillIncreasing(menuIndices, start);
		start += menuIndices.length;
		hudIndices = new int[rangeTable[2][1] - rangeTable[2][0] + 1];
		fillIncreasing(hudIndices, start);
		start += hudIndices.length;
		fishesIndices = new int[rangeTable[3][1] - rangeTable[3][0] + 1];
		fillIncreasing(fishesIndices, start);
		start += fishesIndices.length;
		toolsIndices = new int[rangeTable[4][1] - rangeTable[4][0] + 1];
		fillIncreasing(toolsIndices, start);
		start += toolsIndices.length;
		introIndices = new int[rangeTable[5][1] - rangeTable[5][0] + 1];
		fillIncreasing(introIndices, start);
		start += introIndices.length;
		helpIndices = new int[rangeTable[6][1] - rangeTable[6][0] + 1];
		fillIncreasing(helpIndices, start);
		start += helpIndices.length;
		bowlIndices = new int[rangeTable[7][1] - rangeTable[7][0] + 1];
		fillIncreasing(bowlIndices, start);
		start += bowlIndices.length;
		shopIndices = new int[rangeTable[8][1] - rangeTable[8][0] + 1];
		fillIncreasing(shopIndices, start);
		layout = new FrameTable(settingsIndices, menuIndices, hudIndices, fishesIndices, toolsIndices,
				introIndices, helpIndices, bowlIndices, shopIndices);
	}

	public final Resources getResources() {
		return resources;
	}

	/**
	 * Uploads each texture listed in lastIndices and releases every other one. With lastIndices {1}
	 * and loadedCount 1, index 0 is released, index 1 is uploaded, and index 2 onward is released.
	 */
	public final void drawAll(GL10 gl) throws IOException {
		int count = 0;
		int last = textures.length;
		for (int i = 0; i < last; i++)
			if (count == loadedCount)
				textures[i].releaseTexture(gl);
			else if (i < lastIndices[count])
				textures[i].releaseTexture(gl);
			else if (i == lastIndices[count]) {
				count++;
				textures[i].uploadTexture(gl);
			}
	}

	public final int getTextureCount() {
		return textures.length;
	}

	public final FrameTable getLayout() {
		return layout;
	}
}
