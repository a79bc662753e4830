/*
 * Collects the inputs for requesting a user's data: a target group, whether the request is made as
 * a member, a broker, and an invite token or external payment token. It is a plain Bean, and each
 * field can be reached either through its getter and setter or through a static Property
 * descriptor that names the field by an identical string.
 */
package org.alnovel.model.users.users;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.users.groups.GroupVO;

/**
 * Parameters for getting the data of a user.
 */
public class UserDataParams extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<GroupVO, UserDataParams> GROUP = new Property<>(UserDataParams.class, "group", GroupVO.class);
    public static final Property<Boolean, UserDataParams> AS_MEMBER = new Property<>(UserDataParams.class, "asMember", Boolean.class);
    public static final Property<UserVO, UserDataParams> BROKER = new Property<>(UserDataParams.class, "broker", UserVO.class);
    public static final Property<String, UserDataParams> INVITE_TOKEN = new Property<>(UserDataParams.class, "inviteToken", String.class);
    public static final Property<String, UserDataParams> EXTERNAL_PAYMENT_TOKEN = new Property<>(UserDataParams.class, "externalPaymentToken", String.class);

    private GroupVO group;
    /**
     * A primitive boolean, so it stays false when a caller never sets it.
     */
    private boolean asMember;
    private UserVO broker;
    /**
     * Both tokens are kept as raw strings. Nothing in this class checks their format, or whether
     * they are null or empty.
     */
    private String inviteToken;
    private String externalPaymentToken;

    public UserVO getBroker() {
        return broker;
    }

    public String getExternalPaymentToken() {
        return externalPaymentToken;
    }

    public GroupVO getGroup() {
        return group;
    }

    public String getInviteToken() {
        return inviteToken;
    }

    public boolean isAsMember() {
        return asMember;
    }

    public void setAsMember(final boolean asMember) {
        this.asMember = asMember;
    }

    public void setBroker(final UserVO broker) {
        this.broker = broker;
    }

    public void setExternalPaymentToken(final String externalPaymentToken) {
        this.externalPaymentToken = externalPaymentToken;
    }

    public void setGroup(final GroupVO group) {
        this.group = group;
    }

    public void setInviteToken(final String inviteToken) {
        this.inviteToken = inviteToken;
    }
}
