/*
 * Holds the outcome of a full profile save as one list per kind of created item: land line phones,
 * mobile phones, addresses, contact infos and images. Each list has a plain getter and setter and
 * a ListProperty constant naming it. Every list stays null until set.
 */
package org.alnovel.server.model.users.users;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.images.ImageVO;

/**
 * The result of saving the full profile of a user at once.
 */
public class SaveFullProfileResult extends Bean {

    /**
     * Java serialization version for this class; changing it makes data serialized under the old
     * value fail to read back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Four of the constants use Long as the element class; only CREATED_IMAGES differs by using
     * ImageVO.
     */
    public static final ListProperty<Long, SaveFullProfileResult> CREATED_LAND_LINE_PHONES = new ListProperty<>(SaveFullProfileResult.class, "createdLandLinePhones", Long.class);
    public static final ListProperty<Long, SaveFullProfileResult> CREATED_MOBILE_PHONES = new ListProperty<>(SaveFullProfileResult.class, "createdMobilePhones", Long.class);
    public static final ListProperty<Long, SaveFullProfileResult> CREATED_ADDRESSES = new ListProperty<>(SaveFullProfileResult.class, "createdAddresses", Long.class);
    public static final ListProperty<ImageVO, SaveFullProfileResult> CREATED_IMAGES = new ListProperty<>(SaveFullProfileResult.class, "createdImages", ImageVO.class);
    public static final ListProperty<Long, SaveFullProfileResult> CREATED_CONTACT_INFOS = new ListProperty<>(SaveFullProfileResult.class, "createdContactInfos", Long.class);

    private List<Long> createdLandLinePhones;
    private List<Long> createdMobilePhones;
    private List<Long> createdAddresses;
    /**
     * Created images come back as full ImageVO objects, while every other created kind is a list
     * of Long values.
     */
    private List<ImageVO> createdImages;
    private List<Long> createdContactInfos;

    public List<Long> getCreatedAddresses() {
        return createdAddresses;
    }

    public List<Long> getCreatedContactInfos() {
        return createdContactInfos;
    }

    public List<ImageVO> getCreatedImages() {
        return createdImages;
    }

    public List<Long> getCreatedLandLinePhones() {
        return createdLandLinePhones;
    }

    public List<Long> getCreatedMobilePhones() {
        return createdMobilePhones;
    }

    /**
     * Keeps the given list by reference without copying, so later changes to it by the caller show
     * here.
     */
    public void setCreatedAddresses(final List<Long> createdAddresses) {
        this.createdAddresses = createdAddresses;
    }

    public void setCreatedContactInfos(final List<Long> createdContactInfos) {
        this.createdContactInfos = createdContactInfos;
    }

    public void setCreatedImages(final List<ImageVO> createdImages) {
        this.createdImages = createdImages;
    }

    public void setCreatedLandLinePhones(final List<Long> createdLandLinePhones) {
        this.createdLandLinePhones = createdLandLinePhones;
    }

    public void setCreatedMobilePhones(final List<Long> createdMobilePhones) {
        this.createdMobilePhones = createdMobilePhones;
    }
}
