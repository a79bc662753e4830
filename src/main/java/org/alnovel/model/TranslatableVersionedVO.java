package org.alnovel.model;

/**
 * A {@link VersionedVO} for translatable content, which also identifies the version of the data
 * translation that the client has.
 */
public class TranslatableVersionedVO extends VersionedVO {

    private static final long serialVersionUID = 1L;

    private Long dataTranslationId;
    private Integer dataTranslationVersion;

    public Long getDataTranslationId() {
        return dataTranslationId;
    }

    public Integer getDataTranslationVersion() {
        return dataTranslationVersion;
    }

    public void setDataTranslationId(final Long dataTranslationId) {
        this.dataTranslationId = dataTranslationId;
    }

    public void setDataTranslationVersion(final Integer dataTranslationVersion) {
        this.dataTranslationVersion = dataTranslationVersion;
    }
}
