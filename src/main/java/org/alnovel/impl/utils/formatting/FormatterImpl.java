/*
 * Turns domain values such as accounts, users, addresses, phones, numbers, dates, ranges, records,
 * transactions, tokens and custom field values into display strings, using the configured
 * language, time zone and date, time and number formats. It also parses dates, times, timestamps
 * and decimals back from text. The generic format(Object) picks a typed overload from the runtime
 * type, and anything it doesn't recognise goes to AbstractFormatter. Record and transaction
 * templates are filled in by sending each variable back through the same overloads. Date and
 * number formats are built lazily from ConfigurationAccessor, cached in instance fields and reused
 * on every later call.
 */
package org.alnovel.impl.utils.formatting;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.alnovel.entities.NamedEntity;
import org.alnovel.entities.ProcessableForDataTranslation;
import org.alnovel.entities.access.NFCToken;
import org.alnovel.entities.access.Token;
import org.alnovel.entities.access.TokenPrincipalType;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AccountLocator;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.Trans;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.CustomFieldValue;
import org.alnovel.entities.users.Address;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.LandLinePhone;
import org.alnovel.entities.users.Phone;
import org.alnovel.entities.users.Record;
import org.alnovel.entities.users.UserRecord;
import org.alnovel.entities.utils.CurrencyAmountRange;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.entities.utils.DecimalRange;
import org.alnovel.entities.utils.IntegerRange;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.banking.AccountHandler;
import org.alnovel.impl.contentmanagement.DataTranslationHandler;
import org.alnovel.impl.contentmanagement.TranslationHandler;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.CustomFieldValueHandler;
import org.alnovel.impl.system.LocalizationServiceLocal;
import org.alnovel.impl.utils.PhoneNumberHelper;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.impl.utils.persistence.EntityManagerHandler;
import org.alnovel.model.IEntity;
import org.alnovel.model.INamedEntity;
import org.alnovel.model.banking.accounts.AccountOwner;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.banking.accounts.ExternalAccountOwner;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.ICustomFieldValue;
import org.alnovel.model.users.phones.PhoneNature;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.utils.AbstractFormatter;
import org.alnovel.model.utils.DateWrapper;
import org.alnovel.model.utils.ICurrencyAmount;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.AddressHelper;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.IDate;
import org.alnovel.utils.MaskHelper;
import org.alnovel.utils.MessageFormat;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.coercion.CoercionException;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Overrides AbstractFormatter's format for currency amounts, custom field values, named entities
 * and Object, and hands back to super whenever the argument isn't one of the entity types handled
 * here.
 */
public class FormatterImpl extends AbstractFormatter {
    /**
     * Passed in through the constructor and read on nearly every call: language, time zone, date,
     * time and number formats, and phone formatting rules.
     */
    private final ConfigurationAccessor configuration;
    /**
     * Spring fills these injected handlers after construction, so the constructor must not use
     * them.
     */
    @Autowired
    private TranslationHandler translationHandler;
    @Autowired
    private DataTranslationHandler dataTranslationHandler;
    @Autowired
    private AccountHandler accountHandler;
    @Autowired
    private ApplicationHandler applicationHandler;
    @Autowired
    private ConversionHandler conversionHandler;
    @Autowired
    private EntityManagerHandler entityManagerHandler;
    @Autowired
    private CustomFieldValueHandler customFieldValueHandler;
    @Autowired
    private LocalizationServiceLocal localizationService;

    /**
     * Built on first use by the private getters from the configured patterns and time zone. Once
     * built they are reused, so later changes to the configuration don't reach them.
     */
    private DateFormat dateFormat;
    private DateFormat dateTimeFormat;
    private DateFormat timeFormat;

    // Created lazily on first use: one for variable scale and one per fixed scale
    private NumberFormat variableNumberFormat;
    /**
     * Indexed by scale from 0 to BigDecimalHelper.MAX_SCALE. The array is allocated on the first
     * fixed-scale request, and each slot is filled the first time that scale is asked for.
     */
    private NumberFormat[] numberFormats;

    /**
     * Starts from US symbols, so the minus sign, digits and the rest stay US. Only the decimal and
     * grouping separators come from the configured format, which is this application's
     * NumberFormat model type, not java.text.NumberFormat.
     */
    private static DecimalFormatSymbols getDecimalSymbols(final org.alnovel.model.system.languages.NumberFormat format) {
        final DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setDecimalSeparator(format.getDecimalSeparator());
        symbols.setGroupingSeparator(format.getGroupingSeparator());
        return symbols;
    }

    /**
     * Scale 0 gives "#,##0" and scale 2 gives "#,##0.00", which always prints two fraction digits.
     * Scale -1 gives "#,##0." followed by MAX_SCALE '#' characters, so fraction digits appear only
     * when they are nonzero. Callers pass only -1 or 0 to MAX_SCALE.
     */
    private static String getNumberPattern(final int scale) {
        String pattern = "#,##0";
        if (scale == 0) {
            return pattern;
        }
        pattern += ".";
        if (scale == -1) {
            pattern += StringHelper.repeat("#", BigDecimalHelper.MAX_SCALE);
        } else {
            for (int i = 0; i < scale; i++) {
                pattern += "0";
            }
        }
        return pattern;
    }

    public FormatterImpl(final ConfigurationAccessor configuration) {
        this.configuration = configuration;
    }

    /**
     * Uses the translated account type name and adds " - " and the number only when the number
     * isn't blank. For example, type "Savings" with number "123" gives "Savings - 123", and the
     * same type with a blank number gives "Savings".
     */
    public String format(final Account account) {
        if (account == null) {
            return "";
        }
        final String accountNumber = accountHandler.getAccountNumber(account);
        final String typeName = dataTranslationHandler.getName(account.getType());
        return StringHelper.isBlank(accountNumber) ? typeName : typeName + " - " + accountNumber;
    }

    /**
     * Formats an account related to another one, such as the other side of a transfer: the owner when it is a user,
     * or the account type for system accounts
     */
    public String formatRelated(final AccountVO account) {
        if (account == null) {
            return "";
        }
        final AccountOwner owner = account.getOwner();
        // A missing owner is treated like a system owner. The type name is taken untranslated from
        // the VO, and the result is empty when the type is null.
        if (owner == null || owner instanceof SystemAccountOwner) {
            return account.getType() == null ? "" : StringHelper.emptyIfNull(account.getType().getName());
        }
        return format(owner);
    }

    public String format(final AccountLocator locator) {
        if (locator == null) {
            return "";
        }
        // System accounts show their translated type. Any other owner is formatted itself, so a
        // user's account shows the user.
        if (locator.getOwner() instanceof SystemAccountOwner) {
            return dataTranslationHandler.getName(locator.getType());
        } else {
            return format(locator.getOwner());
        }
    }

    public String format(final Address address) {
        if (address == null) {
            return "";
        }
        // AddressHelper can produce a blank string for an address that holds only a country. In
        // that case the localized country name is shown instead.
        final String result = AddressHelper.format(address);
        return StringHelper.isBlank(result) && StringHelper.isNotBlank(address.getCountry()) ? localizationService
                .getCountryName(address.getCountry()) : result;
    }

    public String format(final BasicUser user) {
        if (user == null) {
            return "";
        }
        // Session managers see a different display than other users. This needs session data in
        // InvocationContext. A blank display falls back to the generic "user" label.
        String result = InvocationContext.getSessionData().manages(user) ? user.getDisplayForManagers()
                : user.getDisplayForOthers();
        if (StringHelper.isBlank(result)) {
            result = translationHandler.message(GeneralKeys.Ui.USER);
        }
        return result;
    }

    /**
     * The value is formatted from its exact BigDecimal digits.
     */
    public String format(final BigDecimal number, final int scale) {
        if (number == null) {
            return "";
        }
        // A negative scale uses the variable-scale format, and a scale above MAX_SCALE is clamped.
        // DecimalFormat formats a BigDecimal exactly and rounds HALF_EVEN by default. With '.' as
        // the decimal separator, 2.345 at scale 2 gives "2.34", and -0.001 gives "-0.00", which
        // fixSignIfZero turns into "0.00".
        return fixSignIfZero(getNumberFormatForScale(scale).format(number));
    }

    public String format(final CustomFieldValue<?, ?, ?, ?> fieldValue) {
        if (fieldValue == null) {
            return "";
        }
        CustomField<?, ?, ?> field = fieldValue.getField();
        // Reads the typed value through the handler. Dates are shown without time, and decimals
        // use the field's digit count or 2 when none is set. Every other type goes through
        // format(Object), which may send it on to a more specific overload.
        Object value = customFieldValueHandler.getValue(field, fieldValue, false);
        switch (field.getType()) {
            case DATE:
                return formatAsDate((Date) value);
            case DECIMAL:
                int decimals = ObjectHelper.defaultValue(field.getDecimalDigits(), 2);
                return format((BigDecimal) value, decimals);
            default:
                return format(value);
        }
    }

    public String format(final Date date) {
        if (date == null) {
            return "";
        }
        // Uses the combined date and time pattern, so Date values always show the time as well.
        return getDateTimeFormat().format(date);
    }

    public String format(final DatePeriod period) {
        if (period == null) {
            return "";
        }
        // Periods show only the dates, never times, and either end may be empty.
        return formatPeriod(formatAsDate(period.getBegin()), formatAsDate(period.getEnd()));
    }

    public String format(final DecimalRange range) {
        if (range == null) {
            return "";
        }
        // Min and max are formatted on their own and then joined by the inherited formatRange.
        return formatRange(format(range.getMin()), format(range.getMax()));
    }

    public String format(final FormattedDate formattedDate) {
        final Date date = formattedDate.getDate();
        if (date != null) {
            // With no default branch, a null date or any format other than these three gives "".
            switch (formattedDate.getFormat()) {
                case DATE:
                    return formatAsDate(date);
                case DATE_DIFF:
                    return formatAsDiff(date);
                case DATE_TIME:
                    return format(date);
            }
        }
        return "";
    }

    @Override
    public String format(final ICurrencyAmount amount) {
        // A currency VO carries neither prefix nor suffix, so its entity is formatted instead
        if (amount != null && amount.getCurrency() instanceof CurrencyVO) {
            return format(getConversionHandler().convert(Currency.class, amount.getCurrency()), amount.getAmount());
        }
        return super.format(amount);
    }

    @Override
    public String format(final ICustomFieldValue<?, ?, ?, ?> customFieldValue) {
        // Only concrete custom field value entities get the field-type-aware handling. Any other
        // implementation is left to the superclass.
        if (customFieldValue instanceof CustomFieldValue<?, ?, ?, ?>) {
            CustomFieldValue<?, ?, ?, ?> fieldValue = (CustomFieldValue<?, ?, ?, ?>) customFieldValue;
            return format(fieldValue);
        }
        return super.format(customFieldValue);
    }

    public String format(final IDate date) {
        if (date == null) {
            return "";
        }
        // Converts to DateTime and joins date and time with one space, using the configuration's
        // format objects rather than the cached SimpleDateFormats.
        DateTime dateTime = getConversionHandler().convert(DateTime.class, date);
        return formatAsDate(dateTime) + " " + formatAsTime(dateTime);
    }

    @Override
    public String format(final INamedEntity namedEntity) {
        // The translated name is used only for entities with a data translation type. Others keep
        // the superclass behaviour.
        if (namedEntity instanceof NamedEntity) {
            NamedEntity entity = (NamedEntity) namedEntity;
            DataTranslationType dataTranslationType = entity.getDataTranslationType();
            if (dataTranslationType != null) {
                return dataTranslationHandler.getName(entity);
            }
        }
        return super.format(namedEntity);
    }

    public String format(final IntegerRange range) {
        if (range == null) {
            return "";
        }
        return formatRange(format(range.getMin()), format(range.getMax()));
    }

    @Override
    public String format(Object object) {
        if (object == null) {
            return "";
        }
        // Formattable objects format themselves with this formatter. This check comes first, so it
        // beats every type check below.
        if (object instanceof Formattable) {
            return ((Formattable) object).format(this);
        }

        // Translatable entities are wrapped in a proxy for the configured language, and the type
        // checks below then run against the proxy.
        if (object instanceof ProcessableForDataTranslation) {
            object = DataTranslationProxy.proxy((ProcessableForDataTranslation) object, getDataTranslationHandler(), getConfiguration()
                    .getLanguage());
        }

        // The first matching instanceof wins, so an object of several of these types uses the
        // earliest branch, and changing the order changes the output. A DateWrapper is unwrapped
        // and shown as a full date and time.
        if (object instanceof Phone) {
            return format((Phone) object);
        }
        if (object instanceof Address) {
            return format((Address) object);
        }
        if (object instanceof BasicUser) {
            return format((BasicUser) object);
        }
        if (object instanceof ShortFormat) {
            return format((ShortFormat) object);
        }
        if (object instanceof Account) {
            return format((Account) object);
        }
        if (object instanceof Token) {
            return format((Token) object);
        }
        if (object instanceof CustomFieldValue) {
            return format((CustomFieldValue) object);
        }
        if (object instanceof Date) {
            return format((Date) object);
        }
        if (object instanceof FormattedDate) {
            return format((FormattedDate) object);
        }
        if (object instanceof DateWrapper) {
            return format(((DateWrapper) object).getDate());
        }
        if (object instanceof DatePeriod) {
            return format((DatePeriod) object);
        }
        if (object instanceof IntegerRange) {
            return format((IntegerRange) object);
        }
        if (object instanceof DecimalRange) {
            return format((DecimalRange) object);
        }
        if (object instanceof CurrencyAmountRange) {
            return format((CurrencyAmountRange) object);
        }
        if (object instanceof Record) {
            return format((Record) object);
        }
        if (object instanceof Trans) {
            return format((Trans) object);
        }
        if (object instanceof AccountLocator) {
            return format((AccountLocator) object);
        }
        return super.format(object);
    }

    public String format(final Phone phone) {
        // The one-argument form always includes the extension.
        return format(phone, true);
    }

    public String format(final Phone phone, final boolean includeExtension) {
        if (phone == null) {
            return "";
        }
        // A normalized number is reformatted by the configured rules. If it is blank, the raw
        // number is shown unchanged.
        String number = phone.getNormalizedNumber();
        if (StringHelper.isBlank(number)) {
            number = phone.getRawNumber();
        } else {
            number = PhoneNumberHelper.formatNormalized(number, configuration);
        }
        if (includeExtension) {
            String extension = null;
            // Only landline phones carry an extension, so the cast relies on the nature matching
            // the concrete class. A present extension is appended as the number, a space, the
            // localized prefix, a space and the extension.
            if (phone.getNature() == PhoneNature.LANDLINE) {
                extension = StringHelper.trimToNull(((LandLinePhone) phone).getExtension());
            }
            if (extension != null) {
                number += " " + message(GeneralKeys.Ui.PHONE_EXTENSION_PREFIX) + " " + extension;
            }
        }
        return number;
    }

    public String format(final Record record) {
        if (record == null || record.getType() == null) {
            return "";
        }
        // Without a display template the default "{type} ({id})" is used, giving for example the
        // translated type name, a space and the masked id in parentheses. "user" applies only to
        // user records. Any other variable is looked up as a custom field internal name.
        final String template = ObjectHelper.defaultValue(record.getType().getDisplayTemplate(), "{type} ({id})");
        return StringHelper.replaceVariables(template, variable -> {
            switch (variable) {
                case "id":
                    return formatId(record);
                case "type":
                    return dataTranslationHandler.getName(record.getType());
                case "user":
                    if (record instanceof UserRecord) {
                        return format(((UserRecord) record).getUser());
                    }
                    return null;
                case "creationDate":
                    return formatAsDate(record.getCreationDate());
                case "createdBy":
                    return format(record.getCreatedBy());
                default:
                    return customFieldVariable(variable, record.getCustomValues());
            }
        });
    }

    public String format(final ShortFormat sf) {
        // A null wrapper or null value gives "". BasicUser is tested before AccountOwner, and
        // values of any other type fall back to the full format(Object).
        final Object value = sf == null ? null : sf.getValue();
        if (value == null) {
            return "";
        }
        if (value instanceof BasicUser) {
            return formatShort(((BasicUser) value));
        } else if (value instanceof AccountOwner) {
            return formatShort(((AccountOwner) value));
        } else if (value instanceof Date) {
            return formatShort((Date) value);
        } else {
            return format(value);
        }
    }

    public String format(final Token token) {
        // NFC tokens show their label, or "NFC" when there is none, and the mask is ignored. Every
        // other token shows its value with the type's mask applied. A null token or type is not
        // handled.
        final TokenPrincipalType type = token.getType();
        final String mask = type.getTokenMask();

        if (token instanceof NFCToken) {
            final NFCToken nfcToken = (NFCToken) token;
            return ObjectHelper.defaultValue(nfcToken.getLabel(), "NFC");
        }

        return MaskHelper.applyMask(mask, token.getValue());
    }

    public String format(final Trans trans) {
        if (trans == null) {
            return "";
        }
        // The template comes from the transfer type first, then from the currency. When both are
        // blank, the transaction number is used, and when that is blank too, the masked id.
        final TransferType type = trans.getType();
        String template = type.getDisplayTemplate();
        if (StringHelper.isBlank(template)) {
            final Currency currency = trans.getCurrency();
            template = currency.getDisplayTemplate();
            if (StringHelper.isBlank(template)) {
                return StringHelper.isNotBlank(trans.getTransactionNumber()) ? trans.getTransactionNumber() : formatId(trans);
            }
        }
        // Variables cover id, type, both accounts and owners, date, amount with currency,
        // transaction number and channel. Any other name is resolved as a custom field internal
        // name on the transaction.
        return StringHelper.replaceVariables(template, variable -> {
            switch (variable) {
                case "id":
                    return formatId(trans);
                case "type":
                    return dataTranslationHandler.getName(trans.getType());
                case "from":
                    return format(trans.getFrom());
                case "fromOwner":
                    return format(trans.getFromOwner());
                case "to":
                    return format(trans.getTo());
                case "toOwner":
                    return format(trans.getToOwner());
                case "date":
                    return formatAsDate(trans.getDate());
                case "amount":
                    return format(trans.getCurrency(), trans.getAmount());
                case "transactionNumber":
                    return trans.getTransactionNumber();
                case "channel":
                    return dataTranslationHandler.getName(trans.getChannel());
                default:
                    return customFieldVariable(variable, trans.getCustomValues());
            }
        });
    }

    /**
     * Date only, with the cached non-lenient format in the configured time zone.
     */
    public String formatAsDate(final Date date) {
        if (date == null) {
            return "";
        }
        return getDateFormat().format(date);
    }

    /**
     * Only DateTime and DateWrapper are supported. DateTime uses the configuration's date format
     * directly, a DateWrapper is unwrapped, and any other IDate throws IllegalArgumentException.
     */
    public String formatAsDate(final IDate date) {
        if (date == null) {
            return "";
        }
        if (date instanceof DateTime) {
            return formatAsDate((DateTime) date);
        } else if (date instanceof DateWrapper) {
            return formatAsDate(((DateWrapper) date).getDate());
        } else {
            throw new IllegalArgumentException("Can't format as date. Unsupported IDate implementation: "
                    + date.getClass().getName());
        }
    }

    public String formatAsDiff(final Date date) {
        if (date == null) {
            return "";
        }
        // Double.intValue truncates toward zero, so -0.5 days gives 0 and shows the full date and
        // time. A value below zero after truncation shows the date only. For 3.2 days, the date is
        // followed by " (3 " and the lower-cased plural day label and ")". A value of 1.9
        // truncates to 1 and uses the singular label.
        Double days = DateHelper.daysBetween(DateHelper.now(), date);
        if (days.intValue() < 0) {
            return formatAsDate(date);
        } else if (days.intValue() == 0) {
            return format(date);
        } else {
            String dayTranslation = message(days.intValue() == 1 ? GeneralKeys.Ui.TIME_FIELD_SINGULAR_DAYS
                    : GeneralKeys.Ui.TIME_FIELD_PLURAL_DAYS);
            return formatAsDate(date) + " (" + days.intValue() + " " + dayTranslation.toLowerCase() + ")";
        }
    }

    /**
     * Time only, with the cached non-lenient time format.
     */
    public String formatAsTime(final Date date) {
        if (date == null) {
            return "";
        }
        return getTimeFormat().format(date);
    }

    /**
     * Same dispatch as formatAsDate(IDate), but for the time part, and an unsupported IDate
     * implementation throws the same way.
     */
    public String formatAsTime(final IDate date) {
        if (date == null) {
            return "";
        }
        if (date instanceof DateTime) {
            return formatAsTime((DateTime) date);
        } else if (date instanceof DateWrapper) {
            return formatAsTime(((DateWrapper) date).getDate());
        } else {
            throw new IllegalArgumentException("Can't format as time. Unsupported IDate implementation: "
                    + date.getClass().getName());
        }
    }

    /**
     * A null entity or null id gives "". Otherwise the id passes through the application's id mask
     * before it is printed, so what is shown is the masked value rather than the stored id.
     */
    public String formatId(final IEntity entity) {
        Long id = (entity == null) ? null : entity.getId();
        if (id == null) {
            return "";
        } else {
            id = applicationHandler.getIdMask().apply(id);
            return id.toString();
        }
    }

    /**
     * VO owners are first converted to the BasicUser entity. System and external owners get
     * localized labels, and null or any other owner type gives "".
     */
    public String formatShort(final AccountOwner accountOwner) {
        if (accountOwner instanceof BasicUserVO) {
            BasicUser user = getConversionHandler().convert(BasicUser.class, accountOwner);
            return formatShort(user);
        } else if (accountOwner instanceof BasicUser) {
            return formatShort((BasicUser) accountOwner);
        } else if (accountOwner instanceof SystemAccountOwner) {
            return message(GeneralKeys.Ui.SYSTEM);
        } else if (accountOwner instanceof ExternalAccountOwner) {
            return message(GeneralKeys.Ui.EXTERNAL_USER);
        } else {
            return "";
        }
    }

    public String formatShort(final BasicUser user) {
        if (user == null) {
            return "";
        }
        // When there is no short display, the full format is used, which already falls back to the
        // generic user label.
        String result = user.getShortDisplay();
        if (StringHelper.isBlank(result)) {
            return format(user);
        } else {
            if (StringHelper.isBlank(result)) {
                result = translationHandler.message(GeneralKeys.Ui.USER);
            }
            return result;
        }
    }

    public String formatShort(final Date date) {
        // Within one day of now only the time is shown; otherwise the full date and time.
        if (DateHelper.isLessThanOneDayGap(DateHelper.now(), date)) {
            return formatAsTime(date);
        } else {
            return format(date);
        }
    }

    /**
     * Returns a calendar in the configured time zone
     */
    public Calendar getCalendar() {
        // Builds a new Calendar on every call, so callers may change it freely.
        return Calendar.getInstance(configuration.getTimeZone());
    }

    public ConfigurationAccessor getConfiguration() {
        return configuration;
    }

    public ConversionHandler getConversionHandler() {
        return conversionHandler;
    }

    public DataTranslationHandler getDataTranslationHandler() {
        return dataTranslationHandler;
    }

    public String getDatePattern() {
        return configuration.getDateFormat().getPattern();
    }

    public EntityManagerHandler getEntityManagerHandler() {
        return entityManagerHandler;
    }

    public String getTimePattern() {
        return configuration.getTimeFormat().getPattern();
    }

    public TranslationHandler getTranslationHandler() {
        return translationHandler;
    }

    /**
     * Blank text gives null. The format is non-lenient, so an out-of-range field such as month 13
     * is rejected rather than rolled over. DateFormat.parse(String) may stop before the end of the
     * text, so trailing characters are not rejected. Parse failures are rethrown as
     * CoercionException carrying the input.
     */
    public Date parseDate(final String text) throws CoercionException {
        if (StringHelper.isBlank(text)) {
            return null;
        }
        try {
            return getDateFormat().parse(text);
        } catch (final ParseException e) {
            throw new CoercionException(text);
        }
    }

    public BigDecimal parseDecimal(final String text, final int scale) {
        if (StringHelper.isBlank(text)) {
            return null;
        }
        try {
            // The value passes through double, and new BigDecimal(double) keeps the exact binary
            // value. "0.1" becomes 0.1000000000000000055..., which setScale(2, HALF_UP) rounds to
            // 0.10. CoercionException is unchecked here, since this method throws it without
            // declaring it.
            final BigDecimal decimal = new BigDecimal(getNumberFormatForScale(scale).parse(text).doubleValue());
            return decimal.setScale(scale, RoundingMode.HALF_UP);
        } catch (final ParseException e) {
            throw new CoercionException(text);
        }
    }

    /**
     * Same contract as parseDate, using the time-only pattern.
     */
    public Date parseTime(final String text) {
        if (StringHelper.isBlank(text)) {
            return null;
        }
        try {
            return getTimeFormat().parse(text);
        } catch (final ParseException e) {
            throw new CoercionException(text);
        }
    }

    /**
     * Expects the date and time patterns separated by one space, matching getDateTimeFormat.
     */
    public Date parseTimestamp(final String text) {
        if (StringHelper.isBlank(text)) {
            return null;
        }
        try {
            return getDateTimeFormat().parse(text);
        } catch (final ParseException e) {
            throw new CoercionException(text);
        }
    }

    protected String message(
            final MessageFormat format,
            final MessageKey key,
            final Object... arguments) {
        // Always resolves messages in the configured language.
        return translationHandler.message(format, configuration.getLanguage(), key, arguments);
    }

    /**
     * Builds a new DecimalFormat on every call. Caching is done by getNumberFormatForScale.
     */
    private DecimalFormat createNumberFormat(final int scale) {
        final DecimalFormatSymbols decimalSymbols = getDecimalSymbols(configuration.getNumberFormat());
        return new DecimalFormat(getNumberPattern(scale), decimalSymbols);
    }

    private String customFieldVariable(final String variable, final Collection<? extends CustomFieldValue<?, ?, ?, ?>> customValues) {
        // Matches custom values by field internal name and uses the first match, or "" when none
        // matches. Dates show without time. Other values are formatted, have markup stripped when
        // the field is rich text, and are cut at the first newline, so "a\nb" gives "a".
        return CollectionHelper
                .orEmpty(customValues)
                .stream()
                .filter(fv -> fv.getField().getInternalName().equals(variable))
                .map(fv -> {
                    Object value = customFieldValueHandler.getValue(fv.getField(), fv, false);
                    CustomFieldType type = fv.getField().getType();
                    if (type == CustomFieldType.DATE) {
                        return formatAsDate((Date) value);
                    } else {
                        String result = format(value);
                        if (type == CustomFieldType.RICH_TEXT) {
                            result = StringHelper.removeMarkupTags(result);
                        }
                        return StringUtils.substringBefore(result, "\n");
                    }
                })
                .findFirst()
                .orElse("");
    }

    /**
     * Private DateTime overloads, chosen by the casts in the IDate methods. They use the
     * configuration's own format objects, not the cached SimpleDateFormats.
     */
    private String formatAsDate(final DateTime dateTime) {
        if (dateTime == null) {
            return "";
        }
        return configuration.getDateFormat().format(dateTime);
    }

    private String formatAsTime(final DateTime dateTime) {
        if (dateTime == null) {
            return "";
        }
        return configuration.getTimeFormat().format(dateTime);
    }

    private DateFormat getDateFormat() {
        if (dateFormat == null) {
            // Non-lenient, in the configured time zone, so parsing and formatting both use that
            // zone rather than the JVM default.
            dateFormat = new SimpleDateFormat(configuration.getDateFormat().getPattern());
            dateFormat.setTimeZone(configuration.getTimeZone());
            dateFormat.setLenient(false);
        }
        return dateFormat;
    }

    private DateFormat getDateTimeFormat() {
        if (dateTimeFormat == null) {
            // The date pattern, a space and the time pattern, used both by format(Date) and by
            // parseTimestamp.
            dateTimeFormat = new SimpleDateFormat(configuration.getDateFormat().getPattern() + " "
                    + configuration.getTimeFormat().getPattern());
            dateTimeFormat.setTimeZone(configuration.getTimeZone());
            dateTimeFormat.setLenient(false);
        }
        return dateTimeFormat;
    }

    private NumberFormat getNumberFormatForScale(int scale) {
        // Every negative scale shares one variable-scale format.
        if (scale < 0) {
            if (variableNumberFormat == null) {
                variableNumberFormat = createNumberFormat(-1);
            }
            return variableNumberFormat;
        }
        // Scales above MAX_SCALE are clamped. The array has MAX_SCALE + 1 slots, so the index
        // always fits.
        scale = Math.min(scale, BigDecimalHelper.MAX_SCALE);
        if (numberFormats == null) {
            numberFormats = new DecimalFormat[BigDecimalHelper.MAX_SCALE + 1];
        }
        if (numberFormats[scale] == null) {
            numberFormats[scale] = createNumberFormat(scale);
        }
        return numberFormats[scale];
    }

    private DateFormat getTimeFormat() {
        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat(configuration.getTimeFormat().getPattern());
            timeFormat.setTimeZone(configuration.getTimeZone());
            timeFormat.setLenient(false);
        }
        return timeFormat;
    }

    /**
     * Removes the minus sign of a formatted zero, such as "-0.00"
     */
    private String fixSignIfZero(final String formatted) {
        // Strips a leading '-' only when no nonzero digit follows. For example "-0,00" becomes
        // "0,00", but "-0.01" keeps its sign. The check relies on the minus sign being "-", which
        // the US base symbols give.
        if (formatted != null && formatted.startsWith("-")
                && formatted.substring(1).chars().noneMatch(c -> Character.isDigit(c) && c != '0')) {
            return formatted.substring(1);
        }
        return formatted;
    }

    /**
     * Formats a period given its formatted begin and end, either of which may be missing
     */
    private String formatPeriod(final String begin, final String end) {
        // Periods are joined the same way as numeric ranges, through the inherited formatRange.
        return formatRange(begin, end);
    }
}
