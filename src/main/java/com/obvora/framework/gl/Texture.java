/*
 * Wraps one asset image as an OpenGL ES texture. The constructor decodes only the bounds to fill
 * width and height. The pixels are uploaded in load, which runs when called directly or when bind
 * finds loadPending set. That defers GL work to the GL thread.
 */
package com.obvora.framework.gl;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.obvora.framework.AssetOpener;
import com.obvora.framework.impl.GLGame;
import com.obvora.framework.impl.GLGraphics;

// 만들 때는 크기만 읽고, 실제 업로드는 load()에서 (한 프레임에 하나씩)
public class Texture {
    final GLGraphics glGraphics;
    final AssetOpener assetOpener;
    final String fileName;
    int textureId;
    public int width;
    public int height;
    public boolean loadPending = true;

    public Texture(GLGame glGame, String fileName) {
        this.glGraphics = glGame.getGLGraphics();
        this.assetOpener = glGame;
        this.fileName = fileName;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With bounds-only decoding no bitmap is made; only outWidth and outHeight are filled.
        options.inJustDecodeBounds = true;
        InputStream in = open();
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            close(in);
        }
        width = options.outWidth;
        height = options.outHeight;
    }

    public void load() {
        GL10 gl = glGraphics.getGL();
        int[] textureIds = new int[1];
        // A new texture name is made on each load, so an upload after reload gets a fresh id.
        gl.glGenTextures(1, textureIds, 0);
        textureId = textureIds[0];

        InputStream in = open();
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
            // Linear filtering with no mipmaps.
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            // Unbinding leaves the bound texture as it was before the upload.
            gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
            // The GL copy holds the pixels, so the bitmap's memory is freed now.
            bitmap.recycle();
        } finally {
            close(in);
        }
        // The flag clears only after an upload that succeeded; an exception leaves it pending.
        loadPending = false;
    }

    // GL 컨텍스트를 잃은 뒤: 다시 올리도록 표시만 한다
    public void reload() {
        loadPending = true;
    }

    public void bind() {
        // The first bind uploads lazily, so bind must run with the GL context current.
        if (loadPending)
            load();
        glGraphics.getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
    }

    private InputStream open() {
        try {
            return assetOpener.openAsset(fileName);
        } catch (IOException e) {
            // A missing asset becomes an unchecked exception that names the file.
            throw new RuntimeException("Couldn't load texture '" + fileName + "'", e);
        }
    }

    private static void close(InputStream in) {
        try {
            // Errors on close are ignored, since the data has already been read.
            in.close();
        } catch (IOException e) {
        }
    }
}
