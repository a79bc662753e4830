package org.alnovel.model.system.interceptors;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object for service interceptor.
 */
public class ServiceInterceptorVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

}
