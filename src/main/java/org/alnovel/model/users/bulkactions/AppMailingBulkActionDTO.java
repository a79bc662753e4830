/*
 * Describes an app mailing run as a bulk action, adding message fields to the user query inherited
 * from BulkActionDTO. Title, body and image URL are strings, and the other five fields hold a
 * custom URL, a built-in mobile page, a custom operation, a custom wizard and a mobile page. The
 * operation, wizard and page fields share their types with the option lists in
 * AppMailingBulkActionData. Title, body and custom URL also appear on AppMailingPreviewData. No
 * setter checks its value, so any combination, including all null, can be stored.
 */
package org.alnovel.model.users.bulkactions;

import org.alnovel.model.Property;
import org.alnovel.model.contentmanagement.mobilepages.MobilePageVO;
import org.alnovel.model.mobile.BuiltInMobilePage;
import org.alnovel.model.system.operations.CustomOperationVO;
import org.alnovel.model.system.wizards.CustomWizardVO;

/**
 * Data transfer object of a app mailing bulk action.
 */
public class AppMailingBulkActionDTO extends BulkActionDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Descriptors for every own field, each built from this class, the field name and the value
     * type. The inherited query field has its own QUERY constant in BulkActionDTO.
     */
    public static final Property<String, AppMailingBulkActionDTO> TITLE = new Property<>(AppMailingBulkActionDTO.class, "title", String.class);
    public static final Property<String, AppMailingBulkActionDTO> BODY = new Property<>(AppMailingBulkActionDTO.class, "body", String.class);
    public static final Property<String, AppMailingBulkActionDTO> IMAGE_URL = new Property<>(AppMailingBulkActionDTO.class, "imageUrl", String.class);
    public static final Property<String, AppMailingBulkActionDTO> CUSTOM_URL = new Property<>(AppMailingBulkActionDTO.class, "customUrl", String.class);
    public static final Property<BuiltInMobilePage, AppMailingBulkActionDTO> BUILT_IN_MOBILE_PAGE = new Property<>(AppMailingBulkActionDTO.class, "builtInMobilePage", BuiltInMobilePage.class);
    public static final Property<CustomOperationVO, AppMailingBulkActionDTO> CUSTOM_OPERATION = new Property<>(AppMailingBulkActionDTO.class, "customOperation", CustomOperationVO.class);
    public static final Property<CustomWizardVO, AppMailingBulkActionDTO> CUSTOM_WIZARD = new Property<>(AppMailingBulkActionDTO.class, "customWizard", CustomWizardVO.class);
    public static final Property<MobilePageVO, AppMailingBulkActionDTO> MOBILE_PAGE = new Property<>(AppMailingBulkActionDTO.class, "mobilePage", MobilePageVO.class);

    /**
     * All fields start null and have no defaults.
     */
    private String title;
    private String body;
    private String imageUrl;
    private String customUrl;
    /**
     * The setters store the objects they receive, so these fields refer to the caller's page,
     * operation and wizard objects rather than copies of them.
     */
    private BuiltInMobilePage builtInMobilePage;
    private CustomOperationVO customOperation;
    private CustomWizardVO customWizard;
    private MobilePageVO mobilePage;

    public String getBody() {
        return body;
    }

    public BuiltInMobilePage getBuiltInMobilePage() {
        return builtInMobilePage;
    }

    public CustomOperationVO getCustomOperation() {
        return customOperation;
    }

    public String getCustomUrl() {
        return customUrl;
    }

    public CustomWizardVO getCustomWizard() {
        return customWizard;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public MobilePageVO getMobilePage() {
        return mobilePage;
    }

    public String getTitle() {
        return title;
    }

    public void setBody(final String body) {
        this.body = body;
    }

    public void setBuiltInMobilePage(final BuiltInMobilePage builtInMobilePage) {
        this.builtInMobilePage = builtInMobilePage;
    }

    public void setCustomOperation(final CustomOperationVO customOperation) {
        this.customOperation = customOperation;
    }

    public void setCustomUrl(final String customUrl) {
        this.customUrl = customUrl;
    }

    public void setCustomWizard(final CustomWizardVO customWizard) {
        this.customWizard = customWizard;
    }

    public void setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMobilePage(final MobilePageVO mobilePage) {
        this.mobilePage = mobilePage;
    }

    public void setTitle(final String title) {
        this.title = title;
    }
}
