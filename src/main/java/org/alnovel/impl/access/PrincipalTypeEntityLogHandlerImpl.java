/*
 * Builds the audit-log descriptor for principal type entities, choosing which fields are tracked
 * from the entity's concrete type. The DTO class comes from the entity's nature, and the tracked
 * properties come from instanceof checks on the entity. Each descriptor starts with name, internal
 * name and description. Activatable types add two fields, and token or access client types add
 * more on top. Types that are neither activatable nor built-in add the custom field. Viewing a
 * logged entity requires the system configuration view permission.
 */
package org.alnovel.impl.access;

import org.alnovel.entities.access.AccessClientPrincipalType;
import org.alnovel.entities.access.ActivatablePrincipalType;
import org.alnovel.entities.access.BuiltInPrincipalType;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.access.TokenPrincipalType;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.system.BaseEntityLogHandlerImpl;
import org.alnovel.model.Property;
import org.alnovel.model.access.AccessKeys;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.principaltypes.AccessClientPrincipalTypeDTO;
import org.alnovel.model.access.principaltypes.ActivatablePrincipalTypeDTO;
import org.alnovel.model.access.principaltypes.BuiltInPrincipalTypeDTO;
import org.alnovel.model.access.principaltypes.CustomFieldPrincipalTypeDTO;
import org.alnovel.model.access.principaltypes.PrincipalTypeDTO;
import org.alnovel.model.access.principaltypes.TokenPrincipalTypeDTO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.springframework.stereotype.Component;

@Component
public class PrincipalTypeEntityLogHandlerImpl extends BaseEntityLogHandlerImpl<PrincipalType, PrincipalTypeDTO> {

    @Override
    public Class<PrincipalType> getEntityClass() {
        return PrincipalType.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.PRINCIPAL_TYPE;
    }

    /**
     * A raw descriptor is used so that properties declared on subtype DTOs can be added with plain
     * (Property) casts. Each branch calls cast() before adding them. A built-in type keeps only
     * the three base properties. A token type that reaches the inner branch ends with 3 + 2 + 6 =
     * 11 properties.
     */
    @Override
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public EntityLogDescriptor<? extends PrincipalTypeDTO> resolveLogDescriptor(final PrincipalType entity) {
        EntityLogDescriptor descriptor = new EntityLogDescriptor(resolveDTOType(entity))
            .property(PrincipalTypeDTO.NAME, GeneralKeys.Ui.NAME)
            .property(PrincipalTypeDTO.INTERNAL_NAME, GeneralKeys.Ui.INTERNAL_NAME)
            .property(PrincipalTypeDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION);
        // The Object cast keeps this instanceof legal for the compiler whatever the static
        // relation between the two types. The activatable check comes first, so the token and
        // access client checks below are only reached for activatable entities.
        if ((Object) entity instanceof ActivatablePrincipalType) {
            // Additional properties for activatable types
            descriptor
                .cast()
                .property((Property) ActivatablePrincipalTypeDTO.MAXIMUM_PER_USER, AccessKeys.PrincipalTypes.MAXIMUM_PER_USER)
                .property((Property) ActivatablePrincipalTypeDTO.PLURAL_NAME, AccessKeys.PrincipalTypes.PLURAL_NAME);
            // An activatable entity that is neither token nor access client stops with the five
            // properties added so far.
            if (entity instanceof TokenPrincipalType) {
                // Additional properties for token types
                descriptor
                    .cast()
                    .property((Property) TokenPrincipalTypeDTO.ACTIVATION, AccessKeys.PrincipalTypes.ACTIVATION)
                    .property((Property) TokenPrincipalTypeDTO.ALLOW_MANUAL_INPUT_OF_VALUE, AccessKeys.PrincipalTypes.ALLOW_MANUAL_INPUT_OF_VALUE)
                    .property((Property) TokenPrincipalTypeDTO.EXPIRATION, AccessKeys.PrincipalTypes.EXPIRATION)
                    .property((Property) TokenPrincipalTypeDTO.GENERATE_ON_USER_CREATION, AccessKeys.PrincipalTypes.AUTO_GENERATION_ON_USER_CREATION)
                    .property((Property) TokenPrincipalTypeDTO.TOKEN_MASK, AccessKeys.PrincipalTypes.TOKEN_VALUE_MASK)
                    .property((Property) TokenPrincipalTypeDTO.TOKEN_TYPE, AccessKeys.PrincipalTypes.TOKEN_TYPE);
            } else if (entity instanceof AccessClientPrincipalType) {
                // Additional properties for access client types
                descriptor
                    .cast()
                    .property((Property) AccessClientPrincipalTypeDTO.ALLOW_IP_WHITELIST, AccessKeys.PrincipalTypes.ALLOW_IP_WHITELIST)
                    .property((Property) AccessClientPrincipalTypeDTO.ALLOW_MANUAL_CREATION, AccessKeys.PrincipalTypes.ALLOW_MANUAL_CREATION)
                    .property((Property) AccessClientPrincipalTypeDTO.PERMISSION, AccessKeys.PrincipalTypes.PERMISSION)
                    .property((Property) AccessClientPrincipalTypeDTO.INFORMATION_MESSAGE, AccessKeys.PrincipalTypes.INFORMATION_MESSAGE);
            }
        } else if (!(entity instanceof BuiltInPrincipalType)) {
            // Additional property for custom field types
            descriptor
                .cast()
                .property((Property) CustomFieldPrincipalTypeDTO.CUSTOM_FIELD, AccessKeys.PrincipalTypes.CUSTOM_FIELD);
        }
        return descriptor;
    }

    /**
     * Without the permission no lookup is done and null is returned.
     */
    @Override
    protected PrincipalType getEntityToViewLog(final long id) {
        return hasPermission(Permission.SYSTEM_CONFIGURATION_VIEW) ? find(PrincipalType.class, id) : null;
    }

    /**
     * Both TOKEN and NFC_TOKEN map to the same token DTO class. A nature not listed in the switch
     * falls through to the exception. A null nature makes the enum switch throw
     * NullPointerException before any case is checked.
     */
    private Class<? extends PrincipalTypeDTO> resolveDTOType(final PrincipalType entity) {
        switch (entity.getNature()) {
            case BUILT_IN:
                return BuiltInPrincipalTypeDTO.class;
            case CUSTOM_FIELD:
                return CustomFieldPrincipalTypeDTO.class;
            case ACCESS_CLIENT:
                return AccessClientPrincipalTypeDTO.class;
            case TOKEN:
            case NFC_TOKEN:
                return TokenPrincipalTypeDTO.class;
        }
        throw new IllegalArgumentException("Unknown principal type: " + entity.getNature());
    }
}
