/*
 * Pairs one custom operation with three boolean flags, run, runOnOthers and enabled, as one entry
 * of a member product's customOperations list. Each field has a typed Property constant naming it,
 * and the accessors only read and write the fields.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.system.operations.CustomOperationVO;

/**
 * Data transfer object of a member product custom operation.
 */
public class MemberProductCustomOperationDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant repeats its field's name as a string, so renaming a field leaves the two out
     * of step unless the string is edited too.
     */
    public static final Property<CustomOperationVO, MemberProductCustomOperationDTO> CUSTOM_OPERATION = new Property<>(MemberProductCustomOperationDTO.class, "customOperation", CustomOperationVO.class);
    public static final Property<Boolean, MemberProductCustomOperationDTO> RUN_ON_OTHERS = new Property<>(MemberProductCustomOperationDTO.class, "runOnOthers", Boolean.class);
    public static final Property<Boolean, MemberProductCustomOperationDTO> RUN = new Property<>(MemberProductCustomOperationDTO.class, "run", Boolean.class);
    public static final Property<Boolean, MemberProductCustomOperationDTO> ENABLED = new Property<>(MemberProductCustomOperationDTO.class, "enabled", Boolean.class);

    private CustomOperationVO customOperation;
    /**
     * Primitive flags start false, so a freshly built entry has all three flags off and
     * customOperation null until the setters are called.
     */
    private boolean runOnOthers;
    private boolean run;
    private boolean enabled;

    public CustomOperationVO getCustomOperation() {
        return customOperation;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isRun() {
        return run;
    }

    public boolean isRunOnOthers() {
        return runOnOthers;
    }

    public void setCustomOperation(final CustomOperationVO customOperation) {
        this.customOperation = customOperation;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setRun(final boolean run) {
        this.run = run;
    }

    public void setRunOnOthers(final boolean runOnOthers) {
        this.runOnOthers = runOnOthers;
    }
}
