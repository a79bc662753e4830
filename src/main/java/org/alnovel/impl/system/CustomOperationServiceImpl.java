/*
 * Manages custom operations: it prepares their definitions for saving (defaults, clearing per
 * scope, validation, ordering, cache eviction) and it finds and runs the ones a session may use.
 * SCOPE_META describes each scope that targets an entity: the script variable name, the entity and
 * VO classes, and the run data and DTO properties that hold the target; listing and running both
 * read it. The listing methods take candidates from the session's products, and
 * applyScopeAndAvailability keeps those of the right scope and channel whose availability script
 * doesn't return false. getRunData prepares the form, the PRE_RUN defaults and the preview
 * actions. run builds a RunContext, runs the script through doRun, shapes the raw result according
 * to the result type, and adds the follow-up actions last through handleActions. An external
 * redirect persists an execution before its script runs, and runExternalRedirectCallback later
 * checks it by remote address and token, runs the callback and removes it.
 */
package org.alnovel.impl.system;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mysema.commons.lang.CloseableIterator;
import com.querydsl.core.types.dsl.BooleanPath;

import java.io.IOException;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.beanutils.BeanMap;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.Transfer;
import org.alnovel.entities.contentmanagement.MenuEntry;
import org.alnovel.entities.contentmanagement.MenuGroup;
import org.alnovel.entities.contentmanagement.MenuItem;
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.system.CustomOperationAction;
import org.alnovel.entities.system.CustomOperationActionParameter;
import org.alnovel.entities.system.CustomOperationField;
import org.alnovel.entities.system.CustomScript;
import org.alnovel.entities.system.ExportFormat;
import org.alnovel.entities.system.ExternalRedirectExecution;
import org.alnovel.entities.system.QCustomOperation;
import org.alnovel.entities.system.QCustomOperationAction;
import org.alnovel.entities.system.QExternalRedirectExecution;
import org.alnovel.entities.users.BaseContactInfo;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.BulkActionUser;
import org.alnovel.entities.users.Contact;
import org.alnovel.entities.users.ContactInfo;
import org.alnovel.entities.users.CustomOperationBulkAction;
import org.alnovel.entities.users.CustomOperationBulkActionParameter;
import org.alnovel.entities.users.QAdminProduct;
import org.alnovel.entities.users.QMemberProduct;
import org.alnovel.entities.users.QMemberProductCustomOperation;
import org.alnovel.entities.users.QProduct;
import org.alnovel.entities.users.QProductMyRecordType;
import org.alnovel.entities.users.QProductUserRecordType;
import org.alnovel.entities.users.QRecordType;
import org.alnovel.entities.users.QUserManagementProduct;
import org.alnovel.entities.users.Record;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserRecord;
import org.alnovel.entities.users.UserRecordType;
import org.alnovel.impl.system.EntityBackedParameterStorage;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.impl.banking.TransferTypeServiceLocal;
import org.alnovel.impl.contentmanagement.MenuEntryServiceLocal;
import org.alnovel.impl.users.BulkActionUserResult;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.users.ProductsAccessorCacheKey;
import org.alnovel.impl.users.RecordTypeServiceLocal;
import org.alnovel.impl.utils.BeanAccessor;
import org.alnovel.impl.utils.IdMaskJacksonConfiguration;
import org.alnovel.impl.utils.LinkGeneratorHandler;
import org.alnovel.impl.utils.SerializablePredicate;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseEntityValidation;
import org.alnovel.impl.utils.validation.validations.GeneralValidations;
import org.alnovel.impl.utils.validation.validations.UrlValidation;
import org.alnovel.model.Bean;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.EntityVO;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IEntity;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.Property;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.RequestData;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transfers.TransferVO;
import org.alnovel.model.banking.transfertypes.TransferTypeQuery;
import org.alnovel.model.contentmanagement.contentitems.ContentItemVisibility;
import org.alnovel.model.contentmanagement.contentitems.MenuItemType;
import org.alnovel.model.contentmanagement.contentitems.MenuItemVO;
import org.alnovel.model.marketplace.advertisements.AdType;
import org.alnovel.model.marketplace.advertisements.BasicAdVO;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.exportformats.ExportFormatContext;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.system.operations.CustomOperationDTO;
import org.alnovel.model.system.operations.CustomOperationData;
import org.alnovel.model.system.operations.CustomOperationResultPageRowAction;
import org.alnovel.model.system.operations.CustomOperationResultType;
import org.alnovel.model.system.operations.CustomOperationResultVO;
import org.alnovel.model.system.operations.CustomOperationScope;
import org.alnovel.model.system.operations.CustomOperationShowForm;
import org.alnovel.model.system.operations.CustomOperationVO;
import org.alnovel.model.system.operations.PageResultColumn;
import org.alnovel.model.system.operations.PageResultColumnType;
import org.alnovel.model.system.operations.RunAdCustomOperationDTO;
import org.alnovel.model.system.operations.RunAdCustomOperationData;
import org.alnovel.model.system.operations.RunAdCustomOperationDataParams;
import org.alnovel.model.system.operations.RunContactCustomOperationDTO;
import org.alnovel.model.system.operations.RunContactCustomOperationData;
import org.alnovel.model.system.operations.RunContactCustomOperationDataParams;
import org.alnovel.model.system.operations.RunContactInfoCustomOperationDTO;
import org.alnovel.model.system.operations.RunContactInfoCustomOperationData;
import org.alnovel.model.system.operations.RunContactInfoCustomOperationDataParams;
import org.alnovel.model.system.operations.RunCustomOperationAction;
import org.alnovel.model.system.operations.RunCustomOperationConfirmationField;
import org.alnovel.model.system.operations.RunCustomOperationDTO;
import org.alnovel.model.system.operations.RunCustomOperationData;
import org.alnovel.model.system.operations.RunCustomOperationDataParams;
import org.alnovel.model.system.operations.RunCustomOperationResult;
import org.alnovel.model.system.operations.RunExternalRedirectCallbackParams;
import org.alnovel.model.system.operations.RunMenuItemCustomOperationDTO;
import org.alnovel.model.system.operations.RunMenuItemCustomOperationData;
import org.alnovel.model.system.operations.RunMenuItemCustomOperationDataParams;
import org.alnovel.model.system.operations.RunRecordCustomOperationDTO;
import org.alnovel.model.system.operations.RunRecordCustomOperationData;
import org.alnovel.model.system.operations.RunRecordCustomOperationDataParams;
import org.alnovel.model.system.operations.RunTransferCustomOperationDTO;
import org.alnovel.model.system.operations.RunTransferCustomOperationData;
import org.alnovel.model.system.operations.RunTransferCustomOperationDataParams;
import org.alnovel.model.system.operations.RunUserCustomOperationDTO;
import org.alnovel.model.system.operations.RunUserCustomOperationData;
import org.alnovel.model.system.operations.RunUserCustomOperationDataParams;
import org.alnovel.model.system.operations.RunnableCustomOperationVO;
import org.alnovel.model.system.scripts.CustomOperationScriptFunction;
import org.alnovel.model.system.scripts.CustomScriptException;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.system.scripts.LoadValuesScriptFunction;
import org.alnovel.model.system.scripts.ScriptType;
import org.alnovel.model.users.bulkactions.BulkActionUserStatus;
import org.alnovel.model.users.contactinfos.ContactInfoDetailedVO;
import org.alnovel.model.users.contactinfos.ContactInfoVO;
import org.alnovel.model.users.contacts.ContactDetailedVO;
import org.alnovel.model.users.contacts.ContactVO;
import org.alnovel.model.users.records.RecordVO;
import org.alnovel.model.users.recordtypes.RecordTypeNature;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.AdminMainMenu;
import org.alnovel.model.utils.CurrencyAmountDTO;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.model.utils.FrontendMenu;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.model.utils.NotificationLevel;
import org.alnovel.model.utils.ProfileManagementSection;
import org.alnovel.model.utils.RequestInfo;
import org.alnovel.model.utils.UserMainMenu;
import org.alnovel.server.utils.CloseableIteratorAdapter;
import org.alnovel.server.utils.CloseableIteratorHelper;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.server.utils.PropertyHelper;
import org.alnovel.server.utils.SecureRandomHelper;
import org.alnovel.server.utils.jackson.JacksonConfiguration;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.MapParameterStorage;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.coercion.CoercionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Implementation for {@link CustomOperationService}
 */
@Service
public class CustomOperationServiceImpl extends CRUDServiceImpl<CustomOperation, QCustomOperation, CustomOperationDTO, CustomOperationData, Void> implements CustomOperationServiceLocal {

    /**
     * Describes how one entity-bound scope is wired. attribute is the name under which the target
     * entity is bound in script and validation contexts. entityClass and voClass are used to
     * convert the target between layers. runDataClass is the data class getRunData returns. The
     * three properties say where the target sits in the run data, the data params and the run DTO.
     */
    private static class ScopeMetadata {
        private final String attribute;
        private final Class<? extends SimpleEntity> entityClass;
        private final Class<? extends EntityVO> voClass;
        private final Class<? extends RunCustomOperationData> runDataClass;
        private final Property<?, ?> runDataProperty;
        private final Property<?, ?> runDataParamsProperty;
        private final Property<?, ?> runDtoProperty;

        public ScopeMetadata(final String attribute, final Class<? extends SimpleEntity> entityClass, final Class<? extends EntityVO> voClass, final Class<? extends RunCustomOperationData> runDataClass, final Property<?, ?> runDataProperty, final Property<?, ?> runDataParamsProperty,
                final Property<?, ?> runDtoProperty) {
            this.attribute = attribute;
            this.entityClass = entityClass;
            this.voClass = voClass;
            this.runDataClass = runDataClass;
            this.runDataProperty = runDataProperty;
            this.runDataParamsProperty = runDataParamsProperty;
            this.runDtoProperty = runDtoProperty;
        }

    }

    /**
     * Holds one action as the script returns it; handleActions fills it from the raw result
     * through the conversion handler. enabled set to FALSE hides an action that is otherwise
     * defined, while null or TRUE keeps it. Parameter keys may be a field, its id or its internal
     * name, and the values are turned into field references.
     */
    public static class Action {
        private Boolean enabled;
        private Map<Object, Object> parameters;

        public Boolean getEnabled() {
            return enabled;
        }

        public Map<Object, Object> getParameters() {
            return parameters;
        }

        public void setEnabled(final Boolean enabled) {
            this.enabled = enabled;
        }

        public void setParameters(final Map<Object, Object> parameters) {
            this.parameters = parameters;
        }

    }

    /**
     * The conversion target for a script result when looking for actions. Each key of actions must
     * be an action defined and visible on the running operation. autoRunAction must also pass
     * availability filtering. Otherwise handleActions throws a CustomScriptException.
     */
    public static class ActionsContainer {
        private Map<CustomOperation, Action> actions;
        private CustomOperation autoRunAction;

        public Map<CustomOperation, Action> getActions() {
            return actions;
        }

        public CustomOperation getAutoRunAction() {
            return autoRunAction;
        }

        public void setActions(final Map<CustomOperation, Action> actions) {
            this.actions = actions;
        }

        public void setAutoRunAction(final CustomOperation autoRunAction) {
            this.autoRunAction = autoRunAction;
        }
    }

    /**
     * Receives the result-page shape of a script result. results is a list of rows, each an
     * iterable of cell values, and these rows are serialized unchanged. The items of rows (beans,
     * maps, lists or ready JSON strings) are converted column by column. headers matter only when
     * the script declared no columns. It is an inner class because apply uses the service's
     * conversion handler, formatter and JSON mapper.
     */
    public class PageResultAdapter {
        private Iterable<?> headers;
        private Iterable<Iterable<?>> results;
        private Iterable<?> rows;

        public Iterable<?> getHeaders() {
            return headers;
        }

        public Iterable<Iterable<?>> getResults() {
            return results;
        }

        public Iterable<?> getRows() {
            return rows;
        }

        public void setHeaders(final Iterable<?> headers) {
            this.headers = headers;
        }

        public void setResults(final Iterable<Iterable<?>> results) {
            this.results = results;
        }

        public void setRows(final Iterable<?> rows) {
            this.rows = rows;
        }

        /**
         * Fills this adapter from context.rawResult and completes the columns and rows of
         * context.result. It returns the raw row objects when an export format was requested, and
         * otherwise the JSON strings that are also stored in the result. When results holds any
         * row, rows is ignored.
         */
        private List<Object> apply(final RunContext context) {
            CustomOperationServiceImpl.this.conversionHandler.fill(context.rawResult, this);
            RunCustomOperationResult result = context.result;

            List<PageResultColumn> columns = result.getColumns();
            // Without declared columns, one column is made per header, with the header text
            // trimmed to null; headers Name and Balance give two STRING columns. With neither
            // columns nor headers the list stays empty, and doRunForPage later rejects the result.
            if (CollectionHelper.isEmpty(columns)) {
                // Create a single column for each header
                if (headers != null) {
                    for (Object header : headers) {
                        PageResultColumn column = new PageResultColumn();
                        column.setHeader(StringHelper.trimToNull(header));
                        columns.add(column);
                    }
                }
                result.setColumns(columns);
            }

            // Fix / validate the columns
            for (int i = 0; i < columns.size(); i++) {
                PageResultColumn column = columns.get(i);
                // Infers the type when the script left it unset: a currency property means
                // CURRENCY_AMOUNT, decimal digits mean NUMBER, and anything else means STRING.
                if (column.getType() == null) {
                    if (StringHelper.isNotBlank(column.getCurrencyProperty())) {
                        column.setType(PageResultColumnType.CURRENCY_AMOUNT);
                    } else if (StringHelper.isNotBlank(column.getDecimalDigits())) {
                        column.setType(PageResultColumnType.NUMBER);
                    } else {
                        column.setType(PageResultColumnType.STRING);
                    }
                }
                if (column.getType() == PageResultColumnType.NUMBER) {
                    // Decimal digits are kept only for NUMBER and are clamped between -1 and
                    // BigDecimalHelper.MAX_SCALE, with null becoming -1. So null or -5 gives -1,
                    // while 2 stays 2.
                    column.setDecimalDigits(Math.min(Math.max(ObjectHelper.defaultValue(column.getDecimalDigits(), -1), -1), BigDecimalHelper.MAX_SCALE));
                } else {
                    column.setDecimalDigits(null);
                }
                if (column.getType() != PageResultColumnType.CURRENCY_AMOUNT) {
                    column.setCurrencyProperty(null);
                }
                // Numeric and currency columns default to right alignment; an align set by the
                // script is kept.
                if (column.getAlign() == null && ObjectHelper.isOneOf(column.getType(), PageResultColumnType.NUMBER, PageResultColumnType.CURRENCY_AMOUNT)) {
                    column.setAlign("right");
                }
                // Every column gets its position as index, so in the loop below a row that is a
                // List is always read by position and any other row by the column's property.
                column.setIndex(i);
            }

            // Now fill the rows. Check the type of each result and post process it
            boolean exporting = context.params.getExportFormat() != null;
            List<Object> exportRows = exporting ? new ArrayList<>() : null;
            List<String> jsonRows = exporting ? null : new ArrayList<>();
            ObjectMapper objectMapper = CustomOperationServiceImpl.this.idMaskJacksonConfiguration.getObjectMapper();

            // results takes precedence over rows. Its rows get no per-column conversion and are
            // passed on as they are, or serialized when not exporting.
            if (CollectionHelper.isNotEmpty(this.results)) {
                for (Iterable<?> row : this.results) {
                    if (exporting) {
                        exportRows.add(row);
                    } else {
                        try {
                            jsonRows.add(objectMapper.writeValueAsString(row));
                        } catch (JsonProcessingException e) {
                            throw new CustomScriptException("Error converting a value to JSON: " + row, e);
                        }
                    }
                }
            } else if (this.rows != null) {
                // The formatter is fetched once per call and used for every STRING cell.
                FormatterImpl formatter = getFormatter();
                // A new list is created here even when exporting, so result.setRows below receives
                // a list rather than null on this path.
                jsonRows = new ArrayList<>();
                for (Object row : (Iterable<?>) this.rows) {
                    // Allow skipping directly to JSON
                    if (row instanceof String) {
                        if (exporting) {
                            try {
                                exportRows.add(objectMapper.readValue((String) row, Map.class));
                            } catch (IOException e) {
                                throw new UncheckedIOException(e);
                            }
                        } else {
                            jsonRows.add((String) row);
                        }
                        continue;
                    }
                    BeanAccessor beanAccessor = BeanAccessor.instance();
                    for (PageResultColumn column : columns) {
                        Object value = null;
                        if (column.getIndex() != null && row instanceof List) {
                            value = ((List<?>) row).get(column.getIndex());
                        } else if (column.getProperty() != null) {
                            value = beanAccessor.get(row, column.getProperty());
                        }

                        // Null cells are left as they are; only non-null values are converted by
                        // column type.
                        if (value != null) {
                            Object newValue = value;
                            switch (column.getType()) {
                                case BOOLEAN:
                                    newValue = CoercionHelper.coerce(Boolean.TYPE, value);
                                    break;
                                case DATE:
                                    newValue = CustomOperationServiceImpl.this.conversionHandler.convert(DateTime.class, value);
                                    break;
                                // Two shapes are accepted. With currencyProperty, the cell is the
                                // amount and the currency is read from that property of the same
                                // row. Without it, the cell itself must expose currency and amount
                                // properties, and a missing amount counts as zero. A missing
                                // currency makes asCurrency throw.
                                case CURRENCY_AMOUNT:
                                    if (StringHelper.isNotBlank(column.getCurrencyProperty())) {
                                        CurrencyVO currency = asCurrency(context, beanAccessor.get(row, column.getCurrencyProperty()));
                                        BigDecimal amount = CoercionHelper.coerce(BigDecimal.class, value);
                                        newValue = ModelHelper.currencyAmount(currency, amount);
                                    } else {
                                        CurrencyVO currency = asCurrency(context, beanAccessor.get(value, CurrencyAmountDTO.CURRENCY.getName()));
                                        BigDecimal amount = CoercionHelper.coerce(BigDecimal.class, beanAccessor.get(value, CurrencyAmountDTO.AMOUNT.getName()));
                                        amount = BigDecimalHelper.zeroWhenNull(amount);
                                        newValue = ModelHelper.currencyAmount(currency, amount);
                                    }
                                    break;
                                case NUMBER:
                                    // A BigDecimal with a real fractional part becomes a double
                                    // when finite: 2.50 strips to 2.5, scale 1, so it gives 2.5. A
                                    // whole value such as 3.00 strips to scale 0 and becomes the
                                    // int 3. A whole value outside int range, such as 5000000000,
                                    // makes intValueExact throw and the BigDecimal is kept. Zero
                                    // always takes the int branch.
                                    if (value instanceof BigDecimal) {
                                        BigDecimal bigDecimal = (BigDecimal) value;
                                        if (bigDecimal.signum() != 0 && bigDecimal.scale() > 0 && bigDecimal.stripTrailingZeros().scale() > 0) {
                                            double doubleValue = bigDecimal.doubleValue();
                                            if (Double.isFinite(doubleValue)) {
                                                newValue = doubleValue;
                                            } else {
                                                newValue = bigDecimal;
                                            }
                                        } else {
                                            try {
                                                newValue = bigDecimal.intValueExact();
                                            } catch (Exception e) {
                                                newValue = bigDecimal;
                                            }
                                        }
                                    } else if (value instanceof BigInteger) {
                                        BigInteger bigInteger = (BigInteger) value;
                                        try {
                                            newValue = bigInteger.intValueExact();
                                        } catch (Exception e) {
                                            // Keep the big integer
                                            newValue = bigInteger;
                                        }
                                    } else if (value instanceof Long) {
                                        long longValue = (Long) value;
                                        if (longValue > Integer.MAX_VALUE || longValue < Integer.MIN_VALUE) {
                                            // Stick with big integer
                                            newValue = new BigInteger(String.valueOf(longValue));
                                        } else {
                                            // It fits on an int: convert it
                                            newValue = (int) longValue;
                                        }
                                    } else {
                                        // Any other value, such as a string or a double, is
                                        // coerced to a Number.
                                        newValue = CoercionHelper.coerce(Number.class, value);
                                    }
                                    break;
                                case STRING:
                                    // A STRING cell is replaced by the formatter's text for the
                                    // value.
                                    newValue = formatter.format(value);
                                    break;
                                default:
                                    // Don't process
                                    break;
                            }

                            // The cell is written back only when conversion changed it, into the
                            // list position or bean property it was read from. The row object is
                            // modified in place.
                            if (!value.equals(newValue)) {
                                if (column.getIndex() != null && row instanceof List) {
                                    ((List<Object>) row).set(column.getIndex(), newValue);
                                } else if (column.getProperty() != null) {
                                    beanAccessor.set(row, column.getProperty(), newValue);
                                }
                            }
                        }
                    }
                    if (exporting) {
                        exportRows.add(row);
                    } else {
                        try {
                            jsonRows.add(objectMapper.writeValueAsString(row));
                        } catch (JsonProcessingException e) {
                            throw new CustomScriptException("Couldn't convert result to JSON: " + row, e);
                        }
                    }
                }
                // When rows is a Page, its paging values fill in whichever of currentPage,
                // pageSize and totalCount the script didn't set on the result.
                if (this.rows instanceof Page) {
                    Page<?> page = (Page<?>) this.rows;
                    if (result.getCurrentPage() == null) {
                        result.setCurrentPage(page.getCurrentPage());
                    }
                    if (result.getPageSize() == null) {
                        result.setPageSize(page.getPageSize());
                    }
                    if (result.getTotalCount() == null) {
                        result.setTotalCount(page.getTotalCount());
                    }
                }
            }
            // This list goes to the client. It is null when a results-based script is exported,
            // and doRunForPage may later cut it to one page.
            result.setRows(jsonRows);

            // Returns exportRows when it is set, otherwise jsonRows.
            return (List) ObjectHelper.defaultValue(exportRows, jsonRows);
        }

        /**
         * Turns the currency found in a row into a CurrencyVO. A CurrencyVO is used as it is. A
         * Currency entity or a number is resolved by id through the cached conversion. Text is
         * looked up with entityManagerHandler.find using that string. Null or any other type fails
         * the whole run with a CustomScriptException naming the script.
         */
        private CurrencyVO asCurrency(final RunContext context, final Object value) {
            if (value == null) {
                throw new CustomScriptException("Script " + context.operation.getScript().getName() + " didn't return a currency for a result row");
            }
            CurrencyVO vo;
            if (value instanceof CurrencyVO) {
                vo = (CurrencyVO) value;
            } else if (value instanceof Currency) {
                Currency currency = (Currency) value;
                vo = CustomOperationServiceImpl.this.conversionHandler.cachedEntityFromId(Currency.class, CurrencyVO.class, currency.getId(), false);
            } else if (value instanceof Number) {
                long id = ((Number) value).longValue();
                vo = CustomOperationServiceImpl.this.conversionHandler.cachedEntityFromId(Currency.class, CurrencyVO.class, id, false);
            } else if (value instanceof CharSequence) {
                Currency currency = CustomOperationServiceImpl.this.entityManagerHandler.find(Currency.class, value.toString());
                vo = CustomOperationServiceImpl.this.conversionHandler.cachedEntityFromId(Currency.class, CurrencyVO.class, currency.getId(), false);
            } else {
                throw new CustomScriptException("Script " + context.operation.getScript().getName() + " didn't returned an invalid currency: " + value);
            }
            return vo;
        }
    }

    /**
     * Carries one run from start to finish: the resolved operation, the incoming params, the
     * result being built, the script's raw return value, the form values keyed by field internal
     * name, and extra script bindings. Both constructors seed the result with the operation's
     * result type, which handlers may change later, for example to FILE_DOWNLOAD when exporting.
     */
    private class RunContext {
        private CustomOperation operation;
        private RunCustomOperationDTO params;
        private RunCustomOperationResult result;
        private Object rawResult;
        private Map<String, Object> formParameters;
        private Map<String, Object> bindings;

        /**
         * Used where there is no run DTO, as in getRunData; params stays null in this context.
         */
        private RunContext(final CustomOperation operation) {
            this.operation = operation;
            initResult(operation);
        }

        /**
         * Resolves the operation through the related entity, so a menu item's own operation wins
         * over the operation VO in params.
         */
        private RunContext(final RunCustomOperationDTO params) {
            this.params = params;
            this.operation = resolveCustomOperation(CustomOperationServiceImpl.this.getRelatedEntity(params), params.getCustomOperation());
            initResult(operation);
        }

        /**
         * Copies the script result's properties onto result, except actions and rows:
         * handleActions builds the actions and PageResultAdapter builds the rows. The result type
         * and the title fall back to the operation's values when the script left them empty.
         */
        private void fillResult() {
            CustomOperationServiceImpl.this.conversionHandler.fillExcluding(this.rawResult, this.result, RunCustomOperationResult.ACTIONS.getName(), RunCustomOperationResult.ROWS.getName());
            if (this.result.getResultType() == null) {
                this.result.setResultType(this.operation.getResultType());
            }
            if (StringHelper.isBlank(this.result.getTitle())) {
                this.result.setTitle(CustomOperationServiceImpl.this.getTranslatedName(this.operation));
            }

            // If the backTo was converted to a transient operation, get the ID for the real one
            CustomOperation backTo = CustomOperationServiceImpl.this.conversionHandler.convert(CustomOperation.class, this.result.getBackTo());
            this.result.setBackTo(CustomOperationServiceImpl.this.conversionHandler.convert(CustomOperationVO.class, backTo));
        }

        private void initResult(final CustomOperation operation) {
            this.result = new RunCustomOperationResult();
            this.result.setResultType(operation.getResultType());
        }

        /**
         * Also switches the result type, so the client treats the response as a download whatever
         * the operation's stored type is.
         */
        private void setFileDownload(final FileInfo fileInfo) {
            this.result.setFileDownload(fileInfo);
            this.result.setResultType(CustomOperationResultType.FILE_DOWNLOAD);
        }

        /**
         * Used for exports. It asks for page 0 with the configured max results as page size, or
         * Integer.MAX_VALUE when none is configured, so the whole result fits in one page.
         */
        private void setUnlimitedPage() {
            ConfigurationAccessor configuration = CustomOperationServiceImpl.this.getConfiguration();
            this.params.setCurrentPage(0);
            Integer max = configuration.getMaxResults();
            this.params.setPageSize(ObjectHelper.defaultValue(max, Integer.MAX_VALUE));
        }
    }

    /**
     * Scopes not registered in the static block, such as SYSTEM, INTERNAL and BULK_ACTION, have no
     * entry. Callers treat a null lookup as a run without a target entity.
     */
    private final static Map<CustomOperationScope, ScopeMetadata> SCOPE_META = new EnumMap<CustomOperationScope, ScopeMetadata>(CustomOperationScope.class);

    private static void registerScopeMeta(final String attribute, final CustomOperationScope scope, final Class<? extends SimpleEntity> entityClass, final Class<? extends EntityVO> voClass, final Property<?, ?> runDataProperty, final Property<?, ?> runDataParamsProperty,
            final Property<?, ?> runDtoProperty) {
        // runDataClass is taken from the bean type that declares runDataProperty, for example
        // RunUserCustomOperationData for USER, so it is not passed separately.
        ScopeMetadata meta = new ScopeMetadata(attribute, entityClass, voClass, (Class) runDataProperty.getBeanType(), runDataProperty, runDataParamsProperty, runDtoProperty);
        SCOPE_META.put(scope, meta);
    }

    static {
        // The attribute names registered here become the script variable names for the target
        // entity: a CONTACT run binds the contact as contact, and a MENU run binds the menu item
        // as menuItem.
        registerScopeMeta("user", CustomOperationScope.USER, User.class, UserVO.class, RunUserCustomOperationData.USER, RunUserCustomOperationDataParams.USER, RunUserCustomOperationDTO.USER);
        registerScopeMeta("contact", CustomOperationScope.CONTACT, Contact.class, ContactDetailedVO.class, RunContactCustomOperationData.CONTACT, RunContactCustomOperationDataParams.CONTACT, RunContactCustomOperationDTO.CONTACT);
        registerScopeMeta("contactInfo", CustomOperationScope.CONTACT_INFO, ContactInfo.class, ContactInfoDetailedVO.class, RunContactInfoCustomOperationData.CONTACT_INFO, RunContactInfoCustomOperationDataParams.CONTACT_INFO, RunContactInfoCustomOperationDTO.CONTACT_INFO);
        registerScopeMeta("ad", CustomOperationScope.ADVERTISEMENT, BasicAd.class, BasicAdVO.class, RunAdCustomOperationData.AD, RunAdCustomOperationDataParams.AD, RunAdCustomOperationDTO.AD);
        registerScopeMeta("record", CustomOperationScope.RECORD, Record.class, RecordVO.class, RunRecordCustomOperationData.RECORD, RunRecordCustomOperationDataParams.RECORD, RunRecordCustomOperationDTO.RECORD);
        registerScopeMeta("transfer", CustomOperationScope.TRANSFER, Transfer.class, TransferVO.class, RunTransferCustomOperationData.TRANSFER, RunTransferCustomOperationDataParams.TRANSFER, RunTransferCustomOperationDTO.TRANSFER);
        registerScopeMeta("menuItem", CustomOperationScope.MENU, MenuItem.class, MenuItemVO.class, RunMenuItemCustomOperationData.MENU_ITEM, RunMenuItemCustomOperationDataParams.MENU_ITEM, RunMenuItemCustomOperationDTO.MENU_ITEM);
    }

    /**
     * Query path used to register the network mapping of redirect executions.
     */
    private static final QExternalRedirectExecution externalRedirectExecution = QExternalRedirectExecution.externalRedirectExecution;

    /**
     * Query path whose boolean flags enabled, run and runOnOthers select operations from a member
     * product's custom operation map.
     */
    private static final QMemberProductCustomOperation memberProductCustomOperation = QMemberProductCustomOperation.memberProductCustomOperation;

    @Autowired
    private CustomScriptServiceLocal customScriptService;

    @Autowired
    private RecordTypeServiceLocal recordTypeService;

    @Autowired
    private TransferTypeServiceLocal transferTypeService;

    @Autowired
    private CustomFieldValueHandler customFieldValueHandler;

    @Autowired
    private LinkGeneratorHandler linkGeneratorHandler;

    @Autowired
    private CacheHandler cacheHandler;

    @Autowired
    private IdMaskJacksonConfiguration idMaskJacksonConfiguration;

    @Autowired
    private JacksonConfiguration jacksonConfiguration;

    @Autowired
    private InvokerHandler invokerHandler;

    @Autowired
    private AlnovelProperties alnovelProperties;

    @Autowired
    private MenuEntryServiceLocal menuEntryService;

    @Autowired
    private ChannelServiceLocal channelService;

    @Autowired
    private CustomOperationActionServiceLocal customOperationActionService;

    @Autowired
    private ExportFormatServiceLocal exportFormatService;

    public CustomOperationServiceImpl() {
        super(CustomOperation.class, QCustomOperation.customOperation, CustomOperationDTO.class);
    }

    /**
     * Resolves the operation as getRunData does. It returns the confirmation credential input only
     * when the operation requires a confirmation credential, otherwise null.
     */
    public CredentialInputDTO getConfirmationPasswordInputForRun(final RunCustomOperationDataParams params) {
        SimpleEntity relatedEntity = getRelatedEntity(params);
        CustomOperation operation = resolveCustomOperation(relatedEntity, params.getCustomOperation());
        return getCredentialInputForRun(operation);
    }

    /**
     * Finds the entity an operation runs on from run data params. Menu item params force the MENU
     * scope because the menu item itself carries the operation; other params take the scope from
     * the operation they name.
     */
    public SimpleEntity getRelatedEntity(final RunCustomOperationDataParams params) {
        CustomOperationScope forced;
        if (params instanceof RunMenuItemCustomOperationDataParams) {
            forced = CustomOperationScope.MENU;
        } else {
            forced = null;
        }
        return doGetRelatedEntity(params, new Function<ScopeMetadata, Property<?, ?>>() {
            @Override
            public Property<?, ?> apply(final ScopeMetadata input) {
                return input.runDataParamsProperty;
            }
        }, forced);
    }

    /**
     * Does the same lookup for a run DTO, reading the target from the scope's DTO property instead
     * of its data params property.
     */
    public SimpleEntity getRelatedEntity(final RunCustomOperationDTO params) {
        CustomOperationScope forced;
        if (params instanceof RunMenuItemCustomOperationDTO) {
            forced = CustomOperationScope.MENU;
        } else {
            forced = null;
        }
        return doGetRelatedEntity(params, new Function<ScopeMetadata, Property<?, ?>>() {
            @Override
            public Property<?, ?> apply(final ScopeMetadata input) {
                return input.runDtoProperty;
            }
        }, forced);
    }

    /**
     * Prepares what a client needs before running. That is the operation data of the scope's
     * class, the missing form parameters, the target as a VO, export formats for exportable result
     * pages, the confirmation credential input and the preview actions. Scripts take part twice:
     * load-values scripts fill form field values, then the PRE_RUN function may return defaults
     * and a reRun flag. validateRun runs first, so a wrong channel, target type or user state
     * fails with IllegalActionException before any script runs.
     */
    @Override
    public RunCustomOperationData getRunData(final RunCustomOperationDataParams params) {
        // Basic checking: that it is being run by a valid scope
        final SimpleEntity relatedEntity = getRelatedEntity(params);
        final CustomOperation operation = resolveCustomOperation(relatedEntity, params.getCustomOperation());
        final CustomOperationScope scope = operation.getScope();
        final ScopeMetadata meta = SCOPE_META.get(scope);
        validateRun(operation, relatedEntity);

        // Convert the operation to a data
        Class<? extends RunCustomOperationData> dataCls = meta == null ? RunCustomOperationData.class : meta.runDataClass;
        // Actions are left out of the conversion because handleActions computes them below from
        // the PRE_RUN result.
        RunCustomOperationData data = (RunCustomOperationData) this.conversionHandler.convertExcluding(dataCls, operation, RunCustomOperationData.ACTIONS);
        // Computed from the parameters the client already sent. Fields that PRE_RUN sets are
        // removed from both missing lists further down.
        setMissingFormParameters(data, operation, params.getOperationParameters());

        // Also convert the related entity / object to a VO, if necessary
        if (meta != null) {
            EntityVO vo = (EntityVO) this.conversionHandler.convert(meta.voClass, relatedEntity);
            data.set(meta.runDataProperty, vo);
        }

        // Set the export formats
        if (operation.getResultType() == CustomOperationResultType.RESULT_PAGE && operation.isAllowExport()) {
            data.setExportFormats(this.conversionHandler.convertList(ExportFormatVO.class, this.exportFormatService.listByContext(ExportFormatContext.CUSTOM_OPERATION)));
        }

        // Set the confirmation password input
        data.setConfirmationPasswordInput(getCredentialInputForRun(operation));

        // Allow the run to process the request already (used to set default form parameter values or errors)
        Map<String, Object> formParameters = toFormParameters(operation, params.getOperationParameters());
        // The context binds every scope attribute, and only this operation's scope holds the
        // target.
        Map<String, Object> ctx = ensureScopeContext(scope, relatedEntity);
        ctx.put("customOperation", operation);
        ctx.put("formParameters", formParameters);
        this.customFieldValueHandler.fillValuesFromScript(CustomOperationField.class, LoadValuesScriptFunction.ENTITY, ctx, data.getFormParameters());
        // The PRE_RUN function may return nothing, a Map, or a bean whose properties are read
        // through a BeanMap. Its keys are form field internal names, plus the optional reRun flag.
        Object rawResult = this.customScriptService.newAccessor(operation.getScript(), operation.getScriptParameters()).bindAll(ctx).run(CustomOperationScriptFunction.PRE_RUN);
        Map<String, Object> preRunResult = null;
        if (rawResult != null) {
            Map<String, Object> preRunMap = rawResult instanceof Map ? (Map<String, Object>) rawResult : (Map) new BeanMap(rawResult);
            // For each form field whose unqualified internal name appears in the PRE_RUN result,
            // that value becomes the field's default and the field no longer counts as missing.
            // The value is also added to formParameters unless the client already sent one, so
            // client input wins. A result with amount 10 and no client amount makes amount default
            // to 10 and hands 10 to handleActions.
            for (CustomFieldDetailedVO field : data.getFormParameters()) {
                String key = ModelHelper.unqualifyInternalName(field);
                if (preRunMap.containsKey(key)) {
                    Object value = preRunMap.get(key);
                    this.customFieldValueHandler.setDefaultValue(field, value);
                    data.getMissingOptionalParameters().remove(field);
                    data.getMissingRequiredParameters().remove(field);
                    if (!formParameters.containsKey(key)) {
                        // The user may type in a value, but we must get these values too
                        formParameters.put(key, value);
                    }
                }
            }
            preRunResult = preRunMap;
        }
        // A context without params is enough here. handleActions reads only the operation, the raw
        // PRE_RUN result and the form parameters, and it runs in preview mode, so only actions
        // visible on preview are considered.
        RunContext context = new RunContext(operation);
        context.rawResult = rawResult;
        context.formParameters = formParameters;
        handleActions(context, true);
        data.setActions(context.result.getActions());
        data.setAutoRunActionId(context.result.getAutoRunActionId());
        // reRun is true only when PRE_RUN returned that key and its text parses as true, such as
        // true or TRUE. Any other value, or a missing key, gives false.
        data.setReRun(preRunResult != null && preRunResult.containsKey("reRun") ? Boolean.parseBoolean(preRunResult.get("reRun").toString()) : false);
        return data;
    }

    @Override
    public List<CustomOperation> getRunnableCustomOperationsForSystem() {
        SessionData sessionData = getSessionData();
        Collection<CustomOperation> availableOperations = sessionData.getProducts().admin().getSystemCustomOperationsRun();
        return applyScopeAndAvailability(availableOperations, CustomOperationScope.SYSTEM, null);
    }

    /**
     * Ads and web shop items use different permissions. Each flag gates one viewing case in
     * getRunnableOperations: own for the ad owner, owner for a manager of the owner, and here for
     * any other viewer.
     */
    public List<CustomOperation> getRunnableOperationsForAd(final BasicAd ad) {
        ProductsAccessor products = getSessionData().getProducts();
        boolean webShop = ad.getType() == AdType.WEB_SHOP;

        // Determine the allowed operations
        boolean ownVisibility = webShop ? products.member().hasPermission(Permission.MY_WEB_SHOP_ENABLE) : products.member().hasPermission(Permission.MY_ADS_ENABLE);
        boolean ownerVisibility = webShop ? products.userManagement().hasPermission(Permission.USER_WEB_SHOP_VIEW) : products.userManagement().hasPermission(Permission.USER_ADS_VIEW);
        boolean hereVisibility = webShop ? products.member().hasPermission(Permission.USER_WEB_SHOP_VIEW) : products.member().hasPermission(Permission.USER_ADS_VIEW);
        return getRunnableOperations(CustomOperationScope.ADVERTISEMENT, ad.getOwner(), ad, ownVisibility, ownerVisibility, hereVisibility);
    }

    @Override
    public List<RunnableCustomOperationVO> getRunnableOperationsForAd(final BasicAdVO vo) throws FrameworkException {
        BasicAd ad = this.conversionHandler.convert(BasicAd.class, vo);
        List<CustomOperation> operations = getRunnableOperationsForAd(ad);
        return this.conversionHandler.convertList(RunnableCustomOperationVO.class, operations);
    }

    /**
     * Candidates are the user management product's user operations that have BULK_ACTION scope; no
     * scope entity is bound.
     */
    public List<CustomOperation> getRunnableOperationsForBulkActions() {
        Collection<CustomOperation> candidates = getProducts().userManagement().getUserCustomOperationsRun();
        return applyScopeAndAvailability(candidates, CustomOperationScope.BULK_ACTION, null);
    }

    /**
     * Contacts are never offered to other users, because hereVisibility is false. Only the owner
     * with contacts enabled, or a manager with contact view permission, gets operations.
     */
    public List<CustomOperation> getRunnableOperationsForContact(final Contact contact) {
        ProductsAccessor products = getSessionData().getProducts();
        boolean ownVisibility = products.member().hasPermission(Permission.MY_CONTACTS_ENABLE);
        boolean ownerVisibility = products.userManagement().hasPermission(Permission.USER_CONTACTS_VIEW);
        boolean hereVisibility = false;
        return getRunnableOperations(CustomOperationScope.CONTACT, contact.getOwner(), contact, ownVisibility, ownerVisibility, hereVisibility);
    }

    @Override
    public List<RunnableCustomOperationVO> getRunnableOperationsForContact(final ContactVO vo) throws FrameworkException {
        Contact contact = this.conversionHandler.convert(Contact.class, vo);
        List<CustomOperation> operations = getRunnableOperationsForContact(contact);
        return this.conversionHandler.convertList(RunnableCustomOperationVO.class, operations);
    }

    /**
     * The owner sees these only when their product allows at least one contact info. Managers and
     * other viewers are not limited by a permission here.
     */
    public List<CustomOperation> getRunnableOperationsForContactInfo(final ContactInfo contactInfo) {
        ProductsAccessor products = getSessionData().getProducts();
        boolean ownVisibility = products.member().getMaxContactInfos() > 0;
        boolean ownerVisibility = true;
        boolean hereVisibility = true;
        return getRunnableOperations(CustomOperationScope.CONTACT_INFO, contactInfo.getUser(), contactInfo, ownVisibility, ownerVisibility, hereVisibility);
    }

    @Override
    public List<RunnableCustomOperationVO> getRunnableOperationsForContactInfo(final ContactInfoVO vo) throws FrameworkException {
        // Only ContactInfo targets have operations; any other BaseContactInfo yields an empty
        // list.
        BaseContactInfo contactInfo = this.conversionHandler.convert(BaseContactInfo.class, vo);
        if (contactInfo instanceof ContactInfo) {
            return this.conversionHandler.convertList(RunnableCustomOperationVO.class, getRunnableOperationsForContactInfo((ContactInfo) contactInfo));
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public List<CustomOperation> getRunnableOperationsForMenu() throws FrameworkException {
        Configuration configuration = getConfiguration().getConfiguration();
        Set<ContentItemVisibility> visibleFor = EnumSet.of(ContentItemVisibility.ALL, isGuest() ? ContentItemVisibility.GUESTS : ContentItemVisibility.USERS);
        List<CustomOperation> operations = new ArrayList<>();
        for (MenuEntry e : this.menuEntryService.list(null, configuration, false, visibleFor, false)) {
            if (e instanceof MenuGroup) {
                for (MenuEntry g : ((MenuGroup) e).getEntries()) {
                    if (!visibleFor.contains(g.getVisibility())) {
                        continue;
                    }
                    if (g instanceof MenuItem) {
                        addCustomOperationIfAvailable(operations, g);
                    }
                }
            } else if (e instanceof MenuItem) {
                addCustomOperationIfAvailable(operations, e);
            }
        }
        return CollectionHelper.sort(operations);
    }

    /**
     * A system record, with no owning user, takes the admin product's system operations limited to
     * those listing the record's type. A user record goes through getRunnableOperations using the
     * my and user record type flags, and is never offered to third parties.
     */
    public List<CustomOperation> getRunnableOperationsForRecord(final Record record) {
        SessionData sessionData = getSessionData();
        User user = record instanceof UserRecord ? ((UserRecord) record).getUser() : null;
        ProductsAccessor products = sessionData.getProducts();
        if (user == null) {
            // System record
            Collection<CustomOperation> candidates = products.admin().getSystemCustomOperationsRun();
            candidates.removeIf(o -> !o.getRecordTypes().contains(record.getType()));
            return applyScopeAndAvailability(candidates, CustomOperationScope.RECORD, Collections.singletonMap("record", record));
        } else {
            // User record
            UserRecordType type = (UserRecordType) record.getType();
            boolean ownVisibility = products.product().getMyRecordTypes().isSet(type, QProductMyRecordType.productMyRecordType.enabled);
            boolean ownerVisibility = products.userManagement().getUserRecordTypes().isSet(type, QProductUserRecordType.productUserRecordType.view);
            boolean hereVisibility = false;
            return getRunnableOperations(CustomOperationScope.RECORD, user, record, ownVisibility, ownerVisibility, hereVisibility);
        }
    }

    @Override
    public List<RunnableCustomOperationVO> getRunnableOperationsForRecord(final RecordVO vo) throws FrameworkException {
        Record record = this.conversionHandler.convert(Record.class, vo);
        List<CustomOperation> operations = getRunnableOperationsForRecord(record);
        return this.conversionHandler.convertList(RunnableCustomOperationVO.class, operations);
    }

    @Override
    public List<RunnableCustomOperationVO> getRunnableOperationsForSystem() throws FrameworkException {
        List<CustomOperation> operations = getRunnableCustomOperationsForSystem();
        return this.conversionHandler.convertList(RunnableCustomOperationVO.class, operations);
    }

    /**
     * Candidates are the union of what each side of the transfer allows. A side that is the logged
     * user uses the member product, another user uses the management product, and a system account
     * uses the admin product. A HashSet keeps one copy when both sides bring the same operation.
     */
    public List<CustomOperation> getRunnableOperationsForTransfer(final Transfer transfer) {
        SessionData sessionData = getSessionData();
        ProductsAccessor products = sessionData.getProducts();
        Set<CustomOperation> candidates = new HashSet<>();
        Consumer<InternalAccountOwner> processor = owner -> {
            if (owner instanceof User) {
                if (owner.equals(sessionData.getLoggedUser())) {
                    candidates.addAll(products.member().getRunTransferCustomOperations());
                } else {
                    candidates.addAll(products.userManagement().getRunTransferCustomOperations());
                }
            } else if (owner instanceof SystemAccountOwner) {
                candidates.addAll(products.admin().getRunTransferCustomOperations());
            }
        };
        processor.accept(transfer.getFromOwner());
        processor.accept(transfer.getToOwner());

        // Only keep operations whose transfer types, if any, include the transfer type
        candidates.removeIf(o -> {
            // An operation with no transfer types applies to every transfer type.
            return CollectionHelper.isNotEmpty(o.getTransferTypes()) && !o.getTransferTypes().contains(transfer.getType());
        });

        return applyScopeAndAvailability(candidates, CustomOperationScope.TRANSFER, Collections.singletonMap("transfer", transfer));
    }

    @Override
    public List<RunnableCustomOperationVO> getRunnableOperationsForTransfer(final TransferVO vo) throws FrameworkException {
        Transfer transfer = this.conversionHandler.convert(Transfer.class, vo);
        List<CustomOperation> operations = getRunnableOperationsForTransfer(transfer);
        return this.conversionHandler.convertList(RunnableCustomOperationVO.class, operations);
    }

    /**
     * Starts from the operations enabled in the target user's own product. It keeps those the
     * viewer may run: through user management when managing that user, otherwise through the
     * member product's run flag for oneself or runOnOthers for others. Finally it keeps operations
     * that match the user's state: an active user needs enabledForActiveUsers, and a user pending
     * validation needs enabledForPendingUsers.
     */
    @Override
    public List<CustomOperation> getRunnableOperationsForUser(final User user) {
        SessionData sessionData = getSessionData();

        // Determine the operations on a user: use both products (of logged user and the given user)
        Set<CustomOperation> allowed = productsHandler.getAccessor(user).member().getCustomOperations().keysSet(memberProductCustomOperation.enabled);
        if (sessionData.isManagerOf(user)) {
            allowed.retainAll(sessionData.getProducts().userManagement().getUserCustomOperationsRun());
        } else {
            BooleanPath path = user.equals(sessionData.getLoggedUser()) ? memberProductCustomOperation.run : memberProductCustomOperation.runOnOthers;
            allowed.retainAll(sessionData.getProducts().member().getCustomOperations().keysSet(path));
        }

        // Filter the active / pending users
        List<CustomOperation> filtered = allowed.stream().filter(o -> (isUserActive(user) && o.isEnabledForActiveUsers()) || (user.isPendingValidation() && o.isEnabledForPendingUsers())).sorted().collect(Collectors.toList());
        return applyScopeAndAvailability(filtered, CustomOperationScope.USER, Collections.singletonMap("user", user));
    }

    @Override
    public List<RunnableCustomOperationVO> getRunnableOperationsForUser(final UserLocatorVO vo) throws FrameworkException {
        User user = this.userLocatorHandler.toUserOrCurrent(vo);
        List<CustomOperation> operations = getRunnableOperationsForUser(user);
        return this.conversionHandler.convertList(RunnableCustomOperationVO.class, operations);
    }

    /**
     * Lists every operation ordered by scope and then by its order within the scope, with each
     * operation's channels sorted.
     */
    public List<CustomOperationResultVO> list() throws FrameworkException {
        QCustomOperation $ = QCustomOperation.customOperation;
        List<CustomOperationResultVO> result = from().orderBy($.scope.asc(), $.order.asc()).list(CustomOperationResultVO.class, $);
        for (CustomOperationResultVO operation : result) {
            Collections.sort(operation.getChannels());
        }
        return result;
    }

    @Override
    public List<CustomOperation> listAllowedToRun() {
        List<CustomOperation> result = null;
        SessionData sessionData = getSessionData();
        if (sessionData.isAdmin()) {
            result = getRunnableCustomOperationsForSystem();
        } else if (sessionData.isMember()) {
            result = getRunnableOperationsForUser(sessionData.getLoggedUser());
        }
        return result;
    }

    @Override
    public List<CustomOperation> listByScope(final CustomOperationScope... scopes) throws FrameworkException {
        QCustomOperation $ = QCustomOperation.customOperation;
        return from().where($.scope.in(scopes)).orderBy($.scope.asc(), $.order.asc()).list($);
    }

    /**
     * Finds the operations that depend on the given one, either as the row operation of a result
     * page or as an action. Merging through a set lists an operation once even when it does both.
     */
    public List<CustomOperation> listOperationsRedirectingTo(final CustomOperation operationToCheck) {
        QCustomOperationAction action = QCustomOperationAction.customOperationAction;
        List<CustomOperation> first = from().where($.rowOperation().eq(operationToCheck)).list($);
        List<CustomOperation> second = from(action).where(action.actionOperation().eq(operationToCheck)).list(action.ownerOperation());
        Set<CustomOperation> dependants = new HashSet<>(first);
        dependants.addAll(second);
        return CollectionHelper.sort(dependants);
    }

    @Override
    public List<CustomOperation> listWithRecordScope(final RecordTypeNature... natures) throws FrameworkException {
        QRecordType $type = QRecordType.recordType;
        return from($, $type).where($.recordTypes.contains($type), $type.nature.in(natures)).distinct()
                .orderBy($.scope.asc(), $.order.asc()).list($);
    }

    @Override
    public CustomOperation newEntity(final Void param) {
        CustomOperation operation = new CustomOperation();
        operation.getChannels().add(this.channelService.getMain());
        operation.getChannels().add(this.channelService.getWebServices());
        operation.setScope(CustomOperationScope.SYSTEM);
        operation.setFrontendMenu(FrontendMenu.BANKING);
        operation.setAdminMenu(AdminMainMenu.values()[0]);
        operation.setUserMenu(UserMainMenu.values()[0]);
        operation.setProfileSection(ProfileManagementSection.values()[0]);
        operation.setSearchAutomatically(true);
        operation.setEnabledForActiveUsers(true);
        return operation;
    }

    /**
     * A menu item always runs its own operation, so operationVO is ignored for it; otherwise the
     * VO is converted to the entity.
     */
    public CustomOperation resolveCustomOperation(final SimpleEntity relatedEntity, final CustomOperationVO operationVO) {
        if (relatedEntity instanceof MenuItem) {
            return ((MenuItem) relatedEntity).getCustomOperation();
        }
        return this.conversionHandler.convert(CustomOperation.class, operationVO);
    }

    /**
     * Dispatches on the operation's stored result type, not on what the script returns, and each
     * handler runs the script through doRun. Actions are then computed in non-preview mode. A
     * result type none of the branches matches fails with IllegalStateException.
     */
    public RunCustomOperationResult run(final RunCustomOperationDTO params) throws FrameworkException {
        RunContext ctx = new RunContext(params);
        CustomOperationResultType resultType = ctx.operation.getResultType();
        if (resultType.isContent()) {
            handleContent(ctx);
        } else if (resultType == CustomOperationResultType.NOTIFICATION) {
            handleNotification(ctx);
        } else if (resultType.isUrl()) {
            handleUrl(ctx);
        } else if (resultType == CustomOperationResultType.FILE_DOWNLOAD) {
            handleFileDownload(ctx);
        } else if (resultType == CustomOperationResultType.RESULT_PAGE) {
            handleResultPage(ctx);
        } else {
            throw new IllegalStateException("Unhandled result type: " + resultType);
        }
        handleActions(ctx, false);
        return ctx.result;
    }

    /**
     * Completes an external redirect that doRun started. It checks the callback against the stored
     * execution and runs the script's CALLBACK function as the user who started the run. Then it
     * deletes the execution and turns the callback's return value into a notification result.
     */
    public RunCustomOperationResult runExternalRedirectCallback(final RunExternalRedirectCallbackParams params) throws FrameworkException {
        // Get the execution
        RequestData requestData = getSessionData().getRequestData();
        ExternalRedirectExecution execution = find(ExternalRedirectExecution.class, params.getId());
        // Unless sessions may come from any address, a callback from a remote address other than
        // the one stored on the execution is rejected as if the execution didn't exist.
        if (!this.alnovelProperties.isSessionsAnyAddress() && execution.getRemoteAddress() != null) {

            // Check the remote address
            if (!execution.getRemoteAddress().equals(requestData.getRemoteAddress())) {
                throw new EntityNotFoundException(ExternalRedirectExecution.class, params.getId());
            }
        }

        // Check for a different token. Note: can be a comma separated list, from which the matching token is removed
        RequestInfo request = params.getRequest();
        if (!Objects.equals(params.getToken(), execution.getVerificationToken())) {
            // With the token parameter a,b and the stored verification token b, the token matches;
            // b is removed, and the request handed to the script carries token a.
            List<String> list = StringHelper.split(params.getToken(), ",");

            if (list.stream().noneMatch(c -> Objects.equals(c, execution.getVerificationToken()))) {
                // Token not found
                throw new EntityNotFoundException(ExternalRedirectExecution.class, params.getToken());
            }

            // Token found
            list.removeIf(c -> Objects.equals(c, execution.getVerificationToken()));
            MapParameterStorage newParams = new MapParameterStorage(request.getParameters());
            newParams.setString(RunExternalRedirectCallbackParams.TOKEN.getName(), StringHelper.join(list, ","));
            request = RequestInfo.builder().copy(request).parameters(newParams).build();
        }

        // Execute the callback script
        BasicUser user = execution.getLoggedUser();
        String channel = execution.getChannel().getInternalName();
        SessionData newSessionData;
        // Without a logged user the callback runs as a guest on the original channel; otherwise a
        // session is rebuilt from the execution itself.
        if (user == null) {
            newSessionData = SessionDataFactory.guest(requestData, channel);
        } else {
            newSessionData = SessionDataFactory.direct(execution).channel(channel).build();
        }
        final RequestInfo calledRequest = request;

        // Process in the session of the related user
        Object rawResult = this.invokerHandler.runAs(newSessionData, () -> {
            CustomOperation operation = execution.getOperation();
            EntityBackedParameterStorage storage = new EntityBackedParameterStorage(CustomOperationServiceImpl.this.jacksonConfiguration.getObjectMapper(), execution);
            return CustomOperationServiceImpl.this.customScriptService.newAccessor(operation.getScript(), operation.getScriptParameters())
                    .bind("customOperation", operation).bind("user", execution.getUser()).bind("request", calledRequest).bind("storage", storage).bind("parameterStorage", storage)
                    .bind("execution", execution).bind("externalRedirectExecution", execution).run(CustomOperationScriptFunction.CALLBACK);
        });
        // The execution is deleted once the callback script has returned.
        remove((IEntity) find(ExternalRedirectExecution.class, execution.getId()));
        // A DTO holding only the operation id is enough to resolve the operation for the
        // notification result.
        RunCustomOperationDTO dto = new RunCustomOperationDTO();
        dto.setCustomOperation(new CustomOperationVO(execution.getOperation().getId()));
        RunContext ctx = new RunContext(dto);
        ctx.rawResult = rawResult;
        fillNotificationContext(ctx);
        return ctx.result;
    }

    @Override
    public BulkActionUserResult runForBulkAction(final BulkActionUser params) {
        CustomOperationBulkAction bulkAction = (CustomOperationBulkAction) params.getBulkAction();
        CustomOperation operation = bulkAction.getCustomOperation();
        Set<CustomOperationBulkActionParameter> formParameters = CollectionHelper.orEmpty(bulkAction.getFormParameters());
        User user = params.getUser();

        // Build the form parameters from the bulk action parameters
        RunUserCustomOperationDTO dto = new RunUserCustomOperationDTO();
        dto.setUser(new UserLocatorVO(user.getId()));
        dto.setCustomOperation(new CustomOperationVO(operation.getId()));
        List<CustomFieldValueDTO> formParametersDto = new ArrayList<>(formParameters.size());
        // Each stored parameter becomes a form value that names its field by id and carries the
        // stored value as a reference value.
        for (CustomOperationBulkActionParameter p : formParameters) {
            CustomFieldValueDTO v = new CustomFieldValueDTO();
            v.setField(new CustomFieldVO(p.getCustomField().getId()));
            v.setReferenceValue(p.getValue());
            formParametersDto.add(v);
        }
        dto.setFormParameters(formParametersDto);

        // Run the script
        RunContext runContext = new RunContext(dto);
        // BULK_ACTION has no scope metadata, so the user reaches the script only through these
        // bindings.
        runContext.bindings = new HashMap<>();
        runContext.bindings.put("user", user);
        runContext.bindings.put("bulkAction", bulkAction);
        doRun(runContext);

        // Interpret the script results
        Object rawResult = runContext.rawResult;
        BulkActionUserResult result = null;
        final Object preconverted = null;
        // Maps the return value: null gives SKIPPED, true gives SUCCESS and false gives SKIPPED. A
        // BulkActionUserResult or a status is used directly, and a Throwable becomes an error
        // result.
        if (rawResult == null) {
            // No execution - mark as skipped
            result = new BulkActionUserResult(BulkActionUserStatus.SKIPPED);
        } else if (rawResult instanceof Boolean) {
            BulkActionUserStatus status = Boolean.TRUE.equals(rawResult) ? BulkActionUserStatus.SUCCESS : BulkActionUserStatus.SKIPPED;
            result = new BulkActionUserResult(status);
        } else if (rawResult instanceof BulkActionUserResult) {
            result = (BulkActionUserResult) rawResult;
        } else if (rawResult instanceof BulkActionUserStatus) {
            result = new BulkActionUserResult((BulkActionUserStatus) rawResult);
        } else if (rawResult instanceof Throwable) {
            result = new BulkActionUserResult((Throwable) rawResult);
        } else {
            // Check the conversion handler
            result = this.conversionHandler.convert(BulkActionUserResult.class, rawResult);
            // When conversion yields neither a status nor a message, the text is tried as a status
            // name. SKIPPED gives that status, while any other text, such as Done, gives SUCCESS
            // with Done as the message.
            if (result == null || result.getStatus() == null && StringHelper.isBlank(result.getMessage())) {
                // Conversion didn't work -> Use a plain text message
                String text = rawResult.toString();

                // Try to convert the raw string to a BulkActionUserStatus
                try {
                    BulkActionUserStatus status = BulkActionUserStatus.valueOf(text);
                    result = new BulkActionUserResult(status);
                } catch (Exception e) {
                    result = new BulkActionUserResult(BulkActionUserStatus.SUCCESS, text);
                }
            } else {
                // We got an actual result. Make sure we set a status
                if (result.getStatus() == null) {
                    result.setStatus(BulkActionUserStatus.SUCCESS);
                }
                return result;
            }
        }
        return result;
    }

    @Override
    public void setMissingFormParameters(final RunnableCustomOperationVO result, final CustomOperation operation) {
        // With no parameters given, every form field is reported as missing.
        this.setMissingFormParameters(result, operation, null);
    }

    @Override
    public CustomOperation toEntity(final CustomOperationDTO dto) {
        CustomOperation operation = super.toEntity(dto);
        // Without a row action, the row target fields sent in the DTO are dropped.
        if (dto.getRowAction() == null) {
            operation.setRowUrl(null);
            operation.setRowLocation(null);
            operation.setRowOperation(null);
            operation.setRowParameters(null);
        }
        return operation;
    }

    @Override
    protected CustomOperationData getData(final CustomOperation operation) {
        CustomOperationData data = new CustomOperationData();
        data.setDto(this.toDTO(operation));

        // Set custom scripts
        data.setScripts(this.conversionHandler.convertList(CustomScriptVO.class, this.customScriptService.listByType(ScriptType.CUSTOM_OPERATION)));

        // Set the form parameters and actions
        if (operation.isPersistent()) {
            data.setFormParameters(this.conversionHandler.convertList(CustomFieldVO.class, operation.getFormParameters()));
            data.setActions(this.customOperationActionService.list(new CustomOperationVO(operation.getId())));
        }
        // Set the channels (only operable ones)
        List<Channel> channels = this.channelService.listAll();
        // Only channels that allow operations are offered, which matches the CHANNELS check in
        // resolveValidator.
        channels.removeIf(c -> !c.isAllowOperations());
        data.setChannels(this.conversionHandler.convertList(ChannelVO.class, channels));

        // Set the record types if for record scope
        if (operation.isTransient() || operation.getScope() == CustomOperationScope.RECORD) {
            data.setRecordTypes(this.recordTypeService.list());
        }

        // Set the transfer types if for transfer scope
        if (operation.isTransient() || operation.getScope() == CustomOperationScope.TRANSFER) {
            TransferTypeQuery ttQuery = new TransferTypeQuery();
            // The query is unlimited and includes disabled types, so every transfer type can be
            // selected.
            ttQuery.setUnlimited();
            ttQuery.setIncludeDisabled(true);
            data.setTransferTypes(this.transferTypeService.search(ttQuery).getPageItems());
        }

        // Set the internal operations, except this one
        DBQuery<?> query = from().where($.scope.eq(CustomOperationScope.INTERNAL));
        if (operation.isPersistent() && operation.getScope() == CustomOperationScope.INTERNAL) {
            query.where($.id.ne(operation.getId()));
        }
        data.setInternalOperations(query.orderBy($.order.asc()).list(CustomOperationVO.class, $));

        return data;
    }

    @Override
    protected void onAfterRemove(final CustomOperation entity) {
        Long networkId = SimpleEntity.id(entity.getNetwork());
        final List<String> getters = PropertyHelper.getGetterNames(QProduct.product.runTransferCustomOperations, QMemberProduct.memberProduct.customOperations,
                QAdminProduct.adminProduct.systemCustomOperationsRun, QUserManagementProduct.userManagementProduct.userCustomOperationsRun);
        this.cacheHandler.schedulePartialEvict(CacheType.PRODUCTS_ACCESSOR, (SerializablePredicate & Serializable) p -> {
            ProductsAccessorCacheKey key = (ProductsAccessorCacheKey) p;
            return key.matchesNetworkAndMethod(networkId, getters);
        });
    }

    @Override
    protected Object onBeforeSave(final CustomOperation operation, final CustomOperation old) {
        CustomOperationScope scope = operation.getScope();
        switch (scope) {
            case SYSTEM:
                operation.setUserMenu(null);
                operation.setProfileSection(null);
                break;
            case USER:
                operation.setAdminMenu(null);
                break;
            case CONTACT:
            case ADVERTISEMENT:
            case CONTACT_INFO:
            case RECORD:
            case TRANSFER:
            case MENU:
                operation.setFrontendMenu(null);
                operation.setUserMenu(null);
                operation.setProfileSection(null);
                operation.setAdminMenu(null);
                if (scope == CustomOperationScope.MENU) {
                    // MENU operations lose their mobile channels.
                    operation.getChannels().removeIf(Channel::isMobile);
                }
                break;
            case INTERNAL:
                operation.setFrontendMenu(null);
                operation.setUserMenu(null);
                operation.setProfileSection(null);
                operation.setAdminMenu(null);
                // An INTERNAL operation defaults to showing the form only when required parameters
                // are missing; other scopes default to MISSING_ANY below.
                if (operation.getShowForm() == null) {
                    operation.setShowForm(CustomOperationShowForm.MISSING_REQUIRED);
                }
                break;
            case BULK_ACTION:
                operation.setFrontendMenu(null);
                operation.setUserMenu(null);
                operation.setProfileSection(null);
                operation.setAdminMenu(null);
                // A bulk action operation cannot have a file upload or a confirmation credential
                // and always has the BULK_ACTION result type, which resolveValidator forbids for
                // other scopes.
                operation.setHasFileUpload(false);
                operation.setRequireConfirmationCredential(false);
                operation.setResultType(CustomOperationResultType.BULK_ACTION);
                break;
            default:
                break;
        }
        if (scope != CustomOperationScope.RECORD) {
            operation.setRecordTypes(null);
        }
        if (scope != CustomOperationScope.TRANSFER) {
            operation.setTransferTypes(null);
        }
        if (scope != CustomOperationScope.INTERNAL && operation.getShowForm() == null) {
            operation.setShowForm(CustomOperationShowForm.MISSING_ANY);
        }
        if (scope != CustomOperationScope.USER) {
            operation.setEnabledForActiveUsers(false);
            operation.setEnabledForPendingUsers(false);
        }
        // Row settings exist only for result pages. A result page, in turn, always shows the form
        // only for missing required parameters and never asks for a confirmation credential,
        // overriding the default set just above.
        if (operation.getResultType() != CustomOperationResultType.RESULT_PAGE) {
            operation.setRowUrl(null);
            operation.setRowLocation(null);
            operation.setRowOperation(null);
            operation.setRowParameters(null);
            operation.setSearchAutomatically(false);
            operation.setOpenRowInNewWindow(false);
            operation.setResultInformationText(null);
        } else {
            operation.setShowForm(CustomOperationShowForm.MISSING_REQUIRED);
            operation.setRequireConfirmationCredential(false);
        }
        if (!operation.getResultType().isContent()) {
            operation.setCloseAfterSeconds(null);
        }
        if (operation.getRowAction() == null) {
            operation.setRowUrl(null);
            operation.setRowLocation(null);
            operation.setRowOperation(null);
            operation.setRowParameters(null);
        }

        // New operations always go last
        if (operation.isTransient()) {
            DBQuery<?> q = from($).where($.scope.eq(operation.getScope()));
            // With operations of order 1 to 5 in the scope, the new one gets 6. With none, max is
            // null and defaults to 1, so the first one gets 2.
            int max = ObjectHelper.defaultValue(q.singleResult($.order.max()), 1);
            operation.setOrder(max + 1);
        }
        return null;
    }

    @Override
    protected void preProcessCurrentCopy(final CustomOperationDTO dto, final CustomOperation currentCopy) {
        // Forces lazy loading of the channels
        currentCopy.getChannels().size();
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry network) {
        // Registers the network path of custom operations and, through their operation, that of
        // external redirect executions.
        network.register($.network());
        network.register(externalRedirectExecution.operation().network());
    }

    @Override
    protected Validator resolveValidator(final CustomOperationDTO dto) {
        // For BULK_ACTION scope the result type is taken as BULK_ACTION whatever the DTO says, so
        // checks that depend on the result type see the value onBeforeSave will store.
        final CustomOperationResultType resultType = dto.getScope() == CustomOperationScope.BULK_ACTION ? CustomOperationResultType.BULK_ACTION : dto.getResultType();

        // General validation
        Validator validator = new Validator();
        validator.property(CustomOperationDTO.SCOPE, SystemKeys.Operations.SCOPE).required();
        // The script must be a custom operation script. For EXTERNAL_REDIRECT results it must also
        // define a non-blank CALLBACK function, which runExternalRedirectCallback runs.
        validator.property(CustomOperationDTO.SCRIPT, SystemKeys.Operations.SCRIPT).required() //
                .entity(CustomScript.class, new BaseEntityValidation<CustomScript>() {
                    @Override
                    protected boolean isValid(final Object obj, final Object value, final CustomScript entity) {
                        return entity.getType() == ScriptType.CUSTOM_OPERATION;
                    }
                }).entity(CustomScript.class, new BaseEntityValidation<CustomScript>(SystemKeys.Operations.ERROR_SCRIPT_NOT_EXTERNAL_REDIRECT) {
                    @Override
                    protected boolean isValid(final Object obj, final Object value, final CustomScript entity) {
                        if (resultType == CustomOperationResultType.EXTERNAL_REDIRECT) {
                            // Make sure the external service script has a callback
                            return StringHelper.isNotBlank(entity.getFunctions().get(CustomOperationScriptFunction.CALLBACK.name()));
                        } else {
                            return true;
                        }
                    }
                });
        validator.property(CustomOperationDTO.CHANNELS, SystemKeys.Operations.CHANNELS).entity(Channel.class, new BaseEntityValidation<Channel>() {
            @Override
            protected boolean isValid(final Object obj, final Object value, final Channel entity) {
                return entity.isAllowOperations();
            }
        });
        // Every other scope must pick a result type, and it can't be BULK_ACTION.
        if (dto.getScope() != CustomOperationScope.BULK_ACTION) {
            validator.property(CustomOperationDTO.RESULT_TYPE, SystemKeys.Operations.RESULT_TYPE).noneOf(CustomOperationResultType.BULK_ACTION).required();
        }

        // Scoped validation
        CustomOperationScope scope = dto.getScope();
        if (scope == CustomOperationScope.SYSTEM || scope == CustomOperationScope.USER) {
            // A frontend menu is required only for SYSTEM and USER, and must come from a list that
            // depends on the scope.
            List<FrontendMenu> frontendMenus = scope == CustomOperationScope.SYSTEM ? Arrays.asList(FrontendMenu.BANKING, FrontendMenu.USERS, FrontendMenu.CONTENT, FrontendMenu.PERSONAL)
                    : Arrays.asList(FrontendMenu.BANKING, FrontendMenu.MARKETPLACE, FrontendMenu.CONTENT, FrontendMenu.PERSONAL, FrontendMenu.OPERATORS, FrontendMenu.BROKERING);
            validator.property(CustomOperationDTO.FRONTEND_MENU, SystemKeys.Operations.FRONTEND_MENU).required().anyOf(frontendMenus);
        }
        if (scope == CustomOperationScope.SYSTEM) {
            validator.property(CustomOperationDTO.ADMIN_MENU, SystemKeys.Operations.ADMIN_MENU).required();
        } else if (scope == CustomOperationScope.USER) {
            validator.property(CustomOperationDTO.USER_MENU, SystemKeys.Operations.USER_MENU).required();
            validator.property(CustomOperationDTO.PROFILE_SECTION, SystemKeys.Operations.PROFILE_SECTION).required();
        } else if (scope == CustomOperationScope.RECORD) {
            validator.property(CustomOperationDTO.RECORD_TYPES, SystemKeys.Operations.RECORD_TYPES).required();
        }

        // Basic validation
        validator.property(CustomOperationDTO.CLOSE_AFTER_SECONDS, SystemKeys.Operations.CLOSE_AFTER_SECONDS).positiveNonZero();
        // Submitting with a QR code scan is rejected when the result type doesn't allow it.
        if (dto.isSubmitWithQrCodeScan() && resultType != null && !resultType.allowSubmitWithQrCodeScan()) {
            validator.property(CustomOperationDTO.SUBMIT_WITH_QR_CODE_SCAN, SystemKeys.Operations.SUBMIT_WITH_QR_CODE_SCAN).invalid(SystemKeys.Operations.SUBMIT_WITH_QR_CODE_SCAN_INVALID_FOR_RESULT_TYPE, dto.getResultType());
        }

        if (resultType == CustomOperationResultType.RESULT_PAGE) {
            // Check the parameters for row action
            CustomOperationResultPageRowAction rowAction = dto.getRowAction();
            if (rowAction != null) {
                // Each row action needs its target: a location, a URL, or an INTERNAL operation
                // together with row parameters.
                switch (rowAction) {
                    case LOCATION:
                        validator.property(CustomOperationDTO.ROW_LOCATION, SystemKeys.Operations.ROW_LOCATION).required();
                        break;
                    case URL:
                        validator.property(CustomOperationDTO.ROW_URL, SystemKeys.Operations.ROW_URL).required();
                        break;
                    case OPERATION:
                        validator.property(CustomOperationDTO.ROW_OPERATION, SystemKeys.Operations.ROW_OPERATION).required() //
                                .entity(CustomOperation.class, new BaseEntityValidation<CustomOperation>() {
                                    @Override
                                    protected boolean isValid(final Object obj, final Object value, final CustomOperation entity) {
                                        return entity.getScope() == CustomOperationScope.INTERNAL;
                                    }
                                });
                        validator.property(CustomOperationDTO.ROW_PARAMETERS, SystemKeys.Operations.ROW_PARAMETERS).required();
                }
            }
        }

        // For a stored operation, existing actions block changing to a result type that doesn't
        // support actions.
        if (resultType != null && dto.isPersistent()) {
            CustomOperation current = find(dto.getId());
            boolean hasActions = !current.getActions().isEmpty();
            if (!resultType.supportActions() && hasActions) {
                validator.general(GeneralValidations.invalid(SystemKeys.Operations.ERROR_ACTIONS_NOT_SUPPORTED));
            }
        }
        return validator;
    }

    /**
     * If the menu item runs a custom operation, adds it to the list when available.
     */
    private void addCustomOperationIfAvailable(final List<CustomOperation> operations, final MenuEntry e) {
        // Callers pass only MenuItem entries. The item is bound as menuItem for the availability
        // script.
        MenuItem item = (MenuItem) e;
        if (item.getType() == MenuItemType.CUSTOM_OPERATION) {
            Collection<CustomOperation> candidates = Collections.singleton(item.getCustomOperation());
            operations.addAll(applyScopeAndAvailability(candidates, CustomOperationScope.MENU, Collections.singletonMap("menuItem", item)));
        }
    }

    /**
     * Applies the correct scope to the results, and also check for availability calling the availability script
     */
    private List<CustomOperation> applyScopeAndAvailability(final Collection<CustomOperation> candidates, final CustomOperationScope scope, final Map<String, Object> scopeProperties) {
        return applyScopeAndAvailability(candidates, scope, scopeProperties, null);
    }

    /**
     * Keeps the candidates whose scope equals scope and whose channels include the session's
     * channel, then calls each one's AVAILABILITY function; a null or true answer keeps the
     * operation. The script sees the operation, every scope attribute (null unless scopeProperties
     * sets it), the per-operation extra properties, and formParameters, which defaults to an empty
     * map. The result is sorted by the operations' natural order.
     */
    private List<CustomOperation> applyScopeAndAvailability(final Collection<CustomOperation> candidates, final CustomOperationScope scope, final Map<String, Object> scopeProperties, final Function<CustomOperation, Map<String, ?>> extraRunScopeProperties) {
        List<CustomOperation> result = CollectionHelper.orEmpty(candidates).stream().filter(o -> {

            if (o.getScope() != scope || !o.getChannels().contains(getSessionData().getChannel())) {
                return false;
            }

            Map<String, Object> ctx = ensureScopeContext(null, null);
            if (scopeProperties != null) {
                ctx.putAll(scopeProperties);
            }
            if (extraRunScopeProperties != null) {
                Map<String, ?> extraProperties = extraRunScopeProperties.apply(o);
                if (extraProperties != null) {
                    ctx.putAll(extraProperties);
                }
            }
            if (ctx.get("formParameters") == null) {
                ctx.put("formParameters", Collections.emptyMap());
            }

            // Only add this operation if the availability script doesn't return false
            Boolean b = this.customScriptService.newAccessor(o.getScript(), o.getScriptParameters()).bind("customOperation", o).bindAll(ctx).run(Boolean.class, CustomOperationScriptFunction.AVAILABILITY);
            return b == null || b;
        }).sorted().collect(Collectors.toList());
        return result;
    }

    /**
     * Returns null for scopes without metadata. For USER, a missing user means the logged user, so
     * an operation on oneself need not name the user.
     */
    private SimpleEntity doGetRelatedEntity(final Bean dto, final Function<ScopeMetadata, Property<?, ?>> propertySelector, final CustomOperationScope forceScope) {
        // Get the scope
        CustomOperationScope scope = forceScope;
        if (scope == null) {
            CustomOperation operation = this.conversionHandler.convert(CustomOperation.class, dto.get(RunCustomOperationDataParams.CUSTOM_OPERATION));
            scope = operation.getScope();
        }
        ScopeMetadata meta = SCOPE_META.get(scope);
        if (meta == null) {
            return null;
        }

        Property<?, ?> property = propertySelector.apply(meta);
        SimpleEntity relatedEntity = this.conversionHandler.convert(meta.entityClass, dto.get(property));
        if (scope == CustomOperationScope.USER && relatedEntity == null) {
            // Default for users = current user
            relatedEntity = getLoggedUser();
        }
        return relatedEntity;
    }

    /**
     * Actually runs a custom operation. This does not convert the result, nor interpret it
     */
    private void doRun(final RunContext context) {
        SessionData sessionData = getSessionData();
        CustomOperation operation = context.operation;
        RunCustomOperationDTO params = context.params;

        // Resolve the field ids by internal name when missing
        for (CustomFieldValueDTO fieldValue : CollectionHelper.orEmpty(params.getFormParameters())) {
            CustomFieldVO fieldVO = fieldValue.getField();
            if (fieldVO.getId() == null && fieldVO.getInternalName() != null) {
                // A field sent by internal name only gets the id of the operation's field with
                // that name. An unknown name is left unresolved.
                operation.getFormParameters().stream().filter(f -> f.getInternalName().equals(fieldVO.getInternalName())).findAny().ifPresent(f -> fieldVO.setId(f.getId()));
            }
        }

        // Validate
        CustomOperationScope scope = context.operation.getScope();
        SimpleEntity relatedEntity = null;
        ScopeMetadata meta = SCOPE_META.get(scope);
        // Resolves the target as doGetRelatedEntity does, but from the scope's DTO property.
        if (meta != null) {
            Object vo = params.get(meta.runDtoProperty);
            relatedEntity = this.conversionHandler.convert(meta.entityClass, vo);
            if (scope == CustomOperationScope.USER && relatedEntity == null) {
                relatedEntity = sessionData.getLoggedUser();
            }
        }
        validateRun(operation, relatedEntity);
        validate(operation, params);
        // Checked after validate, which has already required the password to be present.
        if (operation.isRequireConfirmationCredential()) {
            // Authorize the confirmation
            this.passwordHandler.accessor(CredentialUsage.CONFIRMATION).check(params.getConfirmationPassword(), RunCustomOperationConfirmationField.confirmation(new CustomOperationVO(operation.getId())));
        }

        // Holds the converted form values keyed by field internal name. This map is bound to the
        // script as formParameters, and handleActions later uses it for action parameter defaults.
        context.formParameters = this.customFieldValueHandler.toValuesMap(operation.getFormParameters(), params.getFormParameters(), true).entrySet().stream().collect(Collectors.toMap(e -> e.getKey().getInternalName(), e -> e.getValue()));

        // Prepare the external redirect, in case of external redirect results
        String returnUrl = null;
        ExternalRedirectExecution redirectExecution = null;
        EntityBackedParameterStorage storage = null;
        // The execution is persisted before the script runs, and returnUrl is generated from it
        // for the script. It records the channel, the remote address and a random 32-character
        // alphanumeric verification token that the callback must present.
        if (operation.getResultType() == CustomOperationResultType.EXTERNAL_REDIRECT) {
            User user = ObjectHelper.ifType(relatedEntity, User.class);
            redirectExecution = new ExternalRedirectExecution();
            redirectExecution.setDate(new Date());
            redirectExecution.setOperation(operation);
            redirectExecution.setChannel(sessionData.getChannel());
            redirectExecution.setRemoteAddress(sessionData.getRemoteAddress());
            redirectExecution.setVerificationToken(SecureRandomHelper.randomAlphanumeric(32));
            redirectExecution.initFrom(sessionData);
            redirectExecution.setUser(user);
            persist(redirectExecution);
            storage = new EntityBackedParameterStorage(this.jacksonConfiguration.getObjectMapper(), redirectExecution);
            returnUrl = this.linkGeneratorHandler.customOperationExternalRedirect(redirectExecution);
        }

        // Finally run the script
        Map<String, Object> ctx = ensureScopeContext(scope, relatedEntity);
        // Binds the operation, every scope attribute, the extra bindings, the uploaded file, the
        // form values, the scanned QR code, the redirect data, the paging, and whether to skip the
        // total count (true when the request or the configuration asks for it). It also binds the
        // export format entity; pageContext is always null here.
        context.rawResult = this.customScriptService.newAccessor(operation.getScript(), operation.getScriptParameters()).bind("customOperation", operation).bindAll(ctx).bindAll(context.bindings) //
                .bind("inputFile", params.getFileUpload()).bind("formParameters", context.formParameters).bind("scannedQrCode", params.getScannedQrCode()).bind("returnUrl", returnUrl) //
                .bind("execution", redirectExecution).bind("externalRedirectExecution", redirectExecution).bind("storage", storage).bind("parameterStorage", storage) //
                .bind("currentPage", params.getCurrentPage()).bind("pageSize", params.getPageSize()).bind("skipTotalCount", params.isSkipTotalCount() || sessionData.getConfiguration().isSkipTotalCount())
                .bind("exportFormat", this.conversionHandler.convert(ExportFormat.class, params.getExportFormat())).bind("pageContext", null) //
                .run(CustomOperationScriptFunction.DEFAULT);
    }

    /**
     * Runs the page script without paging, then hands every row and the columns to the export
     * format service and replaces the page result with a file download. The paging fields are
     * cleared because the file holds the whole result.
     */
    private void doRunExporting(final ExportFormat format, final RunContext context) throws FrameworkException {
        context.setUnlimitedPage();

        List<Object> items = doRunForPage(context);
        RunCustomOperationResult result = context.result;
        List<PageResultColumn> columns = result.getColumns();
        DataIterator rows = CloseableIteratorHelper.asDataIterator((CloseableIterator) new CloseableIteratorAdapter(items.iterator()));

        // Prepare a file download for export
        result.setResultType(CustomOperationResultType.FILE_DOWNLOAD);
        result.setTitle(getTranslatedName(context.operation));
        result.setRows(null);
        result.setColumns(null);
        result.setPageCount(null);
        result.setPageSize(null);
        Map<String, Object> info = new HashMap<>();
        info.put("customOperation", context.operation);
        info.put("formParameters", context.formParameters);
        info.put("columns", columns);
        FileInfo fileInfo = this.exportFormatService.exportMultiple(format, ExportFormatContext.CUSTOM_OPERATION, null, rows, info);
        context.setFileDownload(fileInfo);
    }

    /**
     * Run a script of type {@link CustomOperationResultType#RESULT_PAGE}
     */
    private List<Object> doRunForPage(final RunContext context) {
        if (context.params.getCurrentPage() == null || context.params.getCurrentPage() < 0) {
            context.params.setCurrentPage(0);
        }
        int currentPage = context.params.getCurrentPage();
        if (context.params.getPageSize() == null || context.params.getPageSize() < 0) {
            context.params.setPageSize(40);
        }

        doRun(context);
        if (context.rawResult == null) {
            throw new CustomScriptException("The script for " + context.operation.getName() + " didn't return a result");
        }

        context.fillResult();
        List<Object> items = new PageResultAdapter().apply(context);
        if (CollectionHelper.isEmpty(context.result.getColumns())) {
            throw new CustomScriptException("The script for " + context.operation.getName() + " didn't return any columns for the results");
        }
        int pageSize = context.params.getPageSize();
        if (context.result.getCurrentPage() == null) {
            context.result.setCurrentPage(currentPage);
        }

        // Page size
        if (context.result.getPageSize() == null) {
            context.result.setPageSize(pageSize);
        } else {
            pageSize = context.result.getPageSize();
        }

        // Handle page details
        boolean nextPageFromRows = CollectionHelper.size(context.result.getRows()) > pageSize;
        if (context.result.getTotalCount() != null) {
            // When total count is specified, pageCount and hasNextPage are computed from it
            int pageCount;
            if (pageSize == 0) {
                pageCount = 0;
            } else {
                // With a total of 95 and page size 40, ceil(2.375) gives 3 pages, so page 1 has a
                // next page (2 < 3) and page 2 doesn't. A page size of 0 gives 0 pages.
                pageCount = (int) Math.ceil((double) context.result.getTotalCount() / pageSize);
            }
            context.result.setPageCount(pageCount);
            context.result.setHasNextPage(currentPage + 1 < pageCount);
        } else {
            // When total count is not specified, only hasNextPage is accepted
            if (context.result.getHasNextPage() == null) {
                // Not set by the script - assume based on the rows count
                context.result.setHasNextPage(nextPageFromRows);
            }
        }

        if (nextPageFromRows) {
            // Remove the extra items from the rows
            List<?> rows = context.result.getRows();
            context.result.setRows(rows.subList(0, pageSize));
        }
        // Returns the untrimmed item list, which doRunExporting exports in full.
        return items;
    }

    /**
     * Builds a map holding every registered scope attribute, with only the given scope's attribute
     * set, so scripts always find the names defined. For RECORD with record r, record is r and
     * user, contact, ad and the others are null; a null scope leaves all of them null.
     */
    private Map<String, Object> ensureScopeContext(final CustomOperationScope scope, final SimpleEntity entity) {
        Map<String, Object> result = new HashMap<>();
        SCOPE_META.forEach((s, m) -> result.put(m.attribute, s == scope ? entity : null));
        return result;
    }

    /**
     * Copies notification related properties from the script raw result to the VO object
     */
    private void fillNotificationContext(final RunContext context) {
        if (context.rawResult == null) {
            context.result.setNotification("");
            context.result.setNotificationLevel(NotificationLevel.INFORMATION);
        } else {
            context.fillResult();
            if (StringHelper.isBlank(context.result.getNotification())) {
                // The script has returned a string as the result instead of setting the notification
                // field. Check for the level in the message
                Pair<NotificationLevel, String> tuple = NotificationLevel.process(StringHelper.trim(context.rawResult));
                context.result.setNotificationLevel(tuple.getFirst());
                context.result.setNotification(context.rawResult instanceof CharSequence ? tuple.getSecond() : "");
            } else {
                // The script has overriden the notification field in the result instance
                if (context.result.getNotificationLevel() == null) {
                    // Notification level is not specified
                    context.result.setNotificationLevel(NotificationLevel.INFORMATION);
                }
                context.result.setNotification(StringHelper.trim(context.result.getNotification()));
            }
        }
        context.result.setResultType(CustomOperationResultType.NOTIFICATION);
    }

    private CredentialInputDTO getCredentialInputForRun(final CustomOperation operation) {
        if (operation.isRequireConfirmationCredential()) {
            return this.passwordHandler.accessor(CredentialUsage.CONFIRMATION).getCredentialInput();
        } else {
            return null;
        }
    }

    /**
     * Returns all operations (by scope) runnable regarding an user and a scope entity
     */
    private List<CustomOperation> getRunnableOperations(final CustomOperationScope scope, final User user, final SimpleEntity entity, final boolean ownVisibility, final boolean ownerVisibility, final boolean hereVisibility) {
        if (user == null || entity == null) {
            return Collections.emptyList();
        }

        // Determine the operations on the entity: use both products (of logged user and the entity owner)
        SessionData sessionData = getSessionData();

        Collection<CustomOperation> allowed;
        if (user.equals(sessionData.getLoggedUser())) {
            allowed = ownVisibility ? sessionData.getProducts().member().getCustomOperations().keysSet(memberProductCustomOperation.run) : Collections.emptySet();
        } else if (sessionData.isManagerOf(user)) {
            allowed = ownerVisibility ? sessionData.getProducts().userManagement().getUserCustomOperationsRun() : Collections.emptySet();
        } else {
            allowed = hereVisibility ? sessionData.getProducts().member().getCustomOperations().keysSet(memberProductCustomOperation.runOnOthers) : Collections.emptySet();
        }

        allowed.retainAll(productsHandler.getAccessor(user).member().getCustomOperations().keysSet(memberProductCustomOperation.enabled));
        if (entity instanceof Record) {
            Record record = (Record) entity;
            allowed.removeIf(o -> !o.getRecordTypes().contains(record.getType()));
        }
        // The entity is bound under its scope attribute, for example ad for ADVERTISEMENT.
        return applyScopeAndAvailability(allowed, scope, Collections.singletonMap(SCOPE_META.get(scope).attribute, entity));
    }

    /**
     * Handle actions from the results and populates in the result object.
     * @param preview <code>true</code> when it is for preview, so only the actions visible on preview are considered
     */
    private void handleActions(final RunContext context, final boolean preview) {
        final CustomOperation operation = context.operation;

        // Get the actions from the raw result, if any
        ActionsContainer container = this.conversionHandler.convert(ActionsContainer.class, context.rawResult);
        Map<CustomOperation, Action> newActions = CollectionHelper.orEmpty(container == null ? null : container.getActions());

        // Ensure only valid actions are returned
        Map<CustomOperation, CustomOperationAction> actions = CollectionHelper.orEmpty(operation.getActions()).stream().filter(a -> a.getVisibility().isVisible(preview)).collect(Collectors.toMap(CustomOperationAction::getActionOperation, a -> a));
        TreeMap<CustomOperation, Pair<RunCustomOperationAction, Integer>> finalActions = new TreeMap<>();
        Iterator<Map.Entry<CustomOperation, Action>> iterator = newActions.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<CustomOperation, Action> entry = iterator.next();
            CustomOperation action = entry.getKey();
            Action actionProperties = entry.getValue();
            CustomOperationAction actionDef = actions.get(action);
            if (actionDef == null) {
                throw new CustomScriptException("The script for custom operation " + operation.getName() + " has returned the custom operation " + action.getName() + " as possible action, but it is not enabled as action on the custom operation itself");
            }
            if (Boolean.FALSE.equals(actionProperties.getEnabled())) {
                // Explicitly disabled
                iterator.remove();
                // Removing it from actions as well keeps the loop below from adding it back with
                // defaults.
                actions.remove(action);
                continue;
            }

            // The action is enabled. Process it
            RunCustomOperationAction enabledRunAction = new RunCustomOperationAction();
            enabledRunAction.setPrimary(actionDef.isPrimary());
            enabledRunAction.setAction(this.conversionHandler.convert(RunnableCustomOperationVO.class, action));
            Map<String, String> params = new HashMap<>();
            enabledRunAction.setParameters(params);
            finalActions.put(action, Pair.create(enabledRunAction, actionDef.getOrder()));

            // Register now all possible parameters existing in the available action
            Map<CustomOperationField, CustomOperationActionParameter> actionParameters = actionDef.getParameters().stream().collect(Collectors.toMap(CustomOperationActionParameter::getActionField, p -> p));
            for (Map.Entry<Object, Object> e : CollectionHelper.orEmpty(actionProperties.getParameters()).entrySet()) {
                Object inputKey = e.getKey();
                if (inputKey == null) {
                    throw new CustomScriptException("The script for custom operation " + operation.getName() + " has returned an empty parameter field for the action " + action.getName());
                }
                CustomOperationField key;
                try {
                    key = this.conversionHandler.convert(CustomOperationField.class, inputKey);
                } catch (EntityNotFoundException enfe) {
                    // Try to search by name
                    key = this.entityManagerHandler.find(CustomOperationField.class, inputKey.toString(), action);
                }
                CustomOperationActionParameter actionParam = actionParameters.get(key);
                if (actionParam == null) {
                    throw new CustomScriptException("The script for custom operation " + operation.getName() + " has returned for the action " + action.getName() + " a an invalid parameter: " + (key == null ? null : key.getName()));
                }

                // Valid field - bind and convert the value
                Object value = e.getValue();
                // Stored as a reference string under the field's internal name.
                params.put(key.getInternalName(), this.customFieldValueHandler.toReference(key, value));
            }
        }

        // Add all remaining actions that were not explicitly bound to the available actions
        for (CustomOperationAction definedAction : actions.values()) {
            CustomOperation action = definedAction.getActionOperation();
            Pair<RunCustomOperationAction, Integer> pair = finalActions.get(action);
            RunCustomOperationAction enabledRunAction = pair != null ? pair.getFirst() : null;
            if (enabledRunAction == null) {
                enabledRunAction = new RunCustomOperationAction();
                enabledRunAction.setAction(this.conversionHandler.convert(RunnableCustomOperationVO.class, action));
                enabledRunAction.setPrimary(definedAction.isPrimary());
                enabledRunAction.setParameters(new HashMap<String, String>());
                finalActions.put(action, Pair.create(enabledRunAction, definedAction.getOrder()));
            }

            // Check if parameters are missing them, and set default values
            for (CustomOperationActionParameter parameter : definedAction.getParameters()) {
                String internalName = parameter.getActionField().getInternalName();
                // Defaults a parameter the script didn't set. It takes the running operation's
                // form value of the linked owner field when present, else the action field's
                // default. An action field linked to an owner field whose value was entered as 10
                // gets 10.
                if (enabledRunAction.getParameters().get(internalName) == null) {
                    Object defaultValue = null;
                    if (parameter.getOwnerField() != null) {
                        String sourceInternalName = parameter.getOwnerField().getInternalName();
                        defaultValue = context.formParameters.get(sourceInternalName);
                    }
                    if (defaultValue == null) {
                        defaultValue = this.customFieldValueHandler.getDefaultValue(parameter.getActionField());
                    }
                    enabledRunAction.getParameters().put(internalName, this.customFieldValueHandler.toReference(parameter.getOwnerField() != null ? parameter.getOwnerField() : parameter.getActionField(), defaultValue));
                }
            }

            // Fill possible parameters. This could be used in a callback, in the case of internal custom operations
            setMissingFormParameters(enabledRunAction.getAction(), action, enabledRunAction.getParameters());
        }

        // Filter enabled / disabled operations
        Map<String, Object> ctx = Collections.singletonMap("containerCustomOperation", operation);
        // Actions are filtered as INTERNAL operations, so an action of another scope or not on the
        // session's channel is dropped. Each availability script sees the container operation, and
        // the action's own parameters as formParameters.
        List<CustomOperation> visibleOperations = applyScopeAndAvailability(finalActions.keySet(), CustomOperationScope.INTERNAL, ctx, a -> {
            Map<String, Map<String, Object>> m = Collections.singletonMap("formParameters", toFormParameters(a, finalActions.get(a).getFirst().getParameters()));
            return m;
        });

        // Check if there's an auto run operation and it exists in the filtered operations
        CustomOperation autoRun = container == null ? null : container.getAutoRunAction();
        // An auto-run action must pass that filtering, otherwise the run fails.
        if (autoRun != null) {
            if (!visibleOperations.contains(autoRun)) {
                throw new CustomScriptException("The script for custom operation " + operation.getName() + " has returned the custom operation " + autoRun.getName() + " to run automatically, but it is not enabled as action on the custom operation itself");
            }
            context.result.setAutoRunActionId(autoRun.getId());
        }

        // Finally set them ordered
        context.result.setActions(visibleOperations.stream().map(finalActions::get).sorted((a, b) -> Integer.compare(a.getSecond(), b.getSecond())).map(Pair::getFirst).collect(Collectors.toList()));
    }

    /**
     * With no result, the content is empty under the operation's name. Otherwise content set by
     * the script wins, and the trimmed raw result is used when it is blank.
     */
    private void handleContent(final RunContext context) {
        doRun(context);
        if (context.rawResult == null) {
            context.result.setTitle(getTranslatedName(context.operation));
            context.result.setContent("");
        } else {
            context.fillResult();
            if (StringHelper.isBlank(context.result.getContent())) {
                context.result.setContent(StringHelper.trim(context.rawResult));
            }
        }
    }

    /**
     * The result must convert to a FileInfo with content and a non-blank content type, otherwise
     * the run fails.
     */
    private void handleFileDownload(final RunContext context) {
        doRun(context);
        FileInfo fileInfo = this.conversionHandler.convert(FileInfo.class, context.rawResult);
        if (fileInfo == null || fileInfo.getContent() == null || StringHelper.isBlank(fileInfo.getContentType())) {
            throw new CustomScriptException("The script for " + context.operation.getName() + " didn't return a valid " + FileInfo.class.getName() + " instance, but returned " + context.rawResult);
        }
        context.result.setFileDownload(fileInfo);
    }

    private void handleNotification(final RunContext context) {
        doRun(context);
        fillNotificationContext(context);
    }

    /**
     * Runs the script, expecting a page result
     */
    private void handleResultPage(final RunContext context) {
        // A result page is either shown on screen or, when the client asks for an export format,
        // turned into a file download.
        ExportFormat exportFormat = this.conversionHandler.convert(ExportFormat.class, context.params.getExportFormat());
        if (exportFormat == null) {
            // Show on the browser
            doRunForPage(context);
        } else {
            // Export file
            doRunExporting(exportFormat, context);
        }
    }

    private void handleUrl(final RunContext context) {
        doRun(context);
        context.fillResult();
        String returnUrl = context.result.getUrl();
        if (StringHelper.isBlank(returnUrl)) {
            returnUrl = StringHelper.trim(context.rawResult);
        }

        // Make sure returnUrl is a valid http URL, or a custom app URL
        boolean valid;
        if (returnUrl.startsWith("http")) {
            valid = UrlValidation.isValid(returnUrl);
        } else if (returnUrl.contains(":")) {
            // Custom app URL
            String[] split = returnUrl.split(":", 2);
            valid = split.length > 1;
        } else {
            // Missing schema. Assume HTTP
            returnUrl = "http://" + returnUrl;
            valid = UrlValidation.isValid(returnUrl);
        }
        if (!valid) {
            throw new CustomScriptException("The custom operation " + context.operation.getName() + " didn't return a valid return URL, but " + context.rawResult);
        }
        context.result.setUrl(returnUrl);
    }

    /**
     * A user counts as active when their status is one of those allowed to own accounts.
     */
    private boolean isUserActive(final User user) {
        return AccountServiceLocal.POSSIBLE_STATUSES_TO_OWN_ACCOUNTS.contains(user.getStatus());
    }

    /**
     * A field counts as missing when its internal name has a blank or absent value in parameters,
     * and the missing fields are split into optional and required lists. The stream is created
     * again because a Java stream can be consumed only once.
     */
    private void setMissingFormParameters(final RunnableCustomOperationVO result, final CustomOperation operation, final Map<String, String> parameters) {
        Map<String, String> params = parameters == null ? Collections.emptyMap() : parameters;
        Stream<CustomOperationField> fields = operation.getFormParameters().stream();
        List<CustomFieldVO> optional = fields.filter(f -> !f.isRequired()).filter(f -> StringHelper.isBlank(params.get(f.getInternalName()))).map(f -> this.conversionHandler.convert(CustomFieldVO.class, f)).collect(Collectors.toList());
        fields = operation.getFormParameters().stream();
        List<CustomFieldVO> required = fields.filter(f -> f.isRequired()).filter(f -> StringHelper.isBlank(params.get(f.getInternalName()))).map(f -> this.conversionHandler.convert(CustomFieldVO.class, f)).collect(Collectors.toList());
        result.setMissingOptionalParameters(optional);
        result.setMissingRequiredParameters(required);
    }

    /**
     * Returns a new empty HashMap when there are no parameters; getRunData adds to it. Otherwise
     * it keeps only the operation's form fields present in parameters, converts each string
     * through getValue and drops null results. Names that aren't fields of the operation are
     * ignored.
     */
    private Map<String, Object> toFormParameters(final CustomOperation operation, final Map<String, String> parameters) {
        if (CollectionHelper.isEmpty(parameters)) {
            return new HashMap<>();
        }
        return operation.getFormParameters().stream().filter(f -> parameters.containsKey(f.getInternalName())).map(f -> Pair.create(f.getInternalName(), this.customFieldValueHandler.getValue(f, parameters.get(f.getInternalName()), true))).filter(p -> p.getSecond() != null).collect(Collectors.toMap(Pair::getFirst, Pair::getSecond));
    }

    /**
     * Validates a run's input. Each form field's value is checked with a context holding the
     * operation and, under its scope attribute, the target entity. The confirmation password is
     * checked when required, and the scanned QR code is required for QR-submitted operations and
     * must be blank otherwise.
     */
    private void validate(final CustomOperation operation, final RunCustomOperationDTO params) {
        Validator val = new Validator();

        Map<String, Object> ctx = new HashMap<>();
        ctx.put("customOperation", operation);

        // Validate the related entity
        CustomOperationScope scope = operation.getScope();
        ScopeMetadata meta = SCOPE_META.get(scope);
        if (meta != null) {
            EntityVO vo = (EntityVO) params.get(meta.runDtoProperty);
            SimpleEntity entity = this.conversionHandler.convert(meta.entityClass, vo);
            ctx.put(meta.attribute, entity);
        }

        // Validate the form parameters
        for (CustomOperationField field : operation.getFormParameters()) {
            this.customFieldValueHandler.addValueValidation(val, field, null, ctx, RunCustomOperationDTO.FORM_PARAMETERS.getName());
        }

        // Validate the credential
        if (operation.isRequireConfirmationCredential()) {
            this.passwordHandler.accessor(CredentialUsage.CONFIRMATION).addRequiredValidation(val, RunCustomOperationDTO.CONFIRMATION_PASSWORD);
        }

        // Validate the QR code scan
        org.alnovel.impl.utils.validation.Property qrCodeValidator = val.property(RunCustomOperationDTO.SCANNED_QR_CODE, SystemKeys.Operations.SCANNED_QR_CODE);
        if (operation.isSubmitWithQrCodeScan()) {
            qrCodeValidator.required();
        } else if (StringHelper.isNotBlank(params.getScannedQrCode())) {
            qrCodeValidator.invalid();
        }

        // Final validation
        validate(val, params, "runCustomOperationDTO");
    }

    /**
     * Rejects with IllegalActionException a run on a channel the operation doesn't allow, and bulk
     * actions need nothing more. Otherwise a scope without metadata must have no target, and a
     * scope with metadata needs a target of its entity class, so null fails. A USER target must
     * also match the operation's states: an active user needs enabledForActiveUsers, and a user
     * pending validation needs enabledForPendingUsers.
     */
    private void validateRun(final CustomOperation operation, final SimpleEntity relatedEntity) {
        SessionData sessionData = getSessionData();
        if (!operation.getChannels().contains(sessionData.getChannel())) {
            throw new IllegalActionException();
        }
        CustomOperationScope scope = operation.getScope();
        if (scope == CustomOperationScope.BULK_ACTION) {
            // Not needed
            return;
        }
        ScopeMetadata meta = SCOPE_META.get(scope);
        Class<? extends SimpleEntity> entityClass = meta == null ? null : meta.entityClass;
        if (entityClass == null && relatedEntity != null || entityClass != null && !entityClass.isInstance(relatedEntity)) {
            throw new IllegalActionException();
        }
        if (scope == CustomOperationScope.USER) {
            User user = (User) relatedEntity;
            if (isUserActive(user) && !operation.isEnabledForActiveUsers() || user.isPendingValidation() && !operation.isEnabledForPendingUsers()) {
                throw new IllegalActionException();
            }
        }
    }

}
