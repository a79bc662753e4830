/*
 * Wraps another FormatterImpl for SMS replies. Every method overridden here forwards to the
 * wrapped delegate, so output, parsing and configuration come from it. There are two exceptions:
 * account owner names and user names are cut to at most USER_NAME_MAX_LEN characters to keep
 * messages short. The superclass is built only from the delegate's configuration. Any
 * FormatterImpl method not overridden here therefore runs on this instance's own inherited state
 * rather than the delegate's.
 */
package org.alnovel.impl.utils.sms;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.alnovel.entities.access.Token;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.Trans;
import org.alnovel.entities.system.CustomFieldValue;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Phone;
import org.alnovel.entities.users.Record;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.entities.utils.DecimalRange;
import org.alnovel.entities.utils.IntegerRange;
import org.alnovel.impl.contentmanagement.DataTranslationHandler;
import org.alnovel.impl.contentmanagement.TranslationHandler;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.impl.utils.formatting.FormattedDate;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.impl.utils.formatting.ShortFormat;
import org.alnovel.impl.utils.persistence.EntityManagerHandler;
import org.alnovel.model.IEntity;
import org.alnovel.model.INamedEntity;
import org.alnovel.model.banking.accounts.AccountOwner;
import org.alnovel.model.banking.rates.FormattableTimeBasedRate;
import org.alnovel.model.contentmanagement.IBinaryFile;
import org.alnovel.model.system.fields.ICustomFieldPossibleValue;
import org.alnovel.model.system.fields.ICustomFieldValue;
import org.alnovel.model.system.images.IImage;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.utils.HasDisplay;
import org.alnovel.model.utils.ICurrencyAmount;
import org.alnovel.model.utils.ICurrencyAmountRange;
import org.alnovel.model.utils.IDatePeriod;
import org.alnovel.model.utils.IDecimalRange;
import org.alnovel.model.utils.IDimensions;
import org.alnovel.model.utils.IFileSize;
import org.alnovel.model.utils.ILatLong;
import org.alnovel.model.utils.ITimeInterval;
import org.alnovel.model.utils.Range;
import org.alnovel.utils.HasMessageKey;
import org.alnovel.utils.IDate;
import org.alnovel.utils.TranslationMessageSpecification;

/**
 * Formatter for SMS messages, which limits length for certain fields like user names
 */
public class SmsOperationFormatterImpl extends FormatterImpl {

    // Maximum length of formatted user and account owner names
    public static final int USER_NAME_MAX_LEN = 25;

    /**
     * The formatter that does the real work. It is set once in the constructor and never replaced.
     */
    private final FormatterImpl delegate;

    public SmsOperationFormatterImpl(FormatterImpl delegate) {
        // The superclass needs a configuration to be built. The delegate's own is reused so both
        // objects share one configuration.
        super(delegate.getConfiguration());
        this.delegate = delegate;
    }

    /**
     * Truncation is applied after the delegate formats the owner. For example, a 30-character
     * formatted name returns its first 25 characters, and a 10-character name comes back
     * unchanged. StringUtils.left returns null for a null input.
     */
    @Override
    public String format(AccountOwner value) {
        return StringUtils.left(delegate.format(value), USER_NAME_MAX_LEN);
    }

    /**
     * Account text is not truncated here, unlike owner and user names, so it may exceed
     * USER_NAME_MAX_LEN.
     */
    @Override
    public String format(Account account) {
        return delegate.format(account);
    }

    /**
     * Uses the same 25-character cut as account owners, applied to the delegate's formatted user.
     */
    @Override
    public String format(BasicUser user) {
        return StringUtils.left(delegate.format(user), USER_NAME_MAX_LEN);
    }

    /**
     * The precision is passed through unchanged, and the delegate decides rounding and grouping.
     */
    @Override
    public String format(BigDecimal value, int precision) {
        return delegate.format(value, precision);
    }

    @Override
    public String format(Boolean value) {
        return delegate.format(value);
    }

    /**
     * Elements are formatted by the delegate. A collection of users or owners does not pass
     * through the truncating overloads of this class.
     */
    @Override
    public String format(Collection<?> values) {
        return delegate.format(values);
    }

    @Override
    public String format(CustomFieldValue<?, ?, ?, ?> value) {
        return delegate.format(value);
    }

    /**
     * Dates use the delegate's patterns and calendar, which getDatePattern, getTimePattern and
     * getCalendar below also return.
     */
    @Override
    public String format(Date date) {
        return delegate.format(date);
    }

    @Override
    public String format(DatePeriod value) {
        return delegate.format(value);
    }

    @Override
    public String format(DecimalRange value) {
        return delegate.format(value);
    }

    @Override
    public String format(FormattableTimeBasedRate value) {
        return delegate.format(value);
    }

    @Override
    public String format(FormattedDate value) {
        return delegate.format(value);
    }

    @Override
    public String format(HasDisplay object) {
        return delegate.format(object);
    }

    @Override
    public String format(HasMessageKey message) {
        return delegate.format(message);
    }

    @Override
    public String format(IBinaryFile value) {
        return delegate.format(value);
    }

    @Override
    public String format(ICurrencyAmount value) {
        return delegate.format(value);
    }

    @Override
    public String format(ICurrencyAmountRange value) {
        return delegate.format(value);
    }

    @Override
    public String format(ICustomFieldPossibleValue<?> value) {
        return delegate.format(value);
    }

    @Override
    public String format(ICustomFieldValue<?, ?, ?, ?> value) {
        return delegate.format(value);
    }

    /**
     * The IDate overloads mirror the Date ones and keep the delegate's formatting.
     */
    @Override
    public String format(IDate date) {
        return delegate.format(date);
    }

    @Override
    public String format(IDatePeriod value) {
        return delegate.format(value);
    }

    /**
     * The precision is passed to the delegate as given, as in the BigDecimal overload.
     */
    @Override
    public String format(IDecimalRange value, int precision) {
        return delegate.format(value, precision);
    }

    @Override
    public String format(IDimensions value) {
        return delegate.format(value);
    }

    @Override
    public String format(IFileSize fileSize) {
        return delegate.format(fileSize);
    }

    @Override
    public String format(IImage image) {
        return delegate.format(image);
    }

    @Override
    public String format(ILatLong value) {
        return delegate.format(value);
    }

    /**
     * Java picks an overload from the static argument type. A user seen only as INamedEntity comes
     * here and is forwarded without the 25-character cut.
     */
    @Override
    public String format(INamedEntity entity) {
        return delegate.format(entity);
    }

    @Override
    public String format(Integer number) {
        return delegate.format(number);
    }

    @Override
    public String format(IntegerRange value) {
        return delegate.format(value);
    }

    @Override
    public String format(ITimeInterval value) {
        return delegate.format(value);
    }

    @Override
    public String format(Long value) {
        return delegate.format(value);
    }

    /**
     * The catch-all overload. A user or owner typed as Object reaches this method, and this class
     * applies no truncation on that path.
     */
    @Override
    public String format(Object value) {
        return delegate.format(value);
    }

    @Override
    public String format(Phone phone) {
        return delegate.format(phone);
    }

    @Override
    public String format(ProfileField field) {
        return delegate.format(field);
    }

    @Override
    public String format(Range<?> range) {
        return delegate.format(range);
    }

    @Override
    public String format(Record record) {
        return delegate.format(record);
    }

    /**
     * ShortFormat is used as a raw type, hence the suppressed warning. Formatting is still left to
     * the delegate.
     */
    @Override
    @SuppressWarnings("rawtypes")
    public String format(ShortFormat format) {
        return delegate.format(format);
    }

    @Override
    public String format(Token token) {
        return delegate.format(token);
    }

    @Override
    public String format(Trans trans) {
        return delegate.format(trans);
    }

    @Override
    public String format(TranslationMessageSpecification value) {
        return delegate.format(value);
    }

    @Override
    public String formatAsDate(Date date) {
        return delegate.formatAsDate(date);
    }

    @Override
    public String formatAsDate(IDate date) {
        return delegate.formatAsDate(date);
    }

    @Override
    public String formatAsDate(IDatePeriod period) {
        return delegate.formatAsDate(period);
    }

    /**
     * The relative wording for the date comes entirely from the delegate.
     */
    @Override
    public String formatAsDiff(final Date date) {
        return delegate.formatAsDiff(date);
    }

    @Override
    public String formatAsTime(Date value) {
        return delegate.formatAsTime(value);
    }

    @Override
    public String formatAsTime(IDate value) {
        return delegate.formatAsTime(value);
    }

    /**
     * The duration is given in seconds and forwarded as is.
     */
    @Override
    public String formatDuration(Long seconds) {
        return delegate.formatDuration(seconds);
    }

    /**
     * Identifiers are formatted by the delegate, so any encoding it applies to entity ids stays
     * the same in SMS replies.
     */
    @Override
    public String formatId(IEntity entity) {
        return delegate.formatId(entity);
    }

    /**
     * Every percentage overload passes value, total and precision through unchanged.
     */
    @Override
    public String formatPercentage(BigDecimal value) {
        return delegate.formatPercentage(value);
    }

    @Override
    public String formatPercentage(BigDecimal value, int precision) {
        return delegate.formatPercentage(value, precision);
    }

    @Override
    public String formatPercentage(Double value) {
        return delegate.formatPercentage(value);
    }

    @Override
    public String formatPercentage(Double value, int precision) {
        return delegate.formatPercentage(value, precision);
    }

    @Override
    public String formatPercentage(Integer value, Integer total) {
        return delegate.formatPercentage(value, total);
    }

    @Override
    public String formatPercentage(Integer value, Integer total, int precision) {
        return delegate.formatPercentage(value, total, precision);
    }

    @Override
    public String formatShort(Date date) {
        return delegate.formatShort(date);
    }

    /**
     * These getters expose the delegate's collaborators instead of the inherited ones. Callers
     * asking this wrapper for them therefore get the same objects the delegate uses.
     */
    @Override
    public Calendar getCalendar() {
        return delegate.getCalendar();
    }

    /**
     * This returns the delegate's configuration, the same one handed to the superclass
     * constructor.
     */
    @Override
    public ConfigurationAccessor getConfiguration() {
        return delegate.getConfiguration();
    }

    @Override
    public ConversionHandler getConversionHandler() {
        return delegate.getConversionHandler();
    }

    @Override
    public DataTranslationHandler getDataTranslationHandler() {
        return delegate.getDataTranslationHandler();
    }

    @Override
    public String getDatePattern() {
        return delegate.getDatePattern();
    }

    @Override
    public EntityManagerHandler getEntityManagerHandler() {
        return delegate.getEntityManagerHandler();
    }

    @Override
    public String getTimePattern() {
        return delegate.getTimePattern();
    }

    @Override
    public TranslationHandler getTranslationHandler() {
        return delegate.getTranslationHandler();
    }

    /**
     * Parsing is delegated as well, so text read from SMS is parsed with the delegate's patterns.
     */
    @Override
    public Date parseDate(String string) {
        return delegate.parseDate(string);
    }

    /**
     * The precision is given by the caller and passed through. This formatter adds no check of its
     * own on the parsed value.
     */
    @Override
    public BigDecimal parseDecimal(String value, int precision) {
        return delegate.parseDecimal(value, precision);
    }

    @Override
    public Date parseTime(String string) {
        return delegate.parseTime(string);
    }

    @Override
    public Date parseTimestamp(String string) {
        return delegate.parseTimestamp(string);
    }

}
