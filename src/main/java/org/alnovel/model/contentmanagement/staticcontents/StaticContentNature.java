package org.alnovel.model.contentmanagement.staticcontents;

import org.alnovel.utils.HasMessageKey;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Module;
import org.alnovel.utils.StringHelper;

/**
 * The possible static content nature values.
 */
public enum StaticContentNature implements HasMessageKey {

    ADMIN_HELP(StaticContentType.MAIN, true),
    EMAIL_TEMPLATE(StaticContentType.MAIN, false),
    FOOTER(StaticContentType.MAIN, true),
    FRONTEND_DASHBOARD(StaticContentType.MAIN, true),
    FRONTEND_FOOTER(StaticContentType.MAIN, false),
    FRONTEND_HELP(StaticContentType.MAIN, true),
    FRONTEND_HOME(StaticContentType.MAIN, false),
    GUEST_HOME(StaticContentType.MAIN, false),
    HEADER(StaticContentType.MAIN, true),
    HOME(StaticContentType.MOBILE, true),
    LOGGED_USER_HOME(StaticContentType.MAIN, true),
    LOGIN_FOOTER(StaticContentType.MAIN, false),
    LOGIN_HEADER(StaticContentType.MAIN, false),
    MOBILE_HELP(StaticContentType.MOBILE, true),
    MOBILE_POS_HELP(StaticContentType.MOBILE, true),
    PAY_FOOTER(StaticContentType.MAIN, false),
    PAY_HEADER(StaticContentType.MAIN, false),
    USER_HELP(StaticContentType.MAIN, true),
    WELCOME(StaticContentType.MOBILE, false);

    private final StaticContentType type;
    private final boolean allowVariables;

    private StaticContentNature(final StaticContentType type, final boolean allowVariables) {
        this.type = type;
        this.allowVariables = allowVariables;
    }

    /**
     * Returns whether contents of this nature are shown to a logged user, and so may use the
     * user's profile variables
     */
    public boolean allowVariables() {
        return allowVariables;
    }

    /**
     * Returns where contents of this nature are shown
     */
    public StaticContentType type() {
        return type;
    }

    /**
     * Returns whether contents of this nature are help contents, which may show the original help
     * of the application instead of a custom text
     */
    public boolean isHelpContent() {
        return this == ADMIN_HELP || this == USER_HELP || this == MOBILE_HELP || this == MOBILE_POS_HELP;
    }

    @Override
    public MessageKey getMessageKey() {
        return MessageKey.of(Module.CONTENT_MANAGEMENT, "staticContents.natures." + StringHelper.camelize(name()));
    }
}
