/*
 * Writes one axis-aligned quad's texture coordinates or vertex positions by looking up a code per
 * output slot; the make methods allocate and return fresh arrays.
 */
package com.norvezo.graphics;

/**
 * Both fill methods visit corners in the same order, (1,1), (1,2), (2,2), (2,1), so their outputs
 * pair up vertex by vertex.
 */
public final class UvMapper {
   /**
    * Three codes per corner: 0 zero, 1 x1, 2 x2, 3 y1, 4 y2; fillVertices(0, 20, 37, 0) gives
    * (0,37,0), (0,0,0), (20,0,0), (20,37,0).
    */
   private static final int[] vertexPattern = new int[]{1, 3, 0, 1, 4, 0, 2, 4, 0, 2, 3, 0};
   /**
    * Two codes per corner, u then v: 1 u1, 2 u2, 3 v1, 4 v2.
    */
   private static final int[] quadPattern = new int[]{1, 3, 1, 4, 2, 4, 2, 3};
   public static int quadPatternLength;
   public static int vertexPatternLength;

   public static void fillQuad(float u1, float u2, float v1, float v2, float u, float v, float[] quadCoords) {
      // Pixel bounds are divided by texture size, so 12 over 256 is 0.046875; a zero size yields
      // infinity or NaN.
      float normalizedU1 = u1 / u;
      float normalizedU2 = u2 / u;
      float normalizedV1 = v1 / v;
      float normalizedV2 = v2 / v;

      for(int i = 0; i < quadPattern.length; ++i) {
         switch(quadPattern[i]) {
         case 1:
            quadCoords[i] = normalizedU1;
            break;
         case 2:
            quadCoords[i] = normalizedU2;
            break;
         case 3:
            quadCoords[i] = normalizedV1;
            break;
         case 4:
            quadCoords[i] = normalizedV2;
         }
      }

   }

   public static void fillVertices(float x1, float x2, float y1, float y2, float[] vertices) {
      for(int i = 0; i < vertexPattern.length; ++i) {
         switch(vertexPattern[i]) {
         case 0:
            vertices[i] = 0.0F;
            break;
         case 1:
            vertices[i] = x1;
            break;
         case 2:
            vertices[i] = x2;
            break;
         case 3:
            vertices[i] = y1;
            break;
         case 4:
            vertices[i] = y2;
         }
      }

   }

   public static float[] makeVertices(float x1, float x2, float y1, float y2) {
      float[] vertices = new float[vertexPattern.length];
      fillVertices(x1, x2, y1, y2, vertices);
      return vertices;
   }

   public static float[] makeQuad(float u1, float u2, float v1, float v2, float u, float v) {
      float[] quadCoords = new float[quadPattern.length];
      fillQuad(u1, u2, v1, v2, u, v, quadCoords);
      return quadCoords;
   }

   static {
      // Lengths 8 and 12, which callers can use to size their arrays.
      quadPatternLength = quadPattern.length;
      vertexPatternLength = vertexPattern.length;
   }
}
