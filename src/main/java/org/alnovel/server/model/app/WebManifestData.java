/*
 * Holds the values for a web app manifest: names, colors, display mode, scope, start URL and a
 * list of WebManifestIconVO icons. Every property is a String or list stored and returned as
 * given, so formats such as colors or URLs are not checked here.
 */
package org.alnovel.server.model.app;

import java.util.List;

import org.alnovel.model.Bean;

/**
 * Data of web manifest.
 */
public class WebManifestData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Colors are plain strings, so whatever format the caller supplies passes through unchanged.
     */
    private String backgroundColor;
    private String display;
    /**
     * The icon list is stored by reference; each entry carries its own src, sizes, type and
     * purpose strings.
     */
    private List<WebManifestIconVO> icons;
    private String name;
    private String scope;
    private String shortName;
    private String startUrl;
    private String themeColor;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getDisplay() {
        return display;
    }

    public List<WebManifestIconVO> getIcons() {
        return icons;
    }

    public String getName() {
        return name;
    }

    public String getScope() {
        return scope;
    }

    public String getShortName() {
        return shortName;
    }

    public String getStartUrl() {
        return startUrl;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public void setBackgroundColor(final String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setDisplay(final String display) {
        this.display = display;
    }

    public void setIcons(final List<WebManifestIconVO> icons) {
        this.icons = icons;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setScope(final String scope) {
        this.scope = scope;
    }

    public void setShortName(final String shortName) {
        this.shortName = shortName;
    }

    public void setStartUrl(final String startUrl) {
        this.startUrl = startUrl;
    }

    public void setThemeColor(final String themeColor) {
        this.themeColor = themeColor;
    }
}
