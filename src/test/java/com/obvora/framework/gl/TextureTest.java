/*
 * Follows a Texture's loadPending flag. It is set when the texture is built without GL and cleared
 * by load once a surface exists. Reload sets it again, and the next bind clears it by uploading
 * under a new texture id.
 */
package com.obvora.framework.gl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.obvora.framework.impl.GLGameTest;

import standin.gl.StandInGL;

@RunWith(RobolectricTestRunner.class)
public class TextureTest {
    @Test
    public void textureWaitsUntilLoadedOrBoundAndReloadMakesItPendingAgain() {
        GLGameTest.TestGame game = Robolectric.buildActivity(GLGameTest.TestGame.class).setup().get();
        Texture texture = new Texture(game, "logo.png");
        assertTrue(texture.loadPending);    // GL이 없어도 만들 수 있다
        game.onSurfaceCreated(StandInGL.create(), null);
        texture.load();
        assertFalse(texture.loadPending);
        // Kept so the test can show that the re-upload made on bind received a different id.
        int firstId = texture.textureId;
        texture.reload();
        assertTrue(texture.loadPending);
        texture.bind();    // 새 컨텍스트에 다시 올린다
        assertFalse(texture.loadPending);
        assertNotEquals(firstId, texture.textureId);
    }
}
