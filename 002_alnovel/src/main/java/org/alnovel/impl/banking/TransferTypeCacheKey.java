package org.alnovel.impl.banking;

/**
 * The transfer type cache key.
 */
public class TransferTypeCacheKey {

}
