/*
 * Pairs a 1000-sprite batcher with one texture, so a batch can begin without naming a texture.
 */
package com.obvora.framework.gl;

// 자기 텍스처 하나로 그리는 배처
public class TexturedSpriteBatcher extends SpriteBatcher {
    final Texture texture;

    public TexturedSpriteBatcher(Texture texture) {
        super(texture.glGraphics, 1000);
        this.texture = texture;
    }

    public void beginBatch() {
        beginBatch(texture);
    }
}
