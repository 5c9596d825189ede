/*
 * Builds a circle of radius 35 as a triangle fan with matching texture coordinates, and draws all
 * or part of it at the translated position. drawCount, public and zero after construction, sets
 * how many rim segments appear.
 */
package com.norvezo.graphics;

import android.util.FloatMath;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class CircleShape extends SpriteState {
   public int pointCount = 0;
   public int drawCount = 0;
   private FloatBuffer circleVertices = null;
   private Drawable texture;
   private FloatBuffer uvBuffer;

   public CircleShape(TextureImage texture) {
      this(texture, (byte)0);
   }

   private CircleShape(TextureImage texture, byte tag) {
      this.pointCount = 100;
      this.texture = texture;
      float scaleU = 1.0F * (float)texture.getWidth() / (float)texture.getTexWidth();
      float scaleV = 1.0F * (float)texture.getHeight() / (float)texture.getTexHeight();
      // fan centre at the origin, then the rim points, then the first rim point again to close the fan
      float[] temp = new float[(this.pointCount + 2) * 3];
      int tempIndex = 0;

      int i;
      for(i = 0; i < this.pointCount; ++i) {
         // Angles start at a quarter turn and step by a hundredth of a turn; negating x makes the
         // rim run clockwise from the top point (0, 35).
         float angle = (float)(1.5707963267948966D + 6.283185307179586D * (double)i / (double)this.pointCount);
         // Offset 3 leaves the first vertex, the centre, at its zero defaults; z stays 0
         // throughout.
         temp[tempIndex + 3] = -FloatMath.cos(angle) * 35.0F;
         temp[tempIndex + 3 + 1] = FloatMath.sin(angle) * 35.0F;
         tempIndex += 3;
      }

      temp[tempIndex + 3] = 0.0F;
      temp[tempIndex + 3 + 1] = 35.0F;
      this.circleVertices = Buffers.allocateFloatBuffer(temp.length);
      this.circleVertices.put(temp);
      this.circleVertices.position(0);
      // i now counts UV floats: 102 vertices times 2 is 204.
      i = temp.length / 3 * 2;
      double invTextureWidth = (double)(1.0F / (float)texture.getWidth());
      double invTextureHeight = (double)(1.0F / (float)texture.getHeight());
      float textureHeight = (float)texture.getHeight();
      int j = 0;

      // UVs overwrite temp in place; k grows by 2 and j by 3, so each read is ahead of every
      // write.
      for(int k = 0; k < i; k += 2) {
         float px = temp[j] + 38.0F;
         float py = temp[j + 1] + 37.0F;
         float u = (float)((double)px * invTextureWidth * (double)scaleU);
         // Pixel positions are shifted by (38, 37), flipped in v and scaled to the used part of
         // the padded texture.
         float v = (float)((double)(textureHeight - py) * invTextureHeight * (double)scaleV);
         temp[k] = u;
         temp[k + 1] = v;
         j += 3;
      }

      this.uvBuffer = Buffers.allocateFloatBuffer(temp.length / 3 * 2);
      this.uvBuffer.put(temp, 0, i);
      this.uvBuffer.position(0);
      this.drawCount = 0;
   }

   public final void draw(GL10 gl) {
      // drawCount triangles need the centre plus drawCount + 1 rim points; fewer than 3 vertices
      // form no triangle.
      int count = this.drawCount + 2;
      if(count >= 3) {
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.texture.getTextureId());
         gl.glPushMatrix();
         gl.glTranslatef(this.positionX, this.positionY, this.positionZ);
         gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.uvBuffer);
         gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.circleVertices);
         gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, count);
         gl.glPopMatrix();
      }

   }
}
