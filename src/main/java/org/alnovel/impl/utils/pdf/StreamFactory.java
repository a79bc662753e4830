package org.alnovel.impl.utils.pdf;

import com.openhtmltopdf.extend.FSStream;
import com.openhtmltopdf.extend.FSStreamFactory;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;

/**
 * Opens the resources a PDF template refers to with a given protocol, such as
 * <code>image:10</code>: the part after the protocol is given to a function which opens the
 * content
 */
public class StreamFactory implements FSStreamFactory {

    private final String protocol;
    private final Function<String, InputStream> opener;

    public StreamFactory(final String protocol, final Function<String, InputStream> opener) {
        this.protocol = protocol;
        this.opener = opener;
    }

    public String getProtocol() {
        return protocol;
    }

    @Override
    public FSStream getUrl(final String url) {
        String path = url;
        final String prefix = protocol + ":";
        if (path.startsWith(prefix)) {
            path = path.substring(prefix.length());
        }
        // Also accept the URL form, as in image://10
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        final String actualPath = path;
        return new FSStream() {
            @Override
            public Reader getReader() {
                final InputStream stream = getStream();
                return stream == null ? null : new InputStreamReader(stream, StandardCharsets.UTF_8);
            }

            @Override
            public InputStream getStream() {
                return opener.apply(actualPath);
            }
        };
    }

    @Override
    public String toString() {
        return protocol;
    }
}
