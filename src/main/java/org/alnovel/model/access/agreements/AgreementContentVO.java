/*
 * Holds the content string of an agreement, the agreement it belongs to, two version numbers
 * (contentVersion and lastVersion) and an image named reportsLogo. It is a bean with no id and is
 * filled only through its setters.
 */
package org.alnovel.model.access.agreements;

import org.alnovel.model.Bean;
import org.alnovel.model.system.images.ImageVO;

/**
 * The content of a version of an agreement.
 */
public class AgreementContentVO extends Bean {

    private static final long serialVersionUID = 1L;

    private AgreementVO agreement;
    private String content;
    /**
     * Both version fields are Integer, so either may be null when unset. Nothing here checks how
     * contentVersion relates to lastVersion.
     */
    private Integer contentVersion;
    private Integer lastVersion;
    private ImageVO reportsLogo;

    public AgreementVO getAgreement() {
        return agreement;
    }

    public String getContent() {
        return content;
    }

    public Integer getContentVersion() {
        return contentVersion;
    }

    public Integer getLastVersion() {
        return lastVersion;
    }

    public ImageVO getReportsLogo() {
        return reportsLogo;
    }

    public void setAgreement(final AgreementVO agreement) {
        this.agreement = agreement;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setContentVersion(final Integer contentVersion) {
        this.contentVersion = contentVersion;
    }

    public void setLastVersion(final Integer lastVersion) {
        this.lastVersion = lastVersion;
    }

    public void setReportsLogo(final ImageVO reportsLogo) {
        this.reportsLogo = reportsLogo;
    }

}
