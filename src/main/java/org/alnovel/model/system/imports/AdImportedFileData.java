/*
 * Extends imported file data for ad imports with a list of currencies, of the same CurrencyVO type
 * as the currency set on AdImportedFileDTO.
 */
package org.alnovel.model.system.imports;

import java.util.List;

import org.alnovel.model.banking.currencies.CurrencyVO;

/**
 * Data of ad imported file.
 */
public class AdImportedFileData extends ImportedFileData {

    private static final long serialVersionUID = 1L;

    private List<CurrencyVO> currencies;

    public List<CurrencyVO> getCurrencies() {
        return currencies;
    }

    public void setCurrencies(final List<CurrencyVO> currencies) {
        this.currencies = currencies;
    }
}
