package org.alnovel.model.system.operations;

import org.alnovel.model.Property;

/**
 * Data transfer object for run ad custom operation.
 */
public class RunAdCustomOperationDTO extends RunCustomOperationDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<Object, RunAdCustomOperationDTO> AD = new Property<>(RunAdCustomOperationDTO.class, "ad", Object.class);

    private Object ad;

    public Object getAd() {
        return ad;
    }

    public void setAd(final Object ad) {
        this.ad = ad;
    }
}
