/*
 * A user value object that adds an image and a short display text to the basic user. Each is held
 * in a private field with a plain getter and setter, and each is named by a public constant that
 * pairs this class with the field's name and type.
 */
package org.alnovel.model.users.users;

import org.alnovel.model.Property;
import org.alnovel.model.system.images.ImageVO;

/**
 * Value object of a user.
 */
public class UserVO extends BasicUserVO {

    private static final long serialVersionUID = 1L;

    public static final Property<ImageVO, UserVO> IMAGE = new Property<>(UserVO.class, "image", ImageVO.class);
    public static final Property<String, UserVO> SHORT_DISPLAY = new Property<>(UserVO.class, "shortDisplay", String.class);

    private ImageVO image;
    private String shortDisplay;

    public UserVO() {
    }

    /**
     * Sets only the id, through the inherited setter, so the image and short display stay null.
     */
    public UserVO(final Long id) {
        setId(id);
    }

    public ImageVO getImage() {
        return image;
    }

    public String getShortDisplay() {
        return shortDisplay;
    }

    public void setImage(final ImageVO image) {
        this.image = image;
    }

    public void setShortDisplay(final String shortDisplay) {
        this.shortDisplay = shortDisplay;
    }
}
