/*
 * Holds the values a voucher info view starts from: two configuration images, the basic
 * initialization data, a locale, a mask and a resource cache key. Each field has a plain getter
 * and setter and a static Property descriptor whose name string matches the field name, so a
 * renamed field needs its descriptor string changed too. No accessor reads or changes another
 * field, and the bean has no logic of its own beyond storing what its setters receive.
 */
package org.alnovel.model.banking.vouchers;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.access.BasicInitializationData;
import org.alnovel.model.system.configurations.ConfigurationImageVO;

/**
 * Data for voucher info.
 */
public class VoucherInfoData extends Bean {

    /**
     * Fixed serialization version; changing it makes instances serialized under the old value fail
     * to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each descriptor pairs this class with a property name and value type; the logo and the
     * shortcut icon share the ConfigurationImageVO type and differ only by name.
     */
    public static final Property<ConfigurationImageVO, VoucherInfoData> APPLICATION_LOGO = new Property<>(VoucherInfoData.class, "applicationLogo", ConfigurationImageVO.class);
    public static final Property<BasicInitializationData, VoucherInfoData> INITIALIZATION_DATA = new Property<>(VoucherInfoData.class, "initializationData", BasicInitializationData.class);
    public static final Property<String, VoucherInfoData> LOCALE = new Property<>(VoucherInfoData.class, "locale", String.class);
    public static final Property<String, VoucherInfoData> MASK = new Property<>(VoucherInfoData.class, "mask", String.class);
    public static final Property<String, VoucherInfoData> RESOURCE_CACHE_KEY = new Property<>(VoucherInfoData.class, "resourceCacheKey", String.class);
    public static final Property<ConfigurationImageVO, VoucherInfoData> SHORTCUT_ICON = new Property<>(VoucherInfoData.class, "shortcutIcon", ConfigurationImageVO.class);

    /**
     * All fields start as null and stay null until set; setters store the given reference without
     * copying it.
     */
    private ConfigurationImageVO applicationLogo;
    private BasicInitializationData initializationData;
    private String locale;
    private String mask;
    private String resourceCacheKey;
    private ConfigurationImageVO shortcutIcon;

    public ConfigurationImageVO getApplicationLogo() {
        return applicationLogo;
    }

    public BasicInitializationData getInitializationData() {
        return initializationData;
    }

    public String getLocale() {
        return locale;
    }

    public String getMask() {
        return mask;
    }

    public String getResourceCacheKey() {
        return resourceCacheKey;
    }

    public ConfigurationImageVO getShortcutIcon() {
        return shortcutIcon;
    }

    public void setApplicationLogo(final ConfigurationImageVO applicationLogo) {
        this.applicationLogo = applicationLogo;
    }

    public void setInitializationData(final BasicInitializationData initializationData) {
        this.initializationData = initializationData;
    }

    public void setLocale(final String locale) {
        this.locale = locale;
    }

    public void setMask(final String mask) {
        this.mask = mask;
    }

    public void setResourceCacheKey(final String resourceCacheKey) {
        this.resourceCacheKey = resourceCacheKey;
    }

    public void setShortcutIcon(final ConfigurationImageVO shortcutIcon) {
        this.shortcutIcon = shortcutIcon;
    }
}
