/*
 * Internal side of the service-interceptor service. It adds CRUD support over interceptor entities
 * and three lookups: whether a network has enabled interceptors, the services with their
 * operations, and the interceptors that apply to a given service class and method within a
 * network. The ATTR constants are plain attribute names (context, interceptor, operation, service)
 * kept alongside these lookups.
 */
package org.alnovel.impl.system;

import java.lang.reflect.Method;
import java.util.List;

import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.ServiceInterceptor;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.system.interceptors.ServiceInterceptorDTO;
import org.alnovel.model.system.interceptors.ServiceInterceptorData;
import org.alnovel.model.system.interceptors.ServiceWithOperationsVO;
import org.alnovel.services.Service;
import org.alnovel.services.system.ServiceInterceptorService;

public interface ServiceInterceptorServiceLocal extends ServiceInterceptorService, CRUDServiceLocal<ServiceInterceptor, ServiceInterceptorDTO, ServiceInterceptorData, Void> {
    String ATTR_CONTEXT   = "context";
    String ATTR_INTERCEPTOR  = "interceptor";
    String ATTR_OPERATION = "operation";
    String ATTR_SERVICE   = "service";

    boolean hasEnabledInterceptors(Network network);

    List<ServiceWithOperationsVO> listServices();

    List<ServiceInterceptor> resolveInterceptors(Network network, Class<? extends Service> serviceClass, Method method);
}
