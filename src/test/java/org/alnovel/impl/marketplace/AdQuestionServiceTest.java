/*
 * Checks that a question asked on an ad is stored and comes back through list and load, with the
 * ad's price scaled to its currency. The seller's ad is inserted with SQL and tied to a new
 * currency of precision 2. The question is asked under the buyer's session through
 * InvokerHandler.runAs, while listing and loading run as system.
 */
package org.alnovel.impl.marketplace;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.alnovel.testing.ManagedStart.registerAdmin;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.util.List;

import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.banking.CurrencyServiceLocal;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.model.banking.currencies.CurrencyDTO;
import org.alnovel.model.marketplace.advertisements.AdQuestionVO;
import org.alnovel.model.marketplace.advertisements.BasicAdVO;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Ad questions: a question asked on an ad with a price, listed and loaded with the price in the currency's scale. No
 * member can have ads without a licence, so the ad of an administrator is stored as data.
 */
@ExtendWith(ManagedStart.class)
class AdQuestionServiceTest {

    @Test
    void questionOnAPricedAdAskedListedAndLoaded() {
        final Long sellerId = registerAdmin();
        final Long buyerId = registerAdmin();
        // nanoTime gives the currency name, internal name, symbol and ad name a value of their own
        // for this run.
        final String name = "q" + System.nanoTime();
        final Long currencyId = asSystem(status -> {
            final CurrencyDTO currency = new CurrencyDTO();
            currency.setName("Currency " + name);
            currency.setInternalName(name);
            currency.setSymbol(name);
            // Precision 2 is what turns the stored 12.5 into 12.50 in the assertions below.
            currency.setPrecision(2);
            return bean(CurrencyServiceLocal.class).save(currency);
        });
        // The insert returns the new id, so the ad can be referenced by a BasicAdVO with no
        // service involved.
        final Long adId = bean(JdbcTemplate.class).queryForObject("insert into ads (subclass, name, status, price_amount, currency_id, owner_id, creation_date, version) "
                + "values ('ADVERTISEMENT', ?, 'ACTIVE', 12.5, ?, ?, now(), 0) returning id", Long.class, name, currencyId, sellerId);

        asSystem(status -> {
            final AdQuestionServiceLocal service = bean(AdQuestionServiceLocal.class);
            // SessionDataFactory.script wraps the buyer's direct session, with the flag true, and
            // ask runs under it, returning the question id.
            final Long id = bean(InvokerHandler.class).runAs(SessionDataFactory.script(SessionDataFactory.direct(bean(UserServiceLocal.class).find(buyerId)).build(), true),
                    () -> service.ask(new BasicAdVO(adId), "Still available?"));
            final List<AdQuestionVO> listed = service.list(new BasicAdVO(adId));
            assertEquals(List.of(id), listed.stream().map(q -> q.getId()).toList());
            // BigDecimal.equals compares scale too, so this passes only when the price carries two
            // decimals, as 12.50 and not 12.5.
            assertEquals(new BigDecimal("12.50"), listed.get(0).getAd().getCurrentPrice());
            final AdQuestionVO loaded = service.load(id);
            assertEquals("Still available?", loaded.getQuestion());
            assertEquals(new BigDecimal("12.50"), loaded.getAd().getCurrentPrice());
            return null;
        });
    }
}
