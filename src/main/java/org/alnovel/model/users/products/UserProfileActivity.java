package org.alnovel.model.users.products;

/**
 * Activities that can be shown in a user profile.
 */
public enum UserProfileActivity {

    ACTIVATION_DATE,

    ADVERTISEMENTS,

    PAYMENT_FEEDBACK,

    REFERENCES,

    WEBSHOP_PRODUCTS;

}
