/*
 * Links two custom operations, ownerOperation and actionOperation, with a
 * CustomOperationActionVisibility and a list of CustomOperationActionParameterDTO entries, each of
 * which pairs an ownerField with an actionField. Property constants name three of the four fields;
 * parameters has none.
 */
package org.alnovel.model.system.operations;

import java.util.List;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;

/**
 * Data transfer object for custom operation action.
 */
public class CustomOperationActionDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<CustomOperationVO, CustomOperationActionDTO> ACTION_OPERATION = new Property<>(CustomOperationActionDTO.class, "actionOperation", CustomOperationVO.class);
    public static final Property<CustomOperationVO, CustomOperationActionDTO> OWNER_OPERATION = new Property<>(CustomOperationActionDTO.class, "ownerOperation", CustomOperationVO.class);
    /**
     * The visibility enum declares AFTER_RUN, whose isVisible returns true just when not in
     * preview, so isVisible(false) gives true and isVisible(true) gives false.
     */
    public static final Property<CustomOperationActionVisibility, CustomOperationActionDTO> VISIBILITY = new Property<>(CustomOperationActionDTO.class, "visibility", CustomOperationActionVisibility.class);

    private CustomOperationVO actionOperation;
    private CustomOperationVO ownerOperation;
    /**
     * Order follows the list given to setParameters; the stored list is the caller's own instance,
     * and getParameters returns that same instance.
     */
    private List<CustomOperationActionParameterDTO> parameters;
    private CustomOperationActionVisibility visibility;

    public CustomOperationVO getActionOperation() {
        return actionOperation;
    }

    public CustomOperationVO getOwnerOperation() {
        return ownerOperation;
    }

    public List<CustomOperationActionParameterDTO> getParameters() {
        return parameters;
    }

    public CustomOperationActionVisibility getVisibility() {
        return visibility;
    }

    public void setActionOperation(final CustomOperationVO actionOperation) {
        this.actionOperation = actionOperation;
    }

    public void setOwnerOperation(final CustomOperationVO ownerOperation) {
        this.ownerOperation = ownerOperation;
    }

    public void setParameters(final List<CustomOperationActionParameterDTO> parameters) {
        this.parameters = parameters;
    }

    public void setVisibility(final CustomOperationActionVisibility visibility) {
        this.visibility = visibility;
    }
}
