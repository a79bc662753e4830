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
 * Interface for handler of stored files (entities that attaches its files to the record, such as an instance of
 * {@link UserDocument}, {@link AdImage}, etc). Define how the files will be stored (in database or in an external
 * storage, for example)
 */
public interface StoredFileHandler {

    /**
     * System property that skips storage locks
     */
    public static final String SKIP_LOCK_PROPERTY = "alnovel.skipStorageLocks";

    /**
     * Whether to skip locks on storage. Evaluated once per application run
     */
    static final boolean SKIP_LOCK = Boolean.getBoolean(SKIP_LOCK_PROPERTY);

    /**
     * Missing "directories" property is read as an empty string. Entries are comma separated and
     * trimmed, and collecting into a set drops duplicates, so "a, b,a" yields {a, b}.
     */
    static Set<String> getStorageDirectories(final AlnovelProperties alnovelProperties) {
        final String directories = alnovelProperties.getStoredFileContentManagerProperties().getProperty("directories", "");
        return CollectionHelper.asSet(StringHelper.splitTrimming(directories, ","));
    }

    /**
     * Exceptions during storage are reported as StoredFileException.
     */
    void copy(StoredFile source, StoredFile destination) throws StoredFileException;

    /**
     * Returns a predicate which checks if the given custom field in the given custom value entity path equals the given
     * one
     */
    BooleanExpression customFieldEquals(EntityPath<?> customValueEntityPath, CustomField<?, ?, ?> customField);

    <T extends StoredFile> T find(Class<T> entityType, long id) throws StoredFileException, EntityNotFoundException;

    /**
     * Returns the stored file as a byte array
     */
    byte[] getBytes(StoredFile stored) throws StoredFileException, EntityNotFoundException;

    /**
     * Returns the input stream for the given stored file
     */
    SerializableInputStream getContent(StoredFile stored) throws StoredFileException, EntityNotFoundException;

    /**
     * Returns all storage directories. It consists in the values of the "directories" property of the stored file
     * content manager properties
     */
    Set<String> getStorageDirectories();

    /**
     * Returns the directory of external storage this file is referencing
     */
    String getStorageDirectory(StoredFile storedFile);

    /**
     * Returns true when the bytes of the file are set in the Stored File entity
     */
    boolean isStoredOnDB();

    void move(StoredFile source, StoredFile destination) throws StoredFileException;

    void remove(long id) throws StoredFileException, EntityNotFoundException;

    /**
     * Stores the contents of the given input stream
     */
    void save(StoredFile stored, SerializableInputStream is) throws StoredFileException;

    /**
     * Implementations that return false here have no directory list to offer through the storage
     * directory methods.
     */
    boolean supportStorageDirectories();
}
