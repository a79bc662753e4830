package org.alnovel.model.users.contactinfos;

/**
 * The natures of contact information.
 */
public enum ContactInfoNature {

    ADDRESS;

}
