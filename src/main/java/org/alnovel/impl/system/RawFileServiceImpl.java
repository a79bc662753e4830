/*
 * Stores uploaded files as temporary files and serves them back by id: reading, listing, renaming,
 * moving and deleting. Callers may upload directly or tie the file to a file custom field, in
 * which case the content type is checked against the field and a per-owner count limit applies.
 * The same owner-scoped query lists the files and counts them against the limit, so both see the
 * same set. Logged users own files by user; guests by a guest key that falls back to the remote
 * address. Expired temp files are purged in batches after two hours without change.
 */
package org.alnovel.impl.system;

import com.querydsl.core.types.dsl.BooleanExpression;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.QCustomFieldValueFile;
import org.alnovel.entities.system.QTempFile;
import org.alnovel.entities.system.TempFile;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.RawFile;
import org.alnovel.entities.utils.StoredFile;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.storage.StoredFileHandler;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.MaxItemsException;
import org.alnovel.model.StoredFileException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.model.utils.RawFileVO;
import org.alnovel.model.utils.TimeField;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RawFileServiceImpl extends BaseServiceImpl implements RawFileServiceLocal {

    /**
     * Querydsl roots for temp files and custom field file values, shared by every query built
     * here.
     */
    private static final QTempFile t = QTempFile.tempFile;
    private static final QCustomFieldValueFile fv = QCustomFieldValueFile.customFieldValueFile;

    @Autowired
    private StoredFileHandler storedFileHandler;
    @Autowired
    private CustomFieldValueHandler customFieldValueHandler;

    /**
     * Saves a temp file for the logged user with no guest key or custom field, and skips the type
     * and count checks that saveTemp applies.
     */
    @Override
    public TempFile createTemp(String name, String contentType, SerializableInputStream sis) {
        SessionData sessionData = getSessionData();
        TempFile tempFile = new TempFile();

        tempFile.setName(name);
        tempFile.setByUser(sessionData.getLoggedUser());
        tempFile.setLastModified(DateHelper.now());
        try {
            // Any failure reading the file length, including an I/O error, is rethrown as a
            // StoredFileException before anything is saved.
            tempFile.setLength(((Long) sis.file().length()).intValue());
        } catch (Exception e) {
            throw new StoredFileException(e);
        }
        tempFile.setContentType(contentType);

        storedFileHandler.save(tempFile, sis);

        return tempFile;
    }

    /**
     * Example: when called at 14:00 the cutoff is 12:00, so every temp file last modified before
     * 12:00 has its id passed to remove.
     */
    public long deleteExpiredTemp() {
        TimeInterval interval = new TimeInterval(2, TimeField.HOURS);
        Date now = new Date();
        final Date expires = DateHelper.subtract(now, interval);
        return processBatch(from(t).where(t.lastModified.lt(expires)).iterate(t.id), this::remove);
    }

    @Override
    public <T extends RawFile> T findAs(final Class<T> clazz, final Long id) {
        return find(clazz, id);
    }

    /**
     * Lists the caller's temp files, narrowed to the custom field when one resolves, using the
     * same scope as the count limit.
     */
    public List<RawFileVO> listTemp(String guestKey, CustomFieldVO customFieldVo) throws FrameworkException {
        CustomField customField = customFieldValueHandler.getCustomField(customFieldVo);
        return createTempQuery(guestKey, customField).list(RawFileVO.class, t);
    }

    public RawFileVO load(Long id) throws FrameworkException {
        RawFile f = find(id);
        return conversionHandler.convert(RawFileVO.class, f);
    }

    @Override
    public void move(final TempFile temp, final StoredFile target) {
        storedFileHandler.move(temp, target);
    }

    @Override
    public SerializableInputStream readContent(Long id) throws FrameworkException {
        RawFile rawFile = find(id);
        return storedFileHandler.getContent(rawFile);
    }

    public void remove(Long id) throws FrameworkException {
        // Ensure it's a temp file
        find(TempFile.class, id);
        storedFileHandler.remove(id);
    }

    /**
     * A null list is treated as empty; each id goes through remove, so a non-temp id throws and
     * the ids after it are not removed.
     */
    public void removeAll(List<Long> ids) throws FrameworkException {
        CollectionHelper.orEmpty(ids).forEach(this::remove);
    }

    /**
     * The new name is set on the found entity and nothing is saved explicitly here.
     */
    public void saveName(Long id, String name) throws FrameworkException {
        RawFile raw = find(id);
        raw.setName(name);
    }

    @Override
    public RawFileVO saveTemp(String guestKey, CustomFieldVO customFieldVo, String name, String contentType, SerializableInputStream sis) throws FrameworkException {
        CustomField customField = customFieldValueHandler.getCustomField(customFieldVo);
        validateMaxTemp(guestKey, customField);
        if (customField != null && customField.getType() != CustomFieldType.FILE) {
            throw new IllegalActionException();
        }

        validateContentType(customFieldVo, contentType);

        try {
            SessionData sessionData = getSessionData();
            TempFile tempFile = new TempFile();

            tempFile.setName(name);
            tempFile.setByUser(sessionData.getLoggedUser());
            // Logged users get no guest key. Guests get the trimmed key, or the remote address
            // when the key is null or blank, the same fallback createTempQuery uses to find their
            // files.
            tempFile.setGuestKey(sessionData.isLoggedIn() ? null : ObjectHelper.defaultValue(StringHelper.trimToNull(guestKey), sessionData.getRemoteAddress()));
            tempFile.setCustomField(customField);
            tempFile.setLastModified(DateHelper.now());
            tempFile.setLength((int) sis.file().length());
            tempFile.setContentType(contentType);

            storedFileHandler.save(tempFile, sis);
            return conversionHandler.convert(RawFileVO.class, tempFile);
        } catch (IOException e) {
            throw new StoredFileException(e);
        }
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        registry.register(t.network());
        registry.register(fv.network());
    }

    /**
     * Builds the owner filter, then adds the custom field condition from the stored file handler.
     */
    private DBQuery<?> createTempQuery(String guestKey, CustomField<?, ?, ?> customField) {
        SessionData sessionData = getSessionData();
        final User loggedUser = sessionData.getLoggedUser();

        final DBQuery query = from(t);
        if (loggedUser == null) { // Guests only see files without user, matching the guest key or the remote address
            String remoteAddress = ObjectHelper.defaultValue(StringHelper.trimToNull(guestKey), sessionData.getRemoteAddress());
            query.where(t.byUser().isNull(), t.guestKey.eq(remoteAddress));
        } else {
            query.where(t.byUser().eq(loggedUser));
        }
        // A null predicate adds no condition, so the query then covers all of the owner's temp
        // files.
        final BooleanExpression customFieldPredicate = storedFileHandler.customFieldEquals(t, customField);
        if (customFieldPredicate != null) {
            query.where(customFieldPredicate);
        }
        return query;
    }

    private RawFile find(final Long id) {
        return find(RawFile.class, id);
    }

    /**
     * The accepted set merges the field's allowed MIME types with its other types, one per line of
     * text, and the check is an exact match on the uploaded content type. On a mismatch the error
     * lists the friendly names joined by commas.
     */
    private void validateContentType(CustomFieldVO customFieldVo, String contentType) throws ValidationException {
        if (customFieldVo == null) {
            return;
        }
        CustomField customField = customFieldValueHandler.getCustomField(customFieldVo);
        Set<String> allowedMimeTypes = customField.getAllowedMimeTypes();
        List<String> otherMimeTypes = StringHelper.splitTrimming(customField.getOtherMimeTypes(), "\n");
        Set<String> uploadedMimeTypes = ModelHelper.getAllowedMimeTypes(allowedMimeTypes, otherMimeTypes);
        if (!uploadedMimeTypes.contains(contentType)) {
            List<String> friendlyMimeTypes = ModelHelper.getFriendlyMimeTypes(allowedMimeTypes, otherMimeTypes, translationHandler);
            throw new ValidationException(message(GeneralKeys.Errors.INVALID_FILE, null, StringHelper.join(friendlyMimeTypes, ", ")));
        }
    }

    private void validateMaxTemp(String guestKey, CustomField<?, ?, ?> customField) throws MaxItemsException {
        SessionData sessionData = getSessionData();
        ConfigurationAccessor configurationAccessor = sessionData.getConfiguration();
        // Counts the files already stored, before the new one is added. With a maximum of 5 and 5
        // existing files, a sixth upload is rejected.
        final int quantity = createTempQuery(guestKey, customField).count(t.id);
        // Guests and users read separate limits from the session's configuration.
        final int maxImages = sessionData.isGuest() ? configurationAccessor.getMaxGuestTempImages() : configurationAccessor.getMaxUserTempImages();
        if (quantity >= maxImages) {
            throw new MaxItemsException(message(GeneralKeys.Errors.MAX_NUMBER_OF_TEMP_FILES), maxImages);
        }
    }

}
