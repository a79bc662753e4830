package org.alnovel.model.utils;

import java.nio.charset.StandardCharsets;

import org.alnovel.model.Bean;
import org.alnovel.utils.MapParameterStorage;
import org.alnovel.utils.ParameterStorage;

/**
 * A response to a request: its status, headers and a string or binary body.
 */
public class ResponseInfo extends Bean {

    private static final long serialVersionUID = 1L;

    private int status;
    private ParameterStorage headers = new MapParameterStorage();
    private String stringBody;
    private byte[] binaryBody;

    public ResponseInfo() {
    }

    public ResponseInfo(final int status) {
        this.status = status;
    }

    public ResponseInfo(final int status, final String stringBody) {
        this.status = status;
        this.stringBody = stringBody;
    }

    /**
     * The body as bytes: the binary body, or else the string body in UTF-8
     */
    public byte[] getBody() {
        if (binaryBody != null) {
            return binaryBody;
        }
        return stringBody == null ? null : stringBody.getBytes(StandardCharsets.UTF_8);
    }

    public byte[] getBinaryBody() {
        return binaryBody;
    }

    /**
     * Returns the first value of the header, or null
     */
    public String getHeader(final String name) {
        return headers.getString(name);
    }

    public ParameterStorage getHeaders() {
        return headers;
    }

    public int getStatus() {
        return status;
    }

    public String getStringBody() {
        return stringBody;
    }

    public void setBinaryBody(final byte[] binaryBody) {
        this.binaryBody = binaryBody;
    }

    /**
     * Sets the header, replacing its current values
     */
    public void setHeader(final String name, final String value) {
        headers.setString(name, value);
    }

    public void setHeaders(final ParameterStorage headers) {
        this.headers = headers;
    }

    public void setStatus(final int status) {
        this.status = status;
    }

    public void setStringBody(final String stringBody) {
        this.stringBody = stringBody;
    }
}
