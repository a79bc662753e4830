/*
 * Names the three purposes a validation key can serve.
 */
package org.alnovel.entities.users;

public enum ValidationKeyType {

    REGISTRATION,

    EMAIL_CHANGE,

    FORGOT_PASSWORD,

}
