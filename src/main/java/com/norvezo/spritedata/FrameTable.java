/*
 * Holds nine FrameData entries built from the constructor's nine index arrays in fixed order:
 * fish, second, third, fourth, predator, sixth, seventh, eighth, ninth. getFrames returns the
 * internal array itself, so callers index it by that order and any write changes the table.
 */
package com.norvezo.spritedata;

public final class FrameTable {
	private FrameData[] frames = new FrameData[9];
	
	public FrameTable(int[] fishFrames, int[] secondFrames, int[] thirdFrames, int[] fourthFrames, int[] preds, int[] sixthFrames, int[] seventhFrames, int[] eighthFrames, int[] ninthFrames)
	{
		this.frames[0] = new FrameData(FrameKind.fish, fishFrames);
		this.frames[1] = new FrameData(FrameKind.second, secondFrames);
		this.frames[2] = new FrameData(FrameKind.third, thirdFrames);
		this.frames[3] = new FrameData(FrameKind.fourth, fourthFrames);
		this.frames[4] = new FrameData(FrameKind.predator, preds);
		this.frames[5] = new FrameData(FrameKind.sixth, sixthFrames);
		this.frames[6] = new FrameData(FrameKind.seventh, seventhFrames);
		this.frames[7] = new FrameData(FrameKind.eighth, eighthFrames);
		this.frames[8] = new FrameData(FrameKind.ninth, ninthFrames);
	}
	
	public final FrameData[] getFrames()
	{
		return frames;
	}

}
