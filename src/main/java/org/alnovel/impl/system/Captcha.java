/*
 * Serializable pair of a CAPTCHA's expected text and the remote address it was issued to; both are
 * fixed at construction.
 */
package org.alnovel.impl.system;

import java.io.Serializable;

public class Captcha implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String text;
    private final String remoteAddress;

    public Captcha(final String text, final String remoteAddress) {
        this.text = text;
        this.remoteAddress = remoteAddress;
    }

    public String getRemoteAddress() {
        return remoteAddress;
    }

    public String getText() {
        return text;
    }

}
