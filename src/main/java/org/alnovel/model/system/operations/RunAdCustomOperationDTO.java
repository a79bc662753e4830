/*
 * Extends the run request with the advertisement the operation runs on, next to the inherited
 * form, paging and confirmation fields. AD describes that property by owner class, name and
 * BasicAdVO type.
 */
package org.alnovel.model.system.operations;

import org.alnovel.model.Property;
import org.alnovel.model.marketplace.advertisements.BasicAdVO;

/**
 * Data transfer object for run ad custom operation.
 */
public class RunAdCustomOperationDTO extends RunCustomOperationDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<BasicAdVO, RunAdCustomOperationDTO> AD = new Property<>(RunAdCustomOperationDTO.class, "ad", BasicAdVO.class);

    private BasicAdVO ad;

    public BasicAdVO getAd() {
        return ad;
    }

    public void setAd(final BasicAdVO ad) {
        this.ad = ad;
    }
}
