/*
 * Tests that performing a payment also charges the transfer fees defined on its type, each fee
 * moving money from the payer to a fee-receiving system account through a generated transfer type.
 * The helper types builds three system account types in one currency, a payment type between the
 * first two and a generated type from the payer to the fee receiver, and returns their ids. fee
 * builds a fee between an original and a generated type. The tests save fees, perform payments and
 * check the three account balances, covering a percentage fee, a fixed fee with a minimum amount,
 * and the refusal of fees that would generate each other in a cycle.
 */
package org.alnovel.impl.banking;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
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
import org.alnovel.model.banking.transactions.PerformPaymentDTO;
import org.alnovel.model.banking.transferfees.TransferFeeChargeMode;
import org.alnovel.model.banking.transferfees.TransferFeeConfigurationMode;
import org.alnovel.model.banking.transferfees.TransferFeeDTO;
import org.alnovel.model.banking.transferfees.TransferFeeSubject;
import org.alnovel.model.banking.transfertypes.GeneratedTransferTypeDTO;
import org.alnovel.model.banking.transfertypes.PaymentTransferTypeDTO;
import org.alnovel.model.banking.transfertypes.TransferTypeDTO;
import org.alnovel.model.banking.transfertypes.TransferTypeDirection;
import org.alnovel.model.banking.transfertypes.TransferTypeNature;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.utils.DecimalRangeDTO;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Transfer fees: a payment charges the fees of its type, as generated transfers between system accounts.
 */
@ExtendWith(ManagedStart.class)
class TransferFeeTest {

    @Test
    void paymentChargesPercentageFee() {
        // The accounts and types, as an administrator defines them before the fee
        final Long[] ids = asSystem(status -> types());
        // The fee and the payment run in one system call, so the balances read afterwards include
        // both.
        asSystem(status -> {
            // A percentage of 0.1 on a 50 payment charges 5: the payment type ids[3] triggers the
            // fee, which moves money through generated type ids[4].
            bean(TransferFeeServiceLocal.class).save(fee(ids[3], ids[4], TransferFeeChargeMode.PERCENTAGE, "0.1", null));

            bean(PaymentServiceLocal.class).perform(payment(ids[3], "50"));

            // The payer pays the amount and the fee: -(50 + 5) = -55.00.
            assertEquals(new BigDecimal("-55.00"), balance(ids[0]));
            // The payee receives the full 50; the fee is not taken from it.
            assertEquals(new BigDecimal("50.00"), balance(ids[1]));
            // The fee receiver gets exactly the 5.
            assertEquals(new BigDecimal("5.00"), balance(ids[2]));
            return null;
        });
    }

    @Test
    void feeAppliesWithinItsAmountRange() {
        final Long[] ids = asSystem(status -> types());
        asSystem(status -> {
            final TransferFeeServiceLocal fees = bean(TransferFeeServiceLocal.class);
            // A range whose maximum is below its minimum is refused
            assertThrows(ValidationException.class, () -> fees.save(fee(ids[3], ids[4], TransferFeeChargeMode.FIXED, "2", new DecimalRangeDTO(new BigDecimal("100"), new BigDecimal("10")))));
            // Only a minimum is set: the fixed fee of 2 applies from 100 upward, with no upper
            // limit.
            final Long feeId = fees.save(fee(ids[3], ids[4], TransferFeeChargeMode.FIXED, "2", new DecimalRangeDTO(new BigDecimal("100"), null)));
            assertEquals(new BigDecimal("100.00"), fees.load(feeId).getAmountRange().getMin());

            bean(PaymentServiceLocal.class).perform(payment(ids[3], "50"));
            // 50 is below the minimum of 100, so no fee is charged.
            assertEquals(new BigDecimal("0.00"), balance(ids[2]));
            bean(PaymentServiceLocal.class).perform(payment(ids[3], "100"));
            // 100 equals the minimum, so the minimum is inclusive and the fee of 2 is charged.
            assertEquals(new BigDecimal("2.00"), balance(ids[2]));
            // The payer paid 50, then 100 plus a fee of 2: -152.00.
            assertEquals(new BigDecimal("-152.00"), balance(ids[0]));
            return null;
        });
    }

    @Test
    void feeLoopingBackToItsOriginalTypeIsRefused() {
        final Long[] ids = asSystem(status -> types());
        // A generated type back from the fee receiver to the payer
        final Long backId = asSystem(status -> transferType(new GeneratedTransferTypeDTO(), ids[2], ids[0]));
        asSystem(status -> {
            // A fee on the generated type, charged back
            final TransferFeeServiceLocal fees = bean(TransferFeeServiceLocal.class);
            // Fee chain so far: transfers of ids[4] generate backId.
            fees.save(fee(ids[4], backId, TransferFeeChargeMode.FIXED, "1", null));
            // A fee on that type generating the first one again would charge fees without end
            assertThrows(ValidationException.class, () -> fees.save(fee(backId, ids[4], TransferFeeChargeMode.FIXED, "1", null)));
            return null;
        });
    }

    /**
     * Three system account types (payer, payee, fee receiver), the payment type and the generated type of the fee
     */
    private static Long[] types() {
        final Long currencyId = currency();
        final Long fromId = systemType(currencyId);
        final Long toId = systemType(currencyId);
        final Long feeId = systemType(currencyId);
        // Layout: [0] payer, [1] payee, [2] fee receiver, [3] payment type payer→payee, [4]
        // generated type payer→fee receiver.
        return new Long[] {fromId, toId, feeId, transferType(new PaymentTransferTypeDTO(), fromId, toId), transferType(new GeneratedTransferTypeDTO(), fromId, feeId)};
    }

    /**
     * Called inside asSystem by the tests; it does not switch to the system itself.
     */
    private static BigDecimal balance(final Long systemTypeId) {
        final SystemAccountType type = (SystemAccountType) bean(AccountTypeServiceLocal.class).find(systemTypeId);
        return bean(AccountServiceLocal.class).getBalance(type.getAccount(), null);
    }

    /**
     * range may be null, which applies the fee at any amount, as the percentage test relies on.
     */
    private static TransferFeeDTO fee(final Long originalId, final Long generatedId, final TransferFeeChargeMode mode, final String amount, final DecimalRangeDTO range) {
        final TransferFeeDTO dto = new TransferFeeDTO();
        dto.setName("Fee " + System.nanoTime());
        dto.setInternalName("fee" + System.nanoTime());
        dto.setEnabled(true);
        dto.setOriginalTransferType(new TransferTypeVO(originalId));
        dto.setGeneratedTransferType(new TransferTypeVO(generatedId));
        dto.setConfigurationMode(TransferFeeConfigurationMode.FORM);
        dto.setChargeMode(mode);
        dto.setAmount(new BigDecimal(amount));
        dto.setAmountRange(range);
        // Both payer and receiver are the system, so the fee moves between system accounts along
        // the generated type's from and to.
        dto.setPayer(TransferFeeSubject.SYSTEM);
        dto.setReceiver(TransferFeeSubject.SYSTEM);
        return dto;
    }

    private static Long currency() {
        // The nanoTime suffix keeps the currency symbol unique across tests.
        final String symbol = "F" + System.nanoTime();
        final CurrencyDTO dto = new CurrencyDTO();
        dto.setName("Currency " + symbol);
        dto.setInternalName(symbol);
        dto.setSymbol(symbol);
        dto.setPrecision(2);
        return bean(CurrencyServiceLocal.class).save(dto);
    }

    private static Long systemType(final Long currencyId) {
        final SystemAccountTypeDTO dto = new SystemAccountTypeDTO();
        dto.setNature(AccountTypeNature.SYSTEM);
        dto.setName("System " + System.nanoTime());
        dto.setInternalName("sys" + System.nanoTime());
        dto.setCurrency(new CurrencyVO(currencyId));
        dto.setLimitType(AccountTypeLimitType.UNLIMITED);
        // Unlimited, so the payer may go negative to -152.00.
        return bean(AccountTypeServiceLocal.class).save(dto);
    }

    private static Long transferType(final TransferTypeDTO dto, final Long fromId, final Long toId) {
        // The nature follows the DTO class, so one helper serves both kinds of type.
        dto.setNature(dto instanceof PaymentTransferTypeDTO ? TransferTypeNature.PAYMENT : TransferTypeNature.GENERATED);
        dto.setName("Type " + System.nanoTime());
        dto.setInternalName("type" + System.nanoTime());
        dto.setFrom(new AccountTypeVO(fromId));
        dto.setTo(new AccountTypeVO(toId));
        dto.setDirection(TransferTypeDirection.SYSTEM_TO_SYSTEM);
        // Only payment types get a channel and are enabled; generated types are used solely when a
        // fee creates a transfer.
        if (dto instanceof PaymentTransferTypeDTO) {
            // The system pays through the main channel
            final Channel main = bean(ChannelServiceLocal.class).listAll().stream().filter(c -> BuiltInChannel.MAIN.getInternalName().equals(c.getInternalName())).findFirst().get();
            ((PaymentTransferTypeDTO) dto).setChannels(Set.of(new ChannelVO(main.getId())));
            ((PaymentTransferTypeDTO) dto).setEnabled(true);
        }
        return bean(TransferTypeServiceLocal.class).save(dto);
    }

    /**
     * System-to-system payment of the given amount on the given type.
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
