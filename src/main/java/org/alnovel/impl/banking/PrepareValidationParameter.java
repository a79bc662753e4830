/*
 * Bundles everything needed to validate a payment before it is prepared: the transaction DTO, the
 * located source and destination owners, an optional receiver session, the creation type, and
 * flags that switch individual checks on or off. Instances are created only through the nested
 * Builder. Its constructors fix the core inputs, its setters write flags onto the held instance,
 * and build derives the internal-transfer fields. Amount, currency, description, custom values and
 * type are read live from the DTO rather than copied, so later changes to the DTO show through the
 * getters.
 */
package org.alnovel.impl.banking;

import java.math.BigDecimal;
import java.util.Collection;

import org.alnovel.entities.access.Channel;
import org.alnovel.impl.access.SessionData;
import org.alnovel.model.banking.transactions.PaymentCreationType;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transactions.PerformBasePaymentDTO;
import org.alnovel.model.banking.transactions.PerformInternalTransactionDTO;
import org.alnovel.model.banking.transactions.PerformTransactionDTO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.system.fields.CustomFieldValueDTO;

public class PrepareValidationParameter {

    /**
     * Each builder creates one instance up front; every setter writes straight into it, and build
     * returns that same instance after initialize.
     */
    public static class Builder {
        private PrepareValidationParameter parameter;

        public Builder(final PerformTransactionDTO performTransactionDTO, final LocateAccountOwnerResult from,
                final LocateAccountOwnerResult to, final PaymentCreationType paymentOperation) {
            // Delegates with a null receiver session, so getReceiverSessionData returns null for
            // objects built this way.
            this(performTransactionDTO, from, to, null, paymentOperation);
        }

        public Builder(final PerformTransactionDTO performTransactionDTO, final LocateAccountOwnerResult from,
                final LocateAccountOwnerResult to, final SessionData receiverSessionData,
                final PaymentCreationType paymentOperation) {
            parameter = new PrepareValidationParameter(performTransactionDTO, from, to, receiverSessionData, paymentOperation);
        }

        public Builder allowSearchingTTWhenNoneIsGiven(final boolean allowSearchingTTWhenNoneIsGiven) {
            parameter.allowSearchingTTWhenNoneIsGiven = allowSearchingTTWhenNoneIsGiven;
            return this;
        }

        /**
         * initialize is what fills isInternal, fromName and toName; these have no setters, so
         * build is the only way they get values.
         */
        public PrepareValidationParameter build() {
            return parameter.initialize();
        }

        public Builder channel(final Channel channel) {
            parameter.channel = channel;
            return this;
        }

        public Builder excludeHideInForm(final boolean excludeHideInForm) {
            parameter.excludeHideInForm = excludeHideInForm;
            return this;
        }

        public Builder fromRequired(final boolean fromRequired) {
            parameter.fromRequired = fromRequired;
            return this;
        }

        public Builder ignoreChannelForPaymentType(final boolean ignoreChannelForPaymentType) {
            parameter.ignoreChannelForPaymentType = ignoreChannelForPaymentType;
            return this;
        }

        public Builder validateAmount(final boolean validateAmount) {
            parameter.validateAmount = validateAmount;
            return this;
        }

        public Builder validateConfirmationPassword(final boolean validateConfirmationPassword) {
            parameter.validateConfirmationPassword = validateConfirmationPassword;
            return this;
        }

        public Builder validateCustomFields(final boolean validateCustomFields) {
            parameter.validateCustomFields = validateCustomFields;
            return this;
        }

        public Builder validateDescription(final boolean validateDescription) {
            parameter.validateDescription = validateDescription;
            return this;
        }

        public Builder validateNFCChallenge(final boolean validateNFCChallenge) {
            parameter.validateNFCChallenge = validateNFCChallenge;
            return this;
        }
    }

    /**
     * The getters for amount, currency, custom values, description and type all dereference this
     * DTO, so a null DTO makes each of them throw NullPointerException.
     */
    private PerformTransactionDTO performTransactionDTO;
    private LocateAccountOwnerResult from;
    private LocateAccountOwnerResult to;
    private SessionData receiverSessionData;
    /**
     * isInverse reads this creation type directly, so a null value fails only when isInverse is
     * called.
     */
    private PaymentCreationType paymentOperation;
    private Channel channel;
    /**
     * Derived in initialize from the DTO's runtime type.
     */
    private boolean isInternal;
    private String fromName;
    private String toName;
    private boolean validateCustomFields;
    private boolean ignoreChannelForPaymentType;
    private boolean allowSearchingTTWhenNoneIsGiven;
    private boolean validateConfirmationPassword;
    private boolean excludeHideInForm;
    private boolean validateNFCChallenge;
    /**
     * The validate flags and the other boolean flags stay false unless set through the builder.
     * fromRequired and validateDescription are the only ones that start true.
     */
    private boolean validateAmount;
    /**
     * The default value is true.
     */
    private boolean fromRequired = true;
    /**
     * The default value is true.
     */
    private boolean validateDescription = true;

    private PrepareValidationParameter(final PerformTransactionDTO performTransactionDTO, final LocateAccountOwnerResult from,
            final LocateAccountOwnerResult to, final SessionData receiverSessionData, final PaymentCreationType paymentOperation) {
        this.performTransactionDTO = performTransactionDTO;
        this.from = from;
        this.to = to;
        this.receiverSessionData = receiverSessionData;
        this.paymentOperation = paymentOperation;
    }

    public BigDecimal getAmount() {
        return performTransactionDTO.getAmount();
    }

    public Channel getChannel() {
        return channel;
    }

    public CurrencyVO getCurrency() {
        return performTransactionDTO.getCurrency();
    }

    public Collection<CustomFieldValueDTO> getCustomValues() {
        return performTransactionDTO.getCustomValues();
    }

    public String getDescription() {
        return performTransactionDTO.getDescription();
    }

    public LocateAccountOwnerResult getFrom() {
        return from;
    }

    public String getFromName() {
        return fromName;
    }

    public String getNfcChallenge() {
        // Only PerformBasePaymentDTO carries an NFC challenge; any other DTO type yields null.
        if (performTransactionDTO instanceof PerformBasePaymentDTO) {
            return ((PerformBasePaymentDTO) performTransactionDTO).getNfcChallenge();
        }
        return null;
    }

    public PaymentCreationType getCreationType() {
        return paymentOperation;
    }

    public SessionData getReceiverSessionData() {
        return receiverSessionData;
    }

    public LocateAccountOwnerResult getTo() {
        return to;
    }

    public String getToName() {
        return toName;
    }

    public TransferTypeVO getType() {
        return performTransactionDTO.getType();
    }

    public boolean isAllowSearchingTTWhenNoneIsGiven() {
        return allowSearchingTTWhenNoneIsGiven;
    }

    public boolean isExcludeHideInForm() {
        return excludeHideInForm;
    }

    public boolean isFromRequired() {
        return fromRequired;
    }

    public boolean isIgnoreChannelForPaymentType() {
        return ignoreChannelForPaymentType;
    }

    public boolean isInternal() {
        return isInternal;
    }

    /**
     * Inversion comes from the creation type itself.
     */
    public boolean isInverse() {
        return paymentOperation.isInverse();
    }

    public boolean isValidateAmount() {
        return validateAmount;
    }

    public boolean isValidateConfirmationPassword() {
        return validateConfirmationPassword;
    }

    public boolean isValidateCustomFields() {
        return validateCustomFields;
    }

    public boolean isValidateDescription() {
        return validateDescription;
    }

    public boolean isValidateNFCChallenge() {
        return validateNFCChallenge;
    }

    /**
     * This writes into the DTO that was passed to the builder, so the caller's DTO object changes
     * and getType returns the new type afterwards.
     */
    public void setTypeToDTO(final TransferTypeVO transferTypeVO) {
        performTransactionDTO.setType(transferTypeVO);
    }

    /**
     * For a PerformInternalTransactionDTO, isInternal becomes true and both names are copied from
     * it. For any other DTO, isInternal is false and both names are null, even if they were set
     * before.
     */
    private PrepareValidationParameter initialize() {
        isInternal = performTransactionDTO instanceof PerformInternalTransactionDTO;
        fromName = isInternal ? ((PerformInternalTransactionDTO) performTransactionDTO).getFromName() : null;
        toName = isInternal ? ((PerformInternalTransactionDTO) performTransactionDTO).getToName() : null;
        return this;
    }
}
