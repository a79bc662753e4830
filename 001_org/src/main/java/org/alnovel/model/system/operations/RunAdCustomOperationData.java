package org.alnovel.model.system.operations;

import org.alnovel.model.Property;

/**
 * Data of run ad custom operation.
 */
public class RunAdCustomOperationData extends RunCustomOperationData {

    private static final long serialVersionUID = 1L;

    public static final Property<Object, RunAdCustomOperationData> AD = new Property<>(RunAdCustomOperationData.class, "ad", Object.class);

    private Object ad;

    public Object getAd() {
        return ad;
    }

    public void setAd(final Object ad) {
        this.ad = ad;
    }
}
