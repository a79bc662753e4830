/*
 * Defines the STATIC variant of a shared document as a JPA entity, adding a publiclyAccessible
 * column and reporting a fixed nature. The public getters and setters go through EclipseLink
 * accessor hooks rather than the fields directly. These hooks check that the attribute was fetched
 * and report changes before storing a value. The generic get and set hooks handle
 * publiclyAccessible here and pass every other attribute name to the parent class.
 */
package org.alnovel.entities.contentmanagement;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.contentmanagement.documents.DocumentNature;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

@Entity
@DiscriminatorValue("STATIC")
public class StaticDocument extends SharedDocument implements PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking {
    @Basic
    @Column(name = "publicly_accessible")
    private boolean publiclyAccessible;
    static final long serialVersionUID = 5680559581924062016L;
    public DocumentFile getFile() {
        return this._persistence_get_file();
    }
    
    /**
     * Always STATIC regardless of stored data, matching the discriminator value on the class.
     */
    public DocumentNature getNature() {
        return DocumentNature.STATIC;
    }
    
    /**
     * True when a file is attached; reads through the same fetch-checked hook as getFile.
     */
    public boolean isHasFile() {
        return this._persistence_get_file() != null;
    }
    
    public boolean isPubliclyAccessible() {
        return this._persistence_get_publiclyAccessible();
    }
    
    public void setFile(DocumentFile file) {
        this._persistence_set_file(file);
    }
    
    public void setPubliclyAccessible(boolean publiclyAccessible) {
        this._persistence_set_publiclyAccessible(publiclyAccessible);
    }
    
    /**
     * After the parent's clone step, clears this copy's listener, fetch group, session and primary
     * key.
     */
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        this._persistence_listener = null;
        this._persistence_fetchGroup = null;
        this._persistence_session = null;
        this._persistence_primaryKey = null;
        return this;
    }
    
    public Object _persistence_new(PersistenceObject object) {
        return new StaticDocument();
    }
    
    public Object _persistence_get(String attribute) {
        return attribute == "publiclyAccessible" ? this.publiclyAccessible : super._persistence_get(attribute);
    }
    
    public void _persistence_set(String attribute, Object value) {
        if (attribute == "publiclyAccessible") {
            this.publiclyAccessible = (Boolean)value;
        } else {
            super._persistence_set(attribute, value);
        }
    }
    
    public boolean _persistence_get_publiclyAccessible() {
        this._persistence_checkFetched("publiclyAccessible");
        return this.publiclyAccessible;
    }
    
    public void _persistence_set_publiclyAccessible(boolean publiclyAccessible) {
        this._persistence_checkFetchedForSet("publiclyAccessible");
        // The old value is reported before it is overwritten. Swapping these two lines would
        // report the new value as both old and new.
        this._persistence_propertyChange("publiclyAccessible", new Boolean(this.publiclyAccessible), new Boolean(publiclyAccessible));
        this.publiclyAccessible = publiclyAccessible;
    }
}
