/*
 * Extends BaseGetVersionedDataParams with three TranslatableVersionedVO references, footer, header
 * and welcomePage, alongside the inherited version string, language and theme. It shares that base
 * with GetMobileUserDataParams but none of that class's own fields, so the two carry different
 * page sets over the same common part.
 */
package org.alnovel.model.contentmanagement;

import org.alnovel.model.TranslatableVersionedVO;

/**
 * Parameters used to get the data for editing get versioned.
 */
public class GetVersionedDataParams extends BaseGetVersionedDataParams {

    private static final long serialVersionUID = 1L;

    private TranslatableVersionedVO footer;
    private TranslatableVersionedVO header;
    private TranslatableVersionedVO welcomePage;

    public TranslatableVersionedVO getFooter() {
        return footer;
    }

    public TranslatableVersionedVO getHeader() {
        return header;
    }

    public TranslatableVersionedVO getWelcomePage() {
        return welcomePage;
    }

    public void setFooter(final TranslatableVersionedVO footer) {
        this.footer = footer;
    }

    public void setHeader(final TranslatableVersionedVO header) {
        this.header = header;
    }

    public void setWelcomePage(final TranslatableVersionedVO welcomePage) {
        this.welcomePage = welcomePage;
    }
}
