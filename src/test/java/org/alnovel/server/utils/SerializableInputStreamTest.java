/*
 * Checks that a SerializableInputStream built from a source that fails partway through throws
 * UncheckedIOException and removes the temporary file it was given. The class-wide temp-file
 * supplier is swapped for the test and restored in finally, since every other use of the class in
 * the JVM shares it.
 */
package org.alnovel.server.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

/**
 * SerializableInputStream: a source that fails after the content moved to a temporary file leaves no file behind.
 */
class SerializableInputStreamTest {

    @Test
    @SuppressWarnings("unchecked")
    void failedSourceDeletesTheTemporaryFile() throws Exception {
        // The supplier is read through reflection so that it can be put back after the test.
        final Field field = SerializableInputStream.class.getDeclaredField("tempFileSupplier");
        field.setAccessible(true);
        final Supplier<File> previous = (Supplier<File>) field.get(null);
        // Created beforehand so the test knows exactly which file the stream will use.
        final File file = File.createTempFile("serializable", ".stream");
        SerializableInputStream.setTempFileSupplier(() -> file);
        try {
            final InputStream failing = new InputStream() {
                // One byte past the threshold is served before the IOException, so the content has
                // already gone to the file when the read fails.
                private int remaining = SerializableInputStream.MEMORY_THRESHOLD + 1;

                @Override
                public int read() throws IOException {
                    if (remaining-- > 0) {
                        return 'a';
                    }
                    throw new IOException("The source failed");
                }
            };
            assertThrows(UncheckedIOException.class, () -> new SerializableInputStream(failing));
            // The file existed before the constructor ran, so its absence shows that the stream
            // deleted it.
            assertFalse(file.exists());
        } finally {
            SerializableInputStream.setTempFileSupplier(previous);
            // Removes the file if the stream left it behind.
            file.delete();
        }
    }
}
