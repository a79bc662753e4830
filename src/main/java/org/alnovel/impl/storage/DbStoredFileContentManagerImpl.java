/*
 * Keeps stored file content as database large objects addressed by numeric ids, through
 * NativeQueryHandler. store and copy create a new large object and return its id; setMetadata
 * links that id to the StoredFile row by its entity id, and getMetadata reads it back from the
 * database, so the entity never carries it. Every failure is rethrown as StoredFileException, and
 * each cast to Long sits inside its try block, so metadata of the wrong type is reported the same
 * way.
 */
package org.alnovel.impl.storage;

import java.io.InputStream;

import org.alnovel.entities.utils.StoredFile;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.StoredFileException;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.IOHelper;
import org.alnovel.server.utils.SerializableInputStream;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * {@link StoredFileContentManager} which stores content on the DB.
 */
public class DbStoredFileContentManagerImpl implements StoredFileContentManager {

    @Autowired private NativeQueryHandler nativeQueryHandler;
    @Autowired private InvokerHandler     invokerHandler;

    @Override
    public SaveStoredFileContentAction copy(final String dir, final Object from) throws StoredFileException, EntityNotFoundException {
        try {
            // The source is the id of an existing large object; dir is ignored because storage
            // directories are not supported here.
            final Long id = nativeQueryHandler.copyLargeObject((Long) from);
            return new NoOpStoredFileContentAction(id, id.toString());
        } catch (final Exception e) {
            throw new StoredFileException(String.format("Error copying content with id %s", from), e);
        }
    }

    @Override
    public String getKey(final StoredFile storedFile) throws StoredFileException {
        final Object metadata = this.getMetadata(storedFile);
        // A missing link gives a null key; otherwise the id becomes text, e.g. 42 gives "42".
        return metadata == null ? null : metadata.toString();
    }

    @Override
    public Object getMetadata(final StoredFile storedFile) throws StoredFileException {
        try {
            // Looked up by the StoredFile's entity id, not taken from storedFile.getMetadata().
            return nativeQueryHandler.getObjectId(storedFile.getId());
        } catch (final Exception e) {
            throw new StoredFileException(String.format("Error retrieving metadata for %s", storedFile), e);
        }
    }

    @Override
    public boolean isStoredOnDB() {
        return true;
    }

    @Override
    public SerializableInputStream open(final Object metadata) {
        SerializableInputStream result = null;
        try {
            final InputStream in = nativeQueryHandler.openLargeObject((Long) metadata);
            // result is assigned before the copy so the catch can close the wrapper if copying to
            // the temporary file fails.
            result = new SerializableInputStream(in);
            // Copy the content to a temporary file
            result.forceCopyToFile();
            return result;
        } catch (final Exception e) {
            IOHelper.close(result);
            throw new StoredFileException(String.format("Error retrieving content with id %s", metadata), e);
        }
    }

    @Override
    public StoredFileContentAction remove(final Object metadata) {
        // Null metadata means no large object was ever linked, so there is nothing to delete.
        if (metadata == null) {
            return null;
        }
        try {
            // Deletion runs at once and null is returned, so callers get no action to confirm or
            // cancel.
            nativeQueryHandler.deleteLargeObject((Long) metadata);
            return null;
        } catch (final Exception e) {
            throw new StoredFileException(String.format("Error deleting content with id %s", metadata), e);
        }
    }

    @Override
    public boolean requiresPersistentStoredFileToSetMetadata() {
        return true;
    }

    @Override
    public void setMetadata(final StoredFile storedFile, final Object metadata) throws StoredFileException {
        try {
            // The entity must already have an id, as requiresPersistentStoredFileToSetMetadata
            // announces; clearing the entity's field afterwards leaves the database as the only
            // source for getMetadata.
            nativeQueryHandler.setObjectId(storedFile.getId(), (Long) metadata);

            // Clear the metadata on the stored file itself
            storedFile.setMetadata(null);
        } catch (final Exception e) {
            throw new StoredFileException(String.format("Error setting metadata for id %s", storedFile.getId()), e);
        }
    }

    @Override
    public SaveStoredFileContentAction store(final String dir, final SerializableInputStream in) {
        try {
            final Long id = nativeQueryHandler.writeLargeObject(in);
            return new NoOpStoredFileContentAction(id, id.toString());
        } catch (final Exception e) {
            throw new StoredFileException("Error saving content", e);
        } finally {
            // The input stream is closed whether the write succeeds or fails.
            IOHelper.close(in);
        }
    }

    @Override
    public boolean supportStorageDirectories() {
        return false;
    }

    @Override
    public void testConnection() throws StoredFileException {
        try {
            // Runs select 1 as the system session in a read-only transaction; any failure becomes
            // StoredFileException.
            invokerHandler.runAsInCurrentOrNewTransaction(SessionDataFactory.system(), TransactionLevel.READ_ONLY_TRANSACTION,
                    status -> InvocationContext.ensure().getEntityManager().createNativeQuery("select 1").getResultList());
        } catch (final Exception e) {
            throw new StoredFileException("Error in database connection", e);
        }
    }
}
