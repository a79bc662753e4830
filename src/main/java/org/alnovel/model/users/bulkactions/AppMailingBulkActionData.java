/*
 * Extends the general bulk action data with the mobile pages, custom operations and custom wizards
 * an app mailing can refer to. The inherited part carries the nature and the entity data typed to
 * BulkActionDTO. Its AppMailingBulkActionDTO subclass has single fields of these same three types.
 */
package org.alnovel.model.users.bulkactions;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.contentmanagement.mobilepages.MobilePageVO;
import org.alnovel.model.system.operations.CustomOperationVO;
import org.alnovel.model.system.wizards.CustomWizardVO;

/**
 * Data for a app mailing bulk action.
 */
public class AppMailingBulkActionData extends BulkActionData {

    private static final long serialVersionUID = 1L;

    /**
     * Each ListProperty names a list field together with its element type.
     */
    public static final ListProperty<MobilePageVO, AppMailingBulkActionData> MOBILE_PAGES = new ListProperty<>(AppMailingBulkActionData.class, "mobilePages", MobilePageVO.class);
    public static final ListProperty<CustomOperationVO, AppMailingBulkActionData> CUSTOM_OPERATIONS = new ListProperty<>(AppMailingBulkActionData.class, "customOperations", CustomOperationVO.class);
    public static final ListProperty<CustomWizardVO, AppMailingBulkActionData> CUSTOM_WIZARDS = new ListProperty<>(AppMailingBulkActionData.class, "customWizards", CustomWizardVO.class);

    /**
     * Lists are null until set, and getters return the stored reference, so callers can tell an
     * unset list from an empty one.
     */
    private List<MobilePageVO> mobilePages;
    private List<CustomOperationVO> customOperations;
    private List<CustomWizardVO> customWizards;

    public List<CustomOperationVO> getCustomOperations() {
        return customOperations;
    }

    public List<CustomWizardVO> getCustomWizards() {
        return customWizards;
    }

    public List<MobilePageVO> getMobilePages() {
        return mobilePages;
    }

    public void setCustomOperations(final List<CustomOperationVO> customOperations) {
        this.customOperations = customOperations;
    }

    public void setCustomWizards(final List<CustomWizardVO> customWizards) {
        this.customWizards = customWizards;
    }

    public void setMobilePages(final List<MobilePageVO> mobilePages) {
        this.mobilePages = mobilePages;
    }
}
