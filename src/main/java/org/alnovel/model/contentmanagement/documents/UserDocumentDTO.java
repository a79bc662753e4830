/*
 * Edit form for a document owned by one user, adding the owner and three visibility and management
 * flags to the base document form. Unlike the shared forms it has no category.
 */
package org.alnovel.model.contentmanagement.documents;

import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserVO;

/**
 * Data used to create or edit user document.
 */
public class UserDocumentDTO extends DocumentDTO {

    private static final long serialVersionUID = 1L;

    /**
     * The four constants describe user and the three flags by field name; each flag Property is
     * typed Boolean while its field is a primitive boolean.
     */
    public static final Property<UserVO, UserDocumentDTO> USER = new Property<>(UserDocumentDTO.class, "user", UserVO.class);
    public static final Property<Boolean, UserDocumentDTO> MEMBER_VISIBLE = new Property<>(UserDocumentDTO.class, "memberVisible", Boolean.class);
    public static final Property<Boolean, UserDocumentDTO> BROKER_VISIBLE = new Property<>(UserDocumentDTO.class, "brokerVisible", Boolean.class);
    public static final Property<Boolean, UserDocumentDTO> BROKER_MANAGEABLE = new Property<>(UserDocumentDTO.class, "brokerManageable", Boolean.class);

    private UserVO user;
    /**
     * All three flags default to false on a new form, and setting one leaves the others unchanged,
     * so brokerManageable can be true while brokerVisible is false.
     */
    private boolean memberVisible;
    private boolean brokerVisible;
    private boolean brokerManageable;

    public UserVO getUser() {
        return user;
    }

    public boolean isBrokerManageable() {
        return brokerManageable;
    }

    public boolean isBrokerVisible() {
        return brokerVisible;
    }

    public boolean isMemberVisible() {
        return memberVisible;
    }

    public void setBrokerManageable(final boolean brokerManageable) {
        this.brokerManageable = brokerManageable;
    }

    public void setBrokerVisible(final boolean brokerVisible) {
        this.brokerVisible = brokerVisible;
    }

    public void setMemberVisible(final boolean memberVisible) {
        this.memberVisible = memberVisible;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
