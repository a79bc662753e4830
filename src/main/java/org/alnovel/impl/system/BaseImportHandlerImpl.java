/*
 * Base for handlers that import files line by line into entities. The constructor indexes the
 * given import fields by name and also keeps them in their original order. Imported field names
 * become display names through each field's message key. New imported files are created from the
 * handler's file class, and user-specific ones are linked to a user. Errors on a line become a
 * translated message on that line, and any error without a known translation is also written to
 * the error log. The parse helpers turn bad input into a ValidationException with a translated
 * message, and most of them return null for blank input.
 */
package org.alnovel.impl.system;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.system.ImportedField;
import org.alnovel.entities.system.ImportedFile;
import org.alnovel.entities.system.ImportedLine;
import org.alnovel.entities.system.UserSpecificImportedFile;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.banking.CurrencyServiceLocal;
import org.alnovel.impl.messaging.ErrorLogServiceLocal;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.MaxItemsException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.utils.MessageKey;
import org.alnovel.model.general.GeneralKeys.Errors;
import org.alnovel.model.system.SystemKeys.Imports;
import org.alnovel.model.system.imports.ImportField;
import org.alnovel.model.system.imports.ImportedFileDTO;
import org.alnovel.model.system.imports.ImportedFileData;
import org.alnovel.model.system.imports.ImportedFileDataParams;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.utils.CurrencyAmountDTO;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.server.utils.ClassHelper;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.ExceptionTranslationHelper;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.TranslationMessageSpecification;
import org.alnovel.utils.coercion.CoercionException;
import org.alnovel.utils.coercion.CoercionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

/**
 * Base class implementing {@link ImportHandler} interface
 */
public abstract class BaseImportHandlerImpl<DTO extends ImportedFileDTO, D extends ImportedFileData, IF extends ImportedFile, E extends SimpleEntity>
        extends BaseNetworkedHandlerImpl implements ImportHandler<DTO, D, IF, E> {

    @Autowired
    protected CurrencyServiceLocal currencyService;
    @Autowired
    protected RawEntityManagerHandler rawEntityManagerHandler;
    @Lazy
    @Autowired
    protected ImportServiceLocal importService;
    /**
     * Import fields keyed by name, built once in the constructor and read-only; getImportField
     * looks names up here.
     */
    private final Map<String, ImportField> importFields;
    /**
     * The same fields as a read-only list in the order given to the constructor, which the field
     * map would lose.
     */
    private final List<ImportField> searchFields;
    @Autowired
    private ApplicationHandler applicationHandler;
    @Autowired
    private ErrorLogServiceLocal errorLogService;

    public BaseImportHandlerImpl(ImportField[] importFields) {
        // Collectors.toMap throws IllegalStateException on a duplicate key, so every ImportField
        // name must be unique or the handler cannot be constructed.
        this.importFields = Collections.unmodifiableMap(Arrays.stream(importFields).collect(Collectors.toMap(ImportField::getName, a -> a)));
        this.searchFields = Collections.unmodifiableList(Arrays.asList(importFields));
    }

    @Override
    public String fieldName(final ImportedField importedField) {
        // Get the actual name from the import field
        final ImportField field = getImportField(importedField.getFieldName());
        // Unknown field names, and fields without a message key, fall back to the raw name from
        // the imported file.
        if (field == null || field.getMessageKey() == null) {
            return importedField.getFieldName();
        }
        return message(field.getMessageKey());
    }

    /**
     * By default the field keeps the name it has in the imported file. Handlers whose fields need
     * conversion, such as address fields, override this.
     */
    @Override
    public String fieldName(final ImportedLine importedLine, final String name, final String value) {
        return name;
    }

    @Override
    public void finishImport(IF file) {
        // To be overriden when needed
    }

    /**
     * No field identifies an entity by default. Handlers whose entities can be identified by some
     * of the imported fields override this.
     */
    @Override
    public List<String> getKeywordFields() {
        return Collections.emptyList();
    }

    /**
     * Every import field of this handler, in the order they were given to the constructor.
     */
    @Override
    public List<ImportField> getSearchImportedLineFields() {
        return searchFields;
    }

    /**
     * Final, so subclasses only choose fields through doGetFieldsInList; fields the file has no
     * ImportedField for (getField returns null) are dropped, and the subclass's order is kept.
     */
    @Override
    public final List<ImportedField> getFieldsInList(IF file) {
        final List<ImportField> fields = doGetFieldsInList(file);
        return fields.stream()
                .map(file::getField)
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
    }

    /**
     * The file is instantiated reflectively from getImportedFileClass. Only user-specific files
     * get a user: the one from the params, or the current user when toUserOrCurrent falls back to
     * it.
     */
    @Override
    public IF newEntity(ImportedFileDataParams params) {
        IF file = ClassHelper.instantiate(getImportedFileClass());
        if (file instanceof UserSpecificImportedFile) {
            ((UserSpecificImportedFile) file).setUser(userLocatorHandler.toUserOrCurrent(params.getUser()));
        }
        return file;
    }

    /**
     * Errors with a known translation only set the line's message. Any other error gets the
     * generic internal-error message and is also logged with its stack trace.
     */
    @Override
    public void onImportError(final ImportedLine importedLine, final Throwable error) {
        String errorMessage = getImportErrorMessage(error);
        if (errorMessage == null) {
            errorMessage = message(Imports.ERROR_INTERNAL_ERROR);
            // Log the exception in error log
            final StackTraceElement s = Thread.currentThread().getStackTrace()[1];
            final String source = ModelHelper.unqualifyInternalName(s.getClassName()) + "." + s.getMethodName();
            // The line id goes through the application's id mask before it is embedded in the JSON
            // details string.
            final Long id = applicationHandler.getIdMask().apply(importedLine.getId());
            final String details = String.format("{\"importedLineId\": %s}", id);
            errorLogService.create(source, details, ExceptionUtils.getStackTrace(error), null, null);
        }
        importedLine.setErrorMessage(errorMessage);
    }

    /**
     * Returns the import fields to be listed for the given file
     */
    protected abstract List<ImportField> doGetFieldsInList(IF file);

    protected E find(final Long id) {
        return rawEntityManagerHandler.find(getEntityClass(), id);
    }

    /**
     * Translates the given exception to a message, if applicable
     */
    protected String getImportErrorMessage(final Throwable error) {
        // Rethrowing the error lets the catch clauses below dispatch on its type. The final
        // Throwable clause returns null, and that null tells onImportError to use the generic
        // message and log the error.
        try {
            throw error;
        } catch (ValidationException validationError) {
            return validationError.getValidation().getFirstError();
        } catch (EntityNotFoundException enfe) {
            // Without an entity type only a generic not-found message can be built.
            if (enfe.getEntityType() == null) {
                return message(Errors.NOT_FOUND);
            } else {
                // A masked id is preferred to identify the entity, and the key is used only when
                // there is no id.
                Object entityId;
                if (enfe.getId() != null) {
                    entityId = applicationHandler.getIdMask().apply(enfe.getId());
                } else {
                    entityId = enfe.getKey();
                }
                // For example, with no id and a blank key the message has only the entity type
                // (ENTITY_NOT_FOUND). With id 5, the masked form of 5 is shown
                // (ENTITY_NOT_FOUND_KEY).
                MessageKey key = StringHelper.isBlank(entityId) ? Errors.ENTITY_NOT_FOUND : Errors.ENTITY_NOT_FOUND_KEY;
                return message(key, enfe.getEntityType(), entityId);
            }
        } catch (TransferException e) {
            final TranslationMessageSpecification spec = ExceptionTranslationHelper.getForTransferException(e);
            return message(spec.getKey(), spec.getArguments());
        } catch (MaxItemsException mie) {
            return message(Imports.ERROR_MAX_ITEMS_REACHED);
        } catch (Throwable e) {
            return null;
        }
    }

    protected ImportField getImportField(String value) {
        return importFields.get(value);
    }

    protected BasicUser locateUser(final String value) {
        return locateUser(value, false);
    }

    /**
     * Users are looked up by principal. A blank value gives null unless required, in which case
     * the error names an empty principal. A principal that matches no user becomes a
     * ValidationException naming the value.
     */
    protected BasicUser locateUser(final String value, final boolean required) {
        if (StringHelper.isBlank(value)) {
            if (required) {
                throw new ValidationException(message(Imports.ERROR_INVALID_PRINCIPAL, ""));
            } else {
                return null;
            }
        }
        try {
            UserLocatorVO vo = new UserLocatorVO(UserLocatorVO.PRINCIPAL, value);
            return userLocatorHandler.locate(vo).getBasicUser();
        } catch (EntityNotFoundException e) {
            throw new ValidationException(message(Imports.ERROR_INVALID_PRINCIPAL, value));
        }
    }

    /**
     * Parses an amount value using the currency decimal precision
     *
     * @param value    The value to be parsed
     * @param currency the currency amount is
     * @return The currency amount, or null if the value is blank
     */
    protected CurrencyAmountDTO parseAmount(String value, final Currency currency) {
        // Blank gives null. Otherwise the currency must not be null, since its precision drives
        // the decimal parsing and it is converted into the result's currency.
        if (StringHelper.isBlank(value)) {
            return null;
        }
        CurrencyAmountDTO result = new CurrencyAmountDTO();
        result.setAmount(parseDecimal(value, currency.getPrecision()));
        result.setCurrency(conversionHandler.convert(CurrencyVO.class, currency));
        return result;
    }

    protected Boolean parseBoolean(final String value) {
        Boolean convertedValue;
        try {
            // trimToNull turns whitespace-only input into null before coercion. Any coercion
            // failure is reported with the original untrimmed value.
            convertedValue = CoercionHelper.coerce(Boolean.class, StringHelper.trimToNull(value));
        } catch (Exception e) {
            throw new ValidationException(message(Imports.ERROR_INVALID_BOOLEAN_VALUE, value));
        }
        return convertedValue;
    }

    protected Date parseDate(final String value) {
        // Blank or null input skips parsing and returns null.
        if (StringHelper.isNotBlank(value)) {
            try {
                // The formatter's date pattern is tried first. On a CoercionException the value is
                // retried as a DateTime, and only if both fail does the error show the expected
                // date pattern.
                return getFormatter().parseDate(value);
            } catch (CoercionException e) {
                // Maybe it was not a date. Let's try with a date time
                try {
                    return toDate(new DateTime(value));
                } catch (Exception e1) {
                    // Seems it was neither
                    throw new ValidationException(message(Imports.ERROR_DATE_CONVERSION, value, getFormatter().getDatePattern()));
                }
            }
        }
        return null;
    }

    protected DateTime parseDateTime(String value) {
        if (StringHelper.isBlank(value)) {
            return null;
        }
        final FormatterImpl formatter = getFormatter();
        try {
            // The formatter's timestamp format is tried first, then a plain DateTime. Any
            // exception from either attempt is caught, and the final error shows the expected
            // format as the date pattern and the time pattern joined by a space.
            return conversionHandler.toDateTime(formatter.parseTimestamp(value));
        } catch (Exception e) {
            try {
                return new DateTime(value);
            } catch (Exception e1) {
                throw new ValidationException(message(Imports.ERROR_DATE_CONVERSION, value, formatter.getDatePattern() + " " + formatter.getTimePattern()));
            }
        }
    }

    /**
     * Parses a string to a BigDecimal with the given precision, returning null for blank values
     */
    protected BigDecimal parseDecimal(String value, int precision) {
        if (StringHelper.isBlank(value)) {
            return null;
        }
        BigDecimal result;
        try {
            // The precision is passed to the formatter, for example the currency precision from
            // parseAmount. A CoercionException becomes a validation error that does not include
            // the rejected value.
            result = getFormatter().parseDecimal(value, precision);
        } catch (CoercionException e) {
            throw new ValidationException(message(Imports.ERROR_INVALID_NUMBER_FORMAT));
        }
        return result;
    }

}
