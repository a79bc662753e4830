/*
 * Declares the local operations on custom web services, on top of the generic CRUD operations over
 * CustomWebService entities with Void data parameters and the public CustomWebServiceService
 * contract.
 */
package org.alnovel.impl.system;

import java.util.List;

import org.alnovel.entities.system.CustomWebService;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.webservices.CustomWebServiceDTO;
import org.alnovel.model.system.webservices.CustomWebServiceData;
import org.alnovel.model.system.webservices.CustomWebServiceVO;
import org.alnovel.model.utils.ResponseException;
import org.alnovel.model.utils.ResponseInfo;
import org.alnovel.services.access.InvocationData;
import org.alnovel.services.system.CustomWebServiceService;

/**
 * Local interface of the custom web service service, with the methods used by other implementation classes.
 */
public interface CustomWebServiceServiceLocal extends CRUDServiceLocal<CustomWebService, CustomWebServiceDTO, CustomWebServiceData, Void>, CustomWebServiceService {

    /**
     * Returns the entities themselves, while list returns value objects, and declares no checked
     * exception.
     */
    List<CustomWebService> listUser();

    /**
     * Returns nothing, so what it prepares can only be left in the given context or stored by side
     * effect.
     */
    void prepareContext(CustomWebServiceContext context, InvocationData invocationData) throws FrameworkException, ResponseException;

    /**
     * Receives the same context type that prepareContext fills and turns it into a ResponseInfo.
     */
    ResponseInfo run(CustomWebServiceContext context) throws FrameworkException, ResponseException;

    List<CustomWebServiceVO> list() throws FrameworkException;

}
