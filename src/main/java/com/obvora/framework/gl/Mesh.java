/*
 * Keeps triangle vertex data in a direct float buffer and, when GL11 vertex buffer objects are
 * supported, a copy in a GPU buffer. Drawing takes bind, then any number of draw calls, then
 * unbind. bind points the position, texture and normal arrays either at the VBO by byte offset or
 * at the client buffer by float position.
 */
package com.obvora.framework.gl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import com.obvora.framework.impl.GLGraphics;

// 삼각형 목록: 정점마다 x, y, z, u, v, nx, ny, nz
public class Mesh {
    /**
     * Stride in bytes: eight floats of four bytes each.
     */
    static final int VERTEX_SIZE = 8 * 4;
    final GLGraphics glGraphics;
    final FloatBuffer vertices;
    final int vertexCount;
    boolean useVbo;
    int bufferId;

    public Mesh(GLGraphics glGraphics, float[] vertexData) {
        this.glGraphics = glGraphics;
        // Floats beyond a multiple of eight are never drawn.
        this.vertexCount = vertexData.length / 8;
        // GL pointer calls need a direct buffer in native byte order.
        this.vertices = ByteBuffer.allocateDirect(vertexData.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertices.put(vertexData);
        vertices.flip();
        reload();
    }

    // VBO를 쓸 수 있으면 (새 컨텍스트에) 버퍼를 다시 만든다
    public void reload() {
        // Read again on every reload, so vboSupported must be set before a mesh is built or
        // reloaded.
        useVbo = glGraphics.vboSupported;
        if (!useVbo)
            return;
        GL11 gl = (GL11) glGraphics.getGL();
        int[] ids = new int[1];
        gl.glGenBuffers(1, ids, 0);
        bufferId = ids[0];
        vertices.position(0);
        gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, bufferId);
        // The size is in bytes: vertexCount times 32.
        gl.glBufferData(GL11.GL_ARRAY_BUFFER, vertexCount * VERTEX_SIZE, vertices, GL11.GL_STATIC_DRAW);
        // Unbinding keeps later client-array draws from reading this buffer.
        gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
    }

    public void bind() {
        GL10 gl = glGraphics.getGL();
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
        if (useVbo) {
            GL11 gl11 = (GL11) gl;
            gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, bufferId);
            // With a VBO bound, the last argument is a byte offset: texture coordinates start 12
            // bytes in and normals 20 bytes in.
            gl11.glVertexPointer(3, GL10.GL_FLOAT, VERTEX_SIZE, 0);
            gl11.glTexCoordPointer(2, GL10.GL_FLOAT, VERTEX_SIZE, 3 * 4);
            gl11.glNormalPointer(GL10.GL_FLOAT, VERTEX_SIZE, 5 * 4);
        } else {
            // Without a VBO, the buffer position, counted in floats, marks where each attribute
            // starts.
            vertices.position(0);
            gl.glVertexPointer(3, GL10.GL_FLOAT, VERTEX_SIZE, vertices);
            vertices.position(3);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, VERTEX_SIZE, vertices);
            vertices.position(5);
            gl.glNormalPointer(GL10.GL_FLOAT, VERTEX_SIZE, vertices);
        }
    }

    public void draw() {
        glGraphics.getGL().glDrawArrays(GL10.GL_TRIANGLES, 0, vertexCount);
    }

    public void unbind() {
        GL10 gl = glGraphics.getGL();
        if (useVbo)
            ((GL11) gl).glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
        gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    }
}
