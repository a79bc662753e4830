/*
 * Describes one access log entry by a geolocation result and a device string, on top of the
 * identity held by EntityVO.
 */
package org.alnovel.model.users.accesslogs;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.utils.IpGeolocationResultDTO;

/**
 * Value object of a access log.
 */
public class AccessLogVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant's name string matches one of the two fields below, and its type matches that
     * field's type.
     */
    public static final Property<IpGeolocationResultDTO, AccessLogVO> GEOLOCATION = new Property<>(AccessLogVO.class, "geolocation", IpGeolocationResultDTO.class);
    public static final Property<String, AccessLogVO> DEVICE = new Property<>(AccessLogVO.class, "device", String.class);

    private IpGeolocationResultDTO geolocation;
    private String device;

    public AccessLogVO() {
    }

    /**
     * Sets only the id through the inherited setter and leaves geolocation and device null, so the
     * object carries nothing but its id.
     */
    public AccessLogVO(final Long id) {
        setId(id);
    }

    public String getDevice() {
        return device;
    }

    public IpGeolocationResultDTO getGeolocation() {
        return geolocation;
    }

    public void setDevice(final String device) {
        this.device = device;
    }

    public void setGeolocation(final IpGeolocationResultDTO geolocation) {
        this.geolocation = geolocation;
    }
}
