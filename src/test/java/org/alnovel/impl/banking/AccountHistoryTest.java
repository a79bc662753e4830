/*
 * Tests account history, status and balance queries. Inside asSystem blocks, each test creates its
 * own currency and system account types with static helpers. account() maps a type id to its
 * system account. paymentType() creates an enabled payment type between two system types on the
 * main channel, and payment() builds a payment of that type made by the system. Because the
 * currency and accounts are new, each account's history holds only the payments made in that test.
 * The helpers call services, so they are only used inside asSystem.
 */
package org.alnovel.impl.banking;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.entities.access.Channel;
import org.alnovel.entities.banking.SystemAccount;
import org.alnovel.entities.banking.SystemAccountType;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.banking.accounts.AccountHistoryEntryVO;
import org.alnovel.model.banking.accounts.AccountHistoryQuery;
import org.alnovel.model.banking.accounts.AccountHistoryStatusVO;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.banking.accounts.TransferDirection;
import org.alnovel.model.banking.accounttypes.AccountTypeLimitType;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.accounttypes.SystemAccountTypeDTO;
import org.alnovel.model.banking.currencies.CurrencyDTO;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.rates.RateVisibility;
import org.alnovel.model.banking.transactions.PerformPaymentDTO;
import org.alnovel.model.banking.transactions.TransactionNature;
import org.alnovel.model.banking.transfertypes.PaymentTransferTypeDTO;
import org.alnovel.model.banking.transfertypes.TransferTypeDirection;
import org.alnovel.model.banking.transfertypes.TransferTypeNature;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.utils.DatePeriodDTO;
import org.alnovel.testing.ManagedStart;
import org.alnovel.utils.DateTime;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Account history and balance queries: the entries, directions and totals of an account after payments.
 */
@ExtendWith(ManagedStart.class)
class AccountHistoryTest {

    @Test
    void listsHistoryAndStatus() {
        asSystem(status -> {
            // A new currency keeps these accounts separate from those of other tests.
            final Long currencyId = currency();
            // Each system account type has its own account, reached through account(); these two
            // are the payer and payee.
            final Long fromId = systemType(currencyId);
            final Long toId = systemType(currencyId);
            final PaymentServiceLocal payments = bean(PaymentServiceLocal.class);
            // A new payment type for each payment, from the first account to the second.
            payments.perform(payment(paymentType(fromId, toId), "10"));
            payments.perform(payment(paymentType(fromId, toId), "5"));
            // The reverse direction credits the first account with 3.
            payments.perform(payment(paymentType(toId, fromId), "3"));

            final AccountServiceLocal accounts = bean(AccountServiceLocal.class);
            final AccountHistoryQuery query = new AccountHistoryQuery();
            query.setAccount(new AccountVO(account(fromId).getId()));
            // Sorted ascending, the amounts are -10.00, -5.00 and 3.00. BigDecimal equality also
            // compares scale, so the expected values use the two decimals of the currency's
            // precision.
            final List<BigDecimal> amounts = accounts.searchAccountHistory(query).getPageItems().stream().map(AccountHistoryEntryVO::getAmount).sorted().collect(Collectors.toList());
            assertEquals(List.of(new BigDecimal("-10.00"), new BigDecimal("-5.00"), new BigDecimal("3.00")), amounts);
            // DEBIT keeps only the two outgoing payments.
            query.setDirection(TransferDirection.DEBIT);
            assertEquals(2, accounts.searchAccountHistory(query).getPageItems().size());

            // Clears the direction. The period from yesterday to tomorrow covers all three
            // payments.
            query.setDirection(null);
            query.setPeriod(new DatePeriodDTO(new DateTime(ZonedDateTime.now().minusDays(1)), new DateTime(ZonedDateTime.now().plusDays(1))));
            final AccountHistoryStatusVO history = accounts.getAccountHistoryStatus(query).getStatus();
            assertEquals(1, history.getIncoming().getCount());
            // compareTo ignores scale, so 3 matches 3.00.
            assertEquals(0, new BigDecimal("3").compareTo(history.getIncoming().getSum()));
            assertEquals(2, history.getOutgoing().getCount());
            assertEquals(0, new BigDecimal("15").compareTo(history.getOutgoing().getSum()));
            // The account starts empty, so the end balance is 3 incoming minus 10 + 5 outgoing,
            // giving -12.
            assertEquals(0, new BigDecimal("-12").compareTo(history.getBalanceAtEnd()));
            // A null date asks for the current balance, which is the same -12.
            assertEquals(0, new BigDecimal("-12").compareTo(accounts.getBalance(account(fromId), null)));
            return null;
        });
    }

    @Test
    void entryShowsItsPaymentAfterCommit() {
        // An array lets one block return both the payment's id and the payer type's id.
        final Long[] ids = asSystem(status -> {
            final Long currencyId = currency();
            final Long fromId = systemType(currencyId);
            final PerformPaymentDTO dto = payment(paymentType(fromId, systemType(currencyId)), "10");
            dto.setDescription("Rent");
            // perform returns the transaction, whose id the entry must carry.
            return new Long[] {bean(PaymentServiceLocal.class).perform(dto).getId(), fromId};
        });
        // A separate block, so the history is read after the block that performed the payment has
        // finished.
        final AccountHistoryEntryVO entry = asSystem(status -> {
            final AccountHistoryQuery query = new AccountHistoryQuery();
            query.setAccount(new AccountVO(account(ids[1]).getId()));
            // The account has this single payment, so the first item is its entry.
            return bean(AccountServiceLocal.class).searchAccountHistory(query).getPageItems().get(0);
        });
        assertEquals("Rent", entry.getDescription());
        assertEquals(ids[0], entry.getTransactionId());
        assertEquals(TransactionNature.PAYMENT, entry.getTransactionNature());
    }

    @Test
    void statusAtAPastDateIsThatOfTheDate() {
        final Long fromId = asSystem(status -> {
            final Long currencyId = currency();
            final Long id = systemType(currencyId);
            // Leaves the payer account at -10.
            bean(PaymentServiceLocal.class).perform(payment(paymentType(id, systemType(currencyId)), "10"));
            return id;
        });
        asSystem(status -> {
            final AccountServiceLocal accounts = bean(AccountServiceLocal.class);
            final Date yesterday = Date.from(ZonedDateTime.now().minusDays(1).toInstant());
            // Yesterday comes before the payment, so the balance then is zero.
            assertEquals(0, BigDecimal.ZERO.compareTo(accounts.getAccountStatus(account(fromId), yesterday, RateVisibility.NOT).getBalance()));
            // A null date gives the status now, after the payment.
            assertEquals(0, new BigDecimal("-10").compareTo(accounts.getAccountStatus(account(fromId), null, RateVisibility.NOT).getBalance()));
            return null;
        });
    }

    @Test
    void averagesTheBalanceOverTheSampledDays() {
        asSystem(status -> {
            // A fresh account with no transfers.
            final SystemAccount account = account(systemType(currency()));
            // Sampled on three days, each with the balance of 10 (the account has no transfers)
            final Date begin = Date.from(ZonedDateTime.now().minusDays(3).toInstant());
            final Date end = Date.from(ZonedDateTime.now().minusDays(1).toInstant());
            // Three days at 10 each give (10 + 10 + 10) / 3 = 10, returned with two decimals.
            final BigDecimal average = bean(AccountServiceLocal.class).getAverageBalance(account, BigDecimal.TEN, new DatePeriod(begin, end), true, BigDecimal.ZERO);
            assertEquals(new BigDecimal("10.00"), average);
            return null;
        });
    }

    private static SystemAccount account(final Long systemTypeId) {
        // find returns the account type; the cast to SystemAccountType gives access to its single
        // account.
        return ((SystemAccountType) bean(AccountTypeServiceLocal.class).find(systemTypeId)).getAccount();
    }

    private static Long currency() {
        // The nanoTime suffix makes the symbol and internal name unique.
        final String symbol = "P" + System.nanoTime();
        final CurrencyDTO dto = new CurrencyDTO();
        dto.setName("Currency " + symbol);
        dto.setInternalName(symbol);
        dto.setSymbol(symbol);
        // Two decimals, which sets the scale of the amounts seen in the history.
        dto.setPrecision(2);
        return bean(CurrencyServiceLocal.class).save(dto);
    }

    private static Long systemType(final Long currencyId) {
        final SystemAccountTypeDTO dto = new SystemAccountTypeDTO();
        dto.setNature(AccountTypeNature.SYSTEM);
        dto.setName("System " + System.nanoTime());
        dto.setInternalName("sys" + System.nanoTime());
        dto.setCurrency(new CurrencyVO(currencyId));
        // The tests drive the payer account below zero, to -12, which this limit type allows.
        dto.setLimitType(AccountTypeLimitType.UNLIMITED);
        return bean(AccountTypeServiceLocal.class).save(dto);
    }

    private static Long paymentType(final Long fromId, final Long toId) {
        final PaymentTransferTypeDTO dto = new PaymentTransferTypeDTO();
        dto.setNature(TransferTypeNature.PAYMENT);
        dto.setName("Payment " + System.nanoTime());
        dto.setInternalName("pay" + System.nanoTime());
        dto.setFrom(new AccountTypeVO(fromId));
        dto.setTo(new AccountTypeVO(toId));
        // Matches both ends being system account types.
        dto.setDirection(TransferTypeDirection.SYSTEM_TO_SYSTEM);
        dto.setEnabled(true);
        // The system pays through the main channel
        final Channel main = bean(ChannelServiceLocal.class).listAll().stream().filter(c -> BuiltInChannel.MAIN.getInternalName().equals(c.getInternalName())).findFirst().get();
        dto.setChannels(Set.of(new ChannelVO(main.getId())));
        return bean(TransferTypeServiceLocal.class).save(dto);
    }

    private static PerformPaymentDTO payment(final Long typeId, final String amount) {
        final PerformPaymentDTO dto = new PerformPaymentDTO();
        // The system is both the owner and the subject of the payment.
        dto.setOwner(SystemAccountOwner.instance());
        dto.setSubject(SystemAccountOwner.instance());
        dto.setType(new TransferTypeVO(typeId));
        dto.setAmount(new BigDecimal(amount));
        return dto;
    }
}
