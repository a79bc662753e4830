/*
 * Defines what the entity log records for custom web services and who may view it. The descriptor
 * lists each logged DTO property with its display label and leaves out the password-set flag. The
 * log for a service is shown only when the security service grants READ on that service; otherwise
 * the entity lookup returns null.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.CustomWebService;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.system.webservices.CustomWebServiceDTO;
import org.alnovel.security.system.CustomWebServiceServiceSecurity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * Entity log handler for custom web services
 */
@Component
public class CustomWebServiceEntityLogHandlerImpl extends BaseEntityLogHandlerImpl<CustomWebService, CustomWebServiceDTO> {

    @Autowired
    @Lazy
    private CustomWebServiceServiceSecurity customWebServiceServiceSecurity;

    @Override
    public Class<CustomWebService> getEntityClass() {
        return CustomWebService.class;
    }

    @Override
    public EntityLogType getType() {
        // This type tags the log entries that this handler produces.
        return EntityLogType.CUSTOM_WEB_SERVICE;
    }

    @Override
    public EntityLogDescriptor<? extends CustomWebServiceDTO> resolveLogDescriptor(CustomWebService webService) {
        // Each property() call pairs a DTO property with the message key used as its label in the
        // log. The properties not listed here, and PASSWORD_SET, which is ignored explicitly, do
        // not show up as logged changes.
        return new EntityLogDescriptor<>(CustomWebServiceDTO.class).property(CustomWebServiceDTO.NAME, GeneralKeys.Ui.NAME)
                .property(CustomWebServiceDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION)
                .property(CustomWebServiceDTO.INTERNAL_NAME, GeneralKeys.Ui.INTERNAL_NAME)
                .property(CustomWebServiceDTO.IP_WHITELIST, SystemKeys.WebServices.IP_WHITELIST)
                .property(CustomWebServiceDTO.METHOD, SystemKeys.WebServices.METHOD)
                .property(CustomWebServiceDTO.PASSWORD, SystemKeys.WebServices.PASSWORD)
                .property(CustomWebServiceDTO.RUN_AS, SystemKeys.WebServices.RUN_AS)
                .property(CustomWebServiceDTO.URL_MAPPINGS, SystemKeys.WebServices.URL_MAPPINGS)
                .property(CustomWebServiceDTO.USE_IP_WHITELIST, SystemKeys.WebServices.IP_WHITELIST)
                .property(CustomWebServiceDTO.USERNAME, SystemKeys.WebServices.USERNAME)
                .property(CustomWebServiceDTO.SCRIPT, SystemKeys.WebServices.SCRIPT)
                .property(CustomWebServiceDTO.SCRIPT_PARAMETERS, SystemKeys.WebServices.SCRIPT_PARAMETERS)
                .ignore(CustomWebServiceDTO.PASSWORD_SET);
    }

    @Override
    protected CustomWebService getEntityToViewLog(long id) {
        // The entity is loaded by id before the permission check because the check needs the web
        // service instance itself.
        CustomWebService webService = find(CustomWebService.class, id);
        // A null return means the caller may not view this log, even when the web service exists.
        if (customWebServiceServiceSecurity.canPerformOperation(webService, CRUDOperation.READ)) {
            return webService;
        } else {
            return null;
        }
    }
}
