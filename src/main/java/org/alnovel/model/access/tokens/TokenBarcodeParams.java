/*
 * Pairs a token with the image size asked for its code image. Both are references stored as given,
 * and each may be null until set.
 */
package org.alnovel.model.access.tokens;

import org.alnovel.model.Bean;
import org.alnovel.model.system.images.ImageSize;

/**
 * Parameters for the QR code of a token.
 */
public class TokenBarcodeParams extends Bean {

    private static final long serialVersionUID = 1L;

    private ImageSize size;
    private TokenVO token;

    public ImageSize getSize() {
        return size;
    }

    public TokenVO getToken() {
        return token;
    }

    public void setSize(final ImageSize size) {
        this.size = size;
    }

    public void setToken(final TokenVO token) {
        this.token = token;
    }

}
