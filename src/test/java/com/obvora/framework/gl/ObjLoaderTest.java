/*
 * Loads OBJ meshes through a Robolectric test game. The first test uses an in-memory quad whose
 * face corners choose position, texture and normal indices separately. The second loads a packaged
 * car model into a GL buffer object once the graphics report buffer-object support.
 */
package com.obvora.framework.gl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.obvora.framework.impl.GLGameTest;

import standin.gl.StandInGL;

@RunWith(RobolectricTestRunner.class)
public class ObjLoaderTest {
    /**
     * Serves quad.obj from an inline string and passes any other asset name to the base game.
     */
    public static class ObjGame extends GLGameTest.TestGame {
        @Override
        public InputStream openAsset(String fileName) throws IOException {
            if (!fileName.equals("quad.obj"))
                return super.openAsset(fileName);
            // Four positions, two texture coordinates and two normals feed two triangles; the
            // second face has a double space between two of its corners.
            return new ByteArrayInputStream(("# quad\no quad\nv 0 0 0\nv 2 0 0\nv 2 0 2\nv 0 0 2\n"
                    + "vt 0 0\nvt 1 0.25\nvn 0 1 0\nvn 0 -1 0\nusemtl body\ns off\n"
                    + "f 1/1/1 2/2/1 3/2/2\nf 3/2/2 4/1/1  1/1/1\n").getBytes());
        }
    }

    private static float[] data(Mesh mesh) {
        // Each vertex takes eight floats: three for position, two for texture and three for the
        // normal, read from buffer position 0.
        float[] all = new float[mesh.vertexCount * 8];
        mesh.vertices.position(0);
        mesh.vertices.get(all);
        return all;
    }

    @Test
    public void facesPickPositionUvAndNormalByTheirOwnIndices() {
        ObjGame game = Robolectric.buildActivity(ObjGame.class).setup().get();
        Mesh mesh = ObjLoader.load(game, "quad.obj");
        // Two faces of three corners give six vertices, with none shared between faces.
        assertEquals(6, mesh.vertexCount);
        assertFalse(mesh.useVbo);
        float[] all = data(mesh);
        // 두 번째 정점: v 2 0 0, vt 1 0.25 (v 뒤집힘), vn 0 1 0
        assertArrayEquals(new float[] {2, 0, 0, 1, 0.75f, 0, 1, 0}, java.util.Arrays.copyOfRange(all, 8, 16), 1e-6f);
        // 세 번째 정점은 두 번째 법선
        assertEquals(-1, all[16 + 6], 0);
    }

    @Test
    public void assetObjGoesIntoABufferObjectWhenSupported() {
        ObjGame game = Robolectric.buildActivity(ObjGame.class).setup().get();
        // The surface callback supplies the GL that the buffer upload needs, and vboSupported is
        // forced on afterwards.
        game.onSurfaceCreated(StandInGL.create(), null);
        game.getGLGraphics().vboSupported = true;
        Mesh mesh = ObjLoader.load(game, "cars/car00.obj");
        assertEquals(3, mesh.vertexCount);
        assertTrue(mesh.useVbo && mesh.bufferId > 0);
        mesh.bind();
        mesh.draw();
        mesh.unbind();
    }
}
