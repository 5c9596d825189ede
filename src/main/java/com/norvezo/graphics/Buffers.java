/*
 * Creates direct buffers in native byte order, as OpenGL ES client arrays need, and float or short
 * views over them.
 */
package com.norvezo.graphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public final class Buffers {
   public static ByteBuffer allocateByteBuffer(int size) {
      ByteBuffer byteBuffer = ByteBuffer.allocateDirect(size);
      byteBuffer.order(ByteOrder.nativeOrder());
      return byteBuffer;
   }

   public static FloatBuffer toFloatBuffer(ByteBuffer buffer) {
      // The order is set before the view is made, because the view takes it when created.
      buffer.order(ByteOrder.nativeOrder());
      return buffer.asFloatBuffer();
   }

   public static FloatBuffer allocateFloatBuffer(int size) {
      // size counts floats, four bytes each: 204 floats allocate 816 bytes.
      ByteBuffer buffer = ByteBuffer.allocateDirect(size * 4);
      buffer.order(ByteOrder.nativeOrder());
      return buffer.asFloatBuffer();
   }

   public static ShortBuffer toShortBuffer(ByteBuffer buffer) {
      buffer.order(ByteOrder.nativeOrder());
      return buffer.asShortBuffer();
   }
}
