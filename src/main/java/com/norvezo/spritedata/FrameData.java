/*
 * Pairs a FrameKind with its frame index array, returned as stored; toString gives the kind's
 * label.
 */
package com.norvezo.spritedata;

public final class FrameData {
	private FrameKind kind;
	private int[] indices;
	
	public FrameData(FrameKind kind, int[] indices)
	{
		this.indices = indices;
		this.kind = kind;
	}
	public final int[] getIndices()
	{
		return indices;
	}
	
	@Override
	public final String toString()
	{
		return kind.label;
	}

}
