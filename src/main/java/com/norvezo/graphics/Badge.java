/*
 * Lays out a horizontal strip of textured quads, each showing one column of the texture. The
 * constructor precomputes where each column starts and fills the index buffer. setFrames rewrites
 * the vertex and texture-coordinate buffers and the quad count, and draw submits them. Before
 * setFrames runs, spriteCount is zero and draw submits no triangles.
 */
package com.norvezo.graphics;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws up to ten quads side by side from columns of one TextureImage, all sharing one index
 * buffer built once here.
 */
public class Badge extends QuadIndices {
   private TextureImage texture;
   private int spriteCount;
   private float[] offsets;
   private int[] frames;
   protected ByteBuffer vertexBuffer = null;
   protected ByteBuffer texCoordBuffer = null;
   protected ByteBuffer indexByteBuffer = null;
   protected FloatBuffer vertexFloats = null;
   protected FloatBuffer texCoordFloats = null;
   protected ShortBuffer indexShortBuffer = null;
   private int maxCount;

   private float[] quadTexCoords = new float[8];
   private float[] quadVertices = new float[12];

   private float spriteHeight;
   private float spriteWidth;

   public Badge(TextureManager textureManager, int textureIndex) {
      // The texture must have columnWidths set, as the seven-argument and single-name
      // TextureImage constructors do.
      this.texture = (TextureImage)textureManager.getTexture(textureIndex);
      // maxCount sizes every buffer below; setFrames with a length above 10 makes put throw
      // BufferOverflowException.
      this.maxCount = 10;
      this.offsets = new float[this.texture.columnWidths.length];
      this.offsets[0] = 0.0F;

      // x position of each column inside the texture
      for(int i = 1; i < this.texture.columnWidths.length; ++i) {
         // For columnWidths {12, 20, 16} this gives offsets {0, 12, 32}.
         this.offsets[i] = this.offsets[i - 1] + this.texture.columnWidths[i - 1];
      }

      this.spriteHeight = this.texture.getHeight();
      // A fixed width of one tenth of the texture, used only by getTotalWidth; a 200-pixel texture
      // gives 20.
      this.spriteWidth = (float)this.texture.getWidth() * 1.0F / 10.0F;
      // Per quad: 8 floats of texture coordinates, 12 floats of positions, and 12 bytes holding
      // six short indices to match the spriteCount * 6 count in draw.
      this.texCoordBuffer = Buffers.allocateByteBuffer(32 * this.maxCount);
      this.vertexBuffer = Buffers.allocateByteBuffer(48 * this.maxCount);
      this.indexByteBuffer = Buffers.allocateByteBuffer(12 * this.maxCount);
      this.vertexFloats = Buffers.toFloatBuffer(this.vertexBuffer);
      this.texCoordFloats = Buffers.toFloatBuffer(this.texCoordBuffer);
      this.indexShortBuffer = Buffers.toShortBuffer(this.indexByteBuffer);

      // every quad uses four vertices, so the index pattern is shifted by 4 per quad
      for(short i = 0; i < this.maxCount; ++i) {
         short[] tempIndices = new short[indices.length];

         for(int j = 0; j < indices.length; ++j) {
            tempIndices[j] = (short)(indices[j] + i * 4);
         }

         this.indexShortBuffer.put(tempIndices);
      }

      this.indexShortBuffer.position(0);
   }

   public final float getSpriteHeight() {
      return this.spriteHeight;
   }

   public final void draw(GL10 gl) {
      this.texture.uploadTexture(gl);
      gl.glBindTexture(GL10.GL_TEXTURE_2D, this.texture.textureId);
      gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.texCoordBuffer);
      gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.vertexBuffer);
      // Six indices per quad, two triangles each; three sprites draw 18 indices.
      gl.glDrawElements(GL10.GL_TRIANGLES, this.spriteCount * 6, GL10.GL_UNSIGNED_SHORT, this.indexByteBuffer);
   }

   /**
    * Each entry of frames is a column index; only the first length entries are used, and the array
    * itself is kept.
    */
   public final void setFrames(int[] frames, int length) {
      this.frames = frames;
      this.spriteCount = length;
      // Rewinding first makes each call overwrite from the first quad instead of appending.
      this.texCoordFloats.position(0);
      this.vertexFloats.position(0);
      float currentX = 0.0F;

      for(int i = 0; i < this.spriteCount; ++i) {
         int frameIndex = this.frames[i];
         float columnWidth = this.texture.columnWidths[frameIndex];
         // The column's pixel bounds are divided by the padded texture size: offset 12 and width
         // 20 on a 256-wide texture give u from 0.046875 to 0.125.
         UvMapper.fillQuad(this.offsets[frameIndex], this.offsets[frameIndex] + columnWidth, 0.0F, this.texture.getHeight(), (float)this.texture.getTexWidth(), (float)this.texture.getTexHeight(), this.quadTexCoords);
         this.texCoordFloats.put(this.quadTexCoords);
         // fillVertices yields x,y,0 positions. Each quad starts where the previous one ended.
         UvMapper.fillVertices(currentX, currentX + columnWidth, this.spriteHeight, 0.0F, this.quadVertices);
         this.vertexFloats.put(this.quadVertices);
         currentX += columnWidth;
      }

      this.texCoordFloats.position(0);
      this.vertexFloats.position(0);
   }

   public final float getTotalWidth() {
      // Uses the fixed spriteWidth, not the column widths setFrames lays out: 3 sprites at 20 give
      // 60.
      return this.spriteWidth * (float)this.spriteCount;
   }
}
