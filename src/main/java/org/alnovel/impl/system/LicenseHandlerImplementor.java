package org.alnovel.impl.system;

/**
 * The licence handler, with the methods the application uses internally.
 */
public interface LicenseHandlerImplementor extends LicenseHandler {

    byte[] getEncryptionKey();

}
