/*
 * Describes how service interceptor entities appear in the entity change log. It binds the entity
 * class and the log type, and lists which DTO properties are recorded together with their UI label
 * keys. Viewing a log loads the interceptor by id and returns it only when the security component
 * allows READ on it; otherwise it returns null.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.ServiceInterceptor;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.system.interceptors.ServiceInterceptorDTO;
import org.alnovel.security.system.ServiceInterceptorServiceSecurity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * Implementation of the service interceptors entity log handler
 * 
 */
@Component
public class ServiceInterceptorEntityLogHandlerImpl extends BaseEntityLogHandlerImpl<ServiceInterceptor, ServiceInterceptorDTO> {
    /**
     * Injected lazily, so the security bean is resolved on first use rather than when this handler
     * is created.
     */
    @Autowired
    @Lazy
    private ServiceInterceptorServiceSecurity ServiceInterceptorServiceSecurity;

    @Override
    public Class<ServiceInterceptor> getEntityClass() {
        return ServiceInterceptor.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.SERVICE_INTERCEPTOR;
    }

    @Override
    public EntityLogDescriptor<? extends ServiceInterceptorDTO> resolveLogDescriptor(final ServiceInterceptor entity) {
        // Each property call pairs a DTO property with the message key used as its label. A
        // property that is not listed here is not part of the descriptor.
        return new EntityLogDescriptor<ServiceInterceptorDTO>(ServiceInterceptorDTO.class).property(ServiceInterceptorDTO.NAME, GeneralKeys.Ui.NAME)
                .property(ServiceInterceptorDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION)
                .property(ServiceInterceptorDTO.INTERNAL_NAME, GeneralKeys.Ui.INTERNAL_NAME)
                .property(ServiceInterceptorDTO.ENABLED, SystemKeys.Interceptors.ENABLED)
                .property(ServiceInterceptorDTO.OPERATIONS, SystemKeys.Interceptors.OPERATIONS)
                .property(ServiceInterceptorDTO.SERVICES, SystemKeys.Interceptors.SERVICES)
                .property(ServiceInterceptorDTO.SCRIPT, SystemKeys.Interceptors.SCRIPT)
                .property(ServiceInterceptorDTO.SCRIPT_PARAMETERS, SystemKeys.Interceptors.SCRIPT_PARAMETERS);

    }

    @Override
    protected ServiceInterceptor getEntityToViewLog(final long id) {
        final ServiceInterceptor entity = find(ServiceInterceptor.class, id);
        // A null return means the log is not visible. The entity is loaded first, and READ
        // permission is then checked on that instance.
        return ServiceInterceptorServiceSecurity.canPerformOperation(entity, CRUDOperation.READ) ? entity : null;
    }

}
