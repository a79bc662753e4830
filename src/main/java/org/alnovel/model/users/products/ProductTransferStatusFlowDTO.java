/*
 * Links one transfer status flow reference to two boolean flags, editable and visible. Each has a
 * getter and a setter that assign the value directly. The Property constants name the same three
 * fields and their value types.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.banking.transferstatus.TransferStatusFlowVO;

/**
 * Data transfer object of a product transfer status flow.
 */
public class ProductTransferStatusFlowDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<TransferStatusFlowVO, ProductTransferStatusFlowDTO> FLOW = new Property<>(ProductTransferStatusFlowDTO.class, "flow", TransferStatusFlowVO.class);
    public static final Property<Boolean, ProductTransferStatusFlowDTO> EDITABLE = new Property<>(ProductTransferStatusFlowDTO.class, "editable", Boolean.class);
    public static final Property<Boolean, ProductTransferStatusFlowDTO> VISIBLE = new Property<>(ProductTransferStatusFlowDTO.class, "visible", Boolean.class);

    /**
     * Null until setFlow is called.
     */
    private TransferStatusFlowVO flow;
    /**
     * These are independent primitive flags that default to false; setting editable does not
     * change visible, so editable true with visible false can be stored.
     */
    private boolean editable;
    private boolean visible;

    public TransferStatusFlowVO getFlow() {
        return flow;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setEditable(final boolean editable) {
        this.editable = editable;
    }

    public void setFlow(final TransferStatusFlowVO flow) {
        this.flow = flow;
    }

    public void setVisible(final boolean visible) {
        this.visible = visible;
    }
}
