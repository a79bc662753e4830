/*
 * Gathers the implementation-side operations behind TransactionService. These cover locating payer
 * and receiver account owners, listing and resolving payment types, checking access, validating
 * amounts and timing, filling transaction data and entities, handling installments and status
 * changes, and persisting. Many methods take LocateAccountOwnerResult values for the from and to
 * sides, which is the type returned by locateForPayment and locateForReceiving, so those results
 * feed the listing, checking, validation and filling methods. prepareValidation bundles a
 * Validator with both located sides and the payment type in a TransactionValidationData.
 */
package org.alnovel.impl.banking;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.Installment;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.Transaction;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Operator;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.ExtensionPointAccessor;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.accounts.AccountOwner;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.transactions.AbstractPaymentTypeData;
import org.alnovel.model.banking.transactions.BasePaymentPreviewVO;
import org.alnovel.model.banking.transactions.HasTransactionStatus;
import org.alnovel.model.banking.transactions.InstallmentActionDTO;
import org.alnovel.model.banking.transactions.InstallmentStatus;
import org.alnovel.model.banking.transactions.PaymentCreationType;
import org.alnovel.model.banking.transactions.PerformTransactionDTO;
import org.alnovel.model.banking.transactions.TransactionData;
import org.alnovel.model.banking.transactions.TransactionStatus;
import org.alnovel.model.banking.transfers.TransferVO;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.users.operators.OperatorVO;
import org.alnovel.services.banking.TransactionService;
import org.alnovel.utils.Pair;

import java.util.Set;
import org.alnovel.model.banking.transactions.TransactionNature;

/**
 * Implementation-side extension of {@link TransactionService}.
 */
public interface TransactionServiceLocal extends TransactionService {

    OperatorVO convertToOperatorVO(Operator operator);

    /**
     * Returns a Pair of an Integer and a PaymentTransferType, so one call yields both a number and
     * a single type for the given creation type and query.
     */
    Pair<Integer, PaymentTransferType> countPaymentTypes(PaymentCreationType creationType, PaymentTransferTypeQuery query);

    /**
     * Takes the located payer and receiver plus an optional pre-selected type, and returns a
     * PaymentTransferType as its result.
     */
    PaymentTransferType fill(AbstractPaymentTypeData data, LocateAccountOwnerResult fromResult, LocateAccountOwnerResult toResult, PaymentTransferType preSelectedType);

    <D extends TransactionData> D fill(D data, Transaction transaction, boolean details);

    /**
     * The entity-filling overload receives every part of a transaction as arguments and returns
     * void, so its effect is on the Transaction passed in.
     */
    void fill(Transaction transaction, TransferType transferType, PaymentCreationType creationType, Account from, Account to, BasicUser by, String fromName, String toName, BigDecimal amount, String description, Collection<CustomFieldValueDTO> customFieldValues);

    Transaction findByTransactionNumber(String transactionNumber) throws FrameworkException;

    Map<String, Object> getCustomFieldValidationBindings(LocateAccountOwnerResult fromResult, LocateAccountOwnerResult toResult, PaymentTransferType paymentType);

    /**
     * Non-generic counterpart of newData and the generic fill, with the same details flag.
     */
    TransactionData getData(Transaction transaction, boolean details);

    Transaction getGeneratedBy(Transaction transaction);

    /**
     * Decides from the payment type, payer, amount and date, and returns only a boolean.
     */
    boolean isCheckConfirmation(PaymentTransferType type, InternalAccountOwner from, BigDecimal amount, Date date);

    List<PaymentTransferType> listPaymentTypes(LocateAccountOwnerResult fromResult, LocateAccountOwnerResult toResult, Currency currency, boolean pos);

    /**
     * Payment and receiving sides are located by separate methods from the same
     * InternalAccountOwner input.
     */
    LocateAccountOwnerResult locateForPayment(InternalAccountOwner accountOwner);

    LocateAccountOwnerResult locateForReceiving(InternalAccountOwner accountOwner);

    <D extends TransactionData> D newData(Transaction transaction, boolean details);

    /**
     * The returned TransactionValidationData carries the Validator, both located sides and the
     * payment type, so later steps can reuse them without locating again.
     */
    TransactionValidationData prepareValidation(PrepareValidationParameter parameter) throws FrameworkException;

    /**
     * Both installment actions take an InstallmentActionDTO and declare FrameworkException. This
     * one returns a TransferVO, while settleInstallment returns nothing.
     */
    TransferVO processInstallment(InstallmentActionDTO dto) throws FrameworkException;

    <T> T receive(InternalAccountOwner fromVO, Callable<T> callable) throws FrameworkException;

    /**
     * Resolves one type from payer, receiver, currency, channel, principal type and creation type,
     * and declares FrameworkException.
     */
    PaymentTransferType resolvePaymentType(InternalAccountOwner from, AccountOwner to, Currency currency, Channel channel, PrincipalType principalType, PaymentCreationType operation) throws FrameworkException;

    /**
     * Overloaded with the generic transaction form below, and both return an
     * ExtensionPointAccessor. The generic form binds the status type S to the transaction's
     * HasTransactionStatus<S>, so passing a status of the wrong kind does not compile.
     */
    ExtensionPointAccessor setStatusAndGetExtensionPoint(Installment installment, InstallmentStatus status);

    <T extends Transaction & HasTransactionStatus<S>, S extends TransactionStatus> ExtensionPointAccessor setStatusAndGetExtensionPoint(T transaction, S status);

    void settleInstallment(InstallmentActionDTO dto) throws FrameworkException;

    /**
     * Takes runAsSessionData separately from the two located results.
     */
    void updatePreviewAndPayment(BasePaymentPreviewVO preview, PerformTransactionDTO dto, LocateAccountOwnerResult ownerResult, LocateAccountOwnerResult subjectResult, TransferType paymentType, SessionData runAsSessionData);

    /**
     * Both payment validations declare TransferException next to FrameworkException. This one
     * needs only the payer's result and the type, while validatePaymentAmount also takes the
     * receiver, amount and date.
     */
    void validateMinTimeBetweenPayments(LocateAccountOwnerResult result, PaymentTransferType type) throws FrameworkException, TransferException;

    void validatePaymentAmount(LocateAccountOwnerResult fromResult, LocateAccountOwnerResult toResult, PaymentTransferType type, BigDecimal amount, Date date) throws FrameworkException, TransferException;

    void persist(Transaction transaction);

    /**
     * Three checks on a located pair: without a type, with a TransferType, and a variant that
     * ignores session data.
     */
    void check(LocateAccountOwnerResult from, LocateAccountOwnerResult to);

    void check(LocateAccountOwnerResult from, LocateAccountOwnerResult to, TransferType type);

    void checkIgnoringSessionData(LocateAccountOwnerResult from, LocateAccountOwnerResult to, TransferType type);

    /**
     * Returns a Set, so each TransactionNature appears at most once for the owner.
     */
    Set<TransactionNature> getVisibleNatures(InternalAccountOwner owner);

    boolean isAccessible(AccountOwner owner, TransactionNature nature);

}
