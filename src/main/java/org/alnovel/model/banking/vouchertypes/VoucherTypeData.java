/*
 * Carries what an editor of a voucher type needs beyond the DTO held by its
 * EntityData<VoucherTypeDTO> base: related and own custom fields, categories, templates, user
 * groups, the two generation values and two flags. Each value lives in a private field with a
 * plain getter and setter. For every field, a static Property or ListProperty descriptor pairs the
 * owning class, the field's name string and its value type. Nothing is computed or checked here:
 * the lists, the string and the two generation values stay null until set, and the two boolean
 * flags start false.
 */
package org.alnovel.model.banking.vouchertypes;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.vouchercategories.VoucherCategoryVO;
import org.alnovel.model.banking.voucherconfigurations.VoucherGenerationAmount;
import org.alnovel.model.banking.voucherconfigurations.VoucherGenerationStatus;
import org.alnovel.model.banking.vouchertemplates.VoucherTemplateVO;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.users.groups.BasicGroupVO;

/**
 * Data for voucher type.
 */
public class VoucherTypeData extends EntityData<VoucherTypeDTO> {

    /**
     * Explicit serialization identifier, so recompiling does not change the value Java would
     * otherwise compute from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Descriptor name strings repeat the field names exactly, e.g. "relatedCustomFields" for the
     * field below, so renaming a field without updating its string leaves the two out of step.
     */
    public static final ListProperty<CustomFieldVO, VoucherTypeData> RELATED_CUSTOM_FIELDS = new ListProperty<>(VoucherTypeData.class, "relatedCustomFields", CustomFieldVO.class);
    public static final Property<String, VoucherTypeData> ACCOUNT_NAME_FROM_CONFIGURATION = new Property<>(VoucherTypeData.class, "accountNameFromConfiguration", String.class);
    /**
     * Declared with the boxed Boolean type while the field and its isCanGenerateVouchers getter
     * use primitive boolean, so an unset value reads as false, never null.
     */
    public static final Property<Boolean, VoucherTypeData> CAN_GENERATE_VOUCHERS = new Property<>(VoucherTypeData.class, "canGenerateVouchers", Boolean.class);
    public static final ListProperty<VoucherCategoryVO, VoucherTypeData> CATEGORIES = new ListProperty<>(VoucherTypeData.class, "categories", VoucherCategoryVO.class);
    public static final ListProperty<CustomFieldVO, VoucherTypeData> CUSTOM_FIELDS = new ListProperty<>(VoucherTypeData.class, "customFields", CustomFieldVO.class);
    public static final Property<VoucherGenerationAmount, VoucherTypeData> GENERATION_AMOUNT = new Property<>(VoucherTypeData.class, "generationAmount", VoucherGenerationAmount.class);
    public static final Property<VoucherGenerationStatus, VoucherTypeData> GENERATION_STATUS = new Property<>(VoucherTypeData.class, "generationStatus", VoucherGenerationStatus.class);
    public static final Property<Boolean, VoucherTypeData> HAS_MULTIPLE_ACCESSIBLE_CONFIGURATIONS = new Property<>(VoucherTypeData.class, "hasMultipleAccessibleConfigurations", Boolean.class);
    public static final ListProperty<VoucherTemplateVO, VoucherTypeData> TEMPLATES = new ListProperty<>(VoucherTypeData.class, "templates", VoucherTemplateVO.class);
    public static final ListProperty<BasicGroupVO, VoucherTypeData> USER_GROUPS = new ListProperty<>(VoucherTypeData.class, "userGroups", BasicGroupVO.class);

    /**
     * Lists are stored and returned as the same reference the setter received, with no copy, so a
     * caller who mutates a returned list changes this object's state.
     */
    private List<CustomFieldVO> relatedCustomFields;
    private String accountNameFromConfiguration;
    /**
     * Primitive flags default to false, so an instance built without calling their setters reports
     * that vouchers cannot be generated and that there are not multiple accessible configurations.
     */
    private boolean canGenerateVouchers;
    private List<VoucherCategoryVO> categories;
    private List<CustomFieldVO> customFields;
    private VoucherGenerationAmount generationAmount;
    private VoucherGenerationStatus generationStatus;
    private boolean hasMultipleAccessibleConfigurations;
    private List<VoucherTemplateVO> templates;
    private List<BasicGroupVO> userGroups;

    public String getAccountNameFromConfiguration() {
        return accountNameFromConfiguration;
    }

    public List<VoucherCategoryVO> getCategories() {
        return categories;
    }

    public List<CustomFieldVO> getCustomFields() {
        return customFields;
    }

    public VoucherGenerationAmount getGenerationAmount() {
        return generationAmount;
    }

    public VoucherGenerationStatus getGenerationStatus() {
        return generationStatus;
    }

    public List<CustomFieldVO> getRelatedCustomFields() {
        return relatedCustomFields;
    }

    public List<VoucherTemplateVO> getTemplates() {
        return templates;
    }

    public List<BasicGroupVO> getUserGroups() {
        return userGroups;
    }

    /**
     * Bean-style getters for boolean fields use the is prefix, giving isCanGenerateVouchers and
     * isHasMultipleAccessibleConfigurations, which pair with the setters below.
     */
    public boolean isCanGenerateVouchers() {
        return canGenerateVouchers;
    }

    public boolean isHasMultipleAccessibleConfigurations() {
        return hasMultipleAccessibleConfigurations;
    }

    public void setAccountNameFromConfiguration(final String accountNameFromConfiguration) {
        this.accountNameFromConfiguration = accountNameFromConfiguration;
    }

    public void setCanGenerateVouchers(final boolean canGenerateVouchers) {
        this.canGenerateVouchers = canGenerateVouchers;
    }

    public void setCategories(final List<VoucherCategoryVO> categories) {
        this.categories = categories;
    }

    public void setCustomFields(final List<CustomFieldVO> customFields) {
        this.customFields = customFields;
    }

    public void setGenerationAmount(final VoucherGenerationAmount generationAmount) {
        this.generationAmount = generationAmount;
    }

    public void setGenerationStatus(final VoucherGenerationStatus generationStatus) {
        this.generationStatus = generationStatus;
    }

    public void setHasMultipleAccessibleConfigurations(final boolean hasMultipleAccessibleConfigurations) {
        this.hasMultipleAccessibleConfigurations = hasMultipleAccessibleConfigurations;
    }

    public void setRelatedCustomFields(final List<CustomFieldVO> relatedCustomFields) {
        this.relatedCustomFields = relatedCustomFields;
    }

    public void setTemplates(final List<VoucherTemplateVO> templates) {
        this.templates = templates;
    }

    public void setUserGroups(final List<BasicGroupVO> userGroups) {
        this.userGroups = userGroups;
    }
}
