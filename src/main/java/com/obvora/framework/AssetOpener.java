/*
 * Opens a named asset as an input stream, or throws IOException.
 */
package com.obvora.framework;

import java.io.IOException;
import java.io.InputStream;

public interface AssetOpener {
    public InputStream openAsset(String fileName) throws IOException;
}
