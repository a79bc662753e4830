package org.alnovel.model.users.addresses;

/**
 * Model class for i address.
 */
public interface IAddress {
}
