/*
 * Records each draw's texture, translation and first texture coordinate for tests, in place of
 * rendering.
 */
package com.norvezo.stubs;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's OpenGL ES 1.0 renderer (GL10), for runs without a GL thread. It
 * renders nothing: glGenTextures hands out increasing names, the matrix calls keep the current
 * translation, and each draw call is recorded with the bound texture and that translation.
 * Every other call does nothing.
 */
public final class RecordingGL10 implements GL10 {

	/**
	 * One draw call: the texture bound at the time, the current translation and the first texture
	 * coordinate (which tells the frames of one sheet apart).
	 */
	public static final class Draw {
		public final int texture;
		public final float x, y, u, v;

		Draw(int texture, float x, float y, float u, float v) {
			this.texture = texture;
			this.x = x;
			this.y = y;
			this.u = u;
			this.v = v;
		}
	}

	/** This frame's draw calls, in order. */
	public final List<Draw> draws = new ArrayList<Draw>();
	private int nextTexture = 1;
	private int boundTexture;
	private Buffer texCoords;
	/** Current matrix as scale and translation: {scaleX, scaleY, x, y}. */
	private float[] matrix = { 1, 1, 0, 0 };
	private final List<float[]> stack = new ArrayList<float[]>();

	public void clearDraws() {
		draws.clear();
	}

	public void glGenTextures(int n, int[] textures, int offset) {
		for (int i = 0; i < n; i++)
			textures[offset + i] = nextTexture++;
	}

	public void glGenTextures(int n, IntBuffer textures) {
		for (int i = 0; i < n; i++)
			textures.put(nextTexture++);
	}

	public void glBindTexture(int target, int texture) {
		boundTexture = texture;
	}

	public void glLoadIdentity() {
		matrix = new float[] { 1, 1, 0, 0 };
	}

	public void glPushMatrix() {
		stack.add(matrix.clone());
	}

	public void glPopMatrix() {
		// Popping an empty stack throws IndexOutOfBoundsException here, unlike GL10, which only
		// sets GL_STACK_UNDERFLOW.
		matrix = stack.remove(stack.size() - 1);
	}

	public void glTranslatef(float x, float y, float z) {
		matrix[2] += matrix[0] * x;
		matrix[3] += matrix[1] * y;
	}

	public void glScalef(float x, float y, float z) {
		matrix[0] *= x;
		matrix[1] *= y;
	}

	public void glDrawArrays(int mode, int first, int count) {
		draw();
	}

	public void glDrawElements(int mode, int count, int type, Buffer indices) {
		draw();
	}

	public void glActiveTexture(int p0) {
	}

	public void glAlphaFunc(int p0, float p1) {
	}

	public void glAlphaFuncx(int p0, int p1) {
	}

	public void glBlendFunc(int p0, int p1) {
	}

	public void glClear(int p0) {
	}

	public void glClearColor(float p0, float p1, float p2, float p3) {
	}

	public void glClearColorx(int p0, int p1, int p2, int p3) {
	}

	public void glClearDepthf(float p0) {
	}

	public void glClearDepthx(int p0) {
	}

	public void glClearStencil(int p0) {
	}

	public void glClientActiveTexture(int p0) {
	}

	public void glColor4f(float p0, float p1, float p2, float p3) {
	}

	public void glColor4x(int p0, int p1, int p2, int p3) {
	}

	public void glColorMask(boolean p0, boolean p1, boolean p2, boolean p3) {
	}

	public void glColorPointer(int p0, int p1, int p2, Buffer p3) {
	}

	public void glCompressedTexImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, Buffer p7) {
	}

	public void glCompressedTexSubImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, Buffer p8) {
	}

	public void glCopyTexImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7) {
	}

	public void glCopyTexSubImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7) {
	}

	public void glCullFace(int p0) {
	}

	/**
	 * Names are never freed here, so glGenTextures never reuses one, which GL10 may do.
	 */
	public void glDeleteTextures(int p0, int[] p1, int p2) {
	}

	public void glDeleteTextures(int p0, IntBuffer p1) {
	}

	public void glDepthFunc(int p0) {
	}

	public void glDepthMask(boolean p0) {
	}

	public void glDepthRangef(float p0, float p1) {
	}

	public void glDepthRangex(int p0, int p1) {
	}

	public void glDisable(int p0) {
	}

	public void glDisableClientState(int p0) {
	}

	public void glEnable(int p0) {
	}

	public void glEnableClientState(int p0) {
	}

	public void glFinish() {
	}

	public void glFlush() {
	}

	public void glFogf(int p0, float p1) {
	}

	public void glFogfv(int p0, float[] p1, int p2) {
	}

	public void glFogfv(int p0, FloatBuffer p1) {
	}

	public void glFogx(int p0, int p1) {
	}

	public void glFogxv(int p0, int[] p1, int p2) {
	}

	public void glFogxv(int p0, IntBuffer p1) {
	}

	public void glFrontFace(int p0) {
	}

	public void glFrustumf(float p0, float p1, float p2, float p3, float p4, float p5) {
	}

	public void glFrustumx(int p0, int p1, int p2, int p3, int p4, int p5) {
	}

	public int glGetError() {
		return 0;
	}

	public void glGetIntegerv(int p0, int[] p1, int p2) {
	}

	public void glGetIntegerv(int p0, IntBuffer p1) {
	}

	/**
	 * Always null here, unlike GL10, which returns the vendor, renderer, version or extensions
	 * string.
	 */
	public String glGetString(int p0) {
		return null;
	}

	public void glHint(int p0, int p1) {
	}

	public void glLightModelf(int p0, float p1) {
	}

	public void glLightModelfv(int p0, float[] p1, int p2) {
	}

	public void glLightModelfv(int p0, FloatBuffer p1) {
	}

	public void glLightModelx(int p0, int p1) {
	}

	public void glLightModelxv(int p0, int[] p1, int p2) {
	}

	public void glLightModelxv(int p0, IntBuffer p1) {
	}

	public void glLightf(int p0, int p1, float p2) {
	}

	public void glLightfv(int p0, int p1, float[] p2, int p3) {
	}

	public void glLightfv(int p0, int p1, FloatBuffer p2) {
	}

	public void glLightx(int p0, int p1, int p2) {
	}

	public void glLightxv(int p0, int p1, int[] p2, int p3) {
	}

	public void glLightxv(int p0, int p1, IntBuffer p2) {
	}

	public void glLineWidth(float p0) {
	}

	public void glLineWidthx(int p0) {
	}

	public void glLoadMatrixf(float[] p0, int p1) {
	}

	public void glLoadMatrixf(FloatBuffer p0) {
	}

	public void glLoadMatrixx(int[] p0, int p1) {
	}

	public void glLoadMatrixx(IntBuffer p0) {
	}

	public void glLogicOp(int p0) {
	}

	public void glMaterialf(int p0, int p1, float p2) {
	}

	public void glMaterialfv(int p0, int p1, float[] p2, int p3) {
	}

	public void glMaterialfv(int p0, int p1, FloatBuffer p2) {
	}

	public void glMaterialx(int p0, int p1, int p2) {
	}

	public void glMaterialxv(int p0, int p1, int[] p2, int p3) {
	}

	public void glMaterialxv(int p0, int p1, IntBuffer p2) {
	}

	/**
	 * The mode is ignored, so projection and texture matrix calls change the one tracked matrix,
	 * unlike GL10, which keeps a matrix per mode.
	 */
	public void glMatrixMode(int p0) {
	}

	public void glMultMatrixf(float[] p0, int p1) {
	}

	public void glMultMatrixf(FloatBuffer p0) {
	}

	public void glMultMatrixx(int[] p0, int p1) {
	}

	public void glMultMatrixx(IntBuffer p0) {
	}

	public void glMultiTexCoord4f(int p0, float p1, float p2, float p3, float p4) {
	}

	public void glMultiTexCoord4x(int p0, int p1, int p2, int p3, int p4) {
	}

	public void glNormal3f(float p0, float p1, float p2) {
	}

	public void glNormal3x(int p0, int p1, int p2) {
	}

	public void glNormalPointer(int p0, int p1, Buffer p2) {
	}

	public void glOrthof(float p0, float p1, float p2, float p3, float p4, float p5) {
	}

	public void glOrthox(int p0, int p1, int p2, int p3, int p4, int p5) {
	}

	public void glPixelStorei(int p0, int p1) {
	}

	public void glPointSize(float p0) {
	}

	public void glPointSizex(int p0) {
	}

	public void glPolygonOffset(float p0, float p1) {
	}

	public void glPolygonOffsetx(int p0, int p1) {
	}

	public void glReadPixels(int p0, int p1, int p2, int p3, int p4, int p5, Buffer p6) {
	}

	/**
	 * Rotation is dropped here, so recorded positions ignore it, unlike GL10.
	 */
	public void glRotatef(float p0, float p1, float p2, float p3) {
	}

	public void glRotatex(int p0, int p1, int p2, int p3) {
	}

	public void glSampleCoverage(float p0, boolean p1) {
	}

	public void glSampleCoveragex(int p0, boolean p1) {
	}

	/**
	 * Fixed-point scale is ignored here, unlike GL10, which scales as glScalef does.
	 */
	public void glScalex(int p0, int p1, int p2) {
	}

	public void glScissor(int p0, int p1, int p2, int p3) {
	}

	public void glShadeModel(int p0) {
	}

	public void glStencilFunc(int p0, int p1, int p2) {
	}

	public void glStencilMask(int p0) {
	}

	public void glStencilOp(int p0, int p1, int p2) {
	}

	public void glTexCoordPointer(int p0, int p1, int p2, Buffer p3) {
		texCoords = p3;
	}

	private void draw() {
		float u = 0, v = 0;
		if (texCoords instanceof FloatBuffer) {
			FloatBuffer floats = (FloatBuffer) texCoords;
			// Reads the pair at the buffer's position, ignoring the size, type and stride given to
			// glTexCoordPointer, which GL10 uses.
			u = floats.get(floats.position());
			v = floats.get(floats.position() + 1);
		} else if (texCoords instanceof ByteBuffer) {
			ByteBuffer bytes = (ByteBuffer) texCoords;
			u = bytes.getFloat(bytes.position());
			v = bytes.getFloat(bytes.position() + 4);
		}
		draws.add(new Draw(boundTexture, matrix[2], matrix[3], u, v));
	}

	public void glTexEnvf(int p0, int p1, float p2) {
	}

	public void glTexEnvfv(int p0, int p1, float[] p2, int p3) {
	}

	public void glTexEnvfv(int p0, int p1, FloatBuffer p2) {
	}

	public void glTexEnvx(int p0, int p1, int p2) {
	}

	public void glTexEnvxv(int p0, int p1, int[] p2, int p3) {
	}

	public void glTexEnvxv(int p0, int p1, IntBuffer p2) {
	}

	public void glTexImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, Buffer p8) {
	}

	public void glTexParameterf(int p0, int p1, float p2) {
	}

	public void glTexParameterx(int p0, int p1, int p2) {
	}

	public void glTexSubImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, Buffer p8) {
	}

	/**
	 * Fixed-point translation is ignored here, unlike GL10, which translates as glTranslatef does.
	 */
	public void glTranslatex(int p0, int p1, int p2) {
	}

	public void glVertexPointer(int p0, int p1, int p2, Buffer p3) {
	}

	public void glViewport(int p0, int p1, int p2, int p3) {
	}
}
