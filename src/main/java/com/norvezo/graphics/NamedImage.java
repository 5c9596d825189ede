/*
 * Draws one named frame from a packed sprite sheet and shares GL state with every other frame of
 * that sheet. setListener has to run before anything else: it looks the name up in SheetLoader and
 * caches the frame rectangle and its sheet record, which all the other methods dereference. The
 * texture id, the loaded flag and release all act on that sheet record, so the first upload serves
 * every frame of the sheet, and one release or resetUploaded drops it for all of them. The fill
 * and get methods turn the rectangle into sheet-relative texture coordinates and into vertex
 * positions placed within the untrimmed source size.
 */
package com.norvezo.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.norvezo.platform.AdManager;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

/**
 * A frame inside a shared sheet. Texture id and upload state live on the sheet's SheetInfo, so all
 * sprites of one sheet use one GL texture.
 */
public final class NamedImage extends Frame {
   /**
    * The key that setListener looks up in SheetLoader; it is fixed at construction.
    */
   private String frameName;
   /**
    * Chooses linear rather than nearest filtering when uploadTexture sets the sheet texture's
    * filter parameters.
    */
   private boolean linear = true;
   /**
    * The frame's rectangle, offsets and untrimmed source size inside the sheet; it is null until
    * setListener runs.
    */
   private SheetFrame frame;
   /**
    * The sheet record shared with other frames of the same sheet, holding the texture id, loaded
    * flag, group, asset path, layer and pixel size.
    */
   private SheetInfo info;

   /**
    * Only stores the name; the frame and its sheet are not looked up until setListener runs.
    */
   public NamedImage(String frameName) {
      super(-1, -1);
      this.frameName = frameName;
   }

   @Override
   public final int getLayer() {
      // The layer comes from the sheet, so all frames of one sheet report the same value.
      return this.info.layer;
   }

   @Override
   public final void fillTexCoords(float startX, float width, float[] texCoords) {
      // startX is measured from the frame's left edge, and the strip spans the frame's full
      // height. Coordinates are divided by the sheet size.
      UvMapper.fillQuad(this.frame.x + startX, this.frame.x + startX + width, this.frame.y + 0.0F, this.frame.y + 0.0F + this.frame.height, (float)this.info.width, (float)this.info.height, texCoords);
   }

   @Override
   public final void setTextureId(int textureId) {
      // The first id assigned to the sheet wins, and later ids from other sprites are ignored.
      if(this.info.textureId == 0) {
         this.info.textureId = textureId;
      }

   }

   @Override
   public final void setListener(TextureManager manager) {
      super.setListener(manager);
      // SheetLoader.load must already have loaded the sheet holding this name. An unknown name
      // prints a message, and the next line then throws NullPointerException.
      this.frame = SheetLoader.instance.getFrame(this.frameName);
      if(this.frame == null) {
         System.err.println("get " + this.frameName + " is null");
      }

      this.info = this.frame.sheet;
   }

   @Override
   public final void releaseTexture(GL10 gl) {
      // Deletes the sheet's texture for every sprite on it. The next uploadTexture from any of
      // them reloads it.
      if(this.info.loaded) {
         int[] textures = new int[]{this.info.textureId};
         gl.glDeleteTextures(1, textures, 0);
         this.info.loaded = false;
      }

   }

   @Override
   public final void fillVertices(float startX, float width, float[] vertices) {
      float h = (float)this.frame.height;
      // position of the trimmed frame inside its untrimmed source rectangle
      float left = this.frame.offsetX + (float)this.frame.sourceWidth / 2.0F - (float)this.frame.width / 2.0F;
      float bottom = this.frame.offsetY + (float)this.frame.sourceHeight / 2.0F - (float)this.frame.height / 2.0F;
      // Positions are in untrimmed source space. For sourceWidth 100, width 80 and offsetX 0, left
      // is 10, centring the trimmed frame; offsetY shifts it vertically the same way.
      UvMapper.fillVertices(startX + left, left + startX + width, h + (0.0F + bottom), bottom + 0.0F, vertices);
   }

   @Override
   public final void uploadTexture(GL10 gl) {
      // A negative group skips loading. Otherwise the sheet image is decoded and uploaded once per
      // sheet.
      if(this.info.group >= 0) {
         try {
            // This flag is checked on the shared record, so only the first frame of a sheet to get
            // here decodes and uploads the image, and the rest skip the work.
            if(!this.info.loaded) {
               Bitmap bitmap = BitmapFactory.decodeStream(AdManager.openAsset(this.manager.getResources().getAssets(), this.info.path));
               // Binds the id given through setTextureId; no id is generated here.
               gl.glBindTexture(GL10.GL_TEXTURE_2D, this.info.textureId);
               if(this.linear) {
                  // GL_TEXTURE_MIN_FILTER and GL_TEXTURE_MAG_FILTER set to GL_LINEAR, or to
                  // GL_NEAREST below.
                  gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
                  gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
               } else {
                  gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
                  gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
               }

               // The filter settings above and this upload both apply to the texture bound just
               // before, which is why the bind has to come first; this uploads mip level 0 with no
               // border.
               GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
               // Reads and discards any pending GL error left by the upload.
               gl.glGetError();
               // texImage2D has copied the pixels into GL, so the bitmap can be freed.
               bitmap.recycle();
               // The flag is set only after the upload completes, so if opening the asset throws,
               // it stays false and the next call tries again.
               this.info.loaded = true;
            }
         } catch (IOException e) {
            // The IOException is rethrown as an unchecked Error, so uploadTexture keeps its
            // overridden signature and the failure is not caught by catch (Exception) blocks.
            throw new Error(e);
         }
      }

   }

   @Override
   public final void fillUvs(float[] texCoords) {
      // Texture coordinates for the whole trimmed frame, divided by the sheet size; for example, x
      // 64 with width 32 on a 256-wide sheet gives u from 0.25 to 0.375.
      UvMapper.fillQuad((float)this.frame.x, (float)(this.frame.x + this.frame.width), (float)this.frame.y, (float)(this.frame.y + this.frame.height), (float)this.info.width, (float)this.info.height, texCoords);
   }

   @Override
   public final void fillVertices(float[] vertices) {
      // The same quad as fillVertices with startX 0 and the whole frame width.
      float w = (float)this.frame.width;
      float h = (float)this.frame.height;
      float left = this.frame.offsetX + (float)this.frame.sourceWidth / 2.0F - (float)this.frame.width / 2.0F;
      float bottom = this.frame.offsetY + (float)this.frame.sourceHeight / 2.0F - (float)this.frame.height / 2.0F;
      UvMapper.fillVertices(0.0F + left, w + (left + 0.0F), h + (0.0F + bottom), 0.0F + bottom, vertices);
   }

   @Override
   public final int getTextureId() {
      // Read from the sheet record, so every frame of one sheet returns the same id.
      return this.info.textureId;
   }

   @Override
   public final int getHeight() {
      // Width and height report the untrimmed source size, not the packed frame size.
      return this.frame.sourceHeight;
   }

   @Override
   public final void resetUploaded() {
      // Clears the shared flag, so every sprite on the sheet sees it as not uploaded.
      this.info.loaded = false;
   }

   @Override
   public final float[] getUvs() {
      // The same rectangle as fillUvs, returned in a new array instead of written into the
      // caller's.
      return UvMapper.makeQuad((float)this.frame.x, (float)(this.frame.x + this.frame.width), (float)this.frame.y, (float)(this.frame.y + this.frame.height), (float)this.info.width, (float)this.info.height);
   }

   @Override
   public final float[] getVertices() {
      // The same quad as fillVertices(float[]) in a new array; these vertices use the trimmed
      // width and height, even though getWidth and getHeight report the source size.
      float w = (float)this.frame.width;
      float h = (float)this.frame.height;
      float left = this.frame.offsetX + (float)this.frame.sourceWidth / 2.0F - (float)this.frame.width / 2.0F;
      float bottom = this.frame.offsetY + (float)this.frame.sourceHeight / 2.0F - (float)this.frame.height / 2.0F;
      return UvMapper.makeVertices(0.0F + left, w + (left + 0.0F), h + (0.0F + bottom), 0.0F + bottom);
   }

   @Override
   public final int getWidth() {
      return this.frame.sourceWidth;
   }
}
