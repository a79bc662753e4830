package org.alnovel.server.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.function.Supplier;

/**
 * An input stream which can be serialized: its content is read into memory, or into a temporary
 * file when larger than {@link #MEMORY_THRESHOLD}. A temporary file is deleted on close, unless
 * {@link #file()} handed it out. A stream
 * over a given file reads that file, which is kept.
 */
public class SerializableInputStream extends InputStream implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Content up to this size is kept in memory
     */
    public static final int MEMORY_THRESHOLD = 1024 * 1024;

    private static Supplier<File> tempFileSupplier;

    private byte[] bytes;
    private transient File file;
    private transient boolean tempFile;
    private long length;
    private boolean partialData;
    private transient InputStream delegate;

    /**
     * Reads the content of the given blob. A failure reading it is reported as an IOException
     */
    public SerializableInputStream(final Blob blob) throws IOException {
        this(binaryStream(blob));
    }

    public SerializableInputStream(final byte[] bytes) {
        this.bytes = bytes == null ? new byte[0] : bytes;
        this.length = this.bytes.length;
    }

    /**
     * Reads the given file, which is not deleted on close
     */
    public SerializableInputStream(final File file) {
        this.file = file;
        this.length = file.length();
    }

    /**
     * Reads the whole content of the given stream, and closes it
     */
    public SerializableInputStream(final InputStream in) {
        try (InputStream input = in) {
            readContent(input);
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Sets how temporary files are created
     */
    public static void setTempFileSupplier(final Supplier<File> supplier) {
        tempFileSupplier = supplier;
    }

    private static InputStream binaryStream(final Blob blob) throws IOException {
        try {
            return blob.getBinaryStream();
        } catch (final SQLException e) {
            throw new IOException(e);
        }
    }

    private static File newTempFile() throws IOException {
        final File file = tempFileSupplier == null ? null : tempFileSupplier.get();
        if (file != null) {
            return file;
        }
        final File created = File.createTempFile("alnovel", ".stream");
        created.deleteOnExit();
        return created;
    }

    @Override
    public int available() throws IOException {
        return delegate().available();
    }

    @Override
    public void close() throws IOException {
        if (delegate != null) {
            delegate.close();
            delegate = null;
        }
        if (tempFile && file != null) {
            file.delete();
            file = null;
        }
    }

    /**
     * Returns the file which holds the content, moving the content from memory to a temporary
     * file when needed. The stream is read from the file from now on, and a temporary file is no
     * longer deleted on close: the caller uses it after closing the stream.
     */
    public File file() throws IOException {
        tempFile = false;
        if (file == null) {
            file = newTempFile();
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(bytes == null ? new byte[0] : bytes);
            }
            bytes = null;
            delegate = null;
        }
        return file;
    }

    /**
     * Copies the content to a new temporary file, which the caller is responsible for deleting
     */
    public File forceCopyToFile() throws IOException {
        final File copy = newTempFile();
        try (OutputStream out = new FileOutputStream(copy)) {
            if (bytes != null) {
                out.write(bytes);
            } else if (file != null) {
                try (InputStream in = new FileInputStream(file)) {
                    in.transferTo(out);
                }
            }
        }
        return copy;
    }

    /**
     * Returns a copy of the content
     */
    public byte[] forceCopyToBytes() throws IOException {
        if (bytes != null) {
            return bytes.clone();
        }
        if (file == null) {
            return new byte[0];
        }
        try (InputStream in = new FileInputStream(file)) {
            return in.readAllBytes();
        }
    }

    /**
     * Whether the content is held in memory
     */
    public boolean isInMemory() {
        return bytes != null;
    }

    /**
     * Whether the content may be incomplete, as when exported from data which was partial
     */
    public boolean isPartialData() {
        return partialData;
    }

    /**
     * The length of the content, in bytes
     */
    public long length() {
        return length;
    }

    public void setPartialData(final boolean partialData) {
        this.partialData = partialData;
    }

    /**
     * Starts reading the content again from its beginning
     */
    public void reOpen() throws IOException {
        if (delegate != null) {
            delegate.close();
            delegate = null;
        }
    }

    @Override
    public int read() throws IOException {
        return delegate().read();
    }

    @Override
    public int read(final byte[] b, final int off, final int len) throws IOException {
        return delegate().read(b, off, len);
    }

    @Override
    public long skip(final long n) throws IOException {
        return delegate().skip(n);
    }

    private InputStream delegate() throws IOException {
        if (delegate == null) {
            if (bytes != null) {
                delegate = new ByteArrayInputStream(bytes);
            } else if (file != null) {
                delegate = new FileInputStream(file);
            } else {
                throw new IOException("The stream is closed");
            }
        }
        return delegate;
    }

    private void readContent(final InputStream input) throws IOException {
        final ByteArrayOutputStream memory = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        long total = 0;
        OutputStream out = memory;
        int read;
        boolean done = false;
        try {
            while ((read = input.read(buffer)) >= 0) {
                if (file == null && total + read > MEMORY_THRESHOLD) {
                    // Too large: move to a temporary file
                    file = newTempFile();
                    tempFile = true;
                    out = new FileOutputStream(file);
                    memory.writeTo(out);
                }
                out.write(buffer, 0, read);
                total += read;
            }
            done = true;
        } finally {
            if (!done && file != null) {
                try {
                    out.close();
                } finally {
                    file.delete();
                    file = null;
                    tempFile = false;
                }
            }
        }
        if (file != null) {
            out.close();
        } else {
            bytes = memory.toByteArray();
        }
        length = total;
    }

    private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        if (bytes == null) {
            // The content follows, with the given length
            final long toRead = length;
            readContent(new InputStream() {
                private long remaining = toRead;

                @Override
                public int read() throws IOException {
                    if (remaining <= 0) {
                        return -1;
                    }
                    remaining--;
                    return in.read();
                }
            });
        }
    }

    private void writeObject(final ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        if (bytes == null && file != null) {
            try (InputStream in = new FileInputStream(file)) {
                in.transferTo(out);
            }
        }
    }
}
