/*
 * Pairs EntityData for a TransferStatusFlowDTO with a list of CustomScriptVO, the same type as
 * that DTO's script field.
 */
package org.alnovel.model.banking.transferstatus;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.ListProperty;
import org.alnovel.model.system.scripts.CustomScriptVO;

/**
 * Data for transfer status flow.
 */
public class TransferStatusFlowData extends EntityData<TransferStatusFlowDTO> {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<CustomScriptVO, TransferStatusFlowData> SCRIPTS = new ListProperty<>(TransferStatusFlowData.class, "scripts", CustomScriptVO.class);

    /**
     * Held by reference and null until set; the getter returns the stored list itself.
     */
    private List<CustomScriptVO> scripts;

    public List<CustomScriptVO> getScripts() {
        return scripts;
    }

    public void setScripts(final List<CustomScriptVO> scripts) {
        this.scripts = scripts;
    }
}
