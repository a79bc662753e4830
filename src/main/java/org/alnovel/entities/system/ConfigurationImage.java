/*
 * Persists an image owned by a configuration, kept in the Image hierarchy under the discriminator
 * CONFIGURATION_IMAGE and tagged with a ConfigurationImageType. It reports its nature as
 * CONFIGURATION and its network through the owning configuration. It can also carry default image
 * bytes in memory that are never written to the database.
 */
package org.alnovel.entities.system;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import org.alnovel.model.system.configurations.ConfigurationImageType;
import org.alnovel.model.system.images.ImageNature;

@Entity
@DiscriminatorValue("CONFIGURATION_IMAGE")
@SuppressWarnings("serial")
public class ConfigurationImage extends Image {
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "type")
    private ConfigurationImageType type;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "configuration_id")
    private Configuration configuration;
    /**
     * Transient, so these bytes are not persisted and are absent on any instance loaded from the
     * database until set again.
     */
    @Transient
    private byte[] defaultImageContent;

    public Configuration getConfiguration() {
        return configuration;
    }

    public byte[] getDefaultImageContent() {
        return defaultImageContent;
    }

    @Override
    public ImageNature getNature() {
        return ImageNature.CONFIGURATION;
    }

    /**
     * The join column is nullable, so calling this before configuration is set throws
     * NullPointerException.
     */
    @Override
    public Network getNetwork() {
        return configuration.getNetwork();
    }

    public ConfigurationImageType getType() {
        return type;
    }

    public void setConfiguration(final Configuration configuration) {
        this.configuration = configuration;
    }

    public void setDefaultImageContent(final byte[] defaultImageContent) {
        this.defaultImageContent = defaultImageContent;
    }

    public void setType(final ConfigurationImageType type) {
        this.type = type;
    }

}
