/*
 * Keeps stored file content as files under a configured root directory, where each file's path
 * relative to that root is both its metadata and its key, held on the StoredFile entity itself.
 * initialize must run first: it reads rootDir and maxSubDirs, then checks or creates the root and
 * every storage directory beneath it. New content gets a random numbered subdirectory and a random
 * UUID file name. store writes at once and deletes the file on cancel, while copy and remove defer
 * their file work until the returned action is confirmed.
 */
package org.alnovel.impl.storage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.UUID;

import javax.annotation.PostConstruct;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.entities.utils.StoredFile;
import org.alnovel.model.StoredFileException;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Simple {@link StoredFileContentManager} implementation which stores the content on the file system.
 * <h3>Configuration</h3>
 * Requires the following parameters to be passed as properties:
 * <ul>
 * <li><strong>rootDir</strong>: the root directory on which the files will be stored</li>
 * <li><strong>maxSubDirs</strong> (optional): the maximum sub directories count (default = 100)</li>
 * </ul>
 */
public class FsStoredFileContentManagerImpl implements StoredFileContentManager {

    /**
     * Property keys read from getStoredFileContentManagerProperties; maxSubDirs falls back to 100
     * when absent.
     */
    private static final String      ROOT_DIR_PROPERTY  = "rootDir";
    private static final String      MAX_SUB_DIRS       = "maxSubDirs";
    private static final String      DEFAULT_MAX_SUB_DIRS = "100";

    private static final Logger      logger             = LogManager.getLogger(FsStoredFileContentManagerImpl.class);

    @Autowired private AlnovelProperties alnovelProperties;

    // Initialized from properties
    private File rootDir;
    /**
     * Count of numbered subdirectories, named 0 to maxSubDirs - 1, over which new files are
     * spread.
     */
    private int maxSubDirs;

    @Override
    public SaveStoredFileContentAction copy(final String dir, final Object from) {
        // The target path is fixed now so the action can report it as key and metadata, but no
        // file exists there until confirm copies the source, itself a path relative to rootDir.
        final String to = newRelativeFilePath(dir);
        return new DelayedSaveStoredFileContentAction(to, to) {
            @Override
            public void confirm() {
                doCopy((String) from, to);
            }
        };
    }

    @Override
    public String getKey(final StoredFile storedFile) throws StoredFileException {
        return (String) getMetadata(storedFile);
    }

    @Override
    public Object getMetadata(final StoredFile storedFile) throws StoredFileException {
        return storedFile.getMetadata();
    }

    @Override
    public SerializableInputStream open(final Object metadata) {
        try {
            // file() is called inside the try, so any failure it raises is reported as
            // StoredFileException naming the metadata.
            final SerializableInputStream serializable = new SerializableInputStream(toFile((String) metadata));
            serializable.file();
            return serializable;
        } catch (final Exception e) {
            throw new StoredFileException(String.format("Error retrieving file from %s", metadata), e);
        }
    }

    @Override
    public StoredFileContentAction remove(final Object metadata) {
        try {
            // Delay the removal until the action is confirmed
            return new DelayedStoredFileContentAction() {
                @Override
                public void confirm() {
                    // The boolean from delete is ignored, so a file already gone does not fail the
                    // confirmation.
                    toFile((String) metadata).delete();
                }
            };
        } catch (final Exception e) {
            throw new StoredFileException(String.format("Error removing file %s", metadata), e);
        }
    }

    @Override
    public boolean requiresPersistentStoredFileToSetMetadata() {
        // Metadata lives on the entity, so it can be set before the entity is persisted.
        return false;
    }

    @Override
    public void setMetadata(final StoredFile storedFile, final Object metadata) throws StoredFileException {
        storedFile.setMetadata((String) metadata);
    }

    @Override
    public SaveStoredFileContentAction store(final String dir, final SerializableInputStream in) {
        final String path = newRelativeFilePath(dir);
        // Unlike copy, the content is written before the action is returned; cancel deletes that
        // file and confirm has nothing left to do.
        doCopy(in, path);
        return new SaveStoredFileContentAction() {
            @Override
            public void cancel() {
                toFile(path).delete();
            }

            @Override
            public void confirm() {
            }

            @Override
            public String key() {
                return this.metadata().toString();
            }

            @Override
            public Object metadata() {
                return path;
            }
        };
    }

    @Override
    public boolean supportStorageDirectories() {
        return true;
    }

    @Override
    public void testConnection() throws StoredFileException {
        // Only the root directory is checked, not the storage directories beneath it.
        if (!rootDir.canWrite()) {
            throw new StoredFileException("Write permission not allowed to: " + rootDir);
        }
    }

    private void doCopy(final InputStream in, final String to) throws StoredFileException {
        final File toFile = toFile(to);
        try {
            // copyInputStreamToFile creates missing parent directories, so numbered subdirectories
            // never need to be created up front.
            FileUtils.copyInputStreamToFile(in, toFile);
        } catch (final IOException e) {
            throw new StoredFileException(String.format("Error copying from stream to '%s'", toFile), e);
        }
    }

    private void doCopy(final String from, final String to) throws StoredFileException {
        final File fromFile = toFile(from);
        final File toFile = toFile(to);
        try {
            FileUtils.copyFile(fromFile, toFile);
        } catch (final IOException e) {
            throw new StoredFileException(String.format("Error copying from '%s' to '%s'", fromFile, toFile), e);
        }
    }

    @PostConstruct
    private void initialize() {
        // Read properties
        final Properties props = this.alnovelProperties.getStoredFileContentManagerProperties();
        final String rootDir = props.getProperty(ROOT_DIR_PROPERTY);
        // A missing rootDir leaves the field null, which initializeDirectory reports as the
        // missing property.
        this.rootDir = rootDir == null ? null : this.alnovelProperties.resolveFile(rootDir);
        // A non-numeric maxSubDirs throws NumberFormatException here and stops initialization.
        this.maxSubDirs = Integer.parseInt(props.getProperty(MAX_SUB_DIRS, DEFAULT_MAX_SUB_DIRS));

        // Initialize the root directory
        logger.info(String.format("Initializing content manager: <alias=%s, rootDir=%s, maxSubDirs=%s>",
                AlnovelProperties.getStoredFileContentManagerAlias(this.getClass().getName()),
                this.rootDir, this.maxSubDirs));
        this.initializeDirectory(this.rootDir);

        // Initialize the storage directories
        StoredFileHandler.getStorageDirectories(this.alnovelProperties).stream()
                .map(dir -> new File(this.rootDir, dir))
                .forEach(this::initializeDirectory);
    }

    private void initializeDirectory(final File file) {
        if (file == null) {
            throw new IllegalStateException(String.format("Error initializing stored file content manager. Missing property: %s", ROOT_DIR_PROPERTY));
        }
        // An existing path must be readable and writable; otherwise it is created with any missing
        // parents, and mkdirs returning false stops initialization.
        if (file.exists()) {
            if (!file.canRead()) {
                throw new IllegalStateException(String.format("Error initializing stored file content manager. Read permission not allowed to: %s", file));
            }
            if (!file.canWrite()) {
                throw new IllegalStateException(String.format("Error initializing stored file content manager. Write permission not allowed to: %s", file));
            }
        } else if (!file.mkdirs()) {
            throw new IllegalStateException(String.format(
                    "Error initializing stored file content manager. Can not create the directory at: %s", file));
        }
    }

    private String newRelativeFilePath(final String dir) {
        // Spread the files randomly among the sub directories
        final String relativeDir = String.valueOf((int) (Math.random() * this.maxSubDirs));
        final String relativeFile = UUID.randomUUID().toString();
        // A storage directory prefixes the path, e.g. invoices/42/<uuid>; a blank dir gives
        // 42/<uuid>, using the platform separator.
        if (StringHelper.isNotBlank(dir)) {
            return Paths.get(dir, relativeDir, relativeFile).toFile().getPath();
        } else {
            return Paths.get(relativeDir, relativeFile).toFile().getPath();
        }
    }

    private File toFile(final String relativeName) {
        // Every path kept as metadata is relative, so rootDir itself is never stored with the
        // content.
        return new File(this.rootDir, relativeName);
    }
}
