/*
 * Shares one six-entry index list, as bytes, that draws a four-corner quad as two triangles.
 */
package com.norvezo.graphics;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;

public class QuadIndices {
	protected static final ByteBuffer indexBuffer;
	protected static final short indices[];

	static {

		// Two triangles: 0-1-3 and 1-2-3.

		indices = new short[6];

		// indices[0] keeps Java's default 0.
		indices[1] = 1;
		indices[2] = 3;
		indices[3] = 1;
		indices[4] = 2;
		indices[5] = 3;

		// Put the indices in the index buffer.

		indexBuffer = Buffers.allocateByteBuffer(indices.length * (Short.SIZE / 8));
		// Six shorts at 2 bytes each, 12 bytes.
		ShortBuffer buff = Buffers.toShortBuffer(indexBuffer);
		buff.put(indices);
		buff.position(0);
	}
}
