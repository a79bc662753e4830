/*
 * Holds a user in the field "by" and a remote address string, on top of the id handling of
 * EntityVO. The static Property constants let each of the two fields be referred to by name
 * together with its value type.
 */
package org.alnovel.model.access.agreementlogs;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.BasicUserVO;

/**
 * Value object for a log of an agreement being accepted or rejected.
 */
public class AgreementLogVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    /**
     * Each Property pairs this class with a field name string and a value type. The strings equal
     * the field names below.
     */
    public static final Property<BasicUserVO, AgreementLogVO> BY = new Property<>(AgreementLogVO.class, "by", BasicUserVO.class);
    public static final Property<String, AgreementLogVO> REMOTE_ADDRESS = new Property<>(AgreementLogVO.class, "remoteAddress", String.class);

    private BasicUserVO by;
    private String remoteAddress;

    public AgreementLogVO() {
    }

    public AgreementLogVO(final Long id) {
        super(id);
    }

    public BasicUserVO getBy() {
        return by;
    }

    public String getRemoteAddress() {
        return remoteAddress;
    }

    public void setBy(final BasicUserVO by) {
        this.by = by;
    }

    public void setRemoteAddress(final String remoteAddress) {
        this.remoteAddress = remoteAddress;
    }

}
