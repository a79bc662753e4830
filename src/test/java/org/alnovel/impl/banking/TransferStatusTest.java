/*
 * Tests transfer status flows: a payment's transfer takes the initial status its type sets for a
 * flow, and it can then change only to a status listed as a possible next one in that same flow.
 * The helpers create a flow, its statuses and a payment type that uses the flow with an initial
 * status. The tests perform a payment, find its transfer through the entity manager and change its
 * status through the status service. Results are read with JDBC from the transfer's current
 * statuses and the status log.
 */
package org.alnovel.impl.banking;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.access.Channel;
import org.alnovel.entities.banking.Payment;
import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.IllegalActionException;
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
import org.alnovel.model.banking.transfers.TransferVO;
import org.alnovel.model.banking.transferstatus.ChangeTransferStatusDTO;
import org.alnovel.model.banking.transferstatus.TransferStatusDTO;
import org.alnovel.model.banking.transferstatus.TransferStatusFlowDTO;
import org.alnovel.model.banking.transferstatus.TransferStatusFlowVO;
import org.alnovel.model.banking.transferstatus.TransferStatusVO;
import org.alnovel.model.banking.transfertypes.PaymentTransferTypeDTO;
import org.alnovel.model.banking.transfertypes.TransferTypeDirection;
import org.alnovel.model.banking.transfertypes.TransferTypeNature;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Transfer statuses: a payment starts in the initial status of its type's flow and moves only to a possible next status.
 */
@ExtendWith(ManagedStart.class)
class TransferStatusTest {

    @Test
    void paymentMovesThroughItsFlow() {
        // The flow: open, which may go to closed, which goes nowhere; and a payment type that uses it
        final Long[] ids = asSystem(status -> {
            final Long flowId = flow();
            final Long closedId = status(flowId, "closed", Set.of());
            final Long openId = status(flowId, "open", Set.of(new TransferStatusVO(closedId)));
            return new Long[] {paymentType(flowId, openId), openId, closedId};
        });
        final Long transferId = asSystem(status -> {
            // Statuses attach to the transfer, not the payment, so the saved Payment entity is
            // loaded to reach its transfer id.
            final Long id = bean(PaymentServiceLocal.class).perform(payment(ids[0])).getId();
            return bean(RawEntityManagerHandler.class).find(Payment.class, id).getTransfer().getId();
        });
        // The transfer starts in open, the initial status set on the type.
        assertEquals(List.of(ids[1]), statuses(transferId));

        asSystem(status -> {
            final TransferStatusServiceLocal statuses = bean(TransferStatusServiceLocal.class);
            // The current status is not a next one
            assertThrows(IllegalActionException.class, () -> statuses.changeStatus(change(transferId, ids[1])));
            // Closed is in open's possible next set, so this change is accepted.
            statuses.changeStatus(change(transferId, ids[2]));
            return null;
        });
        // Both the initial status and the change are logged
        assertEquals(List.of(ids[2]), statuses(transferId));
        // One log row for the initial status plus one for the change makes 2.
        assertEquals(2, bean(JdbcTemplate.class).queryForObject("select count(*) from transfer_status_logs where transfer_id = ?", Integer.class, transferId));
        // Closed is final
        assertThrows(IllegalActionException.class, () -> asSystem(status -> {
            bean(TransferStatusServiceLocal.class).changeStatus(change(transferId, ids[1]));
            return null;
        }));
    }

    @Test
    void nextStatusMustBeOfTheSameFlow() {
        // ids is {first flow, a status in a second flow, closed in the first flow}.
        final Long[] ids = asSystem(status -> {
            final Long flowId = flow();
            final Long closedId = status(flowId, "closed", Set.of());
            return new Long[] {flowId, status(flow(), "other", Set.of()), closedId};
        });
        // A status of another flow is no possible next, also beside one of the same flow
        assertThrows(ValidationException.class, () -> asSystem(status -> status(ids[0], "open", Set.of(new TransferStatusVO(ids[1])))));
        // LinkedHashSet puts the same-flow status first, so the refusal cannot rest on the
        // other-flow status being the first one checked.
        final Set<TransferStatusVO> mixed = new LinkedHashSet<>(List.of(new TransferStatusVO(ids[2]), new TransferStatusVO(ids[1])));
        assertThrows(ValidationException.class, () -> asSystem(status -> status(ids[0], "open", mixed)));
    }

    private static List<Long> statuses(final Long transferId) {
        // Holds the transfer's current status in each of its flows; this single-flow test expects
        // one row.
        return bean(JdbcTemplate.class).queryForList("select status_id from transfers_transfer_status_flows where transfer_id = ?", Long.class, transferId);
    }

    private static ChangeTransferStatusDTO change(final Long transferId, final Long statusId) {
        final ChangeTransferStatusDTO dto = new ChangeTransferStatusDTO();
        dto.setTransfer(new TransferVO(transferId));
        dto.setNewStatus(new TransferStatusVO(statusId));
        return dto;
    }

    private static Long flow() {
        final TransferStatusFlowDTO dto = new TransferStatusFlowDTO();
        dto.setName("Flow " + System.nanoTime());
        dto.setInternalName("flow" + System.nanoTime());
        return bean(TransferStatusFlowServiceLocal.class).save(dto);
    }

    private static Long status(final Long flowId, final String name, final Set<TransferStatusVO> possibleNext) {
        final TransferStatusDTO dto = new TransferStatusDTO();
        dto.setName(name);
        // The display name stays plain while the internal name gets a nanoTime suffix to stay
        // unique.
        dto.setInternalName(name + System.nanoTime());
        // The flow is passed as a VO holding only its id, set after construction.
        dto.setFlow(new TransferStatusFlowVO());
        dto.getFlow().setId(flowId);
        dto.setPossibleNext(possibleNext);
        return bean(TransferStatusServiceLocal.class).save(dto);
    }

    private static Long paymentType(final Long flowId, final Long initialStatusId) {
        // The nanoTime suffix keeps the currency symbol unique across tests.
        final String symbol = "S" + System.nanoTime();
        final CurrencyDTO currency = new CurrencyDTO();
        currency.setName("Currency " + symbol);
        currency.setInternalName(symbol);
        currency.setSymbol(symbol);
        currency.setPrecision(2);
        final Long currencyId = bean(CurrencyServiceLocal.class).save(currency);

        final PaymentTransferTypeDTO dto = new PaymentTransferTypeDTO();
        dto.setNature(TransferTypeNature.PAYMENT);
        dto.setName("Payment " + System.nanoTime());
        dto.setInternalName("pay" + System.nanoTime());
        dto.setFrom(new AccountTypeVO(systemType(currencyId)));
        dto.setTo(new AccountTypeVO(systemType(currencyId)));
        dto.setDirection(TransferTypeDirection.SYSTEM_TO_SYSTEM);
        dto.setEnabled(true);
        final TransferStatusFlowVO flow = new TransferStatusFlowVO();
        flow.setId(flowId);
        // The type uses the one flow, and its transfers start in initialStatusId, which must
        // belong to that flow.
        dto.setStatusFlows(Set.of(flow));
        dto.setInitialStatuses(Set.of(new TransferStatusVO(initialStatusId)));
        // The system pays through the main channel
        final Channel main = bean(ChannelServiceLocal.class).listAll().stream().filter(c -> BuiltInChannel.MAIN.getInternalName().equals(c.getInternalName())).findFirst().get();
        dto.setChannels(Set.of(new ChannelVO(main.getId())));
        return bean(TransferTypeServiceLocal.class).save(dto);
    }

    private static Long systemType(final Long currencyId) {
        final SystemAccountTypeDTO dto = new SystemAccountTypeDTO();
        dto.setNature(AccountTypeNature.SYSTEM);
        dto.setName("System " + System.nanoTime());
        dto.setInternalName("sys" + System.nanoTime());
        dto.setCurrency(new CurrencyVO(currencyId));
        dto.setLimitType(AccountTypeLimitType.UNLIMITED);
        return bean(AccountTypeServiceLocal.class).save(dto);
    }

    private static PerformPaymentDTO payment(final Long typeId) {
        final PerformPaymentDTO dto = new PerformPaymentDTO();
        dto.setOwner(SystemAccountOwner.instance());
        dto.setSubject(SystemAccountOwner.instance());
        dto.setType(new TransferTypeVO(typeId));
        // The amount does not matter here; any positive payment creates a transfer with a status.
        dto.setAmount(BigDecimal.ONE);
        return dto;
    }
}
