/*
 * CRUD service for actions that link an owner custom operation to an action operation, built on
 * CRUDServiceImpl with the action DTO and data types. list returns an owner's actions ordered by
 * their order value, then by the action operation name. newEntity prepares a new action with a
 * default visibility, and getData packs the DTO together with both operations and their
 * parameters. The save and remove hooks keep the owner's action collection in step with the stored
 * actions. resolveValidator checks the required properties and that each mapped parameter belongs
 * to the right operation's form fields.
 */
package org.alnovel.impl.system;

import java.util.List;

import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.system.CustomOperationAction;
import org.alnovel.entities.system.CustomOperationField;
import org.alnovel.entities.system.QCustomOperationAction;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.operations.CustomOperationActionDTO;
import org.alnovel.model.system.operations.CustomOperationActionData;
import org.alnovel.model.system.operations.CustomOperationActionDataParams;
import org.alnovel.model.system.operations.CustomOperationActionParameterDTO;
import org.alnovel.model.system.operations.CustomOperationActionVO;
import org.alnovel.model.system.operations.CustomOperationActionVisibility;
import org.alnovel.model.system.operations.CustomOperationVO;
import org.alnovel.model.system.operations.CustomOperationWithParametersVO;
import org.alnovel.utils.CollectionHelper;
import org.springframework.stereotype.Service;

@Service
public class CustomOperationActionServiceImpl extends CRUDServiceImpl<CustomOperationAction, QCustomOperationAction, CustomOperationActionDTO, CustomOperationActionData, CustomOperationActionDataParams> implements
        CustomOperationActionServiceLocal {

    public CustomOperationActionServiceImpl() {
        super(CustomOperationAction.class, QCustomOperationAction.customOperationAction, CustomOperationActionDTO.class);
    }

    @Override
    public List<CustomOperationActionVO> list(final CustomOperationVO operation) throws FrameworkException {
        // The VO is converted to the entity so the query can compare by entity; actions with equal
        // order values are sorted by action operation name, which keeps the listing stable.
        final CustomOperation op = conversionHandler.convert(CustomOperation.class, operation);
        final DBQuery<?> query = from().where($.ownerOperation().eq(op)).orderBy($.order.asc(), $.actionOperation().name.asc());
        return query.list(CustomOperationActionVO.class, $);
    }

    @Override
    public CustomOperationAction newEntity(final CustomOperationActionDataParams params) {
        final CustomOperation ownerOperation = conversionHandler.convert(CustomOperation.class, params.getOwnerOperation());
        final CustomOperation actionOperation = conversionHandler.convert(CustomOperation.class, params.getActionOperation());
        // A new action gets both operations from the params and AFTER_RUN visibility; the
        // validator later requires visibility to be set.
        final CustomOperationAction action = new CustomOperationAction();
        action.setActionOperation(actionOperation);
        action.setOwnerOperation(ownerOperation);
        action.setVisibility(CustomOperationActionVisibility.AFTER_RUN);
        return action;
    }

    @Override
    protected CustomOperationActionData getData(final CustomOperationAction entity) {
        final CustomOperationActionData data = new CustomOperationActionData();
        data.setDto(toDTO(entity));
        // Each operation is converted to the with-parameters VO, so the data carries both
        // operations' parameters alongside the DTO.
        final CustomOperationWithParametersVO actionOperationVO = conversionHandler.convert(CustomOperationWithParametersVO.class, entity.getActionOperation());
        data.setActionOperation(actionOperationVO);
        final CustomOperationWithParametersVO ownerOperationVO = conversionHandler.convert(CustomOperationWithParametersVO.class, entity.getOwnerOperation());
        data.setOwnerOperation(ownerOperationVO);
        return data;
    }

    @Override
    protected void onAfterRemove(final CustomOperationAction action) {
        // After a delete, the action is taken out of the owner's in-memory collection, so the
        // loaded owner stops listing it.
        final CustomOperation ownerOperation = action.getOwnerOperation();
        ownerOperation.getActions().remove(action);
    }

    @Override
    protected void onAfterSave(final CustomOperationAction action,
                               final CustomOperationAction previous,
                               final Object context) {
        // A null previous marks a newly created action; only creations add to the owner's
        // collection, since updated actions are already in it.
        if (previous == null) {
            final CustomOperation ownerOperation = action.getOwnerOperation();
            ownerOperation.getActions().add(action);
        }
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry networks) {
        // Network access for an action is resolved through its owner operation.
        networks.register($.ownerOperation().network());
    }

    @Override
    protected Validator resolveValidator(final CustomOperationActionDTO customOperationActionDTO) {
        final Validator v = new Validator();
        v.property(CustomOperationActionDTO.ACTION_OPERATION, SystemKeys.Operations.ACTIONS_ACTION_OPERATION).required();
        v.property(CustomOperationActionDTO.OWNER_OPERATION, SystemKeys.Operations.ACTIONS_OWNER_OPERATION).required();
        v.property(CustomOperationActionDTO.VISIBILITY, SystemKeys.Operations.ACTIONS_VISIBILITY).required();

        // Parameter checks run only when parameters are given; both operations are converted once,
        // outside the lambda, and reused for every parameter.
        if (CollectionHelper.isNotEmpty(customOperationActionDTO.getParameters())) {
            // Check that the parameters belong to the operations' form fields
            final CustomOperation actionOperation = conversionHandler.convert(CustomOperation.class, customOperationActionDTO.getActionOperation());
            final CustomOperation ownerOperation = conversionHandler.convert(CustomOperation.class, customOperationActionDTO.getOwnerOperation());

            // The general check stops at the first invalid parameter and reports it together with
            // the operation it should belong to; returning null means every parameter passed.
            v.general(o -> {
                for (final CustomOperationActionParameterDTO parameter : customOperationActionDTO.getParameters()) {
                    final CustomOperationField actionParameter = conversionHandler.convert(CustomOperationField.class, parameter.getActionField());
                    // Every parameter must name an action field that is among the action
                    // operation's form parameters.
                    if (!actionOperation.getFormParameters().contains(actionParameter)) {
                        return new ValidationError(SystemKeys.Operations.ACTIONS_ERROR_INVALID_PARAMETERS, actionParameter, actionOperation);
                    }
                    final CustomOperationField ownerParameter = conversionHandler.convert(CustomOperationField.class, parameter.getOwnerField());
                    // The owner field is optional: a null one is accepted, but a given one must be
                    // among the owner operation's form parameters.
                    if (ownerParameter != null && !ownerOperation.getFormParameters().contains(ownerParameter)) {
                        return new ValidationError(SystemKeys.Operations.ACTIONS_ERROR_INVALID_PARAMETERS, ownerParameter, ownerOperation);
                    }
                }
                return null;
            });

        }

        return v;
    }
}
