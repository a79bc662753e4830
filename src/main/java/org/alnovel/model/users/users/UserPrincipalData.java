/*
 * Describes one principal of a user: its type, its string value and a list of channels, stored as
 * plain fields on a Bean. The static descriptors give name-based access to the same three fields.
 * CHANNELS is built as a ListProperty because its field is a List.
 */
package org.alnovel.model.users.users;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;

/**
 * Data for a user principal.
 */
public class UserPrincipalData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<ChannelVO, UserPrincipalData> CHANNELS = new ListProperty<>(UserPrincipalData.class, "channels", ChannelVO.class);
    public static final Property<PrincipalTypeVO, UserPrincipalData> PRINCIPAL_TYPE = new Property<>(UserPrincipalData.class, "principalType", PrincipalTypeVO.class);
    public static final Property<String, UserPrincipalData> PRINCIPAL = new Property<>(UserPrincipalData.class, "principal", String.class);

    /**
     * Holds the caller's list reference. It is null until setChannels is called, and getChannels
     * returns it unchanged.
     */
    private List<ChannelVO> channels;
    private PrincipalTypeVO principalType;
    /**
     * Stored as given, with no check that it is null, empty or fits principalType.
     */
    private String principal;

    public List<ChannelVO> getChannels() {
        return channels;
    }

    public String getPrincipal() {
        return principal;
    }

    public PrincipalTypeVO getPrincipalType() {
        return principalType;
    }

    public void setChannels(final List<ChannelVO> channels) {
        this.channels = channels;
    }

    public void setPrincipal(final String principal) {
        this.principal = principal;
    }

    public void setPrincipalType(final PrincipalTypeVO principalType) {
        this.principalType = principalType;
    }
}
