/*
 * Declares the general transaction contract: loading and searching transactions and installments,
 * maturity tables, exports, payment setup data, and receive-side device confirmations and OTPs.
 * MAX_TRANSACTION_AMOUNT_EXCLUSIVE is BigDecimal.TEN.pow(15), which is 1,000,000,000,000,000. So
 * 999,999,999,999,999 is below the bound and 10^15 itself is not. Each export method shares its
 * query type with a search method, and overview searches pair with the getXSearchData calls.
 */
package org.alnovel.services.banking;

import java.math.BigDecimal;

import javax.validation.constraints.NotNull;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.devices.DeviceConfirmationBarcodeParams;
import org.alnovel.model.access.devices.DeviceConfirmationVO;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.transactions.InstallmentOverviewQuery;
import org.alnovel.model.banking.transactions.InstallmentOverviewSearchData;
import org.alnovel.model.banking.transactions.InstallmentQuery;
import org.alnovel.model.banking.transactions.InstallmentResultVO;
import org.alnovel.model.banking.transactions.InstallmentSearchData;
import org.alnovel.model.banking.transactions.MaturityTableItemData;
import org.alnovel.model.banking.transactions.MaturityTableQuery;
import org.alnovel.model.banking.transactions.PerformInternalTransactionDTO;
import org.alnovel.model.banking.transactions.PerformPaymentData;
import org.alnovel.model.banking.transactions.PerformPaymentToOwnerData;
import org.alnovel.model.banking.transactions.PerformPaymentTypeData;
import org.alnovel.model.banking.transactions.ReceivePaymentData;
import org.alnovel.model.banking.transactions.ReceivePaymentFromUserData;
import org.alnovel.model.banking.transactions.TransactionData;
import org.alnovel.model.banking.transactions.TransactionOverviewQuery;
import org.alnovel.model.banking.transactions.TransactionOverviewSearchData;
import org.alnovel.model.banking.transactions.TransactionQuery;
import org.alnovel.model.banking.transactions.TransactionResultVO;
import org.alnovel.model.banking.transactions.TransactionSearchData;
import org.alnovel.model.banking.transactions.TransactionVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.messaging.sms.SmsSendingException;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.model.utils.SendMedium;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.services.Service;
import org.alnovel.utils.Page;

/**
 * Service interface for transaction.
 */
public interface TransactionService extends Service {

    /**
     * Transaction amounts must be lower than this value
     */
    BigDecimal MAX_TRANSACTION_AMOUNT_EXCLUSIVE = BigDecimal.TEN.pow(15);

    /**
     * Creates a DeviceConfirmationVO from a required PerformInternalTransactionDTO.
     * viewDeviceConfirmationForReceive and removeDeviceConfirmationForReceive then address it by a
     * String id together with the same DTO.
     */
    DeviceConfirmationVO createDeviceConfirmationForReceive(@NotNull PerformInternalTransactionDTO parameters) throws FrameworkException;

    /**
     * Takes the payer as an InternalAccountOwner rather than a PerformInternalTransactionDTO.
     */
    SerializableInputStream deviceConfirmationBarcodeForReceive(InternalAccountOwner payer, DeviceConfirmationBarcodeParams params) throws FrameworkException;

    /**
     * Takes the same InstallmentQuery as searchInstallments.
     */
    FileInfo exportInstallments(@NotNull ExportFormatVO format, @NotNull InstallmentQuery query);

    /**
     * Takes the same InstallmentOverviewQuery as searchInstallmentsOverview.
     */
    FileInfo exportInstallmentsOverview(@NotNull ExportFormatVO format, @NotNull InstallmentOverviewQuery query);

    /**
     * Takes the same TransactionOverviewQuery as searchOverview.
     */
    FileInfo exportOverview(@NotNull ExportFormatVO format, @NotNull TransactionOverviewQuery query);

    /**
     * Exports one TransactionVO rather than a query, and unlike the other exports declares
     * FrameworkException.
     */
    FileInfo exportTransaction(@NotNull ExportFormatVO format, @NotNull TransactionVO transaction) throws FrameworkException;

    /**
     * Takes the same TransactionQuery as search.
     */
    FileInfo exportTransactions(@NotNull ExportFormatVO format, @NotNull TransactionQuery query);

    TransactionData getData(TransactionVO vo) throws FrameworkException;

    InstallmentOverviewSearchData getInstallmentsOverviewSearchData() throws FrameworkException;

    InstallmentSearchData getInstallmentsSearchData(InternalAccountOwner owner) throws FrameworkException;

    /**
     * Returns a Page without declaring any exception.
     */
    Page<MaturityTableItemData> getMaturityTable(MaturityTableQuery query);

    /**
     * The boolean pendingMyAuthorization chooses between two forms of the overview search data.
     */
    TransactionOverviewSearchData getOverviewSearchData(boolean pendingMyAuthorization) throws FrameworkException;

    /**
     * Takes the same from, to and transfer type arguments as getPaymentToOwnerData and
     * getPaymentTypeData, but returns a different data type.
     */
    PerformPaymentData getPaymentData(InternalAccountOwner from, InternalAccountOwner to, TransferTypeVO paymentType) throws FrameworkException;

    PerformPaymentToOwnerData getPaymentToOwnerData(InternalAccountOwner from, InternalAccountOwner to, TransferTypeVO transferType) throws FrameworkException;

    PerformPaymentTypeData getPaymentTypeData(InternalAccountOwner from, InternalAccountOwner to, TransferTypeVO transferTypeVO) throws FrameworkException;

    /**
     * Takes no argument, while getReceivePaymentFromUserData and getReceivePaymentTypeData narrow
     * it by UserLocatorVO and TransferTypeVO.
     */
    ReceivePaymentData getReceivePaymentData() throws FrameworkException;

    ReceivePaymentFromUserData getReceivePaymentFromUserData(UserLocatorVO locator, TransferTypeVO paymentType) throws FrameworkException;

    /**
     * Returns the same PerformPaymentTypeData type as getPaymentTypeData, but is keyed by a
     * UserLocatorVO.
     */
    PerformPaymentTypeData getReceivePaymentTypeData(UserLocatorVO locator, TransferTypeVO transferTypeVO) throws FrameworkException;

    TransactionSearchData getSearchData(InternalAccountOwner owner) throws FrameworkException;

    TransactionVO load(Long id) throws FrameworkException;

    /**
     * Loads by a String transaction number instead of the Long id used by load.
     */
    TransactionVO loadByTransactionNumber(String transactionNumber) throws FrameworkException;

    void removeDeviceConfirmationForReceive(String deviceConfirmationId, @NotNull PerformInternalTransactionDTO parameters) throws FrameworkException;

    /**
     * The only method here that declares SmsSendingException. SendMedium chooses the channel.
     */
    void requestNewOTPForReceive(PerformInternalTransactionDTO parameters, SendMedium medium) throws FrameworkException, SmsSendingException;

    Page<TransactionResultVO> search(TransactionQuery query) throws FrameworkException;

    Page<InstallmentResultVO> searchInstallments(InstallmentQuery query) throws FrameworkException;

    Page<InstallmentResultVO> searchInstallmentsOverview(InstallmentOverviewQuery query) throws FrameworkException;

    Page<TransactionResultVO> searchOverview(TransactionOverviewQuery query) throws FrameworkException;

    /**
     * Uses the same id and DTO pair as removeDeviceConfirmationForReceive.
     */
    DeviceConfirmationVO viewDeviceConfirmationForReceive(String deviceConfirmationId, @NotNull PerformInternalTransactionDTO parameters) throws FrameworkException;

}
