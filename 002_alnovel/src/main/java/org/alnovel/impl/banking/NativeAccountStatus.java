package org.alnovel.impl.banking;

/**
 * The native account status.
 */
public class NativeAccountStatus {

}
