/*
 * Reads, writes, copies and removes the contents of stored files through the injected content
 * manager. That manager also sets, on each entity, the metadata by which its content is found
 * later. Every change the manager returns, including the removal of a replaced or moved content,
 * is registered with StoredFileTransactionEndListener so it is settled when the transaction ends.
 * Before a persistent file is changed, the storage lock for its id is taken. A file's storage
 * directory comes from the custom field it belongs to, which is resolved from the many custom
 * field value and temporary file types.
 */
package org.alnovel.impl.storage;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.VoucherCustomField;
import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.CustomFieldValue;
import org.alnovel.entities.system.CustomFieldValueFile;
import org.alnovel.entities.system.CustomFieldValueImage;
import org.alnovel.entities.system.ICustomFieldValueStoredFile;
import org.alnovel.entities.system.TempFile;
import org.alnovel.entities.system.TempImage;
import org.alnovel.entities.users.ContactCustomField;
import org.alnovel.entities.users.ContactInfoField;
import org.alnovel.entities.users.RecordCustomField;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.utils.StoredFile;
import org.alnovel.impl.BaseGlobalHandlerImpl;
import org.alnovel.impl.locks.LockHandler;
import org.alnovel.impl.locks.LockType;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.StoredFileException;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.IOHelper;
import org.alnovel.server.utils.SerializableInputStream;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.querydsl.core.types.dsl.PathBuilder;

/**
 * Implementation of {@link StoredFileHandler}: the contents are kept by the configured {@link StoredFileContentManager},
 * and each change to a content is confirmed when the transaction commits, or undone when it is rolled back
 */
@Component
public class StoredFileHandlerImpl extends BaseGlobalHandlerImpl implements StoredFileHandler {

    /**
     * The custom field types of temporary files, in the order their properties are looked up
     */
    private static final List<Class<?>> TEMP_FIELD_TYPES = List.of(UserCustomField.class, AdCustomField.class, ContactCustomField.class,
            ContactInfoField.class, RecordCustomField.class, TransactionCustomField.class, VoucherCustomField.class);

    /**
     * Holds the contents and maps each stored file to the metadata that locates its content; every
     * read and write in this class goes through it.
     */
    @Autowired
    private StoredFileContentManager contentManager;
    @Autowired
    private AlnovelProperties alnovelProperties;
    /**
     * Serializes changes to the same persistent stored file through a STORAGE lock keyed by its
     * id.
     */
    @Autowired
    private LockHandler lockHandler;

    @Override
    public void copy(final StoredFile source, final StoredFile destination) throws StoredFileException {
        // A source without metadata has no content, so the copy fails before anything is stored.
        Object metadata = contentManager.getMetadata(source);
        if (metadata == null) {
            throw new StoredFileException("No content to copy from " + source);
        }
        // A fresh copy is stored in the destination's directory, so the two files end up with
        // independent contents.
        SaveStoredFileContentAction action = contentManager.copy(getStorageDirectory(destination), metadata);
        // Registering right after the copy ties it to the transaction's end, so the copied content
        // is undone on rollback.
        StoredFileTransactionEndListener.addFor(action);
        destination.setContentType(source.getContentType());
        destination.setLength(source.getLength());
        destination.setLastModified(new Date());
        applyMetadata(destination, action.metadata());
    }

    @Override
    public BooleanExpression customFieldEquals(final EntityPath<?> customValueEntityPath, final CustomField<?, ?, ?> customField) {
        // Null, here and for field types outside TEMP_FIELD_TYPES, means no condition, and callers
        // must handle that.
        if (customField == null) {
            return null;
        }
        String property = tempFileProperty(customField);
        if (property == null) {
            return null;
        }
        // Addresses the property by name on the given path, so no generated query type is needed;
        // for a UserCustomField the condition is path.userCustomField = field.
        PathBuilder<?> builder = new PathBuilder<>(customValueEntityPath.getType(), customValueEntityPath.getMetadata());
        return builder.get(property, Object.class).eq(customField);
    }

    @Override
    public <T extends StoredFile> T find(final Class<T> entityType, final long id) throws StoredFileException, EntityNotFoundException {
        return find(entityType, Long.valueOf(id));
    }

    @Override
    public byte[] getBytes(final StoredFile stored) throws StoredFileException, EntityNotFoundException {
        return IOHelper.readBytesAndClose(getContent(stored));
    }

    @Override
    public SerializableInputStream getContent(final StoredFile stored) throws StoredFileException, EntityNotFoundException {
        // A null or transient file can have no stored content, so it is reported as not found,
        // with no id.
        if (stored == null || stored.isTransient()) {
            throw new EntityNotFoundException(StoredFile.class);
        }
        Object metadata = contentManager.getMetadata(stored);
        // A persistent file without metadata has no content, reported as not found for its type
        // and id.
        if (metadata == null) {
            throw new EntityNotFoundException(stored.getClass(), stored.getId());
        }
        return contentManager.open(metadata);
    }

    @Override
    public Set<String> getStorageDirectories() {
        return StoredFileHandler.getStorageDirectories(alnovelProperties);
    }

    /**
     * The directory of the custom field to which the file belongs, when the content manager supports directories and
     * the field's directory is one of the configured ones; otherwise null, the root
     */
    @Override
    public String getStorageDirectory(final StoredFile storedFile) {
        // Without directory support in the content manager, every content is kept at the root,
        // returned as null.
        if (storedFile == null || !supportStorageDirectories()) {
            return null;
        }
        CustomField<?, ?, ?> field = resolveCustomField(storedFile);
        String directory = field == null ? null : field.getStorageDirectory();
        // A field directory that is not among the configured ones also falls back to the root: a
        // field with directory "a", when only "b" is configured, gets null.
        return directory != null && getStorageDirectories().contains(directory) ? directory : null;
    }

    @Override
    public boolean isStoredOnDB() {
        return contentManager.isStoredOnDB();
    }

    /**
     * The destination takes over the content of the source. When they are kept in different directories, the content
     * is copied instead, and the content of the source is removed.
     */
    @Override
    public void move(final StoredFile source, final StoredFile destination) throws StoredFileException {
        // Locking the source first keeps a concurrent save or removal from changing its content
        // while it is handed over.
        lock(source);
        Object metadata = contentManager.getMetadata(source);
        if (metadata == null) {
            throw new StoredFileException("No content to move from " + source);
        }
        // In both branches the destination takes its type and length from the source before its
        // metadata is applied.
        destination.setContentType(source.getContentType());
        destination.setLength(source.getLength());
        destination.setLastModified(new Date());
        String sourceDirectory = getStorageDirectory(source);
        String destinationDirectory = getStorageDirectory(destination);
        // Equal directories include both being null, when directories aren't supported or neither
        // file has a configured field; the content then stays where it is and only changes owner.
        if (Objects.equals(sourceDirectory, destinationDirectory)) {
            // The source no longer references the content, so removing it leaves the content in place
            contentManager.setMetadata(source, null);
            // The destination reuses the same metadata, so nothing is copied and nothing is
            // registered for the transaction's end.
            applyMetadata(destination, metadata);
        } else {
            // Different directories need a real copy, and both the copy and the removal of the
            // original are registered, so on rollback the copy is canceled and the removal undone.
            SaveStoredFileContentAction action = contentManager.copy(destinationDirectory, metadata);
            StoredFileTransactionEndListener.addFor(action);
            applyMetadata(destination, action.metadata());
            // Cleared before the removal is registered, so the source no longer points at content
            // that is going away.
            contentManager.setMetadata(source, null);
            StoredFileTransactionEndListener.addFor(contentManager.remove(metadata));
        }
    }

    @Override
    public void remove(final long id) throws StoredFileException, EntityNotFoundException {
        StoredFile stored = find(StoredFile.class, Long.valueOf(id));
        lock(stored);
        // The lock is taken before the metadata is read, so a concurrent save cannot swap the
        // content between reading it and removing it.
        Object metadata = contentManager.getMetadata(stored);
        // A file with no metadata has no content, so only the entity is removed.
        if (metadata != null) {
            StoredFileTransactionEndListener.addFor(contentManager.remove(metadata));
        }
        remove(stored);
    }

    /**
     * Stores the content, replacing the previous one, if any, which is removed
     */
    @Override
    public void save(final StoredFile stored, final SerializableInputStream is) throws StoredFileException {
        // previous stays null for a transient file, which has no stored content yet and no id to
        // lock.
        Object previous = null;
        if (!stored.isTransient()) {
            lock(stored);
            previous = contentManager.getMetadata(stored);
        }
        // The length is read before the stream is handed to store; a negative length is ignored.
        long length = is.length();
        SaveStoredFileContentAction action = contentManager.store(getStorageDirectory(stored), is);
        StoredFileTransactionEndListener.addFor(action);
        // A length already set on the file is kept; otherwise the stream length is cast to int, so
        // a 2048-byte stream sets 2048.
        if (stored.getLength() == null && length >= 0) {
            stored.setLength((int) length);
        }
        stored.setLastModified(new Date());
        applyMetadata(stored, action.metadata());
        // The old content is removed only when the metadata changed; if store returns metadata
        // equal to the previous one, removing it would drop the content now referenced.
        if (previous != null && !previous.equals(action.metadata())) {
            StoredFileTransactionEndListener.addFor(contentManager.remove(previous));
        }
    }

    @Override
    public boolean supportStorageDirectories() {
        return contentManager.supportStorageDirectories();
    }

    private void applyMetadata(final StoredFile stored, final Object metadata) {
        // When the content manager requires it, a transient file is persisted before its metadata
        // is set; a file still transient afterwards is persisted once the metadata is on it.
        if (contentManager.requiresPersistentStoredFileToSetMetadata() && stored.isTransient()) {
            persist(stored);
        }
        contentManager.setMetadata(stored, metadata);
        if (stored.isTransient()) {
            persist(stored);
        }
    }

    @SafeVarargs
    private static CustomField<?, ?, ?> fieldOf(final CustomFieldValue<?, ?, ?, ?>... values) {
        // Returns the field of the first non-null value in argument order, or null when all are
        // null.
        for (CustomFieldValue<?, ?, ?, ?> value : values) {
            if (value != null) {
                return value.getField();
            }
        }
        return null;
    }

    private static CustomField<?, ?, ?> firstField(final CustomField<?, ?, ?>... fields) {
        // The first non-null field in argument order, or null when none is set.
        for (CustomField<?, ?, ?> field : fields) {
            if (field != null) {
                return field;
            }
        }
        return null;
    }

    private void lock(final StoredFile stored) {
        // Transient files have no id to lock and null means nothing to lock, so both are skipped;
        // SKIP_LOCK turns locking off entirely.
        if (!SKIP_LOCK && stored != null && !stored.isTransient()) {
            lockHandler.lock(LockType.STORAGE, stored.getId());
        }
    }

    private CustomField<?, ?, ?> resolveCustomField(final StoredFile file) {
        // The interface is checked first, so a class that is also one of the concrete types below
        // takes this branch; any unmatched type, or no owner set, yields null.
        if (file instanceof ICustomFieldValueStoredFile) {
            return fieldOf(((ICustomFieldValueStoredFile) file).getCustomFieldValue());
        } else if (file instanceof CustomFieldValueImage) {
            CustomFieldValueImage image = (CustomFieldValueImage) file;
            return fieldOf(image.getUserValue(), image.getAdValue(), image.getContactValue(), image.getContactInfoValue(), image.getRecordValue(),
                    image.getTransactionValue(), image.getVoucherValue(), image.getVoucherPackValue());
        } else if (file instanceof CustomFieldValueFile) {
            CustomFieldValueFile value = (CustomFieldValueFile) file;
            return fieldOf(value.getUserValue(), value.getAdValue(), value.getContactValue(), value.getContactInfoValue(), value.getRecordValue(),
                    value.getTransactionValue(), value.getVoucherValue(), value.getVoucherPackValue());
        } else if (file instanceof TempImage) {
            TempImage image = (TempImage) file;
            return firstField(image.getUserCustomField(), image.getAdCustomField(), image.getContactCustomField(), image.getContactInfoField(),
                    image.getRecordCustomField(), image.getTransactionCustomField(), image.getVoucherCustomField());
        } else if (file instanceof TempFile) {
            // Unlike temporary images, temporary files have no voucher field to check.
            TempFile temp = (TempFile) file;
            return firstField(temp.getUserCustomField(), temp.getAdCustomField(), temp.getContactCustomField(), temp.getContactInfoField(),
                    temp.getRecordCustomField(), temp.getTransactionCustomField());
        }
        return null;
    }

    /**
     * The property of temporary files which references a custom field of the given type, such as
     * <code>userCustomField</code>
     */
    private String tempFileProperty(final CustomField<?, ?, ?> customField) {
        // The first type in TEMP_FIELD_TYPES that the field is an instance of wins; for a
        // UserCustomField the simple name gets a lowercase first letter, giving userCustomField.
        for (Class<?> type : TEMP_FIELD_TYPES) {
            if (type.isInstance(customField)) {
                String name = type.getSimpleName();
                return Character.toLowerCase(name.charAt(0)) + name.substring(1);
            }
        }
        // Other field types have no temporary file property, so customFieldEquals returns null for
        // them.
        return null;
    }

}
