/*
 * Adds the advertisement to the inherited custom operation and parameter map that are sent when
 * asking for run data. AD describes that property by owner class, name and BasicAdVO type.
 */
package org.alnovel.model.system.operations;

import org.alnovel.model.Property;
import org.alnovel.model.marketplace.advertisements.BasicAdVO;

/**
 * Parameters to obtain the data of run ad custom operation.
 */
public class RunAdCustomOperationDataParams extends RunCustomOperationDataParams {

    private static final long serialVersionUID = 1L;

    public static final Property<BasicAdVO, RunAdCustomOperationDataParams> AD = new Property<>(RunAdCustomOperationDataParams.class, "ad", BasicAdVO.class);

    private BasicAdVO ad;

    public BasicAdVO getAd() {
        return ad;
    }

    public void setAd(final BasicAdVO ad) {
        this.ad = ad;
    }
}
