package org.alnovel.model.users.contactinfos;

/**
 * Model class for i regular contact info.
 */
public interface IRegularContactInfo {
}
