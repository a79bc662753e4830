package org.alnovel.model.system.webservices;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object for custom web service.
 */
public class CustomWebServiceVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

}
