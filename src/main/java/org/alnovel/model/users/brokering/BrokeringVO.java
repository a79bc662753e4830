/*
 * Represents one brokering as an entity whose only own field is the broker user, and
 * BrokeringWithUserVO extends it. The id constructor sets only the inherited id, leaving broker
 * null.
 */
package org.alnovel.model.users.brokering;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserVO;

/**
 * Value object of a brokering.
 */
public class BrokeringVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public static final Property<UserVO, BrokeringVO> BROKER = new Property<>(BrokeringVO.class, "broker", UserVO.class);

    private UserVO broker;

    public BrokeringVO() {
    }

    public BrokeringVO(final Long id) {
        setId(id);
    }

    public UserVO getBroker() {
        return broker;
    }

    public void setBroker(final UserVO broker) {
        this.broker = broker;
    }
}
