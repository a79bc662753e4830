/*
 * Bundles a list of currencies with a list of VoucherConfigurationDetailedVO entries in a plain
 * Bean rather than EntityData. Each entry inherits a currency field from VoucherConfigurationVO,
 * but nothing here links it to the createOnCurrencies list.
 */
package org.alnovel.model.banking.voucherconfigurations;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.banking.currencies.CurrencyVO;

/**
 * Data for voucher configuration list.
 */
public class VoucherConfigurationListData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<CurrencyVO, VoucherConfigurationListData> CREATE_ON_CURRENCIES = new ListProperty<>(VoucherConfigurationListData.class, "createOnCurrencies", CurrencyVO.class);
    /**
     * Declares the subclass VoucherConfigurationDetailedVO, not VoucherConfigurationVO, as the
     * element class.
     */
    public static final ListProperty<VoucherConfigurationDetailedVO, VoucherConfigurationListData> VOUCHER_CONFIGURATIONS = new ListProperty<>(VoucherConfigurationListData.class, "voucherConfigurations", VoucherConfigurationDetailedVO.class);

    /**
     * Both lists start null and are stored and returned by reference, so edits made through a
     * getter's result change this object.
     */
    private List<CurrencyVO> createOnCurrencies;
    private List<VoucherConfigurationDetailedVO> voucherConfigurations;

    public List<CurrencyVO> getCreateOnCurrencies() {
        return createOnCurrencies;
    }

    public List<VoucherConfigurationDetailedVO> getVoucherConfigurations() {
        return voucherConfigurations;
    }

    public void setCreateOnCurrencies(final List<CurrencyVO> createOnCurrencies) {
        this.createOnCurrencies = createOnCurrencies;
    }

    public void setVoucherConfigurations(final List<VoucherConfigurationDetailedVO> voucherConfigurations) {
        this.voucherConfigurations = voucherConfigurations;
    }
}
