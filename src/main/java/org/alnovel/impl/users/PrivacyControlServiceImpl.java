/*
 * Provides CRUD for privacy controls on top of the generic CRUD service, bound to the
 * PrivacyControl entity, its query root and DTO, with no parameters for creating new entities.
 * listAll sorts every control by name, and list() converts that ordering into result VOs. Controls
 * are registered under their network path, new ones start enabled, and the edit data carries only
 * the DTO.
 */
package org.alnovel.impl.users;

import java.util.List;

import org.alnovel.entities.users.PrivacyControl;
import org.alnovel.entities.users.QPrivacyControl;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.users.privacycontrols.PrivacyControlDTO;
import org.alnovel.model.users.privacycontrols.PrivacyControlData;
import org.alnovel.model.users.privacycontrols.PrivacyControlResultVO;
import org.springframework.stereotype.Service;

@Service
public class PrivacyControlServiceImpl extends CRUDServiceImpl<PrivacyControl, QPrivacyControl, PrivacyControlDTO, PrivacyControlData, Void>
        implements PrivacyControlServiceLocal {

    public PrivacyControlServiceImpl() {
        super(PrivacyControl.class, QPrivacyControl.privacyControl, PrivacyControlDTO.class);
    }

    public List<PrivacyControlResultVO> list() throws FrameworkException {
        // Relies on listAll for the ordering, so the result VOs come back sorted by name.
        return conversionHandler.convertList(PrivacyControlResultVO.class, listAll());
    }

    @Override
    public List<PrivacyControl> listAll() {
        return from().orderBy($.name.asc()).list($);
    }

    @Override
    public PrivacyControl newEntity(Void params) {
        PrivacyControl privacyControl = new PrivacyControl();
        privacyControl.setEnabled(true);
        return privacyControl;
    }

    @Override
    protected PrivacyControlData getData(PrivacyControl entity) {
        PrivacyControlData data = new PrivacyControlData();
        data.setDto(toDTO(entity));
        return data;
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        registry.register($.network());
    }

    @Override
    protected Validator resolveValidator(PrivacyControlDTO dto) {
        // A plain Validator with no rules added, so DTOs get no property checks from this method.
        return new Validator();
    }
}
