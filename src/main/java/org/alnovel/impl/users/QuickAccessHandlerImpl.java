/*
 * Translates the nested configuration entity of a quick access between entity and VO form and
 * compares quick accesses with their DTOs. A fixed table links each quick access type to its
 * entity class and VO class, and the conversion handler converts to whichever class the table
 * gives. toRunnableDTO builds the DTO used for running an operation, swapping in the runnable
 * operation VO.
 */
package org.alnovel.impl.users;

import com.google.api.client.util.Objects;

import java.util.EnumMap;
import java.util.Map;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.access.TokenPrincipalType;
import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.system.CustomWizard;
import org.alnovel.entities.users.QuickAccess;
import org.alnovel.entities.users.RecordType;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.model.ConfigurationEntityVO;
import org.alnovel.model.access.principaltypes.TokenPrincipalTypeVO;
import org.alnovel.model.system.operations.CustomOperationVO;
import org.alnovel.model.system.operations.RunnableCustomOperationVO;
import org.alnovel.model.system.wizards.CustomWizardVO;
import org.alnovel.model.users.dashboard.QuickAccessType;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.model.utils.QuickAccessDTO;
import org.springframework.stereotype.Component;

@Component
public class QuickAccessHandlerImpl extends BaseNetworkedHandlerImpl implements QuickAccessHandler {

    /**
     * Filled once in the constructor and only read afterwards; OPERATION, WIZARD, RECORD and TOKEN
     * are the four types it holds.
     */
    private Map<QuickAccessType, Types> typeMapping = new EnumMap<QuickAccessType, Types>(QuickAccessType.class);

    /**
     * Pairs the entity class and the VO class that one quick access type converts between.
     */
    private static class Types {
        private final Class<? extends ConfigurationEntity> entityType;
        private final Class<? extends ConfigurationEntityVO> entityVOType;

        private Types(final Class<? extends ConfigurationEntity> entityType, final Class<? extends ConfigurationEntityVO> entityVOType) {
            this.entityType = entityType;
            this.entityVOType = entityVOType;
        }
    }

    public QuickAccessHandlerImpl() {
        typeMapping.put(QuickAccessType.OPERATION, new Types(CustomOperation.class, CustomOperationVO.class));
        typeMapping.put(QuickAccessType.WIZARD, new Types(CustomWizard.class, CustomWizardVO.class));
        typeMapping.put(QuickAccessType.RECORD, new Types(RecordType.class, RecordTypeVO.class));
        typeMapping.put(QuickAccessType.TOKEN, new Types(TokenPrincipalType.class, TokenPrincipalTypeVO.class));
    }

    @Override
    public boolean matches(final QuickAccess entity, final QuickAccessDTO vo) {
        // Converts the DTO's nested VO to an entity first, then lets the entity compare its own
        // type and entity with them.
        return entity.matches(vo.getType(), toEntity(vo));
    }

    @Override
    public boolean matches(final QuickAccessDTO vo, final QuickAccess entity) {
        // Equal only when the types match and the converted entity equals the stored one;
        // Objects.equal treats two nulls as equal.
        return vo.getType().equals(entity.getType()) && Objects.equal(toEntity(vo), entity.getEntity());
    }

    @Override
    public ConfigurationEntity toEntity(final QuickAccessDTO vo) {
        ConfigurationEntityVO configEntity = vo.getEntity();
        // A missing nested VO or a missing type gives null rather than a conversion.
        if (configEntity != null && vo.getType() != null) {
            Types types = typeMapping.get(vo.getType());
            return conversionHandler.convert(types.entityType, configEntity);
        }
        return null;
    }

    @Override
    public ConfigurationEntityVO toEntityVO(final QuickAccess entity) {
        ConfigurationEntity configEntity = entity.getEntity();
        // Mirrors toEntity: a missing nested entity or type gives null; otherwise the mapped VO
        // class is the conversion target.
        if (configEntity != null && entity.getType() != null) {
            Types types = typeMapping.get(entity.getType());
            return conversionHandler.convert(types.entityVOType, configEntity);
        }
        return null;
    }

    @Override
    public QuickAccessDTO toRunnableDTO(final QuickAccess entity) {
        QuickAccessDTO dto;

        if (entity.getType() == QuickAccessType.OPERATION) {
            // Convert everything but the entity
            dto = conversionHandler.convertExcluding(QuickAccessDTO.class, entity, QuickAccessDTO.ENTITY);

            // But use the runnable custom-operation vo instead
            dto.setEntity(conversionHandler.convert(RunnableCustomOperationVO.class, entity.getEntity()));
        } else {
            // Every type other than OPERATION gets a plain full conversion, nested entity
            // included.
            dto = conversionHandler.convert(QuickAccessDTO.class, entity);
        }
        return dto;
    }
}
