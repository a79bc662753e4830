/*
 * Extends the user search data with what a map view of users needs: the custom field used for the
 * map directory, a default center point, and separate default zoom levels for web and mobile.
 * Values are set and read through the plain accessors or the static Property descriptors. Nothing
 * here relates the zoom levels to the location.
 */
package org.alnovel.model.users.users;

import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.utils.LatLongDTO;

/**
 * Data for a user map directory.
 */
public class UserMapDirectoryData extends UserSearchData {

    private static final long serialVersionUID = 1L;

    public static final Property<CustomFieldDetailedVO, UserMapDirectoryData> MAP_DIRECTORY_FIELD = new Property<>(UserMapDirectoryData.class, "mapDirectoryField", CustomFieldDetailedVO.class);
    public static final Property<LatLongDTO, UserMapDirectoryData> DEFAULT_MAP_LOCATION = new Property<>(UserMapDirectoryData.class, "defaultMapLocation", LatLongDTO.class);
    public static final Property<Integer, UserMapDirectoryData> DEFAULT_MAP_ZOOM_WEB = new Property<>(UserMapDirectoryData.class, "defaultMapZoomWeb", Integer.class);
    public static final Property<Integer, UserMapDirectoryData> DEFAULT_MAP_ZOOM_MOBILE = new Property<>(UserMapDirectoryData.class, "defaultMapZoomMobile", Integer.class);

    private CustomFieldDetailedVO mapDirectoryField;
    /**
     * Stays null until setDefaultMapLocation is called, because no constructor or initializer
     * fills it.
     */
    private LatLongDTO defaultMapLocation;
    /**
     * Both zoom fields are primitive ints, so they read 0 until set. Their setters accept any int
     * without a range check.
     */
    private int defaultMapZoomWeb;
    private int defaultMapZoomMobile;

    public LatLongDTO getDefaultMapLocation() {
        return defaultMapLocation;
    }

    public int getDefaultMapZoomMobile() {
        return defaultMapZoomMobile;
    }

    public int getDefaultMapZoomWeb() {
        return defaultMapZoomWeb;
    }

    public CustomFieldDetailedVO getMapDirectoryField() {
        return mapDirectoryField;
    }

    public void setDefaultMapLocation(final LatLongDTO defaultMapLocation) {
        this.defaultMapLocation = defaultMapLocation;
    }

    public void setDefaultMapZoomMobile(final int defaultMapZoomMobile) {
        this.defaultMapZoomMobile = defaultMapZoomMobile;
    }

    public void setDefaultMapZoomWeb(final int defaultMapZoomWeb) {
        this.defaultMapZoomWeb = defaultMapZoomWeb;
    }

    public void setMapDirectoryField(final CustomFieldDetailedVO mapDirectoryField) {
        this.mapDirectoryField = mapDirectoryField;
    }
}
