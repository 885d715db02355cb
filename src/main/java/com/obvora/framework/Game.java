/*
 * Exposes a Screen via getScreen; each Screen stores the Game passed in.
 */
package com.obvora.framework;

public interface Game {
    public Screen getScreen();
}
