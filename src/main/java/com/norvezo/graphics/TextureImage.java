/*
 * Wraps one asset bitmap as an OpenGL texture for a Frame. The constructors fix the used image
 * size and the texture size. The fill and get methods turn those sizes into quad vertices and
 * texture coordinates through UvMapper, either writing into the caller's array or returning one.
 * uploadTexture decodes the bitmap into the texture id that was set beforehand. The uploaded flag
 * links uploadTexture, releaseTexture and resetUploaded, so an image is decoded again only after
 * one of the latter two clears it.
 */
package com.norvezo.graphics;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.norvezo.platform.AdManager;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

/**
 * A single image whose used area, width by height, sits at the origin of a texWidth by texHeight
 * GL texture. Texture coordinates are divided by the latter.
 */
public final class TextureImage extends Frame {
   private final int width;
   private final int height;
   /**
    * These are the divisors for texture coordinates, so a 190-wide image in a 256-wide texture
    * ends at u 190 / 256 ≈ 0.742.
    */
   private final int texWidth;
   private final int texHeight;
   /**
    * Set only by the constructors that split the image into ten columns, otherwise null.
    */
   public float[] columnWidths;
   public int textureId;
   private final String fileName;
   /**
    * When true, uploadTexture uses GL_LINEAR filtering and otherwise GL_NEAREST. The single-name
    * and 1000-wide constructors turn it off.
    */
   private boolean linear;
   public boolean uploaded;

   /**
    * Passes group 1 and the layer to Frame. itemName becomes the file name that uploadTexture
    * appends to the path from TextureManager.
    */
   public TextureImage(int layer, String itemName, int width, int height, int texWidth, int texHeight) {
      super(1, layer);
      this.linear = true;
      this.uploaded = false;
      this.fileName = itemName;
      this.width = width;
      this.height = height;
      this.texWidth = texWidth;
      this.texHeight = texHeight;
   }

   public TextureImage(int layer, String itemName, int width, int height, int texWidth, int texHeight, byte isHorizontal) {
      this(layer, itemName, width, height, texWidth, texHeight);
      // Ten equal columns, so a width of 190 gives 19 each.
      this.columnWidths = new float[10];

      for(int i = 0; i < 10; ++i) {
         // Multiplying by 1.0F keeps the fraction, so a width of 195 gives 19.5 per column and not
         // 19.
         this.columnWidths[i] = (float)width * 1.0F / 10.0F;
      }

   }

   public TextureImage(String itemName) {
      // A 190 by 25 image in a 256 by 32 texture, ten 19-wide columns, nearest filtering.
      this(1, itemName, 190, 25, 256, 32);
      this.columnWidths = new float[10];

      for(int i = 0; i < 10; ++i) {
         this.columnWidths[i] = 19.0F;
      }

      this.linear = false;
   }

   public TextureImage(String itemName, int height, int texHeight) {
      // 1000 wide in a 1024-wide texture, nearest filtering, no columns.
      this(1, itemName, 1000, height, 1024, texHeight);
      this.linear = false;
   }

   /**
    * Unlike fillUvs, the strip's left edge is offsetX and not 0. The pixel bounds are divided by
    * texWidth and texHeight as the class describes.
    */
   @Override
   public final void fillTexCoords(float offsetX, float width, float[] texCoords) {
      // Column 3 of the single-name sprite: offsetX 57 and width 19 give u 0.2227 to 0.2969 and v
      // 0 to 0.78125.
      UvMapper.fillQuad(offsetX, offsetX + width, 0.0F, 0.0F + (float)this.height, (float)this.texWidth, (float)this.texHeight, texCoords);
   }

   @Override
   public final void setTextureId(int id) {
      this.textureId = id;
   }

   @Override
   public final void releaseTexture(GL10 gl) {
      // Deletes only after an upload. textureId is kept.
      if(this.uploaded) {
         // glDeleteTextures takes an array, so the single id is wrapped in one.
         int[] textures = new int[]{this.textureId};
         gl.glDeleteTextures(1, textures, 0);
         this.uploaded = false;
      }

   }

   @Override
   public final void fillVertices(float offsetX, float width, float[] result) {
      // x,y,0 positions of a strip of the image at full height.
      UvMapper.fillVertices(offsetX, offsetX + width, (float)this.height + 0.0F, 0.0F, result);
   }

   @Override
   public final void uploadTexture(GL10 gl) {
      // A negative group skips loading. Uploads once, until releaseTexture or resetUploaded
      // clears the flag.
      if(this.group >= 0) {
         try {
            if(!this.uploaded) {
               // The asset path is TextureManager's directory for this frame followed by fileName.
               // AdManager.openAsset supplies the stream that BitmapFactory decodes.
               AssetManager assets = this.manager.getResources().getAssets();
               String path = TextureManager.buildPathFor(this) + this.fileName;
               Bitmap bitmap = BitmapFactory.decodeStream(AdManager.openAsset(assets, path));
               // textureId must be set through setTextureId beforehand; it is not generated here.
               gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textureId);
               // The filter choice applies to the texture just bound, so the bind must come first.
               if(this.linear) {
                  gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
                  gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
               } else {
                  gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
                  gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
               }

               GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
               gl.glGetError();
               // texImage2D has copied the pixels, so the bitmap can be freed, and glGetError
               // above discards any pending error.
               bitmap.recycle();
               this.uploaded = true;
            }
         } catch (IOException e) {
            // A failed read becomes an Error, so callers see no checked exception, and uploaded
            // stays false.
            throw new Error(e);
         }
      }

   }

   @Override
   public final void fillUvs(float[] texCoords) {
      // Covers the whole used area. For example, 190 by 25 in 256 by 32 gives u 0 to 0.742 and v 0
      // to 0.781.
      UvMapper.fillQuad(0.0F, (float)this.width, 0.0F, (float)this.height, (float)this.texWidth, (float)this.texHeight, texCoords);
   }

   @Override
   public final void fillVertices(float[] vertices) {
      UvMapper.fillVertices(0.0F, (float)this.width + 0.0F, (float)this.height + 0.0F, 0.0F, vertices);
   }

   @Override
   public final int getTextureId() {
      return this.textureId;
   }

   @Override
   public final int getHeight() {
      return this.height;
   }

   @Override
   public final void resetUploaded() {
      this.uploaded = false;
   }

   @Override
   public final float[] getUvs() {
      // Same bounds as fillUvs, but returned as an array from UvMapper instead of written into the
      // caller's array.
      return UvMapper.makeQuad(0.0F, (float)this.width, 0.0F, (float)this.height, (float)this.texWidth, (float)this.texHeight);
   }

   @Override
   public final float[] getVertices() {
      // Same positions as fillVertices(float[]), returned as an array.
      return UvMapper.makeVertices(0.0F, (float)this.width + 0.0F, (float)this.height + 0.0F, 0.0F);
   }

   @Override
   public final int getWidth() {
      return this.width;
   }

   public final int getTexHeight() {
      return this.texHeight;
   }

   public final int getTexWidth() {
      return this.texWidth;
   }
}
