package org.alnovel.model.users.users;

/**
 * Model class for i user.
 */
public interface IUser {
}
