/*
 * Entity log handler for custom operations, plugged into BaseEntityLogHandlerImpl. It names the
 * entity class and log type, and it describes which CustomOperationDTO properties are logged and
 * with which label keys. The descriptor is rebuilt on each call and does not use the entity it is
 * given. Viewing a log is guarded by a lazily injected security service, and getEntityToViewLog
 * returns null instead of the operation when the READ check does not pass.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.CustomOperation;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.system.operations.CustomOperationDTO;
import org.alnovel.security.system.CustomOperationServiceSecurity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class CustomOperationEntityLogHandlerImpl extends BaseEntityLogHandlerImpl<CustomOperation, CustomOperationDTO> {

    @Autowired
    @Lazy
    private CustomOperationServiceSecurity customOperationServiceSecurity;

    @Override
    public Class<CustomOperation> getEntityClass() {
        return CustomOperation.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.CUSTOM_OPERATION;
    }

    /**
     * Constructing the raw EntityLogDescriptor is why the unchecked and rawtypes warnings are
     * suppressed; each property call chains on the same descriptor and pairs one DTO property with
     * its label key.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public EntityLogDescriptor<? extends CustomOperationDTO> resolveLogDescriptor(CustomOperation entity) {
        // Most labels come from SystemKeys.Operations, but name, description, internal name,
        // content script, content script parameters and SVG icon reuse GeneralKeys.Ui labels. Some
        // keys are named differently from their properties: ICON uses MOBILE_ICON, and
        // OPEN_ROW_IN_NEW_WINDOW uses OPEN_DETAIL_IN_NEW_WINDOW.
        return new EntityLogDescriptor(CustomOperationDTO.class).
                property(CustomOperationDTO.NAME, GeneralKeys.Ui.NAME).
                property(CustomOperationDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION).
                property(CustomOperationDTO.INTERNAL_NAME, GeneralKeys.Ui.INTERNAL_NAME).
                property(CustomOperationDTO.ENABLED_FOR_ACTIVE_USERS, SystemKeys.Operations.ENABLED_FOR_ACTIVE_USERS).
                property(CustomOperationDTO.ENABLED_FOR_PENDING_USERS, SystemKeys.Operations.ENABLED_FOR_PENDING_USERS).
                property(CustomOperationDTO.FRONTEND_MENU, SystemKeys.Operations.FRONTEND_MENU).
                property(CustomOperationDTO.ADMIN_MENU, SystemKeys.Operations.ADMIN_MENU).
                property(CustomOperationDTO.ALLOW_EXPORT, SystemKeys.Operations.ALLOW_EXPORT).
                property(CustomOperationDTO.ALLOW_PRINT, SystemKeys.Operations.ALLOW_PRINT).
                property(CustomOperationDTO.CHANNELS, SystemKeys.Operations.CHANNELS).
                property(CustomOperationDTO.CONFIRMATION_TEXT, SystemKeys.Operations.CONFIRMATION_TEXT).
                property(CustomOperationDTO.SUBMIT_WITH_QR_CODE_SCAN, SystemKeys.Operations.SUBMIT_WITH_QR_CODE_SCAN).
                property(CustomOperationDTO.CUSTOM_SUBMIT_LABEL, SystemKeys.Operations.CUSTOM_SUBMIT_LABEL).
                property(CustomOperationDTO.HAS_FILE_UPLOAD, SystemKeys.Operations.HAS_FILE_UPLOAD).
                property(CustomOperationDTO.ICON, SystemKeys.Operations.MOBILE_ICON).
                property(CustomOperationDTO.INFORMATION_TEXT, SystemKeys.Operations.INFORMATION_TEXT).
                property(CustomOperationDTO.LABEL, SystemKeys.Operations.LABEL).
                property(CustomOperationDTO.OPEN_ROW_IN_NEW_WINDOW, SystemKeys.Operations.OPEN_DETAIL_IN_NEW_WINDOW).
                property(CustomOperationDTO.PROFILE_SECTION, SystemKeys.Operations.PROFILE_SECTION).
                property(CustomOperationDTO.RECORD_TYPES, SystemKeys.Operations.RECORD_TYPES).
                property(CustomOperationDTO.REQUIRE_CONFIRMATION_CREDENTIAL, SystemKeys.Operations.REQUIRE_CONFIRMATION_CREDENTIAL).
                property(CustomOperationDTO.RESULT_INFORMATION_TEXT, SystemKeys.Operations.RESULT_INFORMATION_TEXT).
                property(CustomOperationDTO.CONTENT_SCRIPT, GeneralKeys.Ui.CONTENT_SCRIPT).
                property(CustomOperationDTO.CONTENT_SCRIPT_PARAMETERS, GeneralKeys.Ui.CONTENT_SCRIPT_PARAMETERS).
                property(CustomOperationDTO.CLOSE_AFTER_SECONDS, SystemKeys.Operations.CLOSE_AFTER_SECONDS).
                property(CustomOperationDTO.RESULT_TYPE, SystemKeys.Operations.RESULT_TYPE).
                property(CustomOperationDTO.ROW_ACTION, SystemKeys.Operations.ROW_ACTION).
                property(CustomOperationDTO.ROW_LOCATION, SystemKeys.Operations.ROW_LOCATION).
                property(CustomOperationDTO.ROW_OPERATION, SystemKeys.Operations.ROW_OPERATION).
                property(CustomOperationDTO.ROW_PARAMETERS, SystemKeys.Operations.ROW_PARAMETERS).
                property(CustomOperationDTO.ROW_URL, SystemKeys.Operations.ROW_URL).
                property(CustomOperationDTO.SCRIPT, SystemKeys.Operations.SCRIPT).
                property(CustomOperationDTO.SCRIPT_PARAMETERS, SystemKeys.Operations.SCRIPT_PARAMETERS).
                property(CustomOperationDTO.SEARCH_AUTOMATICALLY, SystemKeys.Operations.SEARCH_AUTOMATICALLY).
                property(CustomOperationDTO.SHOW_FORM, SystemKeys.Operations.SHOW_FORM).
                property(CustomOperationDTO.SVG_ICON, GeneralKeys.Ui.SVG_ICON).
                property(CustomOperationDTO.TRANSFER_TYPES, SystemKeys.Operations.TRANSFER_TYPES).
                property(CustomOperationDTO.USER_MENU, SystemKeys.Operations.USER_MENU).
                property(CustomOperationDTO.SCOPE, SystemKeys.Operations.SCOPE);
    }

    @Override
    protected CustomOperation getEntityToViewLog(long id) {
        CustomOperation operation = find(CustomOperation.class, id);
        // The operation is loaded by id and handed back only when the security service grants READ
        // on it; otherwise the caller receives null.
        if(customOperationServiceSecurity.canPerformOperation(operation, CRUDOperation.READ)) {
            return operation;
        }
        return null;
    }
}
