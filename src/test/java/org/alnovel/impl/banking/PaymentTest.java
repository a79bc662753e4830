/*
 * Drives payments between system accounts through the payment service and checks the resulting
 * balances. The cases are a plain payment and a partial return, the credit limit of a limited
 * account, the amount bounds, a type with a custom field left unset, and a chargeback that undoes
 * a payment. Each test builds its own currency, system account types and payment transfer types
 * inside one asSystem block, and reads balances back from the account of each system type. A type
 * must be saved with paymentType before payment can refer to its id.
 */
package org.alnovel.impl.banking;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.util.Set;

import org.alnovel.entities.access.Channel;
import org.alnovel.entities.banking.Payment;
import org.alnovel.entities.banking.SystemAccount;
import org.alnovel.entities.banking.SystemAccountType;
import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.banking.InsufficientBalanceException;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.banking.accounttypes.AccountTypeLimitType;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.accounttypes.SystemAccountTypeDTO;
import org.alnovel.model.banking.currencies.CurrencyDTO;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transactionfields.TransactionCustomFieldDTO;
import org.alnovel.model.banking.transactions.ChargebackData;
import org.alnovel.model.banking.transactions.PaymentVO;
import org.alnovel.model.banking.transactions.PerformPaymentDTO;
import org.alnovel.model.banking.transfers.TransferActionDTO;
import org.alnovel.model.banking.transfers.TransferVO;
import org.alnovel.model.banking.transfertypes.PaymentTransferTypeDTO;
import org.alnovel.model.banking.transfertypes.TransferTypeDirection;
import org.alnovel.model.banking.transfertypes.TransferTypeNature;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.system.fields.CustomFieldControl;
import org.alnovel.model.system.fields.CustomFieldSize;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.system.fields.ValueMatch;
import org.alnovel.services.banking.TransactionService;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * A payment between system accounts: the amount leaves one account and reaches the other, within the limits, and
 * returns when charged back.
 */
@ExtendWith(ManagedStart.class)
class PaymentTest {

    @Test
    void paysBetweenSystemAccounts() {
        asSystem(status -> {
            // A fresh currency per test keeps these balances apart from accounts made by other
            // tests.
            final Long currencyId = currency();
            final Long fromId = systemType(currencyId, AccountTypeLimitType.UNLIMITED, null);
            final Long toId = systemType(currencyId, AccountTypeLimitType.UNLIMITED, null);
            final Long typeId = paymentType(fromId, toId, null);

            // 12.34 goes from fromId to toId, then a type in the opposite direction sends 2.34
            // back. The net is 10.00 each way: -10.00 on the payer and 10.00 on the payee, which
            // unlimited accounts allow.
            final PaymentVO payment = bean(PaymentServiceLocal.class).perform(payment(typeId, "12.34"));
            bean(PaymentServiceLocal.class).perform(payment(paymentType(toId, fromId, null), "2.34"));

            // The returned amount keeps the scale of the input string, so equals works. The
            // balances are compared with two decimals, matching the currency's precision of 2.
            assertEquals(new BigDecimal("12.34"), payment.getCurrencyAmount().getAmount());
            assertEquals(new BigDecimal("-10.00"), balance(fromId));
            assertEquals(new BigDecimal("10.00"), balance(toId));
            return null;
        });
    }

    @Test
    void amountsOutOfTheLimitsAreRefused() {
        asSystem(status -> {
            final Long currencyId = currency();
            // The credit limit of -100 lets this account pay out at most 100 from a zero balance.
            final Long limitedId = systemType(currencyId, AccountTypeLimitType.LIMITED, new BigDecimal("-100"));
            final Long unlimitedId = systemType(currencyId, AccountTypeLimitType.UNLIMITED, null);
            final Long limitedTypeId = paymentType(limitedId, unlimitedId, null);
            final Long unlimitedTypeId = paymentType(unlimitedId, limitedId, null);
            // This type runs from the unlimited to the limited account with a maximum amount of
            // 50.
            final Long maxTypeId = paymentType(unlimitedId, limitedId, new BigDecimal("50"));
            final PaymentServiceLocal payments = bean(PaymentServiceLocal.class);

            // The limited account may go down to its credit limit, not below
            payments.perform(payment(limitedTypeId, "100"));
            // After paying 100 the balance is exactly -100, so even 0.01 more is refused. The
            // refusal is InsufficientBalanceException rather than a validation error, and the
            // balance stays -100.00.
            assertThrows(InsufficientBalanceException.class, () -> payments.perform(payment(limitedTypeId, "0.01")));
            assertEquals(new BigDecimal("-100.00"), balance(limitedId));
            // Zero, negative and too large amounts are invalid
            assertThrows(ValidationException.class, () -> payments.perform(payment(unlimitedTypeId, "0")));
            assertThrows(ValidationException.class, () -> payments.perform(payment(unlimitedTypeId, "-1")));
            // The constant is exclusive, so an amount equal to it fails. toPlainString keeps the
            // string free of exponent notation before it is parsed again.
            assertThrows(ValidationException.class, () -> payments.perform(payment(unlimitedTypeId, TransactionService.MAX_TRANSACTION_AMOUNT_EXCLUSIVE.toPlainString())));
            // The maximum amount of the type is inclusive
            payments.perform(payment(maxTypeId, "50"));
            // 50.01 fails where 50 passed. The unlimited account received 100 and paid 50, leaving
            // 50.00.
            assertThrows(ValidationException.class, () -> payments.perform(payment(maxTypeId, "50.01")));
            assertEquals(new BigDecimal("50.00"), balance(unlimitedId));
            return null;
        });
    }

    @Test
    void paysWithoutCustomValuesOnATypeWithFields() {
        asSystem(status -> {
            final Long currencyId = currency();
            final Long fromId = systemType(currencyId, AccountTypeLimitType.UNLIMITED, null);
            final Long typeId = paymentType(fromId, systemType(currencyId, AccountTypeLimitType.UNLIMITED, null), null);
            final TransactionCustomFieldDTO field = new TransactionCustomFieldDTO();
            field.setName("Field " + System.nanoTime());
            field.setInternalName("f" + System.nanoTime());
            field.setType(CustomFieldType.STRING);
            field.setControl(CustomFieldControl.TEXT);
            field.setSize(CustomFieldSize.MEDIUM);
            field.setValueMatch(ValueMatch.EXACT);
            final TransactionCustomFieldServiceLocal fields = bean(TransactionCustomFieldServiceLocal.class);
            // Saves a string field and links it to the payment type, so the type now has a custom
            // field that the payment below leaves unset.
            fields.addRelation(new TransferTypeVO(typeId), new CustomFieldVO(fields.save(field)));

            // The payment has no list of custom values at all
            bean(PaymentServiceLocal.class).perform(payment(typeId, "5"));
            // The payment went through despite the unset field: 5 left the payer.
            assertEquals(new BigDecimal("-5.00"), balance(fromId));
            return null;
        });
    }

    @Test
    void chargebackDataIsThatOfThePayment() {
        asSystem(status -> {
            final Long currencyId = currency();
            final Long fromId = systemType(currencyId, AccountTypeLimitType.UNLIMITED, null);
            final Long typeId = paymentType(fromId, systemType(currencyId, AccountTypeLimitType.UNLIMITED, null), null);
            final PaymentVO payment = bean(PaymentServiceLocal.class).perform(payment(typeId, "7"));

            final TransferActionDTO action = new TransferActionDTO();
            // The chargeback action takes the transfer, not the payment, so the payment entity is
            // loaded raw to read its transfer id.
            action.setTransfer(new TransferVO(bean(RawEntityManagerHandler.class).find(Payment.class, payment.getId()).getTransferId()));
            action.setAttribute("skipConfirmationPassword", true);
            final ChargebackServiceLocal chargebacks = bean(ChargebackServiceLocal.class);
            // getData turns the value returned by chargeback into chargeback data, whose
            // transaction must be the original payment.
            final ChargebackData data = chargebacks.getData(chargebacks.chargeback(action));
            assertEquals(payment.getId(), data.getTransaction().getId());
            // The payer lost 7 and got it back, so it is at 0.00.
            assertEquals(new BigDecimal("0.00"), balance(fromId));
            return null;
        });
    }

    /**
     * Goes from a system type id to that type's system account and returns the balance the account
     * service reports for it.
     */
    private static BigDecimal balance(final Long systemTypeId) {
        final SystemAccount account = ((SystemAccountType) bean(AccountTypeServiceLocal.class).find(systemTypeId)).getAccount();
        return bean(AccountServiceLocal.class).getBalance(account, null);
    }

    /**
     * Saves a currency with precision 2 whose symbol gets a nanoTime suffix, so each call uses a
     * symbol not yet taken.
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
     * Saves a system account type and returns its id. Callers pass a null creditLimit for
     * UNLIMITED and a zero-or-negative one for LIMITED.
     */
    private static Long systemType(final Long currencyId, final AccountTypeLimitType limitType, final BigDecimal creditLimit) {
        final SystemAccountTypeDTO dto = new SystemAccountTypeDTO();
        dto.setNature(AccountTypeNature.SYSTEM);
        dto.setName("System " + System.nanoTime());
        dto.setInternalName("sys" + System.nanoTime());
        dto.setCurrency(new CurrencyVO(currencyId));
        dto.setLimitType(limitType);
        dto.setCreditLimit(creditLimit);
        return bean(AccountTypeServiceLocal.class).save(dto);
    }

    /**
     * Saves an enabled system-to-system payment type between two system account types and returns
     * its id. maxAmount is null in most tests and 50 for the type whose inclusive maximum is
     * checked.
     */
    private static Long paymentType(final Long fromId, final Long toId, final BigDecimal maxAmount) {
        final PaymentTransferTypeDTO dto = new PaymentTransferTypeDTO();
        dto.setNature(TransferTypeNature.PAYMENT);
        dto.setName("Payment " + System.nanoTime());
        dto.setInternalName("pay" + System.nanoTime());
        dto.setFrom(new AccountTypeVO(fromId));
        dto.setTo(new AccountTypeVO(toId));
        dto.setDirection(TransferTypeDirection.SYSTEM_TO_SYSTEM);
        dto.setEnabled(true);
        dto.setMaxAmount(maxAmount);
        // The system pays through the main channel
        final Channel main = bean(ChannelServiceLocal.class).listAll().stream().filter(c -> BuiltInChannel.MAIN.getInternalName().equals(c.getInternalName())).findFirst().get();
        // Set.of builds an immutable set holding only the main channel's id. The lookup above
        // throws NoSuchElementException from get() if no channel has the main internal name.
        dto.setChannels(Set.of(new ChannelVO(main.getId())));
        return bean(TransferTypeServiceLocal.class).save(dto);
    }

    /**
     * Builds a payment with the system as both owner and subject. The amount is parsed from text,
     * so its scale follows the string, as with 12.34.
     */
    private static PerformPaymentDTO payment(final Long typeId, final String amount) {
        final PerformPaymentDTO dto = new PerformPaymentDTO();
        dto.setOwner(SystemAccountOwner.instance());
        dto.setSubject(SystemAccountOwner.instance());
        dto.setType(new TransferTypeVO(typeId));
        dto.setAmount(new BigDecimal(amount));
        return dto;
    }
}
