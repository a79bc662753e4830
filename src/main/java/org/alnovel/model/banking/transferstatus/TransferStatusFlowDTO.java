/*
 * Edit form for a transfer status flow, adding one custom script reference to what
 * ConfigurationEntityDTO holds.
 */
package org.alnovel.model.banking.transferstatus;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.system.scripts.CustomScriptVO;

/**
 * Data transfer object for transfer status flow.
 */
public class TransferStatusFlowDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<CustomScriptVO, TransferStatusFlowDTO> SCRIPT = new Property<>(TransferStatusFlowDTO.class, "script", CustomScriptVO.class);

    /**
     * Null means no script is set; the setter stores the given reference as is.
     */
    private CustomScriptVO script;

    public CustomScriptVO getScript() {
        return script;
    }

    public void setScript(final CustomScriptVO script) {
        this.script = script;
    }
}
