/*
 * Declares service interceptor management on CRUDService with ServiceInterceptorDTO and
 * ServiceInterceptorData. It adds listing, reordering, and disabling the interceptors of a
 * network.
 */
package org.alnovel.services.system;

import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.interceptors.ServiceInterceptorDTO;
import org.alnovel.model.system.interceptors.ServiceInterceptorData;
import org.alnovel.model.system.interceptors.ServiceInterceptorVO;
import org.alnovel.model.system.networks.NetworkVO;
import org.alnovel.services.CRUDService;

/**
 * Service interface for service interceptor.
 */
public interface ServiceInterceptorService extends CRUDService<ServiceInterceptorDTO, ServiceInterceptorData, Void> {

    /**
     * Disables every interceptor belonging to the given network.
     */
    void disableAllInterceptorsInNetwork(NetworkVO vo) throws FrameworkException;

    List<ServiceInterceptorVO> list() throws FrameworkException;

    /**
     * Takes interceptor ids in the order they should have, so each id's position in the list gives
     * its order.
     */
    void saveOrder(List<Long> ids) throws FrameworkException;

}
