/*
 * Imports general references from file lines. Each line becomes a GeneralReferenceDTO by locating
 * the from and to users, asking the reference service for the defaults of a new reference, and
 * then filling comments, date and level from the line. Validation and processing both rebuild the
 * DTO this way: the first passes it to the service's validate, the second saves it and loads the
 * stored entity. The remaining overrides describe the import to the base handler, covering
 * required and allowed headers, listed fields, entity and file classes, and a null per-import
 * context.
 */
package org.alnovel.impl.system;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.apache.commons.collections4.CollectionUtils;
import org.alnovel.entities.system.GeneralReferenceImportedFile;
import org.alnovel.entities.system.ImportedLine;
import org.alnovel.entities.users.GeneralReference;
import org.alnovel.entities.users.User;
import org.alnovel.impl.users.GeneralReferenceServiceLocal;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.ValidationException;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.imports.GeneralReferenceImportField;
import org.alnovel.model.system.imports.GeneralReferenceImportedFileDTO;
import org.alnovel.model.system.imports.GeneralReferenceImportedFileData;
import org.alnovel.model.system.imports.ImportField;
import org.alnovel.model.system.imports.ImportType;
import org.alnovel.model.system.imports.ImportedFileDTO;
import org.alnovel.model.users.references.GeneralReferenceDTO;
import org.alnovel.model.users.references.GeneralReferenceData;
import org.alnovel.model.users.references.GeneralReferenceDataParams;
import org.alnovel.model.users.references.ReferenceLevel;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GeneralReferenceImportHandlerImpl extends BaseImportHandlerImpl<GeneralReferenceImportedFileDTO, GeneralReferenceImportedFileData, GeneralReferenceImportedFile, GeneralReference> {

    /**
     * DATE is not required, so a file without a date column still passes the header check.
     */
    protected static final Set<String> REQUIRED_HEADERS = Collections.unmodifiableSet(CollectionHelper.asSet(
            GeneralReferenceImportField.FROM.getName(),
            GeneralReferenceImportField.TO.getName(),
            GeneralReferenceImportField.LEVEL.getName(),
            GeneralReferenceImportField.COMMENTS.getName()));

    @Autowired
    private GeneralReferenceServiceLocal generalReferenceService;

    public GeneralReferenceImportHandlerImpl() {
        super(GeneralReferenceImportField.values());
    }

    @Override
    public Predicate<String> getAllowedImportFieldsPredicate(final GeneralReferenceImportedFile file) {
        // Every import field is allowed, whatever the file.
        final List<String> list = new ArrayList<>();
        for (final GeneralReferenceImportField field : GeneralReferenceImportField.values()) {
            list.add(field.getName());
        }
        return fieldName -> list.contains(fieldName);
    }

    @Override
    public GeneralReferenceImportedFileData getData(final GeneralReferenceImportedFile file) {
        final GeneralReferenceImportedFileData data = new GeneralReferenceImportedFileData();
        data.setDto((ImportedFileDTO) conversionHandler.convert(GeneralReferenceImportedFileDTO.class, file));
        return data;
    }

    @Override
    public Class<GeneralReference> getEntityClass() {
        return GeneralReference.class;
    }

    @Override
    public Class<GeneralReferenceImportedFile> getImportedFileClass() {
        return GeneralReferenceImportedFile.class;
    }

    @Override
    public ImportType getImportType() {
        return ImportType.GENERAL_REFERENCES_IMPORT;
    }

    @Override
    public Set<String> getMissingRequiredFields(final GeneralReferenceImportedFile file, final List<String> headers) {
        // Returns the required header names missing from the file; for example, headers holding
        // only the from, to and level names yield just the comments name. Set.copyOf makes the
        // result unmodifiable.
        return Set.copyOf(CollectionUtils.subtract(REQUIRED_HEADERS, headers));
    }

    @Override
    public Object instantiateContext() {
        // No state is shared between lines, so the line methods receive a null context.
        return null;
    }

    @Override
    public GeneralReferenceImportedFile newImportedFile(GeneralReferenceImportedFileDTO dto) {
        // The DTO is ignored; a blank file entity is returned.
        return new GeneralReferenceImportedFile();
    }

    @Override
    public GeneralReference processImportedLine(final ImportedLine line, final Object context) {
        final GeneralReferenceDTO dto = convertToDTO(line);
        // The DTO is rebuilt instead of reused from validation, and save's result is passed to
        // find to load the stored reference.
        return find(generalReferenceService.save(dto));
    }

    @Override
    public Validator resolveValidator(final GeneralReferenceImportedFileDTO dto) {
        return new Validator();
    }

    @Override
    public void validateImportedLine(final ImportedLine line, final Object context) throws ValidationException {
        // Building the DTO also runs the user lookups and level parsing, so their errors surface
        // during validation.
        final GeneralReferenceDTO dto = convertToDTO(line);
        generalReferenceService.validate(dto);
    }

    @Override
    protected List<ImportField> doGetFieldsInList(final GeneralReferenceImportedFile file) {
        // Order of fields when listing; DATE is not included.
        return Arrays.asList(
                GeneralReferenceImportField.FROM,
                GeneralReferenceImportField.TO,
                GeneralReferenceImportField.LEVEL,
                GeneralReferenceImportField.COMMENTS);
    }

    private GeneralReferenceDTO convertToDTO(final ImportedLine line) throws ValidationException {
        final GeneralReferenceDataParams params = new GeneralReferenceDataParams();

        // Either user may be null; only a missing to user ends in an error, while a missing from
        // user just leaves fromUser unset on params.
        final User fromUser = locateUser(line.getValue(GeneralReferenceImportField.FROM), true).getUser();
        final User toUser = locateUser(line.getValue(GeneralReferenceImportField.TO), true).getUser();
        if (fromUser != null) {
            params.setFromUser(new UserLocatorVO(fromUser.getId()));
        }

        if (toUser != null) {
            params.setToUser(new UserLocatorVO(toUser.getId()));

            // The service supplies a new reference's defaults for these users; the line's values
            // then overwrite comments, date and level.
            final GeneralReferenceData generalReferenceData = generalReferenceService.getDataForNew(params);
            final GeneralReferenceDTO dto = generalReferenceData.getDto();

            dto.setComments(line.getValue(GeneralReferenceImportField.COMMENTS));
            dto.setDate(parseDateTime(line.getValue(GeneralReferenceImportField.DATE)));

            dto.setLevel(parseLevel(line.getValue(GeneralReferenceImportField.LEVEL), line));

            return dto;
        } else {
            // The message is translated here because the exception carries the final text.
            final String message = translationHandler.message(SystemKeys.Imports.ERROR_GENERAL_REFERENCE_TO_NOT_FOUND);
            throw new ValidationException(message);
        }
    }

    /**
     * A blank level returns null and leaves the level unset. Any other value is upper-cased and
     * trimmed to match an enum constant name, so " x " becomes "X".
     */
    private ReferenceLevel parseLevel(final String level, final ImportedLine line) {
        if (StringHelper.isNotBlank(level)) {
            try {
                return ReferenceLevel.valueOf(level.toUpperCase().trim());
            } catch (final IllegalArgumentException e) {
                final String message = translationHandler.message(SystemKeys.Imports.ERROR_GENERAL_REFERENCE_LEVEL);
                throw new ValidationException(message);
            }
        } else {
            return null;
        }
    }
}
