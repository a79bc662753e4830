/*
 * Builds the column definitions for tabular exports of account history, limit overviews, custom
 * operation results, entity logs, installments, records, transactions, transfers, tokens, users,
 * users with balances and vouchers, and leaves the file format itself to subclasses through build.
 * export picks a column-list builder from the export context, then wraps the entities in a
 * translation proxy and passes both to build. Each Column carries a ColumnType telling the format
 * how to render the cell, a name, a translated heading and a getValue that pulls one cell out of a
 * row object. Columns capture the session data and formatter when they are constructed, so a
 * column list reflects the session that was active when it was built.
 */
package org.alnovel.impl.system;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.lang3.mutable.MutableObject;
import org.alnovel.entities.access.TokenPrincipalType;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.BasePayment;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.Installment;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.QPaymentTransferType;
import org.alnovel.entities.banking.QTransferType;
import org.alnovel.entities.banking.QVoucherType;
import org.alnovel.entities.banking.SystemAccount;
import org.alnovel.entities.banking.Transaction;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.TransactionWithInstallments;
import org.alnovel.entities.banking.Transfer;
import org.alnovel.entities.banking.TransferFilter;
import org.alnovel.entities.banking.TransferStatusFlow;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.banking.Voucher;
import org.alnovel.entities.banking.VoucherCustomField;
import org.alnovel.entities.banking.VoucherRedeem;
import org.alnovel.entities.system.AccountNumberConfiguration;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.EntityLog;
import org.alnovel.entities.system.EntityPropertyLog;
import org.alnovel.entities.system.EntityWithCustomValues;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.LandLinePhone;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.QProductUserProfileField;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.RecordType;
import org.alnovel.entities.users.SystemRecordType;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserAddress;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.entities.users.UserRecord;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.entities.utils.DateRange;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.LoginServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.banking.AccountHistoryEntry;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.impl.banking.TransactionCustomFieldServiceLocal;
import org.alnovel.impl.banking.VoucherCustomFieldServiceLocal;
import org.alnovel.impl.banking.VoucherServiceLocal;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.users.RecordFieldHandler;
import org.alnovel.impl.utils.BeanAccessor;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.formatting.DataTranslationProxy;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.NestedProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.AccessKeys;
import org.alnovel.model.access.tokens.TokenQuery;
import org.alnovel.model.access.tokens.TokenVO;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.TransSearchContext;
import org.alnovel.model.banking.accounts.AccountHistoryEntryVO;
import org.alnovel.model.banking.accounts.AccountHistoryQuery;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.banking.accounts.AccountWithCurrencyVO;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounts.UserWithBalanceQuery;
import org.alnovel.model.banking.accounts.UserWithBalanceVO;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transactions.AbstractTransQuery;
import org.alnovel.model.banking.transactions.BaseInstallmentQuery;
import org.alnovel.model.banking.transactions.BaseTransactionQuery;
import org.alnovel.model.banking.transactions.ExternalPaymentVO;
import org.alnovel.model.banking.transactions.InstallmentQuery;
import org.alnovel.model.banking.transactions.InstallmentResultVO;
import org.alnovel.model.banking.transactions.InstallmentVO;
import org.alnovel.model.banking.transactions.ScheduledPaymentVO;
import org.alnovel.model.banking.transactions.TransOverviewQuery;
import org.alnovel.model.banking.transactions.TransactionNature;
import org.alnovel.model.banking.transactions.TransactionQuery;
import org.alnovel.model.banking.transactions.TransactionVO;
import org.alnovel.model.banking.transfers.TransferVO;
import org.alnovel.model.banking.vouchers.VoucherData;
import org.alnovel.model.banking.vouchers.VoucherPackVO;
import org.alnovel.model.banking.vouchers.VoucherStatus;
import org.alnovel.model.banking.vouchers.VoucherVO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.entitylogs.EntityLogEvent;
import org.alnovel.model.system.entitylogs.EntityLogVO;
import org.alnovel.model.system.entitylogs.EntityPropertyLogFieldQualifier;
import org.alnovel.model.system.entitylogs.EntityPropertyLogQuery;
import org.alnovel.model.system.entitylogs.EntityPropertyLogVO;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.model.system.fields.ICustomFieldValue;
import org.alnovel.model.system.fields.ModelWithCustomValues;
import org.alnovel.model.system.imports.UserImportField;
import org.alnovel.model.system.operations.PageResultColumn;
import org.alnovel.model.system.operations.PageResultColumnType;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.records.RecordQuery;
import org.alnovel.model.users.records.RecordVO;
import org.alnovel.model.users.records.UserRecordVO;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.GroupVisibility;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.users.users.UserDTO;
import org.alnovel.model.users.users.UserWithFieldsVO;
import org.alnovel.model.utils.CurrencyAmountDTO;
import org.alnovel.server.utils.PropertyHelper;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.utils.AddressHelper;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.CustomFieldHelper;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.IDate;
import org.alnovel.utils.MaskHelper;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.WeekDay;
import org.alnovel.utils.coercion.CoercionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

/**
 * Helpers used below without declaration here (conversionHandler, accountHandler,
 * profileFieldHandler, customFieldValueHandler, groupsHandler, message, getTranslatedName,
 * getTranslatedValue) are inherited. A concrete subclass only has to implement build and
 * getBuiltInFormat, receiving the finished, ordered column list and the already proxied entities.
 */
public abstract class TabularExportHandlerImpl extends BaseNetworkedHandlerImpl implements ExportHandler {

    @Lazy
    @Autowired
    private VoucherServiceLocal voucherService;
    @Lazy
    @Autowired
    protected TransactionCustomFieldServiceLocal transactionCustomFieldService;
    @Lazy
    @Autowired
    private VoucherCustomFieldServiceLocal voucherCustomFieldService;
    @Lazy
    @Autowired
    protected AccountServiceLocal accountService;
    @Lazy
    @Autowired
    private RecordFieldHandler recordFieldHandler;
    @Lazy
    @Autowired
    private LoginServiceLocal loginService;

    /**
     * Subclasses represent one column, and define how to resolve the value from an object
     */
    protected abstract class Column {
        /**
         * Tells build how to render the value of this column, for example as plain text, a number,
         * a date, or an amount paired with a currency.
         */
        private final ColumnType type;
        private final String name;
        private final String heading;
        /**
         * Both are resolved from the enclosing handler while the column is constructed, so every
         * column keeps the session and formatter that were current when its builder method ran,
         * not when rows are read.
         */
        protected final SessionData sessionData = getSessionData();
        protected final FormatterImpl formatter = getFormatter(sessionData.getConfiguration());

        public Column(final ColumnType type, final String name, final String heading) {
            this.type = type;
            // When no name is given the heading doubles as the name; for example new
            // CustomColumn(STRING, null, "Total", getter) ends up with both name and heading
            // "Total".
            this.name = name != null ? name : heading;
            this.heading = heading;
        }

        public final String getHeading() {
            return heading;
        }

        public String getName() {
            return name;
        }

        public ColumnType getType() {
            return type;
        }

        /**
         * Receives one row from the entities handed to build and returns that row's cell for this
         * column, which may be null.
         */
        public abstract Object getValue(Object object);

    }

    protected class CustomColumn extends Column {
        /**
         * Typed as Function<?, ?> so builder methods can pass lambdas declared on concrete row
         * types such as Transaction, User or Voucher; getValue casts it back to accept any object,
         * so a row of an unexpected type fails with ClassCastException when the lambda runs.
         */
        private final Function<?, ?> getter;

        public CustomColumn(final Property<?, ?> property, final MessageKey heading, final Function<?, ?> getter) {
            // Translates the message key, then delegates to the constructor that derives type and
            // name from the property.
            this(property, message(heading), getter);
        }

        public CustomColumn(final ColumnType type, final String name, final MessageKey heading, final Function<?, ?> getter) {
            this(type, name, message(heading), getter);
        }

        public CustomColumn(final ColumnType type, final String name, final String heading, final Function<?, ?> getter) {
            super(type, name, heading);
            this.getter = getter;
        }

        public CustomColumn(final Property<?, ?> property, final String heading, final Function<?, ?> getter) {
            // Type comes from the property's Java type through ColumnType.from(Property), and the
            // column name is the property name.
            super(ColumnType.from(property), property.getName(), heading);
            this.getter = getter;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object getValue(final Object object) {
            // The row is passed through DataTranslationProxy.unproxy before the getter runs, so
            // the getter works on the unwrapped object rather than on the proxy that export places
            // around each entity.
            return ((Function<Object, ?>) getter).apply(DataTranslationProxy.unproxy(object));
        }

    }

    protected class CustomFieldColumn extends Column {
        /**
         * The field whose value is searched for in each row's custom values.
         */
        protected final CustomField<?, ?, ?> customField;

        public CustomFieldColumn(final CustomField<?, ?, ?> customField) {
            super(ColumnType.from(customField), columnName(customField), getTranslatedName(customField));
            this.customField = customField;
        }

        @Override
        public Object getValue(final Object object) {
            // Entities and models with custom values supply their collection; rows of any other
            // type leave values null, and that null is what findValue receives.
            Collection<?> values = null;
            if (object instanceof EntityWithCustomValues) {
                values = ((EntityWithCustomValues) object).getCustomValues();
            } else if (object instanceof ModelWithCustomValues) {
                values = ((ModelWithCustomValues) object).getCustomValues();
            }
            final ICustomFieldValue value = CustomFieldHelper.findValue(customField, values);
            return customFieldValueHandler.getValue(customField, value, false);
        }

    }

    protected class CustomOperationColumn extends Column {
        private final PageResultColumn column;

        public CustomOperationColumn(final PageResultColumn column) {
            // The operation column header serves as both name and heading, and the column type
            // falls back to STRING when the operation column declares none.
            super(ColumnType.from(column), column.getHeader(), column.getHeader());
            this.column = column;
        }

        @Override
        public Object getValue(final Object object) {
            // The cell is looked up by index for list and array rows and by property otherwise,
            // through getCustomOperationValue; a null cell returns null before any conversion is
            // tried.
            final Object value = getCustomOperationValue(object, column);
            if (value == null) {
                return null;
            } else {
                // Converts the raw value to fit the declared type: booleans are coerced, amounts
                // become a CurrencyAmount, dates are normalised to java.util.Date from a Date,
                // Calendar, IDate or parsed text, numbers are kept as they are or parsed, and
                // anything else is formatted as text. A NUMBER cell holding the string "12.50"
                // becomes BigDecimal 12.50, while a non-numeric string there throws
                // NumberFormatException.
                switch (getType()) {
                    case BOOLEAN:
                        return CoercionHelper.coerce(Boolean.TYPE, value);
                    case CURRENCY_AMOUNT:
                        return getCustomOperationCurrencyAmountValue(value);
                    case DATE:
                        if (value instanceof Date) {
                            return value;
                        } else if (value instanceof Calendar) {
                            return ((Calendar) value).getTime();
                        } else if (value instanceof IDate) {
                            return conversionHandler.toDate((IDate) value);
                        } else {
                            return DateTime.parse(value.toString());
                        }
                    case NUMBER:
                        return value instanceof Number ? (Number) value : new BigDecimal(value.toString());
                    default:
                        return getFormatter().format(value);
                }
            }
        }
    }

    protected class ProfileFieldColumn extends Column {
        private final ProfileField profileField;

        public ProfileFieldColumn(final ProfileField profileField) {
            super(ColumnType.from(profileField), columnName(profileField), columnHeading(profileField));
            this.profileField = profileField;
        }

        @Override
        public Object getValue(final Object object) {
            // UserWithFieldsVO rows already carry basic values and custom values, so they are read
            // directly; any other BasicUser goes through profileFieldHandler, and every other row
            // type yields null.
            if (object instanceof UserWithFieldsVO) {
                final UserWithFieldsVO user = (UserWithFieldsVO) object;
                if (profileField instanceof BasicProfileField) {
                    // Only login name, full name, phone, account number and email have a VO
                    // getter; any other basic field gives null for VO rows.
                    switch ((BasicProfileField) profileField) {
                        case LOGIN_NAME:
                            return user.getUsername();
                        case FULL_NAME:
                            return user.getName();
                        case PHONE:
                            return user.getPhone();
                        case ACCOUNT_NUMBER:
                            return user.getAccountNumber();
                        case EMAIL:
                            return user.getEmail();
                        default:
                            return null;
                    }
                } else {
                    // A profile field that is not basic is cast to a user custom field; when the
                    // user has no value for it the cell is null and customFieldValueHandler is not
                    // consulted.
                    final UserCustomField customField = (UserCustomField) profileField;
                    final CustomFieldValueVO value = CustomFieldHelper.findValue(customField, user.getCustomValues());
                    return value == null ? null : customFieldValueHandler.getValue(customField, value, false);
                }

            } else if (object instanceof BasicUser) {
                return profileFieldHandler.getFieldValue((BasicUser) object, profileField);
            }
            return null;
        }

    }

    /**
     * Resolves the value from a named property of the exported object
     */
    protected class PropertyColumn extends Column {
        /**
         * Property path read by getValue; in the constructors without an explicit name it is the
         * same string as the column name.
         */
        private final String property;

        /**
         * Name and property path are both derived from the property object, so they are equal.
         */
        public PropertyColumn(final ColumnType type, final MessageKey heading, final Object property) {
            super(type, PropertyHelper.getPropertyName(property), message(heading));
            this.property = getName();
        }

        /**
         * Lets the column name differ from the property path it reads.
         */
        public PropertyColumn(final ColumnType type, final String name, final MessageKey heading, final Object property) {
            super(type, name, message(heading));
            this.property = PropertyHelper.getPropertyName(property);
        }

        public PropertyColumn(final MessageKey heading, final Property<?, ?> property) {
            super(ColumnType.from(property), property.getName(), message(heading));
            this.property = getName();
        }

        /**
         * Used where the property is nested, such as an entity log date inside a property log, so
         * the column keeps a short name like "date" while reading the full path.
         */
        public PropertyColumn(final String name, final MessageKey heading, final Property<?, ?> property) {
            super(ColumnType.from(property), name, message(heading));
            this.property = PropertyHelper.getPropertyName(property);
        }

        @Override
        public Object getValue(final Object object) {
            try {
                // Any exception from the property lookup is swallowed and the cell becomes null,
                // so one unreadable row does not stop the whole export.
                return InvocationContext.wrap(object).getPropertyValue(property);
            } catch (final Exception e) {
                return null;
            }
        }
    }

    /**
     * The column types which affect the export format
     */
    protected enum ColumnType {
        /**
         * Most columns can only describe a string
         */
        STRING,
        BOOLEAN,
        NUMBER,
        /**
         * Means a pair of number amount + currency
         */
        CURRENCY_AMOUNT,
        CURRENCY,
        DATE;

        /**
         * Custom field types map BOOLEAN and DATE straight across, DECIMAL and INTEGER to NUMBER,
         * and every other custom field type to STRING.
         */
        protected static ColumnType from(final CustomField<?, ?, ?> customField) {
            switch (customField.getType()) {
                case BOOLEAN:
                    return BOOLEAN;
                case DATE:
                    return DATE;
                case DECIMAL:
                case INTEGER:
                    return NUMBER;
                default:
                    return STRING;
            }
        }

        protected static ColumnType from(final PageResultColumn column) {
            // A null operation column type counts as STRING; a type without a branch here throws
            // IllegalStateException, so each new PageResultColumnType needs its own case.
            final PageResultColumnType operationColumnType = ObjectHelper.defaultValue(column.getType(), PageResultColumnType.STRING);
            switch (operationColumnType) {
                case BOOLEAN:
                    return BOOLEAN;
                case CURRENCY_AMOUNT:
                    return CURRENCY_AMOUNT;
                case DATE:
                    return DATE;
                case NUMBER:
                    return NUMBER;
                case STRING:
                    return STRING;
                default:
                    throw new IllegalStateException("Unhandled operation column type " + operationColumnType);
            }
        }

        protected static ColumnType from(final ProfileField profileField) {
            // Only user custom fields get a typed column; every basic profile field exports as
            // STRING.
            if (profileField instanceof UserCustomField) {
                return from((CustomField<?, ?, ?>) profileField);
            }
            return STRING;
        }

        protected static ColumnType from(final Property<?, ?> property) {
            // Checks run in order, so boolean is caught before the primitive test and every other
            // primitive type, char included, becomes NUMBER. A property typed CurrencyAmountDTO
            // gives CURRENCY_AMOUNT, one typed CurrencyVO gives CURRENCY, and anything else
            // STRING.
            if (Boolean.class.isAssignableFrom(property.getType()) || boolean.class.isAssignableFrom(property.getType())) {
                return BOOLEAN;
            } else if (Number.class.isAssignableFrom(property.getType()) || property.getType().isPrimitive()) {
                return NUMBER;
            } else if (CurrencyAmountDTO.class.isAssignableFrom(property.getType())) {
                return CURRENCY_AMOUNT;
            } else if (CurrencyVO.class.isAssignableFrom(property.getType())) {
                return CURRENCY;
            } else {
                return STRING;
            }
        }

        protected static ColumnType from(final UserImportField field) {
            // Both credit limits are numbers, the creation date is a date and the three privacy
            // flags are booleans; all remaining import fields export as text.
            switch (field) {
                case ACCOUNT_CREDIT_LIMIT:
                case ACCOUNT_UPPER_CREDIT_LIMIT:
                    return NUMBER;
                case CREATION_DATE:
                    return DATE;
                case ADDRESS_PRIVATE:
                case LANDLINE_PRIVATE:
                case MOBILE_PRIVATE:
                    return BOOLEAN;
                default:
                    return STRING;
            }
        }
    }

    /**
     * Extension of CustomFieldColumn that uses a transaction custom field to resolve values
     */
    protected class TransactionCustomFieldColumn extends CustomFieldColumn {

        public TransactionCustomFieldColumn(final CustomField<?, ?, ?> customField) {
            super(customField);
        }

        @Override
        public Object getValue(final Object object) {
            // Transactions supply their own values, installments those of their transaction, and
            // transfers a dedicated set from getCustomValuesForExport; any other row searches a
            // null collection.
            Transaction transaction = null;
            Collection<?> customValues = null;
            if (object instanceof Transaction) {
                transaction = (Transaction) object;
            } else if (object instanceof Transfer) {
                customValues = ((Transfer) object).getCustomValuesForExport();
            } else if (object instanceof Installment) {
                transaction = ((Installment) object).getTransaction();
            }
            if (transaction != null) {
                customValues = transaction.getCustomValues();
            }
            final ICustomFieldValue value = CustomFieldHelper.findValue(customField, customValues);
            return customFieldValueHandler.getValue(customField, value, false);
        }

    }

    /**
     * Used to extract the status of a given transfer
     */
    protected class TransferStatusColumn extends Column {

        private final TransferStatusFlow flow;

        public TransferStatusColumn(final TransferStatusFlow flow) {
            super(ColumnType.STRING, flow.getInternalName(), getTranslatedName(flow));
            this.flow = flow;
        }

        @Override
        public Object getValue(final Object object) {
            // A Transfer row is used as it is and an account history entry through its transfer;
            // without a transfer the cell is null, otherwise it holds the transfer's status in
            // this column's flow.
            Transfer transfer = null;
            if (object instanceof Transfer) {
                transfer = (Transfer) object;
            } else if (object instanceof AccountHistoryEntry) {
                transfer = ((AccountHistoryEntry) object).getTransfer();
            }
            return transfer == null ? null : transfer.getStatus(flow);
        }
    }

    private static String columnName(final CustomField<?, ?, ?> customField) {
        // The prefix keeps custom field column names apart from built-in column names; a field
        // with internal name "color" becomes "field.color".
        return "field." + customField.getInternalName();
    }

    private static String columnName(final ProfileField profileField) {
        // Basic profile fields use their alias as the column name; any other profile field is cast
        // to a custom field and gets the prefixed internal name.
        if (profileField instanceof BasicProfileField) {
            return ((BasicProfileField) profileField).getAlias();
        } else {
            return columnName((CustomField<?, ?, ?>) profileField);
        }
    }

    /**
     * Main methods
     */
    @Override
    public SerializableInputStream export(final ExportParameters parameters) {
        // Each context selects a builder that reads the query parameters and returns the ordered
        // column list; overview and search contexts that share a layout share a builder. A context
        // without a case leaves columns null and ends in IllegalStateException naming the format
        // and context. The column list is built before the entities are replaced with their
        // proxied form, and the list order is the column order handed to build.
        final List<Column> columns;
        switch (parameters.getContext()) {
            case ACCOUNT_HISTORY:
                columns = accountHistory(parameters);
                break;
            case BALANCE_LIMITS_OVERVIEW:
                columns = balanceLimits(parameters);
                break;
            case CUSTOM_OPERATION:
                columns = customOperation(parameters);
                break;
            case ENTITY_LOGS:
                columns = entityLogs(parameters);
                break;
            case INSTALLMENTS_OVERVIEW:
            case INSTALLMENTS_SEARCH:
                columns = installments(parameters);
                break;
            case PAYMENT_AMOUNT_LIMITS_OVERVIEW:
                columns = paymentAmountLimits(parameters);
                break;
            case RECORDS_OVERVIEW:
            case RECORDS_SEARCH:
            case SHARED_FIELDS_RECORDS_SEARCH:
                columns = records(parameters);
                break;
            case TRANSACTIONS_OVERVIEW:
            case TRANSACTIONS_SEARCH:
                columns = transactions(parameters);
                break;
            case TRANSFERS_OVERVIEW:
                columns = transfersOverview(parameters);
                break;
            case TOKENS_SEARCH:
                columns = tokens(parameters);
                break;
            case USERS_SEARCH:
                columns = users(parameters);
                break;
            case USERS_WITH_BALANCES:
                columns = usersWithBalances(parameters);
                break;
            case VOUCHERS_SEARCH:
                columns = vouchers(parameters);
                break;
            default:
                columns = null;
        }
        if (columns == null) {
            throw new IllegalStateException("Unsupported " + getBuiltInFormat() + " export: " + parameters.getContext());
        }
        // Before returning the iterator, create a proxy to return translated forms
        final Collection<Object> proxied = dataTranslationProxy(parameters.getEntities());
        parameters.setEntities(proxied);
        // Build the export
        return build(parameters, columns);
    }

    /**
     * Subclasses turn the proxied entities in the parameters and the ordered columns into the
     * exported stream for their own format.
     */
    protected abstract SerializableInputStream build(final ExportParameters parameters, final List<Column> columns);

    /**
     * Display value for one side of a transaction: the account type for a system account, the user
     * for a user account, and null for anything else, a null account included.
     */
    private Object accountData(final Account account) {
        if (account instanceof SystemAccount) {
            return account.getType();
        } else if (account instanceof UserAccount) {
            return ((UserAccount) account).getUser();
        }
        return null;
    }

    private List<Column> accountHistory(final ExportParameters parameters) {
        final List<Column> columns = new ArrayList<>();

        // The query's account reference is converted to the entity so its currency, number and
        // visible status flows can decide which columns appear.
        final AccountHistoryQuery query = (AccountHistoryQuery) parameters.getQueryParameters();
        final Account account = conversionHandler.convert(Account.class, query.getAccount());
        final List<TransferStatusFlow> flows = accountService.getVisibleFlows(account);

        // Columns
        columns.add(new PropertyColumn(BankingKeys.Transactions.DATE, AccountHistoryEntryVO.DATE));
        // A transaction number column is added only when the account's currency has transaction
        // numbers enabled.
        if (account.getCurrency().isTransactionNumberEnabled()) {
            columns.add(new PropertyColumn(BankingKeys.Transactions.TRANSACTION_NUMBER, AccountHistoryEntryVO.TRANSACTION_NUMBER));
        }
        // A system counterpart has no user owner, so its account type is shown; any other
        // counterpart shows its owner.
        columns.add(custom(ColumnType.STRING, "owner", BankingKeys.Accounts.FROM_OR_TO, (AccountHistoryEntry transfer) -> {
            final Account relatedAccount = transfer.getRelatedAccount();
            if (relatedAccount instanceof SystemAccount) {
                return relatedAccount.getType();
            } else {
                return relatedAccount.getOwner();
            }
        }));
        // Group columns are added only for administrators; every builder below follows the same
        // rule for its group columns.
        if (getSessionData().isAdmin()) {
            columns.add(custom(ColumnType.STRING, "ownerGroup", BankingKeys.Accounts.FROM_OR_TO_GROUP, (AccountHistoryEntry transfer) -> userGroupData(transfer.getRelatedAccount())));
        }
        columns.add(custom(ColumnType.STRING, "by", BankingKeys.Transactions.BY, (AccountHistoryEntry transfer) -> transfer.getTransaction() == null ? null : transfer.getTransaction().getBy()));
        columns.add(custom(ColumnType.STRING, "receivedBy", BankingKeys.Transactions.RECEIVED_BY, (AccountHistoryEntry transfer) -> transfer.getTransaction() instanceof BasePayment ? ((BasePayment) transfer.getTransaction()).getReceivedBy() : null));
        // The counterpart account number column appears only when the account being viewed has a
        // number itself.
        if (account.getNumber() != null) {
            columns.add(custom(ColumnType.STRING, "account", BankingKeys.Accounts.ACCOUNT_NUMBER, (AccountHistoryEntry transfer) -> accountHandler.getAccountNumber(transfer.getRelatedAccount())));
        }
        columns.add(new PropertyColumn(BankingKeys.Transactions.TYPE, TransferVO.TYPE));
        columns.add(new PropertyColumn(GeneralKeys.Ui.DESCRIPTION, AccountHistoryEntryVO.DESCRIPTION));
        // Custom fields are those visible for listing under this query, read from each entry
        // through the generic CustomFieldColumn.
        final List<TransactionCustomField> customFields = transactionCustomFieldService.listVisibleForList(query);
        for (final TransactionCustomField customField : customFields) {
            columns.add(new CustomFieldColumn(customField));
        }
        // One status column per visible flow, in the order the account service returned them, each
        // placed before the amount.
        for (final TransferStatusFlow flow : flows) {
            columns.add(new TransferStatusColumn(flow));
        }
        // The amount is read as a CurrencyAmount from the entry but named like the VO amount
        // property, keeping the column name shared with the other banking exports.
        columns.add(custom(ColumnType.CURRENCY_AMOUNT, AccountHistoryEntryVO.AMOUNT.getName(), BankingKeys.Transactions.AMOUNT, (AccountHistoryEntry entry) -> entry.getCurrencyAmount()));
        columns.add(new PropertyColumn(BankingKeys.Accounts.CURRENCY, AccountWithCurrencyVO.CURRENCY));

        return columns;
    }

    private List<Column> balanceLimits(final ExportParameters parameters) {
        final List<Column> columns = new ArrayList<>();

        columns.add(new PropertyColumn(BankingKeys.Accounts.LIMIT_OVERVIEW_OWNER, AccountVO.OWNER));
        columns.add(new PropertyColumn(BankingKeys.Accounts.LIMIT_OVERVIEW_ACCOUNT_TYPE, AccountVO.TYPE));
        columns.add(new PropertyColumn(BankingKeys.Accounts.CURRENCY, AccountWithCurrencyVO.CURRENCY));
        // Lower limit cell: the product message key when the limit comes from the product,
        // otherwise the credit limit negated, so a credit limit of 500 exports as -500. The column
        // is typed CURRENCY_AMOUNT, yet build sees either a MessageKey or a CurrencyAmount in it.
        columns.add(custom(ColumnType.CURRENCY_AMOUNT, "lowerLimit", BankingKeys.Accounts.ACCOUNT_BALANCE_LIMITS_OVERVIEW_MAX_NEGATIVE, (UserAccount account) -> {
            return account.isCreditLimitFromProduct() ? BankingKeys.Accounts.LIMIT_OVERVIEW_FROM_PRODUCTS : new CurrencyAmount(account.getCurrency(), account.getCreditLimit().negate());
        }));
        // Upper limit cell, chosen in order: the product key when the limit comes from the
        // product, the unlimited key when the upper limit is null, else the upper limit as a
        // positive amount, not negated like the lower one.
        columns.add(custom(ColumnType.CURRENCY_AMOUNT, "upperLimit", BankingKeys.Accounts.ACCOUNT_BALANCE_LIMITS_OVERVIEW_MAX_POSITIVE, (UserAccount account) -> {
            return account.isUpperCreditLimitFromProduct() ? BankingKeys.Accounts.LIMIT_OVERVIEW_FROM_PRODUCTS : account.getUpperCreditLimit() == null ? BankingKeys.Accounts.LIMIT_MODE_UNLIMITED : new CurrencyAmount(account.getCurrency(), account.getUpperCreditLimit());
        }));

        return columns;
    }

    /**
     * Basic fields are headed by their own translated message key, custom fields by their
     * translated name.
     */
    private String columnHeading(final ProfileField profileField) {
        if (profileField instanceof BasicProfileField) {
            return message(((BasicProfileField) profileField).getMessageKey());
        } else {
            return getTranslatedName((UserCustomField) profileField);
        }
    }

    /**
     * Shorthands for building a CustomColumn, so each builder method adds a column in one call.
     */
    private CustomColumn custom(final ColumnType type, final String name, final MessageKey header, final Function<?, ?> getter) {
        return new CustomColumn(type, name, header, getter);
    }

    private CustomColumn custom(final ColumnType type, final String name, final String header, final Function<?, ?> getter) {
        return new CustomColumn(type, name, header, getter);
    }

    private CustomColumn custom(final Property<?, ?> property, final MessageKey header, final Function<?, ?> getter) {
        return new CustomColumn(property, header, getter);
    }

    private List<Column> customOperation(final ExportParameters parameters) {
        @SuppressWarnings("unchecked")
        final List<PageResultColumn> operationColumns = (List<PageResultColumn>) parameters.getAdditionalData("columns");
        final List<Column> columns = new ArrayList<>(operationColumns.size() + 1);
        for (final PageResultColumn operationColumn : operationColumns) {
            columns.add(new CustomOperationColumn(operationColumn));
            // Each currency amount column is followed by an extra CURRENCY column headed by the
            // CURRENCY_COLUMN message formatted with the operation header. Its getter reads the
            // same cell again, extracts the currency and yields its symbol, or an empty string
            // when the cell or its currency is null.
            if (operationColumn.getType() == PageResultColumnType.CURRENCY_AMOUNT) {
                final String currencyHeader = message(SystemKeys.Operations.CURRENCY_COLUMN, operationColumn.getHeader());
                columns.add(new CustomColumn(ColumnType.CURRENCY, currencyHeader, currencyHeader, row -> {
                    final CurrencyAmount amount = getCustomOperationCurrencyAmountValue(getCustomOperationValue(row, operationColumn));
                    final Currency currency = amount == null ? null : amount.getCurrency();
                    return currency == null ? "" : currency.getSymbol();
                }));
            }
        }
        return columns;
    }

    private List<Column> entityLogs(final ExportParameters parameters) {
        // Logs count as global when neither the session nor the query is bound to a network; only
        // then is the log's network name put in front of the field label, so entries from
        // different networks can be told apart.
        final boolean global = getSessionData().getNetwork() == null && ((EntityPropertyLogQuery) parameters.getQueryParameters()).getNetwork() == null;

        final List<Column> columns = new ArrayList<>();
        columns.add(new PropertyColumn("date", SystemKeys.EntityLogs.DATE, NestedProperty.nested(EntityPropertyLogVO.ENTITY_LOG, EntityLogVO.DATE)));
        columns.add(new PropertyColumn("by", SystemKeys.EntityLogs.BY, NestedProperty.nested(EntityPropertyLogVO.ENTITY_LOG, EntityLogVO.BY)));
        columns.add(new PropertyColumn("type", SystemKeys.EntityLogs.TYPE, NestedProperty.nested(EntityPropertyLogVO.ENTITY_LOG, EntityLogVO.TYPE)));
        columns.add(custom(ColumnType.STRING, "field", SystemKeys.EntityLogs.FIELD, (EntityPropertyLog entityLog) -> {
            final EntityLog log = entityLog.getEntityLog();
            final String network = global && log.getNetwork() != null ? log.getNetwork().getName() : null;
            // The qualifier joins network, name prefix, entity name and property name into one
            // field label; network stays null outside global exports or for logs without a
            // network.
            return EntityPropertyLogFieldQualifier.NETWORK.qualify(network, log.getNamePrefix(), log.getName(), entityLog.getName());
        }));
        columns.add(custom(ColumnType.STRING, "oldValue", SystemKeys.EntityLogs.OLD_VALUE, (EntityPropertyLog entityLog) -> {
            // A creation has no previous value, so the old value cell shows the not applicable
            // message instead.
            if (entityLog.getEntityLog().getEvent() == EntityLogEvent.CREATE) {
                return message(SystemKeys.EntityLogs.NOT_APPLICABLE);
            } else {
                return entityLog.getOldValue();
            }
        }));
        columns.add(custom(ColumnType.STRING, "newValue", SystemKeys.EntityLogs.NEW_VALUE, (EntityPropertyLog entityLog) -> {
            // For creations the new value cell also shows not applicable, and for deletions the
            // deleted message replaces it; any other event shows the stored new value.
            if (entityLog.getEntityLog().getEvent() == EntityLogEvent.CREATE) {
                return message(SystemKeys.EntityLogs.NOT_APPLICABLE);
            } else if (entityLog.getEntityLog().getEvent() == EntityLogEvent.DELETE) {
                return message(SystemKeys.EntityLogs.DELETED);
            } else {
                return entityLog.getNewValue();
            }
        }));
        return columns;
    }

    /**
     * Extracts a currency amount by converting to BigDecimal and retrieving the currency from the value
     */
    private CurrencyAmount getCustomOperationCurrencyAmountValue(final Object value) {
        // The amount comes from coercing the whole value to BigDecimal, while the currency is
        // looked up on the same value: a Map gives its "currency" entry, any other object its
        // currency property, and a failed property read counts as no currency. The found reference
        // is then converted to a Currency entity.
        final BigDecimal amount = CoercionHelper.coerce(BigDecimal.class, value);
        Object currency;
        if (value instanceof Map<?, ?>) {
            currency = ((Map<?, ?>) value).get("currency");
        } else {
            try {
                currency = InvocationContext.wrap(value).getPropertyValue("currency");
            } catch (final Exception e) {
                // Could not extract the currency from the object
                currency = null;
            }
        }
        Currency actualCurrency = conversionHandler.convert(Currency.class, currency);
        if (actualCurrency == null) {
            // Avoid a null currency which may cause crashes
            actualCurrency = new Currency();
        }
        return new CurrencyAmount(actualCurrency, amount);
    }

    private Object getCustomOperationValue(final Object object, final PageResultColumn column) {
        // Row shape decides the lookup: list and array rows are indexed by the column index,
        // anything else is read as a bean through the column's property name. An index beyond the
        // row's size throws.
        if (object instanceof List) {
            return ((List<?>) object).get(column.getIndex());
        } else if (object instanceof Object[]) {
            return ((Object[]) object)[column.getIndex()];
        } else {
            return BeanAccessor.instance().get(object, column.getProperty());
        }
    }

    private Object getImportFieldValue(final User user, final UserImportField field) {
        // One value per UserImportField for the user export; an import field without a case here
        // returns null.
        switch (field) {
            case ACCOUNT_NUMBER:
                return profileFieldHandler.getFieldValue(user, BasicProfileField.ACCOUNT_NUMBER);
            case BROKER:
                return user.getMainBroker();
            case CREATION_DATE:
                return user.getCreationDate();
            case EMAIL:
                return user.getEmail();
            case NAME:
                return user.getName();
            case USERNAME:
                return user.getUsername();

            // Address
            case ADDRESS_CITY:
            case ADDRESS_COUNTRY:
            case ADDRESS_LINE1:
            case ADDRESS_LINE2:
            case ADDRESS_NEIGHBORHOOD:
            case ADDRESS_POBOX:
            case ADDRESS_REGION:
            case ADDRESS_ZIP:
            case ADDRESS_PRIVATE:
            case ADDRESS_BUILDING_NUMBER:
            case ADDRESS_COMPLEMENT:
            case ADDRESS_STREET:
            case ADDRESS_NAME: {
                // All address fields read from the default address, and with none every address
                // cell is null. The address name and privacy flag are read directly, every other
                // field through AddressHelper using the address field mapped to the import field.
                final UserAddress address = user.getDefaultAddress();
                if (address == null) {
                    return null;
                }
                if (field == UserImportField.ADDRESS_NAME) {
                    return address.getName();
                }
                if (field == UserImportField.ADDRESS_PRIVATE) {
                    return address.isHidden();
                }
                return AddressHelper.getValue(field.getAddressField(), address);
            }

            // Mobile
            case MOBILE_NAME:
            case MOBILE_NUMBER:
            case MOBILE_PRIVATE: {
                // Mobile fields use the preferred mobile phone, exporting its normalized number
                // and its hidden flag as the privacy value. Each of the three mobile fields
                // returns inside this block, so a mobile field never continues into the landline
                // case below.
                final MobilePhone phone = user.getPreferredMobilePhone();
                if (phone == null) {
                    return null;
                }
                if (field == UserImportField.MOBILE_NAME) {
                    return phone.getName();
                }
                if (field == UserImportField.MOBILE_NUMBER) {
                    return phone.getNormalizedNumber();
                }
                if (field == UserImportField.MOBILE_PRIVATE) {
                    return phone.isHidden();
                }
            }
            // Landline
            case LANDLINE_NAME:
            case LANDLINE_NUMBER:
            case LANDLINE_PRIVATE:
                // Landline fields mirror the mobile ones, using the preferred landline phone and
                // its normalized number.
                final LandLinePhone phone = user.getPreferredLandLinePhone();
                if (phone == null) {
                    return null;
                }
                if (field == UserImportField.LANDLINE_NAME) {
                    return phone.getName();
                }
                if (field == UserImportField.LANDLINE_NUMBER) {
                    return phone.getNormalizedNumber();
                }
                if (field == UserImportField.LANDLINE_PRIVATE) {
                    return phone.isHidden();
                }
        }
        return null;
    }

    private List<Column> installments(final ExportParameters parameters) {
        final BaseInstallmentQuery query = (BaseInstallmentQuery) parameters.getQueryParameters();
        // Only an InstallmentQuery carries an owner; with no owner, installments are exported
        // showing both the from and the to side.
        final InternalAccountOwner owner = query instanceof InstallmentQuery ? ((InstallmentQuery) query).getOwner() : null;
        final TransSearchContext context = transactionCustomFieldService.resolveTransSearchContext(query);
        // Signs the amount column: an installment whose transaction is a debit for this owner, as
        // decided by Transaction.isDebit, exports negated.
        final Predicate<Installment> isDebit = installment -> installment.getTransaction().isDebit(owner);

        final List<Column> columns = new ArrayList<>();
        columns.add(new PropertyColumn(BankingKeys.Transactions.INSTALLMENT_DATE, InstallmentVO.DUE_DATE));
        columns.add(new PropertyColumn(BankingKeys.Transactions.TRANSACTION_NUMBER, NestedProperty.nested(InstallmentResultVO.TRANSACTION, TransactionVO.TRANSACTION_NUMBER)));
        columns.add(custom(ColumnType.STRING, "scheduling", BankingKeys.Transactions.INSTALLMENT_NUMBER, this::scheduling));
        // Without an owner, separate from and to columns are listed, and the by and received-by
        // columns appear only in the overview context.
        if (owner == null) {
            columns.add(custom(ColumnType.STRING, "fromOwner", BankingKeys.Accounts.FROM, (Installment installment) -> accountData(installment.getTransaction().getFrom())));
            if (getSessionData().isAdmin()) {
                columns.add(custom(ColumnType.STRING, "fromOwnerGroup", BankingKeys.Accounts.FROM_GROUP, (Installment installment) -> userGroupData(installment.getTransaction().getFrom())));
            }
            columns.add(custom(ColumnType.STRING, "fromAccount", BankingKeys.Transactions.FROM_ACCOUNT, (Installment installment) -> accountHandler.getAccountNumber(installment.getTransaction().getFrom())));
            if (context.isOverview()) {
                columns.add(custom(ColumnType.STRING, "by", BankingKeys.Transactions.BY, (Installment installment) -> installment.getTransaction() == null ? null : installment.getTransaction().getBy()));
            }
            columns.add(custom(ColumnType.STRING, "toOwner", BankingKeys.Accounts.TO, (Installment installment) -> accountData(installment.getTransaction().getTo())));
            if (getSessionData().isAdmin()) {
                columns.add(custom(ColumnType.STRING, "toOwnerGroup", BankingKeys.Accounts.TO_GROUP, (Installment installment) -> userGroupData(installment.getTransaction().getTo())));
            }
            columns.add(custom(ColumnType.STRING, "toAccount", BankingKeys.Transactions.TO_ACCOUNT, (Installment installment) -> accountHandler.getAccountNumber(installment.getTransaction().getTo())));
            if (context.isOverview()) {
                columns.add(custom(ColumnType.STRING, "receivedBy", BankingKeys.Transactions.RECEIVED_BY, (Installment installment) -> installment.getTransaction() instanceof BasePayment ? ((BasePayment) installment.getTransaction()).getReceivedBy() : null));
            }
        } else {
            // With an owner, a single column shows the counterpart account relative to that owner,
            // plus its group for administrators and its number.
            columns.add(custom(ColumnType.STRING, "owner", BankingKeys.Accounts.FROM_OR_TO, (Installment installment) -> accountData(installment.getTransaction().getRelatedAccount(owner))));
            if (getSessionData().isAdmin()) {
                columns.add(custom(ColumnType.STRING, "ownerGroup", BankingKeys.Accounts.FROM_OR_TO_GROUP, (Installment installment) -> userGroupData(installment.getTransaction().getRelatedAccount(owner))));
            }
            if (context.isOverview()) {
                columns.add(custom(ColumnType.STRING, "by", BankingKeys.Transactions.BY, (Installment installment) -> installment.getTransaction() == null ? null : installment.getTransaction().getBy()));
                columns.add(custom(ColumnType.STRING, "receivedBy", BankingKeys.Transactions.RECEIVED_BY, (Installment installment) -> installment.getTransaction() instanceof BasePayment ? ((BasePayment) installment.getTransaction()).getReceivedBy() : null));
            }
            columns.add(custom(ColumnType.STRING, "account", BankingKeys.Accounts.ACCOUNT_NUMBER, (Installment installment) -> accountHandler.getAccountNumber(installment.getTransaction().getRelatedAccount(owner))));
        }
        columns.add(new PropertyColumn(BankingKeys.Transactions.STATUS, ScheduledPaymentVO.STATUS));
        // An installment of 50 that is a debit for the owner exports as -50; any other installment
        // exports as 50.
        columns.add(custom(ColumnType.CURRENCY_AMOUNT, AccountHistoryEntryVO.AMOUNT.getName(), BankingKeys.Transactions.AMOUNT, (Installment installment) -> {
            final BigDecimal baseAmount = installment.getAmount();
            final BigDecimal amount = isDebit.test(installment) ? baseAmount.negate() : baseAmount;
            return new CurrencyAmount(installment.getCurrency(), amount);
        }));
        columns.add(new PropertyColumn(BankingKeys.Accounts.CURRENCY, AccountWithCurrencyVO.CURRENCY));

        // Custom fields
        final List<TransactionCustomField> customFields = resolveCustomFields(query, context, owner);
        for (final TransactionCustomField customField : customFields) {
            columns.add(new TransactionCustomFieldColumn(customField));
        }

        return columns;
    }

    private List<Column> paymentAmountLimits(final ExportParameters parameters) {
        final List<Column> columns = new ArrayList<>();

        columns.add(new PropertyColumn(BankingKeys.Accounts.LIMIT_OVERVIEW_OWNER, AccountVO.OWNER));
        columns.add(new PropertyColumn(BankingKeys.Accounts.LIMIT_OVERVIEW_ACCOUNT_TYPE, AccountVO.TYPE));
        columns.add(new PropertyColumn(BankingKeys.Accounts.CURRENCY, AccountWithCurrencyVO.CURRENCY));
        // Each limit cell holds either the product key, when that limit comes from the product, or
        // the account's own limit in its currency without negation; a null limit still yields a
        // CurrencyAmount, with a null amount.
        columns.add(custom(ColumnType.CURRENCY_AMOUNT, "paymentLimit", BankingKeys.Accounts.PAYMENT_AMOUNT_LIMITS_OVERVIEW_HEADING_RESULTS, (UserAccount account) -> {
            return account.isPaymentAmountLimitFromProduct() ? BankingKeys.Accounts.LIMIT_OVERVIEW_FROM_PRODUCTS : new CurrencyAmount(account.getCurrency(), account.getPaymentAmountLimit());
        }));
        columns.add(custom(ColumnType.CURRENCY_AMOUNT, "dailyLimit", BankingKeys.Accounts.PAYMENT_AMOUNT_LIMITS_OVERVIEW_PER_DAY_HEADING_RESULTS, (UserAccount account) -> {
            return account.isPaymentAmountPerDayLimitFromProduct() ? BankingKeys.Accounts.LIMIT_OVERVIEW_FROM_PRODUCTS : new CurrencyAmount(account.getCurrency(), account.getPaymentAmountPerDayLimit());
        }));
        columns.add(custom(ColumnType.CURRENCY_AMOUNT, "weeklyLimit", BankingKeys.Accounts.PAYMENT_AMOUNT_LIMITS_OVERVIEW_PER_WEEK_HEADING_RESULTS, (UserAccount account) -> {
            return account.isPaymentAmountPerWeekLimitFromProduct() ? BankingKeys.Accounts.LIMIT_OVERVIEW_FROM_PRODUCTS : new CurrencyAmount(account.getCurrency(), account.getPaymentAmountPerWeekLimit());
        }));
        columns.add(custom(ColumnType.CURRENCY_AMOUNT, "monthlyLimit", BankingKeys.Accounts.PAYMENT_AMOUNT_LIMITS_OVERVIEW_PER_MONTH_HEADING_RESULTS, (UserAccount account) -> {
            return account.isPaymentAmountPerMonthLimitFromProduct() ? BankingKeys.Accounts.LIMIT_OVERVIEW_FROM_PRODUCTS : new CurrencyAmount(account.getCurrency(), account.getPaymentAmountPerMonthLimit());
        }));
        columns.add(custom(ColumnType.CURRENCY_AMOUNT, "yearlyLimit", BankingKeys.Accounts.PAYMENT_AMOUNT_LIMITS_OVERVIEW_PER_YEAR_HEADING_RESULTS, (UserAccount account) -> {
            return account.isPaymentAmountPerYearLimitFromProduct() ? BankingKeys.Accounts.LIMIT_OVERVIEW_FROM_PRODUCTS : new CurrencyAmount(account.getCurrency(), account.getPaymentAmountPerYearLimit());
        }));

        return columns;
    }

    private List<Column> records(final ExportParameters parameters) {
        final List<Column> columns = new ArrayList<>();
        final RecordQuery query = (RecordQuery) parameters.getQueryParameters();
        // If the type is a system record type, user columns are left out; when conversion yields
        // null the instanceof test is false and user columns are shown.
        final RecordType recordType = conversionHandler.convert(RecordType.class, query.getType());
        // Only show user data for non system records
        final boolean showUser = !(recordType instanceof SystemRecordType);

        columns.add(new PropertyColumn(UsersKeys.Records.CREATED_BY, RecordVO.CREATED_BY));
        columns.add(new PropertyColumn(UsersKeys.Records.CREATION_DATE, RecordVO.CREATION_DATE));
        columns.add(new PropertyColumn(UsersKeys.Records.MODIFIED_BY, RecordVO.MODIFIED_BY));
        columns.add(new PropertyColumn(UsersKeys.Records.LAST_MODIFIED_DATE, RecordVO.LAST_MODIFIED_DATE));
        columns.add(new PropertyColumn(UsersKeys.Records.TYPE, RecordVO.TYPE));
        if (showUser) {
            columns.add(new PropertyColumn(UsersKeys.Records.USER, UserRecordVO.USER));
            // The login name column reuses the basic field's alias and translated heading, and its
            // getter casts each row to UserRecord to read the user's username.
            columns.add(custom(ColumnType.STRING, columnName(BasicProfileField.LOGIN_NAME), columnHeading(BasicProfileField.LOGIN_NAME), record -> ((UserRecord) record).getUser().getUsername()));
        }
        // Custom fields are the ones the record field handler reports as visible for this query,
        // read with the generic CustomFieldColumn.
        for (final CustomField<?, ?, ?> customField : recordFieldHandler.getAllVisibleCustomFieldsForQuery(query)) {
            columns.add(new CustomFieldColumn(customField));
        }
        return columns;
    }

    @SuppressWarnings("unchecked")
    private List<TransactionCustomField> resolveCustomFields(final AbstractTransQuery query, final TransSearchContext context, final InternalAccountOwner owner) {
        // Overview exports start from every custom field visible to the owner, minus binary types;
        // other contexts take the listing fields for owner and context straight from the service.
        // The overview branch casts the query to TransOverviewQuery, so an overview context
        // requires that query type.
        if (context.isOverview()) {
            // Check if we should filter the custom fields to reduce the amount of columns
            final TransOverviewQuery overviewQuery = (TransOverviewQuery) query;
            final List<TransactionCustomField> customFields = transactionCustomFieldService.listVisible(owner);
            customFields.removeIf(customField -> customField.getType().isBinary());
            // Narrowing runs only when at least one of transfer types, currencies, from or to
            // account types, or transfer filters is set; each criterion that is set adds a where
            // condition to one query over payment transfer types.
            if (QueryHelper.useAnyParameter(Arrays.asList(query.getTransferTypes(), overviewQuery.getCurrencies(), overviewQuery.getFromAccounts(), overviewQuery.getToAccounts(), query.getTransferFilters()))) {
                final QPaymentTransferType qTransferType = QPaymentTransferType.paymentTransferType;
                final DBQuery paymentTransferTypeQuery = from(qTransferType);
                if (QueryHelper.useParameter(query.getTransferTypes())) {
                    // Only include the selected payment transfer types
                    paymentTransferTypeQuery.where(qTransferType.in(conversionHandler.convertList(TransferType.class, query.getTransferTypes()).stream().filter(PaymentTransferType.class::isInstance).map(s -> (PaymentTransferType) s).collect(Collectors.toList())));
                }
                if (QueryHelper.useParameter(overviewQuery.getCurrencies())) {
                    // Only include transfer types whose from account type is in the selected currencies
                    paymentTransferTypeQuery.where(qTransferType.from().currency().in(conversionHandler.convertList(Currency.class, overviewQuery.getCurrencies())));
                }
                if (QueryHelper.useParameter(overviewQuery.getFromAccounts())) {
                    paymentTransferTypeQuery.where(qTransferType.from().in(conversionHandler.convertList(AccountType.class, overviewQuery.getFromAccounts())));
                }
                if (QueryHelper.useParameter(overviewQuery.getToAccounts())) {
                    paymentTransferTypeQuery.where(qTransferType.to().in(conversionHandler.convertList(AccountType.class, overviewQuery.getToAccounts())));
                }
                if (QueryHelper.useParameter(query.getTransferFilters())) {
                    // Transfer filters are expanded into the transfer types they contain, keeping
                    // only payment transfer types; duplicates collapse in the set.
                    final Set<PaymentTransferType> allowedTransferTypes = new HashSet<>();
                    conversionHandler.convertList(TransferFilter.class, query.getTransferFilters()).stream().flatMap(filter -> filter.getTransferTypes().stream()).filter(PaymentTransferType.class::isInstance).forEach(s -> allowedTransferTypes.add((PaymentTransferType) s));
                    // When transfer filters are used, limit to the selected/allowed transfer types
                    paymentTransferTypeQuery.where(qTransferType.in(allowedTransferTypes));
                }
                // A custom field survives only if at least one matching transfer type lists it;
                // for example, with types A carrying f1 and B carrying f2 matched, a visible field
                // f3 is removed.
                final Set<TransactionCustomField> customFieldsInTransferTypes = new HashSet<>();
                final List<PaymentTransferType> transferTypes = paymentTransferTypeQuery.fetch();
                transferTypes.stream().forEach(tt -> customFieldsInTransferTypes.addAll(tt.getCustomFields()));
                customFields.removeIf(customField -> !customFieldsInTransferTypes.contains(customField));
            }
            return customFields;
        } else {
            return transactionCustomFieldService.listVisibleForList(owner, context);
        }
    }

    private String scheduling(final Object object) {
        // Starts from an empty string, so rows of other types export an empty cell rather than
        // null. For an installment, its transaction is cast to TransactionWithInstallments and
        // asked for the scheduling text of that installment's number.
        String scheduling = "";
        if (object instanceof TransactionWithInstallments) {
            scheduling = ((TransactionWithInstallments) object).getScheduling();
        } else if (object instanceof Installment) {
            final Installment installment = (Installment) object;
            scheduling = ((TransactionWithInstallments) installment.getTransaction()).getScheduling(installment.getNumber());
        }
        return scheduling;
    }

    private List<Column> tokens(final ExportParameters parameters) {
        final TokenQuery query = (TokenQuery) parameters.getQueryParameters();
        // The activation deadline column is shown when no principal type is selected or when the
        // selected type has an activation setting.
        final TokenPrincipalType principalType = conversionHandler.convert(TokenPrincipalType.class, query.getType());
        final List<Column> columns = new ArrayList<>();

        columns.add(new PropertyColumn(AccessKeys.Tokens.USER, TokenVO.USER));
        columns.add(new PropertyColumn(AccessKeys.Tokens.VALUE, TokenVO.VALUE));
        columns.add(new PropertyColumn(AccessKeys.Tokens.CREATION_DATE, TokenVO.CREATION_DATE));
        columns.add(new PropertyColumn(AccessKeys.Tokens.ACTIVATION_DATE, TokenVO.ACTIVATION_DATE));
        if (principalType == null || principalType.getActivation() != null) {
            columns.add(new PropertyColumn(AccessKeys.Tokens.ACTIVATION_DEADLINE, TokenVO.ACTIVATION_DEADLINE));
        }
        columns.add(new PropertyColumn(AccessKeys.Tokens.EXPIRY_DATE, TokenVO.EXPIRY_DATE));
        columns.add(new PropertyColumn(AccessKeys.Tokens.STATUS, TokenVO.STATUS));

        return columns;
    }

    @SuppressWarnings("unchecked")
    private List<Column> transactions(final ExportParameters parameters) {
        final BaseTransactionQuery query = (BaseTransactionQuery) parameters.getQueryParameters();
        final InternalAccountOwner owner = query instanceof TransactionQuery ? ((TransactionQuery) query).getOwner() : null;
        final TransSearchContext context = transactionCustomFieldService.resolveTransSearchContext(query);
        // Debits from the owner's point of view, as decided by Transaction.isDebit, are negated in
        // the amount column.
        final Predicate<Transaction> isDebit = transaction -> transaction.isDebit(owner);

        // Null natures become an empty set, and an empty set makes every nature-dependent column
        // appear: natures {} gives showStatus, withInstallments and withRecurringPayments true and
        // all three only flags false, while natures {EXTERNAL_PAYMENT} gives onlyExternal true and
        // no scheduling column.
        final Set<TransactionNature> natures = CollectionHelper.orEmpty(query.getNatures());

        // Status is shown when the search is for authorized transactions, when no nature is
        // chosen, or when any chosen nature has a status.
        final boolean showStatus = Boolean.TRUE.equals(query.getAuthorized()) || natures.isEmpty() || natures.stream().anyMatch(TransactionNature::hasStatus);
        final boolean withInstallments = natures.isEmpty() || natures.contains(TransactionNature.SCHEDULED_PAYMENT);
        final boolean withRecurringPayments = natures.isEmpty() || natures.contains(TransactionNature.RECURRING_PAYMENT);
        final boolean onlyExternal = natures.size() == 1 && natures.contains(TransactionNature.EXTERNAL_PAYMENT);
        final boolean onlyTicket = natures.size() == 1 && natures.contains(TransactionNature.TICKET);
        final boolean onlyPaymentRequest = natures.size() == 1 && natures.contains(TransactionNature.PAYMENT_REQUEST);

        final List<Column> columns = new ArrayList<>();
        columns.add(new PropertyColumn(BankingKeys.Transactions.DATE, TransactionVO.DATE));
        columns.add(new PropertyColumn(BankingKeys.Transactions.TRANSACTION_NUMBER, TransactionVO.TRANSACTION_NUMBER));
        // Four layouts: without an owner both sides are listed; an owner with only tickets gets
        // just the from side; an owner with only external payments gets the destination principal
        // value; any other owner view gets the counterpart relative to the owner.
        if (owner == null) {
            columns.add(custom(ColumnType.STRING, "fromOwner", BankingKeys.Accounts.FROM, (Transaction transaction) -> accountData(transaction.getFrom())));
            if (getSessionData().isAdmin()) {
                columns.add(custom(ColumnType.STRING, "fromOwnerGroup", BankingKeys.Accounts.FROM_GROUP, (Transaction transaction) -> userGroupData(transaction.getFrom())));
            }
            columns.add(custom(ColumnType.STRING, "fromAccount", BankingKeys.Transactions.FROM_ACCOUNT, (Transaction transaction) -> accountHandler.getAccountNumber(transaction.getFrom())));
            if (context.isOverview()) {
                columns.add(custom(ColumnType.STRING, "by", BankingKeys.Transactions.BY, (Transaction transaction) -> transaction.getBy()));
            }
            // When only external payments are searched, the to-side columns are left out of the
            // owner-less layout.
            if (!onlyExternal) {
                columns.add(custom(ColumnType.STRING, "toOwner", BankingKeys.Accounts.TO, (Transaction transaction) -> accountData(transaction.getTo())));
                if (getSessionData().isAdmin()) {
                    columns.add(custom(ColumnType.STRING, "toOwnerGroup", BankingKeys.Accounts.TO_GROUP, (Transaction transaction) -> userGroupData(transaction.getTo())));
                }
                columns.add(custom(ColumnType.STRING, "toAccount", BankingKeys.Transactions.TO_ACCOUNT, (Transaction transaction) -> accountHandler.getAccountNumber(transaction.getTo())));
                if (context.isOverview()) {
                    columns.add(custom(ColumnType.STRING, "receivedBy", BankingKeys.Transactions.RECEIVED_BY, (Transaction transaction) -> transaction instanceof BasePayment ? ((BasePayment) transaction).getReceivedBy() : null));
                }
            }
        } else if (onlyTicket) {
            columns.add(custom(ColumnType.STRING, "fromOwner", BankingKeys.Accounts.FROM, (Transaction transaction) -> accountData(transaction.getFrom())));
            if (getSessionData().isAdmin()) {
                columns.add(custom(ColumnType.STRING, "fromOwnerGroup", BankingKeys.Accounts.FROM_GROUP, (Transaction transaction) -> userGroupData(transaction.getFrom())));
            }
        } else if (onlyExternal) {
            columns.add(new PropertyColumn(BankingKeys.Transactions.TO_PRINCIPAL_VALUE, ExternalPaymentVO.TO_PRINCIPAL_VALUE));
            if (context.isOverview()) {
                columns.add(custom(ColumnType.STRING, "by", BankingKeys.Transactions.BY, (Transaction transaction) -> transaction.getBy()));
            }
        } else {
            // Owner and group headings switch to sender or receiver wording when only payment
            // requests are searched.
            columns.add(custom(ColumnType.STRING, "owner", onlyPaymentRequest ? BankingKeys.Transactions.SENDER_OR_RECEIVER : BankingKeys.Accounts.FROM_OR_TO, (Transaction transaction) -> accountData(transaction.getRelatedAccount(owner))));
            if (getSessionData().isAdmin()) {
                columns.add(custom(ColumnType.STRING, "ownerGroup", onlyPaymentRequest ? BankingKeys.Transactions.SENDER_OR_RECEIVER_GROUP : BankingKeys.Accounts.FROM_OR_TO_GROUP, (Transaction transaction) -> userGroupData(transaction.getRelatedAccount(owner))));
            }
            if (context.isOverview()) {
                columns.add(custom(ColumnType.STRING, "by", BankingKeys.Transactions.BY, (Transaction transaction) -> transaction.getBy()));
                columns.add(custom(ColumnType.STRING, "receivedBy", BankingKeys.Transactions.RECEIVED_BY, (Transaction transaction) -> transaction instanceof BasePayment ? ((BasePayment) transaction).getReceivedBy() : null));
            }
            columns.add(custom(ColumnType.STRING, "account", BankingKeys.Accounts.ACCOUNT_NUMBER, (Transaction transaction) -> accountHandler.getAccountNumber(transaction.getRelatedAccount(owner))));
        }
        // The description column falls back to the transfer type's text for empty descriptions,
        // through transDescription.
        columns.add(custom(TransactionVO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION, this::transDescription));
        columns.add(new PropertyColumn(BankingKeys.Accounts.TRANSFER_TYPE, TransactionVO.TYPE));
        if (showStatus) {
            columns.add(new PropertyColumn(BankingKeys.Transactions.STATUS, ScheduledPaymentVO.STATUS));
        }
        // With recurring payments included the header is SCHEDULING, otherwise INSTALLMENTS; with
        // neither kind searched, no scheduling column is added.
        if (withInstallments || withRecurringPayments) {
            final MessageKey header = withRecurringPayments ? BankingKeys.Transactions.SCHEDULING : BankingKeys.Transactions.INSTALLMENTS;
            columns.add(custom(ColumnType.STRING, "scheduling", header, this::scheduling));
        }
        columns.add(custom(ColumnType.CURRENCY_AMOUNT, AccountHistoryEntryVO.AMOUNT.getName(), BankingKeys.Transactions.AMOUNT, (Transaction transaction) -> {
            final BigDecimal baseAmount = transaction.getAmount();
            final BigDecimal amount = isDebit.test(transaction) ? baseAmount.negate() : baseAmount;
            return new CurrencyAmount(transaction.getCurrency(), amount);
        }));
        columns.add(new PropertyColumn(BankingKeys.Accounts.CURRENCY, AccountWithCurrencyVO.CURRENCY));

        // Custom fields
        final List<TransactionCustomField> customFields = resolveCustomFields(query, context, owner);
        for (final TransactionCustomField customField : customFields) {
            columns.add(new TransactionCustomFieldColumn(customField));
        }

        return columns;
    }

    private String transDescription(final Object object) {
        // Transactions, transfers and history entries each give a transaction and a transfer type;
        // a blank description falls back to the translated value the transfer type defines for
        // empty descriptions. Other rows, or a blank description with no type, return the
        // description as found, possibly null.
        Transaction transaction = null;
        TransferType transferType = null;
        if (object instanceof Transaction) {
            transaction = (Transaction) object;
            transferType = transaction.getType();
        } else if (object instanceof Transfer) {
            final Transfer transfer = (Transfer) object;
            transaction = transfer.getTransaction();
            transferType = transfer.getType();
        } else if (object instanceof AccountHistoryEntry) {
            final AccountHistoryEntry entry = (AccountHistoryEntry) object;
            transaction = entry.getTransaction();
            transferType = entry.getType();
        }
        String description = transaction == null ? null : transaction.getDescription();
        if (StringHelper.isBlank(description) && transferType != null) {
            description = getTranslatedValue(transferType, QTransferType.transferType.valueForEmptyDescription);
        }
        return description;
    }

    private List<Column> transfersOverview(final ExportParameters parameters) {
        // System accounts show their account type, all other accounts their owner.
        final Function<Account, Object> dataAccountFunction = account -> account.getNature() == AccountTypeNature.SYSTEM ? account.getType() : account.getOwner();
        final List<Column> columns = new ArrayList<>();
        columns.add(new PropertyColumn(BankingKeys.Transactions.DATE, TransferVO.DATE));
        columns.add(new PropertyColumn(BankingKeys.Transactions.TRANSACTION_NUMBER, TransferVO.TRANSACTION_NUMBER));
        // A negative transfer amount swaps the sides: for a transfer of -20 recorded from A to B,
        // the from columns show B, the to columns show A, and the amount column shows 20 through
        // abs().
        columns.add(custom(ColumnType.STRING, "fromOwner", BankingKeys.Accounts.FROM, (Transfer transfer) -> dataAccountFunction.apply(BigDecimalHelper.isNegative(transfer.getAmount()) ? transfer.getTo() : transfer.getFrom())));
        if (getSessionData().isAdmin()) {
            columns.add(custom(ColumnType.STRING, "fromOwnerGroup", BankingKeys.Accounts.FROM_GROUP, (Transfer transfer) -> userGroupData(BigDecimalHelper.isNegative(transfer.getAmount()) ? transfer.getTo() : transfer.getFrom())));
        }
        columns.add(custom(ColumnType.STRING, "fromAccount", BankingKeys.Transactions.FROM_ACCOUNT, (Transfer transfer) -> accountHandler.getAccountNumber(BigDecimalHelper.isNegative(transfer.getAmount()) ? transfer.getTo() : transfer.getFrom())));
        columns.add(custom(ColumnType.STRING, "by", BankingKeys.Transactions.BY, (Transfer transfer) -> transfer.getTransaction() == null ? null : transfer.getTransaction().getBy()));
        columns.add(custom(ColumnType.STRING, "toOwner", BankingKeys.Accounts.TO, (Transfer transfer) -> dataAccountFunction.apply(BigDecimalHelper.isNegative(transfer.getAmount()) ? transfer.getFrom() : transfer.getTo())));
        if (getSessionData().isAdmin()) {
            columns.add(custom(ColumnType.STRING, "toOwnerGroup", BankingKeys.Accounts.TO_GROUP, (Transfer transfer) -> userGroupData(BigDecimalHelper.isNegative(transfer.getAmount()) ? transfer.getFrom() : transfer.getTo())));
        }
        columns.add(custom(ColumnType.STRING, "toAccount", BankingKeys.Transactions.TO_ACCOUNT, (Transfer transfer) -> accountHandler.getAccountNumber(BigDecimalHelper.isNegative(transfer.getAmount()) ? transfer.getFrom() : transfer.getTo())));
        columns.add(custom(ColumnType.STRING, "receivedBy", BankingKeys.Transactions.RECEIVED_BY, (Transfer transfer) -> transfer.getTransaction() instanceof BasePayment ? ((BasePayment) transfer.getTransaction()).getReceivedBy() : null));
        columns.add(new PropertyColumn(BankingKeys.Transactions.TYPE, TransferVO.TYPE));
        columns.add(custom(AccountHistoryEntryVO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION, this::transDescription));
        columns.add(custom(ColumnType.CURRENCY_AMOUNT, "amount", BankingKeys.Transactions.AMOUNT, (Transfer transfer) -> new CurrencyAmount(transfer.getCurrency(), transfer.getAmount().abs())));
        columns.add(new PropertyColumn(BankingKeys.Accounts.CURRENCY, AccountWithCurrencyVO.CURRENCY));

        // Custom fields are resolved in the transfers overview context with no owner, from the
        // query's filters.
        final List<TransactionCustomField> customFields = resolveCustomFields((AbstractTransQuery) parameters.getQueryParameters(), TransSearchContext.TRANSFERS_OVERVIEW, null);
        for (final TransactionCustomField customField : customFields) {
            columns.add(new TransactionCustomFieldColumn(customField));
        }
        return columns;
    }

    private UserGroup userGroupData(final Account account) {
        // Only user accounts have a group; system accounts and null give null. The user's group is
        // cast to UserGroup.
        return account instanceof UserAccount ? (UserGroup) ((UserAccount) account).getUser().getGroup() : null;
    }

    @SuppressWarnings("unchecked")
    private List<Column> users(final ExportParameters parameters) {
        final ProductsAccessor products = getProducts();
        // Fields are those the product marks visible; custom fields not flagged for export are
        // then removed, while every basic field stays.
        final List<ProfileField> fields = profileFieldHandler.getMatchingFields(products.product().getUserProfileFields(), QProductUserProfileField.productUserProfileField.visible);
        fields.removeIf(field -> {
            if (field instanceof UserCustomField) {
                final UserCustomField customField = (UserCustomField) field;
                return !customField.isIncludeInExport();
            }
            return false;
        });

        final List<Column> columns = new ArrayList<>();
        // Columns follow UserImportField declaration order; fields not marked as exported are
        // skipped, and fields tied to a basic profile field appear only when that field is
        // visible.
        for (final UserImportField importField : UserImportField.values()) {
            if (!importField.isExported()) {
                // This import field should not be exported
                continue;
            }
            final BasicProfileField profileField = importField.getProfileField();
            if (profileField != null && !fields.contains(profileField)) {
                // This basic profile field is hidden
                continue;
            }
            // Each lambda captures its own loop variable, so every column's getter reads the
            // import field of that column.
            columns.add(custom(ColumnType.from(importField), importField.getName(), importField.getMessageKey(), (User user) -> getImportFieldValue(user, importField)));
        }
        final List<UserCustomField> customFields = profileFieldHandler.getCustomFields(fields);
        for (final UserCustomField customField : customFields) {
            columns.add(new CustomFieldColumn(customField));
        }
        // The group column is added only when group visibility resolves to GROUP.
        final GroupVisibility groupVisibility = groupsHandler.getGroupVisibility(true);
        if (groupVisibility == GroupVisibility.GROUP) {
            columns.add(new PropertyColumn(UsersKeys.Users.GROUP, UserDTO.GROUP));
        }
        columns.add(new PropertyColumn(ColumnType.STRING, UsersKeys.Users.STATUS, QUser.user.status));

        final AccountNumberConfiguration accountNumberConfiguration = getConfiguration().getAccountNumberConfiguration();

        // Balance columns appear only when the product includes balances in the user export, one
        // per accessible user account type, named by the type's internal name or, when that is
        // null, its translated name.
        final List<UserAccountType> userAccountTypes = products.userManagement().isIncludeBalancesInExportUsersCSV() ? products.userManagement().getUserAccountsAccess() : Collections.emptyList();
        for (final UserAccountType accountType : userAccountTypes) {
            final String accountTypeName = getTranslatedName(accountType);
            columns.add(custom(ColumnType.CURRENCY_AMOUNT, ObjectHelper.defaultValue(accountType.getInternalName(), accountTypeName), accountTypeName, (User user) -> {
                try {
                    // An inactive account, or one that cannot be loaded for this user, gives an
                    // empty cell instead of failing the row.
                    final UserAccount account = (UserAccount) accountService.load(user, accountType);
                    if (!accountService.isActive(account)) {
                        return null;
                    }
                    return new CurrencyAmount(account.getCurrency(), accountService.getBalance(account, null));
                } catch (final EntityNotFoundException e) {
                    return null;
                }
            }));
            if (accountNumberConfiguration.isEnabled()) {
                // Account number columns append "." and the field's simple name to the balance
                // column name and "." and its translated label to the heading, and export the
                // number with the configured mask applied.
                final String accountNumberInternalName = "." + UserImportField.ACCOUNT_NUMBER.getSimpleName();
                final String accountNumberHeader = "." + message(UserImportField.ACCOUNT_NUMBER.getMessageKey());
                columns.add(custom(ColumnType.STRING, ObjectHelper.defaultValue(accountType.getInternalName(), accountTypeName) + accountNumberInternalName, accountTypeName + accountNumberHeader, (User user) -> {
                    try {
                        final UserAccount account = (UserAccount) accountService.load(user, accountType);
                        if (!accountService.isActive(account)) {
                            return null;
                        }
                        final String number = account.getNumber();
                        return MaskHelper.applyMask(accountNumberConfiguration.getMask(), number);
                    } catch (final EntityNotFoundException e) {
                        return null;
                    }
                }));
            }
        }
        // The first login column reuses the range resolved by the last login column for the same user
        final MutableObject<DateRange> loginRange = new MutableObject<>();
        // Must stay before firstLogin: the next column reads the range stored here, so evaluating
        // a row's columns in another order would pair one user's first login with another user's
        // range.
        columns.add(custom(ColumnType.DATE, "lastLogin", UsersKeys.Users.USER_LAST_LOGIN, (User user) -> {
            final DateRange range = loginService.getFirstAndLastLogin(user);
            loginRange.setValue(range);
            return range == null ? null : range.getMax();
        }));
        columns.add(custom(ColumnType.DATE, "firstLogin", UsersKeys.Users.USER_FIRST_LOGIN, user -> {
            final DateRange range = loginRange.getValue();
            return range == null ? null : range.getMin();
        }));

        return columns;
    }

    private List<Column> usersWithBalances(final ExportParameters parameters) {
        final UserWithBalanceQuery query = (UserWithBalanceQuery) parameters.getQueryParameters();
        // The account type's currency is used for every balance cell and for the currency column,
        // so all rows share one currency.
        final AccountType accountType = conversionHandler.convert(AccountType.class, query.getAccountType());
        final Currency currency = accountType.getCurrency();
        @SuppressWarnings("unchecked")
        final List<ProfileField> profileFields = (List<ProfileField>) parameters.getAdditionalData("profileFields");
        final List<Column> columns = new ArrayList<>();
        // Without selected profile fields, display name and account number are exported; otherwise
        // one column per chosen profile field, in the order given.
        if (CollectionHelper.isEmpty(profileFields)) {
            columns.add(new PropertyColumn(UsersKeys.Users.USER, UserWithBalanceVO.DISPLAY));
            columns.add(new PropertyColumn(BankingKeys.Accounts.ACCOUNT_NUMBER, UserWithBalanceVO.ACCOUNT_NUMBER));
        } else {
            for (final ProfileField profileField : profileFields) {
                columns.add(new ProfileFieldColumn(profileField));
            }
        }
        columns.add(new PropertyColumn(BankingKeys.Accounts.NEGATIVE_SINCE, UserWithBalanceVO.NEGATIVE_SINCE));
        columns.add(custom(ColumnType.CURRENCY_AMOUNT, "balance", BankingKeys.Accounts.BALANCE, (UserWithBalanceVO vo) -> new CurrencyAmount(currency, vo.getBalance())));
        columns.add(custom(AccountWithCurrencyVO.CURRENCY, BankingKeys.Accounts.CURRENCY, vo -> currency));
        return columns;
    }

    private List<Column> vouchers(final ExportParameters parameters) {
        final List<Column> columns = new ArrayList<>();
        // The token is exported as formatted by the voucher service.
        columns.add(custom(VoucherVO.TOKEN, BankingKeys.Vouchers.TOKEN, (Voucher voucher) -> voucherService.formatToken(voucher)));
        columns.add(new PropertyColumn(BankingKeys.Vouchers.STATUS, VoucherVO.STATUS));
        columns.add(new PropertyColumn(BankingKeys.Accounts.CURRENCY, AccountWithCurrencyVO.CURRENCY));
        columns.add(custom(ColumnType.CURRENCY_AMOUNT, "amount", BankingKeys.Vouchers.AMOUNT, (Voucher voucher) -> voucher.getCurrencyAmount()));
        columns.add(custom(ColumnType.CURRENCY_AMOUNT, "balance", BankingKeys.Vouchers.BALANCE, (Voucher voucher) -> voucher.getBalanceCurrencyAmount()));
        columns.add(custom(VoucherPackVO.BUYER, BankingKeys.Vouchers.BUYER, (Voucher voucher) -> voucher.getPack().getBuyer()));
        columns.add(new PropertyColumn(BankingKeys.Vouchers.OWNER, VoucherVO.OWNER));
        // The PIN is exported only when the voucher service would show it on the voucher details;
        // otherwise the cell is null.
        columns.add(custom(VoucherData.PIN, BankingKeys.Vouchers.PIN, (Voucher voucher) -> {
            return voucherService.showPinOnDetails(voucher) ? voucher.getPin() : null;
        }));
        columns.add(custom(ColumnType.STRING, "sentToEmail", BankingKeys.Vouchers.SENT_TO_EMAIL, (Voucher voucher) -> voucher.getPack().getSentToEmail()));
        columns.add(custom(VoucherPackVO.CREATION_DATE, BankingKeys.Vouchers.CREATION_DATE, (Voucher voucher) -> voucher.getPack().getCreationDate()));
        // A voucher's own expiration date wins, and the pack's date is used when the voucher has
        // none.
        columns.add(custom(VoucherVO.EXPIRATION_DATE, BankingKeys.Vouchers.EXPIRATION_DATE, (Voucher voucher) -> ObjectHelper.defaultValue(voucher.getExpirationDate(), voucher.getPack().getExpirationDate())));
        columns.add(custom(VoucherVO.REDEEM_DATE, BankingKeys.Vouchers.REDEEM_DATE, (Voucher voucher) -> {
            // Redeem date and redeeming user come from the single redeem, and are null when there
            // is none.
            final VoucherRedeem redeem = voucher.getSingleRedeem();
            return redeem == null ? null : redeem.getDate();
        }));
        columns.add(custom(VoucherVO.REDEEM_BY, BankingKeys.Vouchers.REDEEM_BY, (Voucher voucher) -> {
            final VoucherRedeem redeem = voucher.getSingleRedeem();
            return redeem == null ? null : redeem.getUser();
        }));
        columns.add(custom(TransactionVO.TRANSACTION_NUMBER, BankingKeys.Transactions.TRANSACTION_NUMBER, (Voucher voucher) -> {
            // Only show the transaction number if this isn't a multiple redeem voucher, and it's redeemed
            if (!voucher.getType().isAllowPartialRedeems() && voucher.getStatus() == VoucherStatus.REDEEMED) {
                return CollectionHelper.first(voucher.getTransactions()).getTransaction().getTransactionNumber();
            } else {
                return null;
            }
        }));
        columns.add(custom(ColumnType.STRING, "title", BankingKeys.VoucherTypes.VOUCHER_TITLE, (Voucher voucher) -> getTranslatedValue(voucher.getType(), QVoucherType.voucherType.voucherTitle)));
        columns.add(custom(ColumnType.STRING, "description", BankingKeys.VoucherTypes.VOUCHER_DESCRIPTION, (Voucher voucher) -> getTranslatedValue(voucher.getType(), QVoucherType.voucherType.voucherDescription)));
        columns.add(custom(VoucherPackVO.REDEEM_AFTER_DATE, BankingKeys.Vouchers.REDEEM_AFTER_DATE, (Voucher voucher) -> voucher.getPack().getRedeemAfterDate()));
        // An empty set or all seven days export as the any-day message key. Copying into an
        // EnumSet makes iteration follow WeekDay declaration order whatever order the pack's set
        // has.
        columns.add(custom(VoucherPackVO.REDEEM_ON_WEEK_DAYS, BankingKeys.Vouchers.REDEEM_ON_WEEK_DAYS, (Voucher voucher) -> {
            final Set<WeekDay> weekDays = voucher.getPack().getRedeemOnWeekDays();
            if (CollectionHelper.isEmpty(weekDays) || weekDays.size() == 7) {
                // All week days
                return BankingKeys.Vouchers.REDEEM_ON_WEEK_DAYS_ANY;
            } else {
                // Show only the week days in sorted order
                final Set<WeekDay> result = EnumSet.noneOf(WeekDay.class);
                result.addAll(weekDays);
                return result;
            }
        }));

        // One column per voucher custom field visible for a null argument, each read from pack and
        // voucher values.
        final List<VoucherCustomField> customFieldList = voucherCustomFieldService.listVisible(null);
        for (final VoucherCustomField customField : customFieldList) {
            columns.add(custom(ColumnType.from(customField), columnName(customField), getTranslatedName(customField), (Voucher voucher) -> {
                // Values may be either on the voucher pack or on the voucher itself
                final List<ICustomFieldValue> customValues = new ArrayList<>();
                // Pack values are added before the voucher's own values, and findValue searches
                // the combined list for this field.
                customValues.addAll(voucher.getPack().getCustomValues());
                customValues.addAll(voucher.getCustomValues());
                return customFieldValueHandler.getValue(customField, CustomFieldHelper.findValue(customField, customValues), false);
            }));
        }
        return columns;
    }

}
