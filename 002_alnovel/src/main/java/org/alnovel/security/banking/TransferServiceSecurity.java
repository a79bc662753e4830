package org.alnovel.security.banking;

/**
 * The transfer service security.
 */
public class TransferServiceSecurity {

}
