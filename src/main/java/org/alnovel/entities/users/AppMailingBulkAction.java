/*
 * Defines the persistent settings of a bulk action that sends an in-app mailing, with a title,
 * body and image URL, plus optional targets: a custom URL, a built-in mobile page, a custom
 * operation, a custom wizard or a mobile page. JPA maps each field to a column or a foreign key.
 * The getters and setters only read and write those fields, and `getNature` reports the fixed kind
 * of the action.
 */
package org.alnovel.entities.users;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.entities.contentmanagement.MobilePage;
import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.system.CustomWizard;
import org.alnovel.model.mobile.BuiltInMobilePage;
import org.alnovel.model.users.bulkactions.BulkActionNature;

/**
 * Rows for this subclass carry the discriminator "APP_MAILING", which is how JPA picks this type
 * when loading a `BulkAction`.
 */
@Entity
@DiscriminatorValue("APP_MAILING")
public class AppMailingBulkAction extends BulkAction {

    static final long serialVersionUID = -8984513573635434644L;

    /**
     * Schema generation gives the four text columns a length of 1,000; the setters do not trim
     * longer values, so such values would be rejected or cut by the database.
     */
    @Basic
    @Column(name = "body", length = 1_000)
    private String body;
    @Basic
    @Column(name = "title", length = 1_000)
    private String title;
    @Basic
    @Column(name = "image_url", length = 1_000)
    private String imageUrl;
    @Basic
    @Column(name = "custom_url", length = 1_000)
    private String customUrl;
    /**
     * The enum is stored by constant name, so renaming a `BuiltInMobilePage` constant leaves
     * existing rows unreadable.
     */
    @Basic
    @Column(name = "built_in_mobile_page", nullable = true)
    @Enumerated(EnumType.STRING)
    private BuiltInMobilePage builtInMobilePage;

    /**
     * The three lazy many-to-one links are nullable, and they are loaded on first access, which
     * needs an open persistence context.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "custom_operation_id", nullable = true)
    private CustomOperation customOperation;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "custom_wizard_id", nullable = true)
    private CustomWizard customWizard;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "mobile_page_id", nullable = true)
    private MobilePage mobilePage;

    public String getBody() {
        return body;
    }

    public BuiltInMobilePage getBuiltInMobilePage() {
        return builtInMobilePage;
    }

    public CustomOperation getCustomOperation() {
        return customOperation;
    }

    public String getCustomUrl() {
        return customUrl;
    }

    public CustomWizard getCustomWizard() {
        return customWizard;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public MobilePage getMobilePage() {
        return mobilePage;
    }

    /**
     * The value is fixed and matches the discriminator, so callers can tell the subtype without an
     * instanceof check.
     */
    @Override
    public BulkActionNature getNature() {
        return BulkActionNature.APP_MAILING;
    }

    public String getTitle() {
        return title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setBuiltInMobilePage(BuiltInMobilePage builtInMobilePage) {
        this.builtInMobilePage = builtInMobilePage;
    }

    public void setCustomOperation(CustomOperation customOperation) {
        this.customOperation = customOperation;
    }

    public void setCustomUrl(String customUrl) {
        this.customUrl = customUrl;
    }

    public void setCustomWizard(CustomWizard customWizard) {
        this.customWizard = customWizard;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMobilePage(MobilePage mobilePage) {
        this.mobilePage = mobilePage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
