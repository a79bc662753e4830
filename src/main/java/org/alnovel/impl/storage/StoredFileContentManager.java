package org.alnovel.impl.storage;

import org.alnovel.entities.utils.StoredFile;
import org.alnovel.impl.CustomBean;
import org.alnovel.model.StoredFileException;
import org.alnovel.server.utils.SerializableInputStream;

/**
 * Interface for stored file content managers
 * 
 */
public interface StoredFileContentManager extends CustomBean {

    /**
     * Name of the property that lists storage directories; supportStorageDirectories reports
     * whether the configured properties enable them. copy and store only return an action, so
     * content changes take effect when that action runs. remove may return null, so callers must
     * check for null before running it.
     */
    String STORAGE_DIRECTORIES_PROPERTY = "directories";

    /**
     * Copies a file and return the stored file action
     * @throws StoredFileException
     */
    SaveStoredFileContentAction copy(String fileKey, Object metadata) throws StoredFileException;

    /**
     * Returns the key (usually the file path) within the implementation repository
     * @throws StoredFileException
     */
    String getKey(StoredFile file) throws StoredFileException;

    /**
     * Reads a metadata object from a stored file entity
     * @throws StoredFileException
     */
    Object getMetadata(StoredFile file) throws StoredFileException;

    /**
     * Returns true if the stored files are stored within the database
     */
    default boolean isStoredOnDB() {
        // Default for implementations that keep content outside the database; those that store on
        // the database override this to return true.
        return false;
    }

    /**
     * Opens a serializable input stream
     * @throws StoredFileException
     */
    SerializableInputStream open(Object metadata) throws StoredFileException;

    /**
     * Returns an action for removing a file, or null if removing from this implementation is won't do anything
     * @throws StoredFileException
     */
    StoredFileContentAction remove(Object metadata) throws StoredFileException;

    /**
     * Returns true if this implementation requires a persistent StoredFile to set the metadata (as opposed
     * to setting at the DTO level)
     */
    boolean requiresPersistentStoredFileToSetMetadata();

    /**
     * Set the metadata to the file entity
     * @throws StoredFileException
     */
    void setMetadata(StoredFile file, Object metadata) throws StoredFileException;

    /**
     * Stores a file content and obtain an action to commit changes
     * @throws StoredFileException
     */
    SaveStoredFileContentAction store(String key, SerializableInputStream in) throws StoredFileException;

    /**
     * Returns whether this implementation supports storage directories according to its properties
     */
    boolean supportStorageDirectories();

    /**
     * Tests if the connection to this implementation is working
     * @throws StoredFileException
     */
    void testConnection() throws StoredFileException;
}
