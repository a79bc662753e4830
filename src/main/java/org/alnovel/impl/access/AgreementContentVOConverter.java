/*
 * Fills an AgreementContentVO. On top of the base field copy, it adds the version number of the
 * content and the agreement's current version as reported by the agreement service.
 */
package org.alnovel.impl.access;

import org.alnovel.entities.access.AgreementContent;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.ObjectConverter;
import org.alnovel.model.access.agreements.AgreementContentVO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AgreementContentVOConverter extends ObjectConverter<AgreementContentVO> {
    @Autowired
    private AgreementServiceLocal agreementService;

    public AgreementContentVOConverter() {
        super(AgreementContentVO.class);
    }

    @Override
    protected void fill(Object source, AgreementContentVO dto, Object[] params, InvocationContext.ConversionContext ctx) {
        if (source instanceof AgreementContent) {
            AgreementContent agreementContent = (AgreementContent) source;
            dto.setContentVersion(agreementContent.getAgreementVersion());
            // Both versions are set before super.fill runs. For a source that is not an
            // AgreementContent, only the base fill applies and the two version fields are left
            // untouched.
            dto.setLastVersion(agreementService.getCurrentVersion(agreementContent.getAgreement()));
        }
        super.fill(source, dto, params, ctx);
    }
}
