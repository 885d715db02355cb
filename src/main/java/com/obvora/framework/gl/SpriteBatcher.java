/*
 * Collects textured quads for one texture between beginBatch and endBatch and draws them with a
 * single glDrawElements call. Each drawSprite writes four corners into a float array. endBatch
 * copies the used part into a direct buffer and draws numSprites * 6 indices from a table built
 * once in the constructor. beginBatch binds the texture and resets the counters, so it must come
 * before a batch's sprites.
 */
package com.obvora.framework.gl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

import com.obvora.framework.impl.GLGraphics;
import com.obvora.framework.math.Vector2;

// 스프라이트를 모아 한 번에 그린다: 정점마다 x, y, u, v
public class SpriteBatcher {
    static final int VERTEX_SIZE = 4 * 4;
    final GLGraphics glGraphics;
    final float[] verticesBuffer;
    final FloatBuffer vertices;
    final ShortBuffer indices;
    /**
     * Floats written so far: four per vertex, sixteen per sprite.
     */
    int bufferIndex;
    int numSprites;

    public SpriteBatcher(GLGraphics glGraphics, int maxSprites) {
        this.glGraphics = glGraphics;
        // Room for maxSprites per batch; one sprite more throws ArrayIndexOutOfBoundsException in
        // putVertex.
        this.verticesBuffer = new float[maxSprites * 4 * 4];
        this.vertices = ByteBuffer.allocateDirect(maxSprites * 4 * VERTEX_SIZE)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.indices = ByteBuffer.allocateDirect(maxSprites * 6 * 2)
                .order(ByteOrder.nativeOrder()).asShortBuffer();

        // Indices are shorts, so the vertex numbers up to 4 * maxSprites - 1 must stay within
        // 32767.
        short[] indexData = new short[maxSprites * 6];
        for (int i = 0, j = 0; i < indexData.length; i += 6, j += 4) {
            // Quad j..j+3 becomes triangles (j, j+1, j+2) and (j+2, j+3, j); sprite 1 gets indices
            // 4, 5, 6, 6, 7, 4.
            indexData[i + 0] = (short) (j + 0);
            indexData[i + 1] = (short) (j + 1);
            indexData[i + 2] = (short) (j + 2);
            indexData[i + 3] = (short) (j + 2);
            indexData[i + 4] = (short) (j + 3);
            indexData[i + 5] = (short) (j + 0);
        }
        indices.put(indexData);
        indices.flip();
    }

    public void beginBatch(Texture texture) {
        texture.bind();
        numSprites = 0;
        bufferIndex = 0;
    }

    public void endBatch() {
        GL10 gl = glGraphics.getGL();
        vertices.clear();
        // Only this batch's floats are copied, and flip sets the limit right after them.
        vertices.put(verticesBuffer, 0, bufferIndex);
        vertices.flip();

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        vertices.position(0);
        // Each attribute starts at the buffer position, counted in floats, with a 16-byte stride.
        gl.glVertexPointer(2, GL10.GL_FLOAT, VERTEX_SIZE, vertices);
        vertices.position(2);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, VERTEX_SIZE, vertices);
        indices.position(0);
        gl.glDrawElements(GL10.GL_TRIANGLES, numSprites * 6, GL10.GL_UNSIGNED_SHORT, indices);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    }

    // x, y는 중심
    public void drawSprite(float x, float y, float width, float height, TextureRegion region) {
        float halfWidth = width / 2;
        float halfHeight = height / 2;
        float x1 = x - halfWidth;
        float y1 = y - halfHeight;
        float x2 = x + halfWidth;
        float y2 = y + halfHeight;

        // Corners go counter-clockwise from the bottom left; the bottom corners take v2, the
        // larger v.
        putVertex(x1, y1, region.u1, region.v2);
        putVertex(x2, y1, region.u2, region.v2);
        putVertex(x2, y2, region.u2, region.v1);
        putVertex(x1, y2, region.u1, region.v1);
        numSprites++;
    }

    // angle은 도 단위, 반시계 방향
    public void drawSprite(float x, float y, float width, float height, float angle, TextureRegion region) {
        float halfWidth = width / 2;
        float halfHeight = height / 2;
        float rad = angle * Vector2.TO_RADIANS;
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);

        // Each corner offset is rotated by x cos - y sin and x sin + y cos; at 90 degrees the
        // bottom-left corner (-hw, -hh) moves to (hh, -hw).
        float x1 = -halfWidth * cos - (-halfHeight) * sin;
        float y1 = -halfWidth * sin + (-halfHeight) * cos;
        float x2 = halfWidth * cos - (-halfHeight) * sin;
        float y2 = halfWidth * sin + (-halfHeight) * cos;
        float x3 = halfWidth * cos - halfHeight * sin;
        float y3 = halfWidth * sin + halfHeight * cos;
        float x4 = -halfWidth * cos - halfHeight * sin;
        float y4 = -halfWidth * sin + halfHeight * cos;

        putVertex(x + x1, y + y1, region.u1, region.v2);
        putVertex(x + x2, y + y2, region.u2, region.v2);
        putVertex(x + x3, y + y3, region.u2, region.v1);
        putVertex(x + x4, y + y4, region.u1, region.v1);
        numSprites++;
    }

    private void putVertex(float x, float y, float u, float v) {
        verticesBuffer[bufferIndex++] = x;
        verticesBuffer[bufferIndex++] = y;
        verticesBuffer[bufferIndex++] = u;
        verticesBuffer[bufferIndex++] = v;
    }
}
