package org.alnovel.model.users.brokering;

/**
 * Actions logged for a brokering relation.
 */
public enum BrokeringAction {

    ADD_BROKER,

    REMOVE_BROKER,

    SET_MAIN_BROKER;

}
