/*
 * Picks how to build a SerializableInputStream from the source type. Null and existing instances
 * are returned as they are; InputStreams, Blobs and byte arrays are wrapped; a File is opened for
 * reading. Any other object becomes the UTF-8 bytes of its toString; for example, the Integer 12
 * becomes the two bytes of "12". A file that cannot be opened gives null, and an IOException from
 * a Blob is rethrown as IllegalStateException.
 */
package org.alnovel.impl.utils.conversion;

import com.google.common.base.Charsets;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;

import org.alnovel.impl.InvocationContext;
import org.alnovel.server.utils.SerializableInputStream;
import org.springframework.stereotype.Component;

/**
 * Converter from InputStream, Blob, File, byte[] or any other object into a {@link SerializableInputStream}
 */
@Component
public class SerializableInputStreamConverter extends AbstractBeanConverter<SerializableInputStream> {

    public SerializableInputStreamConverter() {
        super(SerializableInputStream.class);
    }

    @Override
    public SerializableInputStream convert(final Class<SerializableInputStream> type, final Object source, final Object[] restrictions, final InvocationContext.ConversionContext context) {
        if (source == null || source instanceof SerializableInputStream) {
            // Just return the same object
            return (SerializableInputStream) source;
        } else if (source instanceof InputStream) {
            // Create a serializable input stream from the given InputStream
            return new SerializableInputStream((InputStream) source);
        } else if (source instanceof Blob) {
            try {
                return new SerializableInputStream((Blob) source);
            } catch (final IOException e) {
                // The checked IOException from the Blob constructor is rethrown unchecked, because
                // convert does not declare it.
                throw new IllegalStateException(e);
            }
        } else if (source instanceof byte[]) {
            return new SerializableInputStream((byte[]) source);
        } else if (source instanceof java.io.File) {
            try {
                // The opened FileInputStream is handed to the wrapper and is not closed here.
                return new SerializableInputStream(new FileInputStream((File) source));
            } catch (final FileNotFoundException e) {
                // A missing file, or one that cannot be opened, gives null instead of an
                // exception, so callers must check the result.
                return null;
            }
        } else {
            // Simply convert toString as bytes
            return new SerializableInputStream(source.toString().getBytes(Charsets.UTF_8));
        }
    }
}
