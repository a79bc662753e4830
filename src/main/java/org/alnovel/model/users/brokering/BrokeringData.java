/*
 * Bundles a user with that user's brokerings, the brokering log entries and whether potential
 * brokers are available. Each BrokeringVO item carries a broker user, and each log is a
 * BrokeringLogVO entity. Setters keep the given list reference rather than a copy.
 */
package org.alnovel.model.users.brokering;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserVO;

/**
 * Data for a brokering.
 */
public class BrokeringData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * One descriptor per field: the list fields use ListProperty with their element type, and the
     * flag uses Property with Boolean.
     */
    public static final Property<UserVO, BrokeringData> USER = new Property<>(BrokeringData.class, "user", UserVO.class);
    public static final ListProperty<BrokeringVO, BrokeringData> BROKERINGS = new ListProperty<>(BrokeringData.class, "brokerings", BrokeringVO.class);
    public static final ListProperty<BrokeringLogVO, BrokeringData> LOGS = new ListProperty<>(BrokeringData.class, "logs", BrokeringLogVO.class);
    public static final Property<Boolean, BrokeringData> POTENTIAL_BROKERS_AVAILABLE = new Property<>(BrokeringData.class, "potentialBrokersAvailable", Boolean.class);

    private UserVO user;
    private List<BrokeringVO> brokerings;
    private List<BrokeringLogVO> logs;
    /**
     * This flag is a primitive, so it reads false until setPotentialBrokersAvailable is called.
     */
    private boolean potentialBrokersAvailable;

    public List<BrokeringVO> getBrokerings() {
        return brokerings;
    }

    public List<BrokeringLogVO> getLogs() {
        return logs;
    }

    public UserVO getUser() {
        return user;
    }

    public boolean isPotentialBrokersAvailable() {
        return potentialBrokersAvailable;
    }

    public void setBrokerings(final List<BrokeringVO> brokerings) {
        this.brokerings = brokerings;
    }

    public void setLogs(final List<BrokeringLogVO> logs) {
        this.logs = logs;
    }

    public void setPotentialBrokersAvailable(final boolean potentialBrokersAvailable) {
        this.potentialBrokersAvailable = potentialBrokersAvailable;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
