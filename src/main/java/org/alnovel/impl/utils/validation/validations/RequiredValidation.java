/*
 * Decides whether a value counts as filled in, with a rule for each kind of model object. Null,
 * blank strings and empty collections, maps and arrays fail. Entity references need at least one
 * identifier, and compound values such as ranges, periods, amounts and locations need their parts
 * set. The static isValid holds all the rules. The instance isValid and validate both delegate to
 * it, so the same rules serve property checks and whole-object checks.
 */
package org.alnovel.impl.utils.validation.validations;

import java.util.Collection;
import java.util.Map;

import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.impl.utils.validation.GeneralValidation;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.model.EntityVO;
import org.alnovel.model.IInternalNamedEntity;
import org.alnovel.model.banking.transactions.HasTransactionNumber;
import org.alnovel.model.banking.transactions.TicketVO;
import org.alnovel.model.marketplace.webshoporders.IOrder;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.utils.DatePeriodDTO;
import org.alnovel.model.utils.DecimalRangeDTO;
import org.alnovel.model.utils.DistanceDTO;
import org.alnovel.model.utils.FileSizeDTO;
import org.alnovel.model.utils.ICurrencyAmount;
import org.alnovel.model.utils.ILatLong;
import org.alnovel.model.utils.ITimeInterval;
import org.alnovel.model.utils.IntegerRangeDTO;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.utils.StringHelper;

public class RequiredValidation extends BasePropertyValidation implements GeneralValidation {

    /**
     * Types not tested below are always accepted once they are non-null. A bare Integer 0, for
     * example, passes.
     */
    public static boolean isValid(Object value) {
        if (value == null) {
            return false;
        }

        if (value instanceof UserLocatorVO) {
            // User locators are tested first and judged wholly by ModelHelper.isValid.
            return ModelHelper.isValid((UserLocatorVO) value);
        } else if (value instanceof EntityVO) {
            Long id = ((EntityVO) value).getId();
            String internalName = value instanceof IInternalNamedEntity ? ((IInternalNamedEntity) value).getInternalName() : null;
            String transactionNumber = value instanceof HasTransactionNumber ? ((HasTransactionNumber) value).getTransactionNumber() : null;
            String ticketNumber = value instanceof TicketVO ? ((TicketVO) value).getTicketNumber() : null;
            String orderNumber = value instanceof IOrder ? ((IOrder) value).getNumber() : null;
            // An entity reference counts as set if any of id, internal name, transaction number,
            // ticket number or order number is present. The last four are read only when the
            // object implements the matching interface. If one is present, the branch ends and the
            // method returns true.
            if (id == null && internalName == null && transactionNumber == null && ticketNumber == null && orderNumber == null) {
                if (value instanceof BasicUserVO) {
                    // A user with no identifiers can still pass through its locator. The locator
                    // is checked again by this same method, starting with the UserLocatorVO rule.
                    return isValid(((BasicUserVO) value).getLocator());
                } else {
                    return false;
                }
            }
        } else if (value instanceof String && StringHelper.isBlank(value)) {
            return false;
        } else if (value instanceof Collection && ((Collection<?>) value).isEmpty()) {
            return false;
        } else if (value instanceof Map && ((Map<?, ?>) value).isEmpty()) {
            return false;
        } else if (value instanceof Object[] && ((Object[]) value).length == 0) {
            return false;
        } else if (value instanceof ITimeInterval) {
            ITimeInterval interval = (ITimeInterval) value;
            // A time interval needs an amount and a field. Its amount's int value must be at least
            // 0, so an amount of 0 passes and -1 fails.
            return interval.getAmount() != null && interval.getAmount().intValue() >= 0 && interval.getField() != null;
        } else if (value instanceof IntegerRangeDTO) {
            IntegerRangeDTO range = (IntegerRangeDTO) value;
            return range.getMin() != null && range.getMax() != null;
        } else if (value instanceof DecimalRangeDTO) {
            DecimalRangeDTO range = (DecimalRangeDTO) value;
            return range.getMin() != null && range.getMax() != null;
        } else if (value instanceof ICurrencyAmount) {
            ICurrencyAmount currencyAmount = (ICurrencyAmount) value;
            // A currency amount needs an amount and a currency. The currency is checked again by
            // these rules, so a currency entity without any identifier fails.
            return currencyAmount.getAmount() != null && isValid(currencyAmount.getCurrency());
        } else if (value instanceof FileSizeDTO) {
            FileSizeDTO fileSize = (FileSizeDTO) value;
            // A file size needs a size of 0 or more and a unit.
            return fileSize.getSize() != null && fileSize.getSize().intValue() >= 0 && fileSize.getUnit() != null;
        } else if (value instanceof DatePeriodDTO) {
            DatePeriodDTO period = (DatePeriodDTO) value;
            return period.getBegin() != null && period.getEnd() != null;
        } else if (value instanceof DistanceDTO) {
            DistanceDTO distance = (DistanceDTO) value;
            return ModelHelper.isValid(distance);
        } else if (value instanceof ILatLong) {
            ILatLong location = (ILatLong) value;
            return location.getLatitude() != null && location.getLongitude() != null;
        } else if (value instanceof DatePeriod) {
            DatePeriod period = (DatePeriod) value;
            return period.getBegin() != null && period.getEnd() != null;
        }

        return true;
    }

    RequiredValidation() {
        super(ValidationErrors.required());
    }

    RequiredValidation(ValidationError error) {
        super(error);
    }

    /**
     * Returns true from the handleEmpty hook. The other validations in this document keep the base
     * behaviour, and this one exists to reject null and empty values.
     */
    @Override
    protected boolean handleEmpty() {
        return true;
    }

    @Override
    protected boolean isValid(Object object, Object property, Object value) {
        return isValid(value);
    }

    /**
     * Checks the object itself as the value. It returns null when the object is present and error
     * when it is not.
     */
    @Override
    public ValidationError validate(Object object) {
        if (isValid(null, null, object)) {
            return null;
        } else {
            return error;
        }
    }

}
