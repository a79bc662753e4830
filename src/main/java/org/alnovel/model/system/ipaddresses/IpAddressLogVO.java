package org.alnovel.model.system.ipaddresses;

import org.alnovel.model.EntityVO;

/**
 * Value object for ip address log.
 */
public class IpAddressLogVO extends EntityVO {

    private static final long serialVersionUID = 1L;

}
