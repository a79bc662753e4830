/*
 * Maps the image shown for users without their own, stored as a DEFAULT_USER_IMAGE row of the
 * image hierarchy and linked lazily to a configuration.
 */
package org.alnovel.entities.system;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.model.system.images.ImageNature;

/**
 * The image shown for users which have none
 */
@Entity
@DiscriminatorValue("DEFAULT_USER_IMAGE")
public class DefaultUserImage extends Image {

    private static final long serialVersionUID = 1L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "configuration_id")
    private Configuration configuration;

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(final Configuration configuration) {
        this.configuration = configuration;
    }

    @Override
    public ImageNature getNature() {
        return ImageNature.DEFAULT_USER;
    }

    @Override
    public Network getNetwork() {
        // There is no network column here: the network comes from the configuration, which must be
        // set or this throws NullPointerException.
        return configuration.getNetwork();
    }

}
