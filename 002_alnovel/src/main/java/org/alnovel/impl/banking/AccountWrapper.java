package org.alnovel.impl.banking;

/**
 * The account wrapper.
 */
public class AccountWrapper {

}
