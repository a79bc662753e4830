/*
 * Plain mutable holder for the group, name, username, password and phone number used to register a
 * user by SMS; each field is read and written only through its getter and setter.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.users.Group;

/**
 * Parameters for registering a user by an SMS operation.
 */
public class RegisterUserBySmsParams {

    /**
     * No setter checks its argument, so any value, null included, is stored as given.
     */
    private Group group;
    private String name;
    private String username;
    private String password;
    private String phoneNumber;

    public Group getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getUsername() {
        return username;
    }

    public void setGroup(final Group group) {
        this.group = group;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setUsername(final String username) {
        this.username = username;
    }
}
