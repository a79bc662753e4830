/*
 * Imports records from uploaded lines, one record per line, for the record type chosen on the
 * imported file. The type decides which columns are required and which custom fields are accepted.
 * Each line is turned into a record DTO, first for validation and again for processing, where it
 * is saved through the record service and reloaded as an entity. The DTO starts from the service's
 * data for a new record, and then gets its owner, author, dates and custom field values from the
 * line's columns.
 */
package org.alnovel.impl.system;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.alnovel.entities.system.ImportedLine;
import org.alnovel.entities.system.ImportedLineValue;
import org.alnovel.entities.system.RecordImportedFile;
import org.alnovel.entities.users.Record;
import org.alnovel.entities.users.RecordCustomField;
import org.alnovel.entities.users.RecordType;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserRecordType;
import org.alnovel.impl.users.RecordFieldHandler;
import org.alnovel.impl.users.RecordServiceLocal;
import org.alnovel.impl.users.RecordTypeServiceLocal;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.Property;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.system.fields.ModelWithCustomValues;
import org.alnovel.model.system.imports.ImportField;
import org.alnovel.model.system.imports.ImportType;
import org.alnovel.model.system.imports.ImportedFileDTO;
import org.alnovel.model.system.imports.RecordImportField;
import org.alnovel.model.system.imports.RecordImportedFileDTO;
import org.alnovel.model.system.imports.RecordImportedFileData;
import org.alnovel.model.users.records.RecordDTO;
import org.alnovel.model.users.records.RecordData;
import org.alnovel.model.users.records.RecordDataParams;
import org.alnovel.model.users.records.UserRecordDTO;
import org.alnovel.model.users.recordtypes.RecordTypeNature;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RecordImportHandlerImpl extends BaseWithFieldsImportHandlerImpl<RecordCustomField, CustomFieldValueDTO, RecordImportedFileDTO, RecordImportedFileData, RecordImportedFile, Record> {

    /**
     * The only column required for user record types.
     */
    protected static final Set<String> USER_REQUIRED_HEADERS = Collections.unmodifiableSet(CollectionHelper.asSet(RecordImportField.USER.getName()));

    @Autowired
    private RecordServiceLocal recordService;
    @Autowired
    private RecordTypeServiceLocal recordTypeService;
    @Autowired
    private RecordFieldHandler recordFieldHandler;

    RecordImportHandlerImpl() {
        super(RecordCustomField.class, CustomFieldValueDTO.class, RecordImportField.values());
    }

    @Override
    public Predicate<String> getAllowedImportFieldsPredicate(final RecordImportedFile importedFile) {
        // Accepted column names are the type's custom field import names plus every record import
        // field; the predicate is a list lookup.
        final List<String> allowed = getImportFieldNames(recordFieldHandler.getAllFields(importedFile.getType()));
        for (final RecordImportField field : RecordImportField.values()) {
            allowed.add(field.getName());
        }
        return name -> allowed.contains(name);
    }

    @Override
    public RecordImportedFileData getData(final RecordImportedFile importedFile) {
        final RecordImportedFileData data = new RecordImportedFileData();
        data.setDto((ImportedFileDTO) conversionHandler.convert(RecordImportedFileDTO.class, importedFile));

        // Only a file not yet stored gets the choice of types: visible user types followed by
        // visible system types.
        if (importedFile.isTransient()) {
            List<RecordTypeVO> types = conversionHandler.convertList(RecordTypeVO.class, recordTypeService.listVisibleUserTypes());
            types.addAll(conversionHandler.convertList(RecordTypeVO.class, recordTypeService.listVisibleSystemTypes()));
            data.setTypes(types);
        }

        return data;
    }

    @Override
    public Class<Record> getEntityClass() {
        return Record.class;
    }

    @Override
    public Class<RecordImportedFile> getImportedFileClass() {
        return RecordImportedFile.class;
    }

    @Override
    public ImportType getImportType() {
        return ImportType.RECORDS_IMPORT;
    }

    @Override
    public Set<String> getMissingRequiredFields(final RecordImportedFile importedFile, final List<String> headers) {
        // Example: a user type with headers [date] yields {user}; headers that include user yield
        // an empty set.
        if (importedFile.getType().getNature() == RecordTypeNature.SYSTEM) {
            return Set.of();
        }
        return Set.copyOf(CollectionUtils.subtract(USER_REQUIRED_HEADERS, headers));
    }

    @Override
    public Object instantiateContext() {
        // Neither line method in this class reads the context.
        return new HashMap<>();
    }

    @Override
    public RecordImportedFile newImportedFile(final RecordImportedFileDTO dto) {
        RecordImportedFile file = new RecordImportedFile();
        file.setType(conversionHandler.convert(RecordType.class, dto.getType()));
        return file;
    }

    @Override
    public Record processImportedLine(final ImportedLine line, final Object context) {
        // The line is converted again instead of reusing the validation pass, and the saved record
        // is reloaded by its returned id.
        final RecordDTO dto = convertToDTO(line);
        final Long id = recordService.save(dto);
        return find(id);
    }

    @Override
    public Validator resolveValidator(final RecordImportedFileDTO dto) {
        final Validator validator = new Validator();
        // The record type is required only while the DTO is transient.
        if (dto.isTransient()) {
            validator.property((Property) RecordImportedFileDTO.TYPE, SystemKeys.Imports.RECORD_TYPE)
                    .required();
        }
        return validator;
    }

    @Override
    public void validateImportedLine(final ImportedLine line, final Object context) {
        final RecordDTO dto = convertToDTO(line);
        recordService.validate(dto);
    }

    @Override
    protected List<ImportField> doGetFieldsInList(final RecordImportedFile importedFile) {
        List<ImportField> fields = new ArrayList<>();

        // The user column is listed only for user-nature types; creator and date are always
        // listed.
        if (importedFile.getType() != null && importedFile.getType().getNature() == RecordTypeNature.USER) {
            fields.add(RecordImportField.USER);
        }
        fields.add(RecordImportField.CREATED_BY);
        fields.add(RecordImportField.DATE);
        return fields;
    }

    @Override
    protected Collection<RecordCustomField> getCustomFields(final ImportedLine line, final List<ImportedLineValue> values) {
        final List<RecordCustomField> customFields = recordFieldHandler.getAllFields(((RecordImportedFile) line.getImportedFile()).getType());
        // Returns the first field whose internal name equals the key, or null.
        final BiFunction<String, List<RecordCustomField>, RecordCustomField> matcher = (key, fields) -> fields.stream()
                .filter(f -> f.getInternalName().equals(key))
                .findFirst()
                .orElse(null);
        // Keys ending in ".private" and keys with no matching field are dropped, and the set
        // collapses repeats.
        return getCustomFieldValues(line).keySet()
                .stream()
                .filter(o -> !o.endsWith(".private"))
                .map(key -> matcher.apply(key, customFields))
                .filter(o -> o != null)
                .collect(Collectors.toSet());
    }

    private RecordDTO convertToDTO(final ImportedLine line) {
        RecordImportedFile importedFile = ((RecordImportedFile) line.getImportedFile());
        RecordType type = importedFile.getType();

        User user = null;
        RecordDataParams params = new RecordDataParams();
        // Only user record types read the user column. The located user fills the params and later
        // the DTO.
        if (type instanceof UserRecordType) {
            user = locateUser(line.getValue(RecordImportField.USER), true).getUser();
            params.setUser(new UserLocatorVO(user.getId()));
        }
        params.setRecordType(new RecordTypeVO(type.getId()));
        // The DTO carries the service's defaults for a new record of this type, and for this user
        // when one was located.
        RecordDTO dto = recordService.<RecordData> getDataForNew(params).getDto();

        if (dto instanceof UserRecordDTO) {
            ((UserRecordDTO) dto).setUser(conversionHandler.convert(UserVO.class, user));
        }

        String value = line.getValue(RecordImportField.CREATED_BY);
        // A blank creator column falls back to the user who owns the imported file.
        User createdByImpl = StringHelper.isNotBlank(value) ? (User) locateUser(value) : importedFile.getBy();
        dto.setCreatedBy(conversionHandler.convert(UserVO.class, createdByImpl));

        value = line.getValue(RecordImportField.DATE);
        // Dates are set only when the column has text, otherwise the new-record defaults stay.
        if (StringHelper.isNotBlank(value)) {
            dto.setCreationDate(parseDateTime(value));
        }
        value = line.getValue(RecordImportField.LAST_MODIFICATION_DATE);
        if (StringHelper.isNotBlank(value)) {
            dto.setLastModifiedDate(parseDateTime(value));
        }
        value = line.getValue(RecordImportField.LAST_MODIFIED_BY);
        User lastModifiedBy = (User) locateUser(value);
        dto.setModifiedBy(conversionHandler.convert(UserVO.class, lastModifiedBy));

        // Custom field values are applied last, on top of the fixed columns.
        setCustomFieldValues(line, (ModelWithCustomValues) dto);
        return dto;
    }

}
