package org.alnovel.impl.system;

import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.system.ImportedField;
import org.alnovel.entities.system.ImportedFile;
import org.alnovel.entities.system.ImportedLine;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.Bean;
import org.alnovel.model.ValidationException;
import org.alnovel.model.system.imports.ImportField;
import org.alnovel.model.system.imports.ImportType;
import org.alnovel.model.system.imports.ImportedFileDTO;
import org.alnovel.model.system.imports.ImportedFileData;
import org.alnovel.model.system.imports.ImportedFileDataParams;

/**
 * Handles imports of one ImportType. DTO is what newImportedFile and resolveValidator take, IF the
 * imported file they create, D what getData returns for it, and E the entity type getEntityClass
 * names. The line methods take their context as an untyped Object, the kind instantiateContext
 * returns.
 */
public interface ImportHandler<DTO extends ImportedFileDTO, D extends ImportedFileData, IF extends ImportedFile, E extends SimpleEntity> {

    /**
     * The attribute that marks a bean as created by an import
     */
    String IMPORTED_ATTRIBUTE = "imported";

    /**
     * Returns whether the given bean was created by an import
     */
    static boolean isImported(final Bean bean) {
        return bean != null && Boolean.TRUE.equals(bean.getAttribute(IMPORTED_ATTRIBUTE));
    }

    /**
     * Marks the given bean as created by an import, so the services that save it know it
     */
    static void markAsImported(final Bean bean) {
        bean.setAttribute(IMPORTED_ATTRIBUTE, Boolean.TRUE);
    }

    /**
     * Called to convert a field (specially address types) from the imported file to a persistable field
     */
    String fieldName(ImportedLine importedLine, String name, String value);

    /**
     * Called after the import finished, to perform any required cleanup
     */
    void finishImport(IF importedFile);

    /**
     * Returns the predicate for allowed import fields
     */
    Predicate<String> getAllowedImportFieldsPredicate(IF importedFile);

    /**
     * Gets the data from the given file
     */
    D getData(IF importedFile);

    /**
     * Returns the entity class
     */
    Class<E> getEntityClass();

    /**
     * Returns the handled ImportedFile class
     */
    Class<IF> getImportedFileClass();

    /**
     * Returns the type of import
     */
    ImportType getImportType();

    /**
     * @return The list of fields that identify a record for this entity, and should be used when importIdentifiesBy is used
     */
    List<String> getKeywordFields();

    /**
     * Returns the required fields that are missing for the given imported file
     */
    Set<String> getMissingRequiredFields(IF importedFile, List<String> readFields);

    /**
     * Returns the fields used to search imported lines
     */
    List<ImportField> getSearchImportedLineFields();

    /**
     * Instantiates a context object for the import process
     */
    Object instantiateContext();

    /**
     * Creates a new imported file instance
     */
    IF newImportedFile(DTO importedFile);

    /**
     * Processes an imported line, possibly generating an entity
     */
    E processImportedLine(ImportedLine item, Object context);

    /**
     * Resolves the validator to use for the given object
     */
    Validator resolveValidator(DTO importedFile);

    /**
     * Validates a single line
     */
    void validateImportedLine(ImportedLine item, Object context) throws ValidationException;

    String fieldName(ImportedField importedField);

    List<ImportedField> getFieldsInList(IF file);

    IF newEntity(ImportedFileDataParams params);

    void onImportError(ImportedLine importedLine, Throwable error);

}
