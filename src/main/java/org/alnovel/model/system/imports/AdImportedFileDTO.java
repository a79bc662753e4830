/*
 * Extends ImportedFileDTO for ad imports with one more property, a CurrencyVO. CURRENCY is its
 * typed descriptor, named "currency".
 */
package org.alnovel.model.system.imports;

import org.alnovel.model.Property;
import org.alnovel.model.banking.currencies.CurrencyVO;

/**
 * Data transfer object for ad imported file.
 */
public class AdImportedFileDTO extends ImportedFileDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<CurrencyVO, AdImportedFileDTO> CURRENCY = new Property<>(AdImportedFileDTO.class, "currency", CurrencyVO.class);

    private CurrencyVO currency;

    public CurrencyVO getCurrency() {
        return currency;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }
}
