package org.alnovel.model.system.operations;

import org.alnovel.model.Property;

/**
 * Parameters to obtain the data of run ad custom operation.
 */
public class RunAdCustomOperationDataParams extends RunCustomOperationDataParams {

    private static final long serialVersionUID = 1L;

    public static final Property<Object, RunAdCustomOperationDataParams> AD = new Property<>(RunAdCustomOperationDataParams.class, "ad", Object.class);

    private Object ad;

    public Object getAd() {
        return ad;
    }

    public void setAd(final Object ad) {
        this.ad = ad;
    }
}
