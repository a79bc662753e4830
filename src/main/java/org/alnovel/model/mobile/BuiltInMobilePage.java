package org.alnovel.model.mobile;

/**
 * The pages of the mobile application which an app notification can open. The location of a page
 * has placeholders (such as <code>page_id</code>) which are replaced by the actual values.
 */
public enum BuiltInMobilePage {

    /**
     * A content page, by id
     */
    CONTENT_PAGE("pages/page_id"),

    /**
     * Runs a custom operation, by scope and id
     */
    RUN_OPERATION("operations/scope_type/operation_id"),

    /**
     * Runs a custom wizard, by scope and id, for a user
     */
    RUN_WIZARD("wizards/scope_type/wizard_id/user_id"),

    /**
     * A custom URL
     */
    URL(null);

    private final String location;

    private BuiltInMobilePage(final String location) {
        this.location = location;
    }

    /**
     * The location of the page in the mobile application, or null for a custom URL
     */
    public String getLocation() {
        return location;
    }
}
