package org.alnovel.services.system;

import org.alnovel.model.system.webservices.CustomWebServiceDTO;
import org.alnovel.model.system.webservices.CustomWebServiceData;
import org.alnovel.services.CRUDService;

/**
 * Service interface for custom web service.
 */
public interface CustomWebServiceService extends CRUDService<CustomWebServiceDTO, CustomWebServiceData, Void> {

}
