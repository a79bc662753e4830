/*
 * Connects EntityFormatter to server services: account numbers come from AccountHandler, phones
 * from the inherited formatter, and initialize registers this bean with EntityFormatter once
 * Spring has built it.
 */
package org.alnovel.impl;

import javax.annotation.PostConstruct;

import org.alnovel.entities.EntityFormatter;
import org.alnovel.entities.banking.IAccount;
import org.alnovel.entities.users.Phone;
import org.alnovel.impl.banking.AccountHandler;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Implementation for an {@link EntityFormatter}
 */
@Component
public class EntityFormatterImpl extends AbstractGlobalServerComponent implements EntityFormatter {

    @Autowired
    private AccountHandler accountHandler;

    public String formatAccountNumber(final IAccount account) {
        return accountHandler.getAccountNumber(account);
    }

    public String formatPhone(final Phone phone, final boolean withUserPrefix) {
        // withUserPrefix is passed through unchanged to the shared formatter.
        return getFormatter().format(phone, withUserPrefix);
    }

    @PostConstruct
    public void initialize() {
        // Registered in @PostConstruct, so the autowired AccountHandler is already injected when
        // EntityFormatter can call this instance.
        EntityFormatter.register(this);
    }

}
