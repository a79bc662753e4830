package org.alnovel.model.users.references;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserVO;

/**
 * Value object of a reference entry.
 */
public class ReferenceEntryVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public static final Property<UserVO, ReferenceEntryVO> RELATED_USER = new Property<>(ReferenceEntryVO.class, "relatedUser", UserVO.class);
    public static final Property<ReferenceType, ReferenceEntryVO> REFERENCE_TYPE = new Property<>(ReferenceEntryVO.class, "referenceType", ReferenceType.class);

    private UserVO relatedUser;
    private ReferenceType referenceType;

    public ReferenceEntryVO() {
    }

    public ReferenceEntryVO(final Long id) {
        setId(id);
    }

    public ReferenceType getReferenceType() {
        return referenceType;
    }

    public UserVO getRelatedUser() {
        return relatedUser;
    }

    public void setReferenceType(final ReferenceType referenceType) {
        this.referenceType = referenceType;
    }

    public void setRelatedUser(final UserVO relatedUser) {
        this.relatedUser = relatedUser;
    }
}
