/*
 * Specializes the categorized image service so that the category of each image is its owner O,
 * which must itself be an ImageOwner of the same image type I. It adds importing one or many
 * temporary images into an owner, each giving back a Long.
 */
package org.alnovel.impl.system;

import java.util.List;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.ImageOwner;
import org.alnovel.entities.system.OwnedImage;
import org.alnovel.entities.system.TempImage;
import org.alnovel.services.system.BaseOwnedImageService;

/**
 * Local interface of the owned image services.
 */
public interface BaseOwnedImageServiceLocal<O extends BaseEntity & ImageOwner<O, I>, I extends OwnedImage<O>, NP> extends BaseCategorizedImageServiceLocal<I, O, NP>, BaseOwnedImageService<NP> {

    Long importTempImage(O owner, TempImage image);

    List<Long> importTempImages(O owner, List<TempImage> images);

}
