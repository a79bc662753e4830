package org.alnovel.model.users.products;

/**
 * Which brokers a user can see.
 */
public enum BrokerVisibility {

    NONE,

    ALL,

    ONLY_MAIN;

}
