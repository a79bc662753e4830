/*
 * Describes one manifest icon by four string properties, src, sizes, type and purpose, each stored
 * and returned as given.
 */
package org.alnovel.server.model.app;

import org.alnovel.model.Bean;

/**
 * Value object for web manifest icon.
 */
public class WebManifestIconVO extends Bean {

    private static final long serialVersionUID = 1L;

    private String purpose;
    /**
     * A single String rather than numbers, so a value listing several sizes stays one string and
     * is not parsed here.
     */
    private String sizes;
    private String src;
    private String type;

    public String getPurpose() {
        return purpose;
    }

    public String getSizes() {
        return sizes;
    }

    public String getSrc() {
        return src;
    }

    public String getType() {
        return type;
    }

    public void setPurpose(final String purpose) {
        this.purpose = purpose;
    }

    public void setSizes(final String sizes) {
        this.sizes = sizes;
    }

    public void setSrc(final String src) {
        this.src = src;
    }

    public void setType(final String type) {
        this.type = type;
    }
}
