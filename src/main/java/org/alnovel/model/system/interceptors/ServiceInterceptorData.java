/*
 * Carries a service interceptor entity, through EntityData, together with the custom scripts and
 * the services, each with its operation names, that go with it.
 */
package org.alnovel.model.system.interceptors;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.system.scripts.CustomScriptVO;

/**
 * Data of service interceptor.
 */
public class ServiceInterceptorData extends EntityData<ServiceInterceptorDTO> {

    private static final long serialVersionUID = 1L;

    /**
     * The setters store, and the getters return, the caller's list itself, so later changes to
     * that list show here too.
     */
    private List<CustomScriptVO> scripts;
    private List<ServiceWithOperationsVO> services;

    public List<CustomScriptVO> getScripts() {
        return scripts;
    }

    public List<ServiceWithOperationsVO> getServices() {
        return services;
    }

    public void setScripts(final List<CustomScriptVO> scripts) {
        this.scripts = scripts;
    }

    public void setServices(final List<ServiceWithOperationsVO> services) {
        this.services = services;
    }
}
