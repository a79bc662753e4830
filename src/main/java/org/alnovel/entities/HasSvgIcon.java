package org.alnovel.entities;

/**
 * An entity which is shown with an SVG icon
 */
public interface HasSvgIcon {

    String getSvgIcon();

    void setSvgIcon(String svgIcon);

}
