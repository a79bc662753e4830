package org.alnovel.impl.storage;

import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.dsl.BooleanExpression;

import java.util.Set;

import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.utils.StoredFile;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.StoredFileException;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.StringHelper;

/**
 * Handler to save, retrieve and remove stored file's contents
 */
public interface StoredFileHandler {

    public static final String SKIP_LOCK_PROPERTY = "alnovel.skipStorageLocks";

    /**
     * To force-skip storage locks
     */
    public static final boolean SKIP_LOCK = Boolean.getBoolean(SKIP_LOCK_PROPERTY);

    /**
     * Returns a set of the directories used in the configuration
     */
    public static Set<String> getStorageDirectories(AlnovelProperties properties) {
        // The "directories" property is a comma-separated list. Entries are trimmed, and
        // duplicates collapse into a single set entry, so "a, b,a" gives {a, b}. A missing
        // property is read as an empty string.
        return CollectionHelper.asSet(StringHelper.splitTrimming(properties.getStoredFileContentManagerProperties().getProperty("directories", ""), ","));
    }

    /**
     * Copies a file from source to target
     */
    void copy(StoredFile source, StoredFile target) throws StoredFileException;

    /**
     * Returns a QueryDSL expression for the given custom field on the given entity
     */
    BooleanExpression customFieldEquals(EntityPath<?> entity, CustomField<?, ?, ?> customField);

    /**
     * Find a file by id
     */
    <T extends StoredFile> T find(Class<T> storedFileClass, long id) throws StoredFileException, EntityNotFoundException;

    /**
     * Fetch a file's content as byte[]. Avoid using this method
     */
    byte[] getBytes(StoredFile file) throws StoredFileException, EntityNotFoundException;

    /**
     * Fetch a file's content as InputStream
     */
    SerializableInputStream getContent(StoredFile file) throws StoredFileException, EntityNotFoundException;

    /**
     * Returns the set of configured storage directories
     */
    Set<String> getStorageDirectories();

    /**
     * Determines in which storage directory the given file is located
     */
    String getStorageDirectory(StoredFile file);

    /**
     * Returns true if files are stored on DB, and false if in file system
     */
    boolean isStoredOnDB();

    /**
     * Moves a file from source to target
     */
    void move(StoredFile source, StoredFile target) throws StoredFileException;

    /**
     * Remove a file by id
     */
    void remove(long id) throws StoredFileException, EntityNotFoundException;

    /**
     * Save the content of a stored file
     */
    void save(StoredFile file, SerializableInputStream content) throws StoredFileException;

    /**
     * Whether the underlying storage supports storage directories
     */
    boolean supportStorageDirectories();

}
