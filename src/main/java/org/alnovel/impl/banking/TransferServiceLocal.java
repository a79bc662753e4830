/*
 * Declares the local transfer operations: chargeback, lookup by transaction number, data building,
 * listings per account, summaries, visibility and receipt notification. It also declares creation
 * of each concrete transfer kind: account fee, balance disposal, import, initial credit,
 * installment and payment. Unlike its sibling local interfaces, it extends no public service
 * interface.
 */
package org.alnovel.impl.banking;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AccountFeeTransfer;
import org.alnovel.entities.banking.BalanceDisposalTransfer;
import org.alnovel.entities.banking.GeneratedTransferType;
import org.alnovel.entities.banking.ImportTransaction;
import org.alnovel.entities.banking.ImportTransfer;
import org.alnovel.entities.banking.InitialCreditTransfer;
import org.alnovel.entities.banking.Installment;
import org.alnovel.entities.banking.InstallmentTransfer;
import org.alnovel.entities.banking.Payment;
import org.alnovel.entities.banking.PaymentTransfer;
import org.alnovel.entities.banking.Transfer;
import org.alnovel.entities.banking.TransferStatus;
import org.alnovel.entities.banking.TransferSummary;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.banking.UserAccountFeeLog;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.transfers.TransferActionDTO;
import org.alnovel.model.banking.transfers.TransferData;

/**
 * Local interface of the transfer service.
 */
public interface TransferServiceLocal {

    /**
     * canChargeback answers with a boolean for a Transfer entity, while chargeback works from a
     * TransferActionDTO, returns a Long and may throw TransferException.
     */
    boolean canChargeback(Transfer transfer);

    Long chargeback(TransferActionDTO dto) throws FrameworkException, TransferException;

    Transfer findByTransactionNumber(String transactionNumber) throws FrameworkException;

    TransferData getData(Transfer transfer, boolean includeDetails) throws FrameworkException;

    /**
     * Pages through an account's transfers by an int offset instead of a date period.
     */
    List<Transfer> getRatedTransfers(Account account, int offset);

    /**
     * The includeChargedBack flag decides whether charged-back transfers stay in the listed
     * period's result.
     */
    List<Transfer> getTransfers(Account account, DatePeriod period, boolean includeChargedBack);

    TransferSummary getTransferSummary(GetTransferSummaryParameters params);

    /**
     * Each insert method returns the concrete transfer subtype it creates.
     */
    AccountFeeTransfer insertAccountFeeTransfer(UserAccountFeeLog log);

    BalanceDisposalTransfer insertBalanceDisposal(UserAccount account, BigDecimal amount);

    /**
     * Receives the statuses to set on the import transfer as a Set.
     */
    ImportTransfer insertImportTransfer(ImportTransaction transaction, Set<TransferStatus> statuses);

    /**
     * Initial credit and payment inserts are the only ones declaring FrameworkException and
     * TransferException.
     */
    InitialCreditTransfer insertInitialCreditTransfer( UserAccount to, GeneratedTransferType type, BigDecimal amount) throws FrameworkException, TransferException;

    InstallmentTransfer insertInstallmentTransfer(Installment installment);

    PaymentTransfer insertPaymentTransfer(Payment payment) throws FrameworkException, TransferException;

    void notifyTransferReceived(Transfer transfer);

    boolean isVisible(Transfer transfer);

}
