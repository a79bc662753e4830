/*
 * Exercises recurring payments between two system accounts through the recurring payment service.
 * One test polls the database until the first occurrence is paid and then cancels, one checks the
 * preview, and one blocks and cancels a payment whose first occurrence is two days away. Statuses
 * are read straight from the transactions and installments tables with JdbcTemplate, outside
 * asSystem. Each recurring payment built here is 5 per occurrence, with two occurrences one month
 * apart, on a type that must allow recurring payments.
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
import org.alnovel.model.banking.transactions.PerformRecurringPaymentDTO;
import org.alnovel.model.banking.transactions.RecurringPaymentActionDTO;
import org.alnovel.model.banking.transactions.RecurringPaymentPreviewVO;
import org.alnovel.model.banking.transactions.RecurringPaymentVO;
import org.alnovel.model.banking.transfertypes.PaymentTransferTypeDTO;
import org.alnovel.model.banking.transfertypes.TransferTypeDirection;
import org.alnovel.model.banking.transfertypes.TransferTypeNature;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.utils.TimeField;
import org.alnovel.model.utils.TimeIntervalDTO;
import org.alnovel.testing.ManagedStart;
import org.alnovel.utils.DateTime;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Recurring payments: the occurrences of a payment between system accounts, paid by the processing task, and the cancel.
 */
@ExtendWith(ManagedStart.class)
class RecurringPaymentTest {

    @Test
    void paysOccurrencesUntilCanceled() throws Exception {
        // The block returns the recurring payment id and the payer type id in an array, because
        // one lambda value must carry both out to the polling and the second block.
        final Long[] ids = asSystem(status -> {
            final Long currencyId = currency();
            final Long fromId = systemType(currencyId);
            final Long toId = systemType(currencyId);
            final RecurringPaymentServiceLocal recurring = bean(RecurringPaymentServiceLocal.class);
            // A type without recurring payments is refused
            assertThrows(ValidationException.class, () -> recurring.perform(recurringPayment(paymentType(fromId, toId, false))));
            // Only the type built with true for allowsRecurring gets this far, and the id of the
            // new recurring payment is kept.
            return new Long[] {recurring.perform(recurringPayment(paymentType(fromId, toId, true))).getId(), fromId};
        });
        // The processing task, awaken by the payment, pays the first occurrence, which is due now
        for (int i = 0; i < 120 && !occurrences(ids[0]).contains("PROCESSED"); i++) {
            Thread.sleep(500);
        }
        // The loop above waits up to 120 times 500 ms, about a minute, and stops once any
        // occurrence reads PROCESSED. This check fails if none did, and it also requires the
        // processed one to be the first by number.
        assertEquals("PROCESSED", occurrences(ids[0]).get(0));
        asSystem(status -> {
            final SystemAccountType from = (SystemAccountType) bean(AccountTypeServiceLocal.class).find(ids[1]);
            // One occurrence of 5 has been paid and the second is a month away, so the payer sits
            // at -5.00.
            assertEquals(new BigDecimal("-5.00"), bean(AccountServiceLocal.class).getBalance(from.getAccount(), null));
            final RecurringPaymentActionDTO cancel = new RecurringPaymentActionDTO();
            // Cancel needs only the id, so a bare RecurringPaymentVO carrying it is enough.
            cancel.setRecurringPayment(new RecurringPaymentVO());
            cancel.getRecurringPayment().setId(ids[0]);
            bean(RecurringPaymentServiceLocal.class).cancel(cancel);
            return null;
        });
        // The recurring payment's own row in transactions ends up CANCELED after the cancel.
        assertEquals("CANCELED", bean(JdbcTemplate.class).queryForObject("select status from transactions where id = ?", String.class, ids[0]));
    }

    @Test
    void previewsTheRecurringPayment() {
        asSystem(status -> {
            final Long currencyId = currency();
            final Long toId = systemType(currencyId);
            final PerformRecurringPaymentDTO dto = recurringPayment(paymentType(systemType(currencyId), toId, true));
            final RecurringPaymentPreviewVO preview = bean(RecurringPaymentServiceLocal.class).preview(dto);
            // assertSame proves the preview hands back the very DTO instance it was given, not a
            // copy.
            assertSame(dto, preview.getRecurringPayment());
            // The preview's target account is the system account of the type on the to side, toId.
            assertEquals(((SystemAccountType) bean(AccountTypeServiceLocal.class).find(toId)).getAccount().getId(), preview.getToAccount().getId());
            return null;
        });
    }

    @Test
    void cancelsABlockedPayment() {
        final Long paymentId = asSystem(status -> {
            final Long currencyId = currency();
            final PerformRecurringPaymentDTO dto = recurringPayment(paymentType(systemType(currencyId), systemType(currencyId), true));
            // Moving the first occurrence two days ahead means nothing is due, so no occurrence is
            // paid before the block and cancel.
            dto.setFirstOccurrenceIsNow(false);
            dto.setFirstOccurrenceDate(new DateTime(ZonedDateTime.now().plusDays(2)));
            final RecurringPaymentServiceImpl recurring = bean(RecurringPaymentServiceImpl.class);
            // The same action is used for block and then cancel, so cancel applies to a payment
            // that is already blocked.
            final RecurringPaymentActionDTO action = new RecurringPaymentActionDTO();
            action.setRecurringPayment(new RecurringPaymentVO());
            action.getRecurringPayment().setId(recurring.perform(dto).getId());
            recurring.block(action);
            recurring.cancel(action);
            return action.getRecurringPayment().getId();
        });
        assertEquals("CANCELED", bean(JdbcTemplate.class).queryForObject("select status from transactions where id = ?", String.class, paymentId));
        // Both occurrences, from the count of 2, are canceled along with the payment, since
        // neither was paid.
        assertEquals(List.of("CANCELED", "CANCELED"), occurrences(paymentId));
    }

    /**
     * Lists the status of each occurrence row in number order, so index 0 is the first occurrence.
     */
    private static List<String> occurrences(final Long paymentId) {
        return bean(JdbcTemplate.class).queryForList("select status from installments where transaction_id = ? order by number", String.class, paymentId);
    }

    /**
     * Saves a currency with precision 2 and a nanoTime symbol not used by earlier calls, and
     * returns its id.
     */
    private static Long currency() {
        final String symbol = "R" + System.nanoTime();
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
     * Saves an enabled payment type between the two system types through the main channel. Passing
     * false for allowsRecurring gives the type that perform must refuse.
     */
    private static Long paymentType(final Long fromId, final Long toId, final boolean allowsRecurring) {
        final PaymentTransferTypeDTO dto = new PaymentTransferTypeDTO();
        dto.setNature(TransferTypeNature.PAYMENT);
        dto.setName("Payment " + System.nanoTime());
        dto.setInternalName("pay" + System.nanoTime());
        dto.setFrom(new AccountTypeVO(fromId));
        dto.setTo(new AccountTypeVO(toId));
        dto.setDirection(TransferTypeDirection.SYSTEM_TO_SYSTEM);
        dto.setEnabled(true);
        dto.setAllowsRecurringPayments(allowsRecurring);
        // The system pays through the main channel
        final Channel main = bean(ChannelServiceLocal.class).listAll().stream().filter(c -> BuiltInChannel.MAIN.getInternalName().equals(c.getInternalName())).findFirst().get();
        dto.setChannels(Set.of(new ChannelVO(main.getId())));
        return bean(TransferTypeServiceLocal.class).save(dto);
    }

    /**
     * Builds a recurring payment of 5 with the system as owner and subject: two occurrences a
     * month apart, the first due now. Callers override the start where they need to.
     */
    private static PerformRecurringPaymentDTO recurringPayment(final Long typeId) {
        final PerformRecurringPaymentDTO dto = new PerformRecurringPaymentDTO();
        dto.setFirstOccurrenceIsNow(true);
        dto.setOccurrencesCount(2);
        final TimeIntervalDTO interval = new TimeIntervalDTO();
        interval.setAmount(1);
        interval.setField(TimeField.MONTHS);
        dto.setOccurrenceInterval(interval);
        dto.setOwner(SystemAccountOwner.instance());
        dto.setSubject(SystemAccountOwner.instance());
        dto.setType(new TransferTypeVO(typeId));
        dto.setAmount(new BigDecimal("5"));
        return dto;
    }
}
