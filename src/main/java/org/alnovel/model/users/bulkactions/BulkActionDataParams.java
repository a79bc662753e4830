/*
 * Pairs a bulk action nature with a custom operation as the parameters for getting bulk action
 * data. Among the natures, CUSTOM_OPERATION is the one general nature that
 * BulkActionNature.builtIn() leaves out. Next to the nature, customOperation can hold a specific
 * CustomOperationVO. Both fields are null until set.
 */
package org.alnovel.model.users.bulkactions;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.system.operations.CustomOperationVO;

/**
 * Parameters for getting the data of a bulk action.
 */
public class BulkActionDataParams extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<BulkActionNature, BulkActionDataParams> NATURE = new Property<>(BulkActionDataParams.class, "nature", BulkActionNature.class);
    public static final Property<CustomOperationVO, BulkActionDataParams> CUSTOM_OPERATION = new Property<>(BulkActionDataParams.class, "customOperation", CustomOperationVO.class);

    private BulkActionNature nature;
    private CustomOperationVO customOperation;

    public CustomOperationVO getCustomOperation() {
        return customOperation;
    }

    public BulkActionNature getNature() {
        return nature;
    }

    public void setCustomOperation(final CustomOperationVO customOperation) {
        this.customOperation = customOperation;
    }

    public void setNature(final BulkActionNature nature) {
        this.nature = nature;
    }
}
