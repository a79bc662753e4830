package org.alnovel.impl.utils.sms;

import java.math.BigDecimal;
import java.util.EnumSet;
import java.util.List;

import org.alnovel.entities.system.SmsOperationConfiguration;
import org.alnovel.entities.users.User;
import org.alnovel.impl.users.LocateUserOption;
import org.alnovel.impl.users.LocateUserResult;
import org.alnovel.impl.users.UserLocatorHandler;
import org.alnovel.model.AlnovelException;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.utils.StringHelper;

/**
 * Reads the parameters of an inbound SMS operation in order. Each read names the parameter by an identifier (a message
 * key or a name), which is given back in the {@link InboundSmsParameterException} when the value is invalid. Reading
 * past the last parameter is a parameter count error.
 */
public class SmsParameterProcessor {

    private final UserLocatorHandler userLocatorHandler;
    private final SmsOperationConfiguration configuration;
    private final List<String> parameters;
    private int index;

    public SmsParameterProcessor(final UserLocatorHandler userLocatorHandler, final SmsOperationConfiguration configuration, final List<String> parameters) {
        this.userLocatorHandler = userLocatorHandler;
        this.configuration = configuration;
        this.parameters = parameters == null ? List.of() : parameters;
    }

    /**
     * The operation whose parameters are read
     */
    public SmsOperationConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Whether there are parameters not read yet
     */
    public boolean hasNext() {
        return index < parameters.size();
    }

    /**
     * Reads a positive amount, with at most the given number of decimal digits; both '.' and ',' are accepted as the
     * decimal separator
     */
    public BigDecimal nextAmount(final Object identifier, final int precision) {
        String value = next();
        BigDecimal amount;
        try {
            amount = new BigDecimal(value.replace(',', '.'));
        } catch (NumberFormatException e) {
            throw new InboundSmsParameterException(identifier, value);
        }
        if (amount.signum() <= 0 || amount.stripTrailingZeros().scale() > precision) {
            throw new InboundSmsParameterException(identifier, value);
        }
        return amount.setScale(precision);
    }

    /**
     * Reads an integer number
     */
    public int nextInt(final Object identifier) {
        String value = next();
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new InboundSmsParameterException(identifier, value);
        }
    }

    /**
     * Reads a non-blank text
     */
    public String nextString(final Object identifier) {
        String value = next();
        if (StringHelper.isBlank(value)) {
            throw new InboundSmsParameterException(identifier, value);
        }
        return value;
    }

    /**
     * Reads a principal (such as username or mobile phone) of an active user who owns accounts
     */
    public User nextUserForPayment(final Object identifier) {
        String value = next();
        UserLocatorVO locator = new UserLocatorVO();
        locator.setPrincipal(value);
        User user;
        try {
            LocateUserResult result = userLocatorHandler.locate(locator, EnumSet.of(LocateUserOption.ACCOUNT_OWNER_ONLY, LocateUserOption.ACTIVE_ONLY));
            user = result == null ? null : result.getUser();
        } catch (AlnovelException e) {
            throw new InboundSmsParameterException(identifier, value);
        }
        if (user == null) {
            throw new InboundSmsParameterException(identifier, value);
        }
        return user;
    }

    /**
     * Reads all the remaining parameters, joined by the given separator
     */
    public String remaining(final Object identifier, final String separator) {
        if (!hasNext()) {
            throw new SmsOperationException(BaseSmsOperation.BaseError.INVALID_PARAMETERS_COUNT.getMessageKey());
        }
        String value = String.join(separator, parameters.subList(index, parameters.size()));
        index = parameters.size();
        if (StringHelper.isBlank(value)) {
            throw new InboundSmsParameterException(identifier, value);
        }
        return value;
    }

    private String next() {
        if (!hasNext()) {
            throw new SmsOperationException(BaseSmsOperation.BaseError.INVALID_PARAMETERS_COUNT.getMessageKey());
        }
        return parameters.get(index++);
    }

}
