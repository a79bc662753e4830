/*
 * Tests that a payment whose type requires authorization stays pending, with its amount reserved
 * on the payer, until it is authorized, denied or expired. Each test first builds a fresh
 * currency, two unlimited system account types, a payment type and its authorization levels
 * through paymentType, which returns their ids in a fixed layout. The tests then drive the
 * payment, authorization and recurring-task services as the system. Outcomes are read straight
 * from the tables with JDBC, because the status, the next level, the reservations and the logged
 * actions are not read back through the services.
 */
package org.alnovel.impl.banking;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.access.Channel;
import org.alnovel.entities.banking.SystemAccountType;
import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.banking.accounttypes.AccountTypeLimitType;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.accounttypes.SystemAccountTypeDTO;
import org.alnovel.model.banking.authorizationlevels.AuthorizationLevelDTO;
import org.alnovel.model.banking.authorizations.TransactionAuthorizationDTO;
import org.alnovel.model.banking.currencies.CurrencyDTO;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transactions.PaymentVO;
import org.alnovel.model.banking.transactions.PerformPaymentDTO;
import org.alnovel.model.banking.transactions.TransactionAuthorizationStatus;
import org.alnovel.model.banking.transfertypes.PaymentTransferTypeDTO;
import org.alnovel.model.banking.transfertypes.TransferTypeDirection;
import org.alnovel.model.banking.transfertypes.TransferTypeNature;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.utils.DecimalRangeDTO;
import org.alnovel.model.utils.TimeField;
import org.alnovel.model.utils.TimeIntervalDTO;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Transfer authorizations: a payment of a type requiring authorization waits, reserving its amount, until authorized or denied.
 */
@ExtendWith(ManagedStart.class)
class TransactionAuthorizationTest {

    /**
     * Reads raw columns for the assertions, such as a transaction's authorization status and next
     * level, reservation sums and logged actions.
     */
    private final JdbcTemplate jdbc = bean(JdbcTemplate.class);

    @Test
    void pendingPaymentIsAuthorized() {
        // The cast passes one null range, so ranges holds one element and one level for any amount
        // is created: ids is {type, payer, payee, level}. Without the cast, the null would be
        // taken as the array itself, and ranges.length would fail.
        final Long[] ids = asSystem(status -> paymentType(null, (DecimalRangeDTO) null));
        final PaymentVO payment = asSystem(status -> bean(PaymentServiceLocal.class).perform(payment(ids[0], "10")));
        // Performing the payment does not settle it; it waits for the single level.
        assertEquals(TransactionAuthorizationStatus.PENDING_AUTHORIZATION.name(), authorizationStatus(payment));
        // Nothing moves yet, but the amount is reserved on the payer
        assertEquals(new BigDecimal("0.00"), balance(ids[1]));
        // compareTo ignores scale, so a reservation stored as 10 or 10.00 both match.
        assertEquals(0, new BigDecimal("10").compareTo(reserved(ids[1])));

        // With only one level, this single authorization completes the payment. The payer goes to
        // -10.00 and the payee to 10.00, the reservation drops to zero, and one AUTHORIZED row is
        // logged.
        asSystem(status -> bean(TransactionAuthorizationServiceLocal.class).authorize(authorization(payment, "ok")));
        assertEquals(TransactionAuthorizationStatus.AUTHORIZED.name(), authorizationStatus(payment));
        assertEquals(new BigDecimal("-10.00"), balance(ids[1]));
        assertEquals(new BigDecimal("10.00"), balance(ids[2]));
        assertEquals(0, BigDecimal.ZERO.compareTo(reserved(ids[1])));
        assertEquals(List.of("AUTHORIZED"), jdbc.queryForList("select action from transaction_authorizations where transaction_id = ?", String.class, payment.getId()));
    }

    @Test
    void levelsApplyByAmountAndDenialEndsThePayment() {
        // Level 1 only up to 100, level 2 for any amount
        final Long[] ids = asSystem(status -> paymentType(null, new DecimalRangeDTO(null, new BigDecimal("100")), null));
        // Both services are looked up once, outside asSystem, and then used inside several system
        // calls.
        final PaymentServiceLocal payments = bean(PaymentServiceLocal.class);
        final TransactionAuthorizationServiceLocal authorizations = bean(TransactionAuthorizationServiceLocal.class);
        final PaymentVO small = asSystem(status -> payments.perform(payment(ids[0], "50")));
        final PaymentVO large = asSystem(status -> payments.perform(payment(ids[0], "500")));
        // 50 lies within the first level's range, up to 100, so the payment starts at ids[3].
        assertEquals(ids[3], nextLevel(small));
        // 500 is above the first level's maximum, so the payment skips that level and starts at
        // the unbounded ids[4].
        assertEquals(ids[4], nextLevel(large));
        // The stored maximum comes back with two decimals, 100.00, which is why equals is used
        // here rather than compareTo.
        assertEquals(new BigDecimal("100.00"), asSystem(status -> bean(AuthorizationLevelServiceLocal.class).load(ids[3])).getAmountRange().getMax());

        // The first level authorized, the second is still pending
        asSystem(status -> authorizations.authorize(authorization(small, null)));
        // The small payment authorized at level ids[3] moves on to level ids[4] instead of
        // completing.
        assertEquals(TransactionAuthorizationStatus.PENDING_AUTHORIZATION.name(), authorizationStatus(small));
        assertEquals(ids[4], nextLevel(small));

        // A denial needs comments; then the payment ends, its reservation returned
        final ValidationException e = assertThrows(ValidationException.class, () -> asSystem(status -> {
            authorizations.deny(authorization(small, null));
            return null;
        }));
        // The validation names only the comments property; e::toString is evaluated lazily, only
        // if the assertion fails.
        assertEquals(List.of("comments"), e.getValidation().getProperties(), e::toString);
        asSystem(status -> {
            authorizations.deny(authorization(small, "no"));
            return null;
        });
        assertEquals(TransactionAuthorizationStatus.AUTHORIZATION_DENIED.name(), authorizationStatus(small));
        // A denied payment has no further level to wait for.
        assertNull(nextLevel(small));
        // Only the large payment's 500 remains reserved after the small one's 50 is returned.
        assertEquals(0, new BigDecimal("500").compareTo(reserved(ids[1])));
        // Nothing was settled, so the payer's balance is still zero.
        assertEquals(new BigDecimal("0.00"), balance(ids[1]));
        // A denied payment can no longer be authorized.
        assertThrows(IllegalActionException.class, () -> asSystem(status -> authorizations.authorize(authorization(small, null))));
    }

    @Test
    void pendingPaymentExpires() {
        // The payment expires once it has been pending for more than one day.
        final Long[] ids = asSystem(status -> paymentType(new TimeIntervalDTO(1, TimeField.DAYS), (DecimalRangeDTO) null));
        final PaymentVO payment = asSystem(status -> bean(PaymentServiceLocal.class).perform(payment(ids[0], "10")));
        // Running the task right after the payment leaves it pending, because one day has not yet
        // passed.
        bean(ExpirePendingAuthorizationPaymentRecurringTask.class).run();
        assertEquals(TransactionAuthorizationStatus.PENDING_AUTHORIZATION.name(), authorizationStatus(payment));

        // Two days later the daily task expires it
        jdbc.update("update transactions set date = date - interval '2 days' where id = ?", payment.getId());
        bean(ExpirePendingAuthorizationPaymentRecurringTask.class).run();
        assertEquals(TransactionAuthorizationStatus.AUTHORIZATION_EXPIRED.name(), authorizationStatus(payment));
        // Expiry releases the whole reservation and logs a single EXPIRED action.
        assertEquals(0, BigDecimal.ZERO.compareTo(reserved(ids[1])));
        assertEquals(List.of("EXPIRED"), jdbc.queryForList("select action from transaction_authorizations where transaction_id = ?", String.class, payment.getId()));
    }

    @Test
    void levelsAreCheckedAndNumbered() {
        // Four null ranges create a payment type with three unbounded levels, ids[3] to ids[5].
        final Long[] ids = asSystem(status -> paymentType(null, null, null, null));
        final AuthorizationLevelServiceLocal levels = bean(AuthorizationLevelServiceLocal.class);
        // Levels are numbered from 1 in the order they were saved.
        assertEquals(List.of(1, 2, 3), levelNumbers(ids));
        // A level for nobody, or with a maximum not above its minimum, is refused
        final AuthorizationLevelDTO nobody = new AuthorizationLevelDTO();
        nobody.setTransferType(new TransferTypeVO(ids[0]));
        // A level with no receiver and no other role fails only on the roles property.
        final ValidationException e = assertThrows(ValidationException.class, () -> asSystem(status -> levels.save(nobody)));
        assertEquals(List.of("roles"), e.getValidation().getProperties(), e::toString);
        nobody.setReceiver(true);
        // With a role set, a range whose maximum, 1, is below its minimum, 10, is still refused.
        nobody.setAmountRange(new DecimalRangeDTO(BigDecimal.TEN, BigDecimal.ONE));
        assertThrows(ValidationException.class, () -> asSystem(status -> levels.save(nobody)));

        // Removing the second level moves the third up
        asSystem(status -> {
            // Removing level 2 of 3 leaves the former level 3 renumbered as 2.
            levels.remove(ids[4]);
            return null;
        });
        assertEquals(List.of(1, 2), levelNumbers(ids));
    }

    private List<Integer> levelNumbers(final Long[] ids) {
        // Ordering by id lists the levels in creation order, so a renumbering shows as a changed
        // sequence.
        return jdbc.queryForList("select level from authorization_levels where transfer_type_id = ? order by id", Integer.class, ids[0]);
    }

    private String authorizationStatus(final PaymentVO payment) {
        return jdbc.queryForObject("select authorization_status from transactions where id = ?", String.class, payment.getId());
    }

    private Long nextLevel(final PaymentVO payment) {
        return jdbc.queryForObject("select next_authorization_level_id from transactions where id = ?", Long.class, payment.getId());
    }

    private BigDecimal reserved(final Long systemTypeId) {
        // The account lookup goes through the account type service, so it runs as the system even
        // when called from outside asSystem.
        final Long accountId = asSystem(status -> account(systemTypeId));
        // coalesce turns "no reservations" into 0 instead of null, so compareTo against ZERO works
        // after a release.
        return jdbc.queryForObject("select coalesce(sum(amount), 0) from amount_reservations where account_id = ?", BigDecimal.class, accountId);
    }

    private static BigDecimal balance(final Long systemTypeId) {
        // Resolves the system account type's single account and asks the account service for its
        // balance, returned at the currency's two decimals.
        return asSystem(status -> bean(AccountServiceLocal.class).getBalance(((SystemAccountType) bean(AccountTypeServiceLocal.class).find(systemTypeId)).getAccount(), null));
    }

    private static Long account(final Long systemTypeId) {
        // Not wrapped in asSystem itself; callers such as reserved run it as the system.
        return ((SystemAccountType) bean(AccountTypeServiceLocal.class).find(systemTypeId)).getAccount().getId();
    }

    /**
     * comments may be null, which authorize accepts but deny rejects.
     */
    private static TransactionAuthorizationDTO authorization(final PaymentVO payment, final String comments) {
        final TransactionAuthorizationDTO dto = new TransactionAuthorizationDTO();
        dto.setTransaction(payment);
        dto.setComments(comments);
        return dto;
    }

    /**
     * A payment type between two new system accounts requiring authorization, expiring after the given period, on a level
     * per given amount range: the type, both account types and the levels
     */
    private static Long[] paymentType(final TimeIntervalDTO expiration, final DecimalRangeDTO... ranges) {
        // The nanoTime suffix keeps names and symbols unique when tests share a database.
        final String symbol = "A" + System.nanoTime();
        final CurrencyDTO currency = new CurrencyDTO();
        currency.setName("Currency " + symbol);
        currency.setInternalName(symbol);
        currency.setSymbol(symbol);
        // Precision 2 is why balances compare as values such as -10.00.
        currency.setPrecision(2);
        final Long currencyId = bean(CurrencyServiceLocal.class).save(currency);
        // Payer and payee share the new currency, so the payment type can link them.
        final Long fromId = systemType(currencyId);
        final Long toId = systemType(currencyId);

        final PaymentTransferTypeDTO dto = new PaymentTransferTypeDTO();
        dto.setNature(TransferTypeNature.PAYMENT);
        dto.setName("Payment " + symbol);
        dto.setInternalName("pay" + symbol);
        dto.setFrom(new AccountTypeVO(fromId));
        dto.setTo(new AccountTypeVO(toId));
        dto.setDirection(TransferTypeDirection.SYSTEM_TO_SYSTEM);
        dto.setEnabled(true);
        // Authorization is required, so every payment of this type starts pending.
        dto.setRequiresAuthorization(true);
        // A null expiration means the payment does not expire, as the tests that pass null rely
        // on.
        dto.setAuthorizationExpirationPeriod(expiration);
        // The system pays through the main channel
        final Channel main = bean(ChannelServiceLocal.class).listAll().stream().filter(c -> BuiltInChannel.MAIN.getInternalName().equals(c.getInternalName())).findFirst().get();
        // Set.of gives an immutable one-element channel set.
        dto.setChannels(Set.of(new ChannelVO(main.getId())));
        final Long typeId = bean(TransferTypeServiceLocal.class).save(dto);

        // Layout: [0] type, [1] payer type, [2] payee type, then one level per range from [3]. For
        // example, two ranges give length 5 with levels at [3] and [4].
        final Long[] ids = new Long[3 + ranges.length];
        ids[0] = typeId;
        ids[1] = fromId;
        ids[2] = toId;
        for (int i = 0; i < ranges.length; i++) {
            final AuthorizationLevelDTO level = new AuthorizationLevelDTO();
            level.setTransferType(new TransferTypeVO(typeId));
            // Marking the receiver as authorizer gives the level a role; without one, saving fails
            // on roles.
            level.setReceiver(true);
            level.setAmountRange(ranges[i]);
            // Levels are saved in argument order, which fixes their numbers 1, 2 and so on and the
            // range each covers.
            ids[3 + i] = bean(AuthorizationLevelServiceLocal.class).save(level);
        }
        return ids;
    }

    private static Long systemType(final Long currencyId) {
        final SystemAccountTypeDTO dto = new SystemAccountTypeDTO();
        dto.setNature(AccountTypeNature.SYSTEM);
        dto.setName("System " + System.nanoTime());
        dto.setInternalName("sys" + System.nanoTime());
        dto.setCurrency(new CurrencyVO(currencyId));
        // Unlimited accounts let the payer go negative, down to -10.00, without a credit limit.
        dto.setLimitType(AccountTypeLimitType.UNLIMITED);
        return bean(AccountTypeServiceLocal.class).save(dto);
    }

    private static PerformPaymentDTO payment(final Long typeId, final String amount) {
        final PerformPaymentDTO dto = new PerformPaymentDTO();
        // The system is both owner and subject, which matches the type's system-to-system
        // direction.
        dto.setOwner(SystemAccountOwner.instance());
        dto.setSubject(SystemAccountOwner.instance());
        dto.setType(new TransferTypeVO(typeId));
        dto.setAmount(new BigDecimal(amount));
        return dto;
    }
}
