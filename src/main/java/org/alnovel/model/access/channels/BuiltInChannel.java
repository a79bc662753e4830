package org.alnovel.model.access.channels;

import org.alnovel.utils.HasMessageKey;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Module;
import org.alnovel.utils.StringHelper;

/**
 * The channels which always exist, with their internal names.
 */
public enum BuiltInChannel implements HasMessageKey {

    EASY_INVOICE("easyInvoice", "Easy invoice"),
    MAIN("main", "Main web"),
    MOBILE("mobile", "Mobile app"),
    OIDC("oidc", "OpenID Connect"),
    POS("pos", "Point of sale"),
    SMS("sms", "SMS operations"),
    TICKET("ticket", "Ticket"),
    WEB_SERVICES("webServices", "Web services");

    /**
     * Returns the built-in channel with the given internal name, or null if there is none
     */
    public static BuiltInChannel getByInternalName(final String internalName) {
        for (final BuiltInChannel channel : values()) {
            if (channel.internalName.equals(internalName)) {
                return channel;
            }
        }
        return null;
    }

    private final String internalName;
    private final String displayName;

    BuiltInChannel(final String internalName, final String displayName) {
        this.internalName = internalName;
        this.displayName = displayName;
    }

    /**
     * The name given to the channel when it is created
     */
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public MessageKey getMessageKey() {
        return MessageKey.of(Module.ACCESS, "channels.builtInChannel." + StringHelper.camelize(name()));
    }

    public String getInternalName() {
        return internalName;
    }

}
