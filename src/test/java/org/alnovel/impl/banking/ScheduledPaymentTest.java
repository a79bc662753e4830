/*
 * Exercises scheduled payments split into installments between two system accounts through the
 * scheduled payment service. The cases are a payment of 30 in three installments with the first
 * due now, an installment processed on demand, the limits on installment count and on the type,
 * the cancel, and the preview. Installment statuses are read from the database in number order
 * with JdbcTemplate, and awaitInstallments polls them until they match where a separate process
 * pays them. Balances come from each system type's account and move by 10 per installment.
 */
package org.alnovel.impl.banking;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.access.Channel;
import org.alnovel.entities.banking.SystemAccount;
import org.alnovel.entities.banking.SystemAccountType;
import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.banking.accounttypes.AccountTypeLimitType;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.accounttypes.SystemAccountTypeDTO;
import org.alnovel.model.banking.currencies.CurrencyDTO;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transactions.InstallmentActionDTO;
import org.alnovel.model.banking.transactions.InstallmentVO;
import org.alnovel.model.banking.transactions.PerformScheduledPaymentDTO;
import org.alnovel.model.banking.transactions.ScheduledPaymentActionDTO;
import org.alnovel.model.banking.transactions.ScheduledPaymentPreviewVO;
import org.alnovel.model.banking.transactions.ScheduledPaymentVO;
import org.alnovel.model.banking.transfertypes.PaymentTransferTypeDTO;
import org.alnovel.model.banking.transfertypes.TransferTypeDirection;
import org.alnovel.model.banking.transfertypes.TransferTypeNature;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.testing.ManagedStart;
import org.alnovel.utils.DateTime;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Scheduled payments: the installments of a payment between system accounts, processed now, on demand or canceled.
 */
@ExtendWith(ManagedStart.class)
class ScheduledPaymentTest {

    @Test
    void processesInstallments() throws Exception {
        // Returns the payment id, the payer type id and the payee type id in an array, in that
        // order, for the following blocks.
        final Long[] ids = asSystem(status -> {
            final Long currencyId = currency();
            final Long fromId = systemType(currencyId);
            final Long toId = systemType(currencyId);
            // 30 is split over 3 installments with the first due now. All three are still
            // SCHEDULED right after perform returns.
            final ScheduledPaymentVO payment = bean(ScheduledPaymentServiceLocal.class).perform(scheduledPayment(paymentType(fromId, toId, true), "30", 3, true));
            assertEquals(List.of("SCHEDULED", "SCHEDULED", "SCHEDULED"), installments(payment.getId()));
            return new Long[] {payment.getId(), fromId, toId};
        });
        // The processing task, awaken by the payment, processes the first installment, which is due now
        awaitInstallments(ids[0], List.of("PROCESSED", "SCHEDULED", "SCHEDULED"));
        asSystem(status -> {
            // Only the first installment has been paid, so 30 / 3 = 10 has left the payer.
            assertEquals(new BigDecimal("-10.00"), balance(ids[1]));
            final InstallmentActionDTO action = new InstallmentActionDTO();
            // installmentId finds installment number 2 of this payment, so the second one is paid
            // now instead of on its date.
            action.setInstallment(new InstallmentVO(installmentId(ids[0], 2)));
            bean(ScheduledPaymentServiceLocal.class).processInstallment(action);
            assertEquals(List.of("PROCESSED", "PROCESSED", "SCHEDULED"), installments(ids[0]));
            // The payee now holds two installments, 2 × 10 = 20.00, and the third stays SCHEDULED.
            assertEquals(new BigDecimal("20.00"), balance(ids[2]));
            return null;
        });
    }

    @Test
    void installmentRulesAndCancel() {
        final Long[] ids = asSystem(status -> {
            final Long currencyId = currency();
            final Long fromId = systemType(currencyId);
            final Long toId = systemType(currencyId);
            final Long typeId = paymentType(fromId, toId, true);
            final ScheduledPaymentServiceLocal scheduled = bean(ScheduledPaymentServiceLocal.class);

            // More installments than the type allows, or a type without scheduled payments, are refused
            assertThrows(ValidationException.class, () -> scheduled.perform(scheduledPayment(typeId, "30", 13, false)));
            // The preceding request for 13 exceeds the maximum of 12 set in paymentType. This one
            // keeps 3 installments but uses a type built without scheduled payments.
            assertThrows(ValidationException.class, () -> scheduled.perform(scheduledPayment(paymentType(fromId, toId, false), "30", 3, false)));
            // With firstIsNow false the first installment is a day away, so nothing is paid before
            // the cancel.
            return new Long[] {scheduled.perform(scheduledPayment(typeId, "30", 3, false)).getId(), toId};
        });
        asSystem(status -> {
            final ScheduledPaymentActionDTO cancel = new ScheduledPaymentActionDTO();
            cancel.setScheduledPayment(new ScheduledPaymentVO());
            cancel.getScheduledPayment().setId(ids[0]);
            bean(ScheduledPaymentServiceLocal.class).cancel(cancel);
            return null;
        });
        // All three installments end up CANCELED, and the payee stays at 0.00 because none was
        // paid.
        assertEquals(List.of("CANCELED", "CANCELED", "CANCELED"), installments(ids[0]));
        // balance needs service calls, so it runs inside asSystem, whose returned value goes to
        // the assertion.
        assertEquals(new BigDecimal("0.00"), asSystem(status -> balance(ids[1])));
    }

    @Test
    void previewsTheInstallments() {
        asSystem(status -> {
            final Long currencyId = currency();
            final PerformScheduledPaymentDTO dto = scheduledPayment(paymentType(systemType(currencyId), systemType(currencyId), true), "30", 3, true);
            final ScheduledPaymentPreviewVO preview = bean(ScheduledPaymentServiceLocal.class).preview(dto);
            // The preview returns the same DTO instance it was given, plus one installment for
            // each of the 3 requested.
            assertSame(dto, preview.getScheduledPayment());
            assertEquals(3, preview.getInstallments().size());
            return null;
        });
    }

    /**
     * Polls the statuses every 500 ms for up to 120 tries, about one minute, until they equal the
     * expected list. The final assertion then fails with the last statuses seen if they never
     * matched.
     */
    private static void awaitInstallments(final Long paymentId, final List<String> expected) throws InterruptedException {
        for (int i = 0; i < 120 && !expected.equals(installments(paymentId)); i++) {
            Thread.sleep(500);
        }
        assertEquals(expected, installments(paymentId));
    }

    /**
     * Statuses of this payment's installments ordered by number, so list index i is installment i
     * + 1.
     */
    private static List<String> installments(final Long paymentId) {
        return bean(JdbcTemplate.class).queryForList("select status from installments where transaction_id = ? order by number", String.class, paymentId);
    }

    /**
     * Id of one installment by payment and number. queryForObject throws if no row matches.
     */
    private static Long installmentId(final Long paymentId, final int number) {
        return bean(JdbcTemplate.class).queryForObject("select id from installments where transaction_id = ? and number = ?", Long.class, paymentId, number);
    }

    /**
     * Resolves a system type id to its system account and returns that account's balance.
     */
    private static BigDecimal balance(final Long systemTypeId) {
        final SystemAccount account = ((SystemAccountType) bean(AccountTypeServiceLocal.class).find(systemTypeId)).getAccount();
        return bean(AccountServiceLocal.class).getBalance(account, null);
    }

    /**
     * Saves a currency with precision 2 and a nanoTime symbol, and returns its id.
     */
    private static Long currency() {
        final String symbol = "P" + System.nanoTime();
        final CurrencyDTO dto = new CurrencyDTO();
        dto.setName("Currency " + symbol);
        dto.setInternalName(symbol);
        dto.setSymbol(symbol);
        dto.setPrecision(2);
        return bean(CurrencyServiceLocal.class).save(dto);
    }

    /**
     * Saves an unlimited system account type with no credit limit set and returns its id.
     */
    private static Long systemType(final Long currencyId) {
        final SystemAccountTypeDTO dto = new SystemAccountTypeDTO();
        dto.setNature(AccountTypeNature.SYSTEM);
        dto.setName("System " + System.nanoTime());
        dto.setInternalName("sys" + System.nanoTime());
        dto.setCurrency(new CurrencyVO(currencyId));
        dto.setLimitType(AccountTypeLimitType.UNLIMITED);
        return bean(AccountTypeServiceLocal.class).save(dto);
    }

    /**
     * The maximum of 12 installments set here is what makes the request for 13 fail. Passing false
     * for allowsScheduled gives the type that perform must refuse.
     */
    private static Long paymentType(final Long fromId, final Long toId, final boolean allowsScheduled) {
        final PaymentTransferTypeDTO dto = new PaymentTransferTypeDTO();
        dto.setNature(TransferTypeNature.PAYMENT);
        dto.setName("Payment " + System.nanoTime());
        dto.setInternalName("pay" + System.nanoTime());
        dto.setFrom(new AccountTypeVO(fromId));
        dto.setTo(new AccountTypeVO(toId));
        dto.setDirection(TransferTypeDirection.SYSTEM_TO_SYSTEM);
        dto.setEnabled(true);
        dto.setAllowsScheduledPayments(allowsScheduled);
        dto.setMaxInstallments(12);
        // The system pays through the main channel
        final Channel main = bean(ChannelServiceLocal.class).listAll().stream().filter(c -> BuiltInChannel.MAIN.getInternalName().equals(c.getInternalName())).findFirst().get();
        dto.setChannels(Set.of(new ChannelVO(main.getId())));
        return bean(TransferTypeServiceLocal.class).save(dto);
    }

    /**
     * A first installment date one day ahead is set on every call, even when firstIsNow asks for
     * the first installment now. The amount is parsed from text and spread over the given
     * installment count.
     */
    private static PerformScheduledPaymentDTO scheduledPayment(final Long typeId, final String amount, final int installments, final boolean firstIsNow) {
        final PerformScheduledPaymentDTO dto = new PerformScheduledPaymentDTO();
        dto.setInstallmentsCount(installments);
        dto.setFirstInstallmentIsNow(firstIsNow);
        dto.setFirstInstallmentDate(new DateTime(ZonedDateTime.now().plusDays(1)));
        dto.setOwner(SystemAccountOwner.instance());
        dto.setSubject(SystemAccountOwner.instance());
        dto.setType(new TransferTypeVO(typeId));
        dto.setAmount(new BigDecimal(amount));
        return dto;
    }
}
