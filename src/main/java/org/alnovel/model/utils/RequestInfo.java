package org.alnovel.model.utils;

import org.alnovel.model.Bean;
import org.alnovel.utils.MapParameterStorage;
import org.alnovel.utils.ParameterStorage;
import org.alnovel.utils.StringHelper;

/**
 * A request received by the application: its method, URI, headers, parameters, authorization and
 * body. Built with {@link #builder()}.
 */
public class RequestInfo extends Bean {

    /**
     * Builds a {@link RequestInfo}
     */
    public static class RequestInfoBuilder {

        private final RequestInfo request = new RequestInfo();

        public RequestInfoBuilder() {
        }

        public RequestInfoBuilder authorization(final AuthorizationData authorization) {
            request.authorization = authorization;
            return this;
        }

        public RequestInfoBuilder binaryBody(final byte[] binaryBody) {
            request.binaryBody = binaryBody;
            return this;
        }

        public RequestInfo build() {
            final RequestInfo result = new RequestInfo();
            result.method = request.method;
            result.uri = request.uri;
            result.headers = request.headers == null ? new MapParameterStorage() : request.headers;
            result.parameters = request.parameters == null ? new MapParameterStorage() : request.parameters;
            result.authorization = request.authorization == null ? AuthorizationData.parse(result.headers.getString("Authorization")) : request.authorization;
            result.stringBody = request.stringBody;
            result.binaryBody = request.binaryBody;
            return result;
        }

        /**
         * Copies everything from the given request
         */
        public RequestInfoBuilder copy(final RequestInfo other) {
            return copy(other, false);
        }

        /**
         * Copies everything from the given request. A deep copy holds its own copies of the
         * headers, parameters and binary body, so it doesn't share them with the given request.
         */
        public RequestInfoBuilder copy(final RequestInfo other, final boolean deep) {
            request.method = other.method;
            request.uri = other.uri;
            request.headers = deep ? new MapParameterStorage(other.headers) : other.headers;
            request.parameters = deep ? new MapParameterStorage(other.parameters) : other.parameters;
            request.authorization = other.authorization;
            request.stringBody = other.stringBody;
            request.binaryBody = deep && other.binaryBody != null ? other.binaryBody.clone() : other.binaryBody;
            return this;
        }

        public RequestInfoBuilder headers(final ParameterStorage headers) {
            request.headers = headers;
            return this;
        }

        public RequestInfoBuilder method(final String method) {
            request.method = method;
            return this;
        }

        public RequestInfoBuilder parameters(final ParameterStorage parameters) {
            request.parameters = parameters;
            return this;
        }

        public RequestInfoBuilder stringBody(final String stringBody) {
            request.stringBody = stringBody;
            return this;
        }

        public RequestInfoBuilder uri(final String uri) {
            request.uri = uri;
            return this;
        }
    }

    private static final long serialVersionUID = 1L;

    private String method;
    private String uri;
    private ParameterStorage headers = new MapParameterStorage();
    private ParameterStorage parameters = new MapParameterStorage();
    private AuthorizationData authorization;
    private String stringBody;
    private byte[] binaryBody;

    public static RequestInfoBuilder builder() {
        return new RequestInfoBuilder();
    }

    public AuthorizationData getAuthorization() {
        return authorization;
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

    /**
     * Returns the first value of the header, or the default value when it is blank
     */
    public String getHeader(final String name, final String defaultValue) {
        return StringHelper.defaultValue(getHeader(name), defaultValue);
    }

    public ParameterStorage getHeaders() {
        return headers;
    }

    public String getMethod() {
        return method;
    }

    /**
     * Returns the first value of the parameter, or null
     */
    public String getParameter(final String name) {
        return parameters.getString(name);
    }

    public ParameterStorage getParameters() {
        return parameters;
    }

    public String getStringBody() {
        return stringBody;
    }

    public String getUri() {
        return uri;
    }
}
