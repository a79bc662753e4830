/*
 * Extends BaseGetVersionedDataParams, keeping its version string, language and theme, with three
 * TranslatableVersionedVO references: homePage, mobileHelp and posHelp. Each is null until its
 * setter runs, and getters return the stored reference unchanged.
 */
package org.alnovel.model.contentmanagement;

import org.alnovel.model.TranslatableVersionedVO;

/**
 * Parameters used to get the data for editing get mobile user.
 */
public class GetMobileUserDataParams extends BaseGetVersionedDataParams {

    private static final long serialVersionUID = 1L;

    /**
     * Typed as TranslatableVersionedVO rather than the plain VersionedVO used for the base class's
     * language and theme.
     */
    private TranslatableVersionedVO homePage;
    private TranslatableVersionedVO mobileHelp;
    private TranslatableVersionedVO posHelp;

    public TranslatableVersionedVO getHomePage() {
        return homePage;
    }

    public TranslatableVersionedVO getMobileHelp() {
        return mobileHelp;
    }

    public TranslatableVersionedVO getPosHelp() {
        return posHelp;
    }

    public void setHomePage(final TranslatableVersionedVO homePage) {
        this.homePage = homePage;
    }

    public void setMobileHelp(final TranslatableVersionedVO mobileHelp) {
        this.mobileHelp = mobileHelp;
    }

    public void setPosHelp(final TranslatableVersionedVO posHelp) {
        this.posHelp = posHelp;
    }
}
