/*
 * Adds the advertisement to the data used to run an operation on an ad, on top of the inherited
 * actions, form parameters and export formats. AD describes that property as a BasicAdVO.
 */
package org.alnovel.model.system.operations;

import org.alnovel.model.Property;
import org.alnovel.model.marketplace.advertisements.BasicAdVO;

/**
 * Data of run ad custom operation.
 */
public class RunAdCustomOperationData extends RunCustomOperationData {

    private static final long serialVersionUID = 1L;

    public static final Property<BasicAdVO, RunAdCustomOperationData> AD = new Property<>(RunAdCustomOperationData.class, "ad", BasicAdVO.class);

    private BasicAdVO ad;

    public BasicAdVO getAd() {
        return ad;
    }

    public void setAd(final BasicAdVO ad) {
        this.ad = ad;
    }
}
