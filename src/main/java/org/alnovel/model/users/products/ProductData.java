/*
 * Carries the related items a product is configured with: thirteen lists (document categories, two
 * kinds of groups, agreements, three kinds of custom fields, channels, principal types, transfer
 * custom operations, user wizards, custom web services and quick access entries) and one skip-view
 * flag. Each private field has a public static descriptor, built from this class, a name string
 * equal to the field name, and the value or element type, plus a plain getter and setter. The
 * class extends EntityData with ProductDTO as its type argument, which ties this data to that DTO
 * type. Nothing is computed here; each accessor reads or writes exactly one field.
 */
package org.alnovel.model.users.products;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.agreements.AgreementVO;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.contentmanagement.documentcategories.DocumentCategoryVO;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.system.operations.CustomOperationVO;
import org.alnovel.model.system.webservices.CustomWebServiceVO;
import org.alnovel.model.system.wizards.CustomWizardVO;
import org.alnovel.model.users.fields.UserCustomFieldVO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.utils.QuickAccessDTO;

/**
 * Data for a product.
 */
public class ProductData extends EntityData<ProductDTO> {

    /**
     * An explicit serial version means Java serialization does not derive one from the class
     * shape, so adding or removing fields alone leaves this value unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each descriptor's name string matches its field and accessor names, so renaming a field,
     * getter or setter means updating the string here to keep them in step; the third argument is
     * the type of one list element.
     */
    public static final ListProperty<DocumentCategoryVO, ProductData> DOCUMENT_CATEGORIES = new ListProperty<>(ProductData.class, "documentCategories", DocumentCategoryVO.class);
    /**
     * Typed with the Boolean wrapper class although the backing field is a primitive boolean, and
     * its getter is isSkipView rather than a get-prefixed method.
     */
    public static final Property<Boolean, ProductData> SKIP_VIEW = new Property<>(ProductData.class, "skipView", Boolean.class);
    /**
     * USED_BY_GROUPS and USER_GROUPS share the element type BasicGroupVO and differ only in their
     * name strings, so those strings are the only thing telling the two apart.
     */
    public static final ListProperty<BasicGroupVO, ProductData> USED_BY_GROUPS = new ListProperty<>(ProductData.class, "usedByGroups", BasicGroupVO.class);
    public static final ListProperty<BasicGroupVO, ProductData> USER_GROUPS = new ListProperty<>(ProductData.class, "userGroups", BasicGroupVO.class);
    public static final ListProperty<AgreementVO, ProductData> AGREEMENTS = new ListProperty<>(ProductData.class, "agreements", AgreementVO.class);
    public static final ListProperty<UserCustomFieldVO, ProductData> USER_CUSTOM_FIELDS = new ListProperty<>(ProductData.class, "userCustomFields", UserCustomFieldVO.class);
    /**
     * Transaction and voucher custom fields both use CustomFieldVO, while the user custom fields
     * above use UserCustomFieldVO.
     */
    public static final ListProperty<CustomFieldVO, ProductData> TRANSACTION_CUSTOM_FIELDS = new ListProperty<>(ProductData.class, "transactionCustomFields", CustomFieldVO.class);
    public static final ListProperty<CustomFieldVO, ProductData> VOUCHER_CUSTOM_FIELDS = new ListProperty<>(ProductData.class, "voucherCustomFields", CustomFieldVO.class);
    public static final ListProperty<ChannelVO, ProductData> CHANNELS = new ListProperty<>(ProductData.class, "channels", ChannelVO.class);
    public static final ListProperty<PrincipalTypeVO, ProductData> PRINCIPAL_TYPES = new ListProperty<>(ProductData.class, "principalTypes", PrincipalTypeVO.class);
    public static final ListProperty<CustomOperationVO, ProductData> TRANSFER_CUSTOM_OPERATIONS = new ListProperty<>(ProductData.class, "transferCustomOperations", CustomOperationVO.class);
    public static final ListProperty<CustomWizardVO, ProductData> USER_WIZARDS = new ListProperty<>(ProductData.class, "userWizards", CustomWizardVO.class);
    public static final ListProperty<CustomWebServiceVO, ProductData> CUSTOM_WEB_SERVICES = new ListProperty<>(ProductData.class, "customWebServices", CustomWebServiceVO.class);
    /**
     * The one list whose element type is a DTO, QuickAccessDTO, rather than a VO.
     */
    public static final ListProperty<QuickAccessDTO, ProductData> QUICK_ACCESS = new ListProperty<>(ProductData.class, "quickAccess", QuickAccessDTO.class);

    /**
     * Each list field starts as null, not as an empty list, until its setter runs, so readers have
     * to handle null.
     */
    private List<DocumentCategoryVO> documentCategories;
    /**
     * Reads false until setSkipView is called.
     */
    private boolean skipView;
    private List<BasicGroupVO> usedByGroups;
    private List<BasicGroupVO> userGroups;
    private List<AgreementVO> agreements;
    private List<UserCustomFieldVO> userCustomFields;
    private List<CustomFieldVO> transactionCustomFields;
    private List<CustomFieldVO> voucherCustomFields;
    private List<ChannelVO> channels;
    private List<PrincipalTypeVO> principalTypes;
    private List<CustomOperationVO> transferCustomOperations;
    private List<CustomWizardVO> userWizards;
    private List<CustomWebServiceVO> customWebServices;
    private List<QuickAccessDTO> quickAccess;

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it show up
     * in this object.
     */
    public List<AgreementVO> getAgreements() {
        return agreements;
    }

    public List<ChannelVO> getChannels() {
        return channels;
    }

    public List<CustomWebServiceVO> getCustomWebServices() {
        return customWebServices;
    }

    public List<DocumentCategoryVO> getDocumentCategories() {
        return documentCategories;
    }

    public List<PrincipalTypeVO> getPrincipalTypes() {
        return principalTypes;
    }

    public List<QuickAccessDTO> getQuickAccess() {
        return quickAccess;
    }

    public List<CustomFieldVO> getTransactionCustomFields() {
        return transactionCustomFields;
    }

    public List<CustomOperationVO> getTransferCustomOperations() {
        return transferCustomOperations;
    }

    public List<BasicGroupVO> getUsedByGroups() {
        return usedByGroups;
    }

    public List<UserCustomFieldVO> getUserCustomFields() {
        return userCustomFields;
    }

    public List<BasicGroupVO> getUserGroups() {
        return userGroups;
    }

    public List<CustomWizardVO> getUserWizards() {
        return userWizards;
    }

    public List<CustomFieldVO> getVoucherCustomFields() {
        return voucherCustomFields;
    }

    /**
     * Uses the is prefix because the field is a primitive boolean; it pairs with the SKIP_VIEW
     * descriptor named skipView.
     */
    public boolean isSkipView() {
        return skipView;
    }

    /**
     * Stores the caller's list reference as given, with no copy and no null check, so passing null
     * clears the value.
     */
    public void setAgreements(final List<AgreementVO> agreements) {
        this.agreements = agreements;
    }

    public void setChannels(final List<ChannelVO> channels) {
        this.channels = channels;
    }

    public void setCustomWebServices(final List<CustomWebServiceVO> customWebServices) {
        this.customWebServices = customWebServices;
    }

    public void setDocumentCategories(final List<DocumentCategoryVO> documentCategories) {
        this.documentCategories = documentCategories;
    }

    public void setPrincipalTypes(final List<PrincipalTypeVO> principalTypes) {
        this.principalTypes = principalTypes;
    }

    public void setQuickAccess(final List<QuickAccessDTO> quickAccess) {
        this.quickAccess = quickAccess;
    }

    public void setSkipView(final boolean skipView) {
        this.skipView = skipView;
    }

    public void setTransactionCustomFields(final List<CustomFieldVO> transactionCustomFields) {
        this.transactionCustomFields = transactionCustomFields;
    }

    public void setTransferCustomOperations(final List<CustomOperationVO> transferCustomOperations) {
        this.transferCustomOperations = transferCustomOperations;
    }

    public void setUsedByGroups(final List<BasicGroupVO> usedByGroups) {
        this.usedByGroups = usedByGroups;
    }

    public void setUserCustomFields(final List<UserCustomFieldVO> userCustomFields) {
        this.userCustomFields = userCustomFields;
    }

    public void setUserGroups(final List<BasicGroupVO> userGroups) {
        this.userGroups = userGroups;
    }

    public void setUserWizards(final List<CustomWizardVO> userWizards) {
        this.userWizards = userWizards;
    }

    public void setVoucherCustomFields(final List<CustomFieldVO> voucherCustomFields) {
        this.voucherCustomFields = voucherCustomFields;
    }
}
