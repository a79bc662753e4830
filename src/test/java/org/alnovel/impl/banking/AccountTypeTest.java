/*
 * Checks through the account type service that saving a system account type with a currency gives
 * it a system account with the type's credit limit, a zero balance and one limit log row. It also
 * checks that changing the limit later adds a second log row and reaches the accounts table, and
 * that bad limits and a repeated currency symbol are refused. Two helpers build the currency and
 * type DTOs with nanoTime suffixes, so repeated runs do not trip the symbol check. limitLogs
 * counts log rows straight from the database with JdbcTemplate.
 */
package org.alnovel.impl.banking;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.util.Date;

import org.alnovel.entities.banking.SystemAccount;
import org.alnovel.entities.banking.SystemAccountType;
import org.alnovel.model.ValidationException;
import org.alnovel.model.banking.accounttypes.AccountTypeLimitType;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;
import org.alnovel.model.banking.accounttypes.SystemAccountTypeDTO;
import org.alnovel.model.banking.currencies.CurrencyDTO;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Currencies and system account types: saving a system account type creates its system account with the limits.
 */
@ExtendWith(ManagedStart.class)
class AccountTypeTest {

    @Test
    void systemAccountTypeCreatesItsAccount() {
        final AccountTypeServiceLocal types = bean(AccountTypeServiceLocal.class);
        // The first block creates the type and returns its id so the second block can reload it.
        // Limits are compared with compareTo because BigDecimal.equals also compares scale, so
        // -1000 and -1000.00 would differ.
        final Long typeId = asSystem(status -> {
            final Long id = types.save(systemType(currency("T" + System.nanoTime()), AccountTypeLimitType.LIMITED, new BigDecimal("-1000")));
            final SystemAccount account = ((SystemAccountType) types.find(id)).getAccount();
            assertEquals(0, new BigDecimal("-1000").compareTo(account.getCreditLimit()));
            // The balance at the current date is zero because nothing has been paid into or out of
            // the new account.
            assertEquals(0, BigDecimal.ZERO.compareTo(bean(AccountServiceLocal.class).getBalance(account, new Date())));
            // Exactly one log row exists right after creation, so saving a new type logs its first
            // limit.
            assertEquals(1, limitLogs(account));
            return id;
        });
        // A new credit limit moves to the account and is logged
        final Long accountId = asSystem(status -> {
            // load returns the editable DTO, while find returns the entity. The DTO must carry the
            // stored -1000 before it is changed and saved again.
            final SystemAccountTypeDTO dto = (SystemAccountTypeDTO) types.load(typeId);
            assertEquals(0, new BigDecimal("-1000").compareTo(dto.getCreditLimit()));
            dto.setCreditLimit(new BigDecimal("-500"));
            types.save(dto);
            final SystemAccount account = ((SystemAccountType) types.find(typeId)).getAccount();
            // There are two rows now: one from creation and one more for the change from -1000 to
            // -500.
            assertEquals(2, limitLogs(account));
            return account.getId();
        });
        // Stored on the account
        assertEquals(0, new BigDecimal("-500").compareTo(bean(JdbcTemplate.class).queryForObject("select credit_limit from accounts where id = ?", BigDecimal.class, accountId)));
    }

    @Test
    void limitsAndSymbolAreValidated() {
        // The symbol is kept in a variable so the duplicate check below can reuse exactly the same
        // one.
        asSystem(status -> {
            final String symbol = "V" + System.nanoTime();
            final Long currencyId = currency(symbol);
            final AccountTypeServiceLocal types = bean(AccountTypeServiceLocal.class);
            // A limited type needs a credit limit, which is zero or negative
            assertThrows(ValidationException.class, () -> types.save(systemType(currencyId, AccountTypeLimitType.LIMITED, null)));
            // BigDecimal.TEN is positive, so it breaks the zero-or-negative rule even though a
            // limit is present.
            assertThrows(ValidationException.class, () -> types.save(systemType(currencyId, AccountTypeLimitType.LIMITED, BigDecimal.TEN)));
            // Another currency with the same symbol is refused
            assertThrows(ValidationException.class, () -> currency(symbol));
            return null;
        });
    }

    /**
     * Counts limit log rows for one account by its id with plain SQL, outside the services.
     */
    private static int limitLogs(final SystemAccount account) {
        return bean(JdbcTemplate.class).queryForObject("select count(*) from account_balance_limit_logs where account_id = ?", Integer.class, account.getId());
    }

    /**
     * Saves a currency with precision 2 whose name, internal name and symbol all come from the
     * given symbol, and returns the new id. Passing a symbol already in use makes save throw
     * ValidationException.
     */
    private static Long currency(final String symbol) {
        final CurrencyDTO dto = new CurrencyDTO();
        dto.setName("Currency " + symbol);
        dto.setInternalName(symbol);
        dto.setSymbol(symbol);
        dto.setPrecision(2);
        return bean(CurrencyServiceLocal.class).save(dto);
    }

    /**
     * Builds a system-nature type DTO for the given currency without saving it. creditLimit may be
     * null, which the LIMITED case rejects. Name and internal name each read System.nanoTime
     * separately, so their digits can differ.
     */
    private static SystemAccountTypeDTO systemType(final Long currencyId, final AccountTypeLimitType limitType, final BigDecimal creditLimit) {
        final SystemAccountTypeDTO dto = new SystemAccountTypeDTO();
        dto.setNature(AccountTypeNature.SYSTEM);
        dto.setName("System " + System.nanoTime());
        dto.setInternalName("sys" + System.nanoTime());
        dto.setCurrency(new CurrencyVO(currencyId));
        dto.setLimitType(limitType);
        dto.setCreditLimit(creditLimit);
        return dto;
    }
}
