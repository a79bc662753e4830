/*
 * Defines a bulk action that sets one user custom field to a new text value, stored under
 * discriminator CHANGE_FIELD_VALUE. The action holds the target field and the value to write. It
 * also exposes getters and setters for file and image lists that it inherits rather than declares.
 */
package org.alnovel.entities.users;

import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;

import org.alnovel.entities.system.BulkActionFile;
import org.alnovel.entities.system.BulkActionImage;
import org.alnovel.model.users.bulkactions.BulkActionNature;

@Entity
@DiscriminatorValue("CHANGE_FIELD_VALUE")
public class ChangeFieldValueBulkAction extends BulkAction {
    static final long serialVersionUID = 8023047526816214505L;
    /**
     * The join column allows null. The value in newFieldValue is held as a string whatever the
     * custom field's own kind.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "custom_field_id")
    private UserCustomField customField;
    @Basic
    @Lob
    @Column(name = "new_field_value")
    private String newFieldValue;

    public UserCustomField getCustomField() {
        return customField;
    }

    public List<BulkActionFile> getFiles() {
        return files;
    }

    public List<BulkActionImage> getImages() {
        return images;
    }

    @Override
    public BulkActionNature getNature() {
        return BulkActionNature.CHANGE_FIELD_VALUE;
    }

    public String getNewFieldValue() {
        return newFieldValue;
    }

    public void setCustomField(final UserCustomField customField) {
        this.customField = customField;
    }

    /**
     * Replaces the inherited list reference outright instead of merging into the current list; the
     * image setter below does the same.
     */
    public void setFiles(final List<BulkActionFile> files) {
        this.files = files;
    }

    public void setImages(final List<BulkActionImage> images) {
        this.images = images;
    }

    public void setNewFieldValue(final String newFieldValue) {
        this.newFieldValue = newFieldValue;
    }
}
