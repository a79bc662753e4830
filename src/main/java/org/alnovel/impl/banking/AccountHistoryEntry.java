/*
 * Presents one transfer as seen from one account of the history: most getters delegate to the
 * transfer or to its transaction, while the amount, description and related party are worked out
 * relative to the stored account. The transaction may be absent, so every transaction-backed
 * getter has a fallback: no channel, an empty custom value set, or the transfer type's
 * empty-description value. Both account and transfer must be set, by constructor or setters,
 * before any getter runs.
 */
package org.alnovel.impl.banking;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.ProcessableForDataTranslation;
import org.alnovel.entities.access.AccessClient;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.SystemAccount;
import org.alnovel.entities.banking.Trans;
import org.alnovel.entities.banking.Transaction;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.TransactionCustomFieldPossibleValue;
import org.alnovel.entities.banking.TransactionCustomFieldPossibleValueCategory;
import org.alnovel.entities.banking.TransactionCustomFieldValue;
import org.alnovel.entities.banking.Transfer;
import org.alnovel.entities.banking.TransferStatus;
import org.alnovel.entities.banking.TransferStatusFlow;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.system.EntityWithCustomValues;
import org.alnovel.utils.StringHelper;

/**
 * Represents an entry in the account history
 */
public class AccountHistoryEntry implements Trans, ProcessableForDataTranslation,
        EntityWithCustomValues<TransactionCustomField, TransactionCustomFieldPossibleValueCategory, TransactionCustomFieldPossibleValue, TransactionCustomFieldValue> {
    private Account account;
    private Transfer transfer;
    /**
     * Whether the amount is signed from the account's point of view, that is, negative when the
     * account is the debited side. True unless given otherwise.
     */
    private boolean signedAmount = true;

    /**
     * Leaves account and transfer null, so both setters must be called before use, or the getters
     * throw NullPointerException.
     */
    public AccountHistoryEntry() {
    }

    public AccountHistoryEntry(final Account account, final Transfer transfer) {
        this.account = account;
        this.transfer = transfer;
    }

    /**
     * Also tells whether the amount is signed, or always the positive transfer amount
     */
    public AccountHistoryEntry(final Account account, final Transfer transfer, final boolean signedAmount) {
        this(account, transfer);
        this.signedAmount = signedAmount;
    }

    @Override
    public AccessClient getAccessClient() {
        return transfer.getAccessClient();
    }

    public Account getAccount() {
        return account;
    }

    @Override
    public BigDecimal getAmount() {
        // setScale without a rounding mode throws ArithmeticException if the transfer amount has
        // more decimals than the currency precision. With precision 2, an amount of 10.5 becomes
        // 10.50.
        BigDecimal amount = transfer.getAmount().setScale(
                getCurrency().getPrecision());
        // If the account is not the from side (including an account that is on neither side), the
        // amount stays positive. Example: 10.50 from this account, signed, gives -10.50; unsigned,
        // it gives 10.50.
        if (signedAmount && account.equals(transfer.getFrom())) {
            amount = amount.negate();
        }
        return amount;
    }

    @Override
    public Channel getChannel() {
        Transaction transaction = getTransaction();
        return transaction == null ? null : transaction.getChannel();
    }

    @Override
    public Currency getCurrency() {
        return transfer.getCurrency();
    }

    @Override
    public Class<TransactionCustomField> getCustomFieldClass() {
        return TransactionCustomField.class;
    }

    @Override
    public Class<TransactionCustomFieldValue> getCustomFieldValueClass() {
        return TransactionCustomFieldValue.class;
    }

    @Override
    public Set<TransactionCustomFieldValue> getCustomValues() {
        Transaction transaction = getTransaction();
        return transaction == null ? Collections.<TransactionCustomFieldValue> emptySet() : transaction.getCustomValues();
    }

    @Override
    public Date getDate() {
        return transfer.getDate();
    }

    public String getDescription() {
        Transaction transaction = getTransaction();
        String description = transaction == null ? null : transaction.getDescription();
        // A transaction with a null description also falls back to the type's value, not only a
        // missing transaction.
        return description == null ? getType().getValueForEmptyDescription() : description;
    }

    @Override
    public Account getFrom() {
        return transfer.getFrom();
    }

    @Override
    public String getFromName() {
        return transfer.getFromName();
    }

    @Override
    public Long getId() {
        return transfer.getId();
    }

    /**
     * Returns the related object (the related name, the account owner or the system account type)
     */
    public Object getRelated() {
        // An account that equals neither side counts as the credited side, so the from side is
        // taken as the related one.
        boolean from = account.equals(transfer.getFrom());
        Transaction transaction = getTransaction();
        if (transaction != null) {
            // A name stored on the transaction takes precedence over the opposite account, even
            // when that account has an owner.
            String name = from ? transaction.getToName() : transaction.getFromName();
            if (name != null) {
                return name;
            }
        }
        Account account = from ? transfer.getTo() : transfer.getFrom();
        // A system account yields its type; a user account yields its owner.
        if (account instanceof SystemAccount) {
            return account.getType();
        } else {
            return account.getOwner();
        }
    }

    /**
     * Returns the related debit / credit account
     */
    public Account getRelatedAccount() {
        return account.equals(transfer.getFrom()) ? transfer.getTo() : transfer.getFrom();
    }

    /**
     * Returns the list statuses for the given flows (if present in the transaction).
     */
    public List<TransferStatus> getStatuses(final List<TransferStatusFlow> flows) {
        // The result keeps the order of the given flows but skips those without a status, so it
        // may be shorter than the input; a null list throws NullPointerException.
        List<TransferStatus> statuses = new ArrayList<TransferStatus>(flows.size());
        for (TransferStatusFlow flow : flows) {
            TransferStatus status = transfer.getStatus(flow);
            if (status != null) {
                statuses.add(status);
            }
        }
        return statuses;
    }

    @Override
    public Account getTo() {
        return transfer.getTo();
    }

    @Override
    public String getToName() {
        return transfer.getToName();
    }

    public Transaction getTransaction() {
        return transfer.getTransaction();
    }

    @Override
    public String getTransactionNumber() {
        return transfer.getTransactionNumber();
    }

    /**
     * Returns the source transfer
     */
    public Transfer getTransfer() {
        return transfer;
    }

    /**
     * Returns the truncated description
     */
    public String getTruncatedDescription() {
        return StringHelper.truncate(getDescription(), 100);
    }

    @Override
    public TransferType getType() {
        return transfer.getType();
    }

    /**
     * Setting only one of account or transfer keeps the other, and signedAmount is never reset, so
     * a reused entry keeps its earlier signing mode.
     */
    public void setAccount(final Account account) {
        this.account = account;
    }

    public void setTransfer(final Transfer transfer) {
        this.transfer = transfer;
    }
}
