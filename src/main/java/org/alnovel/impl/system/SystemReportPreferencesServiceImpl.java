/*
 * Provides create, read, update and delete handling for system report preference entities on top
 * of the generic CRUD service base class, which is bound to the entity, its query path and its
 * DTO. The base class calls back into the overridden hooks: creating new entities, building the
 * data object sent to clients, adjusting an entity before it is saved, registering how entities
 * map to a network, and picking a validator. The list method returns every stored preference as a
 * lightweight value object, sorted by name.
 */
package org.alnovel.impl.system;

import java.util.List;

import org.alnovel.entities.system.QSystemReportPreferences;
import org.alnovel.entities.system.SystemReportPreferences;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.reports.SystemReportPreferencesDTO;
import org.alnovel.model.system.reports.SystemReportPreferencesData;
import org.alnovel.model.system.reports.SystemReportPreferencesVO;
import org.springframework.stereotype.Service;

@Service
public class SystemReportPreferencesServiceImpl
        extends
        CRUDServiceImpl<SystemReportPreferences, QSystemReportPreferences, SystemReportPreferencesDTO, SystemReportPreferencesData, Void>
        implements SystemReportPreferencesServiceLocal {

    public SystemReportPreferencesServiceImpl() {
        // Passes the entity class, the QueryDSL root and the DTO class that the base class uses
        // for its queries and conversions.
        super(SystemReportPreferences.class, QSystemReportPreferences.systemReportPreferences, SystemReportPreferencesDTO.class);
    }

    @Override
    public List<SystemReportPreferencesVO> list() throws FrameworkException {
        // Projects straight from the query into value objects and orders by name ascending, so no
        // full entities are loaded.
        return from().orderBy($.name.asc()).list(SystemReportPreferencesVO.class, $);
    }

    @Override
    public SystemReportPreferences newEntity(Void param) {
        // The Void parameter carries nothing, so each new entity starts out with default field
        // values.
        return new SystemReportPreferences();
    }

    @Override
    protected SystemReportPreferencesData getData(SystemReportPreferences entity) {
        SystemReportPreferencesData data = new SystemReportPreferencesData();
        // The data object wraps only the converted DTO; no other data is added here.
        data.setDto(toDTO(entity));
        return data;
    }

    @Override
    protected Object onBeforeSave(SystemReportPreferences entity, SystemReportPreferences previous) {
        // When an existing record is updated, previous is non-null and the incoming name is
        // overwritten, so a name change sent by a client is dropped. New records keep the name
        // they were given.
        if (previous != null) {
            // Keep the stored name
            entity.setName(previous.getName());
        }
        return null;
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        // Registers the entity's network path so the base class can scope records to a network.
        registry.register($.network());
    }

    @Override
    protected Validator resolveValidator(SystemReportPreferencesDTO dto) {
        // Returns a new Validator with no rules added here, so DTO checks depend only on what the
        // base class does.
        return new Validator();
    }

}
