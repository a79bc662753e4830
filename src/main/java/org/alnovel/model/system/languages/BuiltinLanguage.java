package org.alnovel.model.system.languages;

/**
 * The languages whose translations come with the application, used as templates of the languages
 * of each configuration.
 */
public enum BuiltinLanguage {
    EN("English", "en", null, "english");

    private final String displayName;
    private final String isoLanguage;
    private final String isoCountry;
    private final String analyzer;

    BuiltinLanguage(final String displayName, final String isoLanguage, final String isoCountry, final String analyzer) {
        this.displayName = displayName;
        this.isoLanguage = isoLanguage;
        this.isoCountry = isoCountry;
        this.analyzer = analyzer;
    }

    /**
     * The name of the language, in the language itself
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * The name of the Elasticsearch language analyzer for texts in this language, or null when
     * Elasticsearch has none for it
     */
    public String getElasticsearchAnalyzer() {
        return analyzer;
    }

    /**
     * The name of the OpenSearch language analyzer for texts in this language, or null when
     * OpenSearch has none for it (OpenSearch has the same language analyzers as Elasticsearch)
     */
    public String getOpenSearchAnalyzer() {
        return analyzer;
    }

    /**
     * The ISO 3166 code of the country of this language variant, or null when it has none
     */
    public String getIsoCountry() {
        return isoCountry;
    }

    /**
     * The ISO 639 code of the language
     */
    public String getIsoLanguage() {
        return isoLanguage;
    }

    /**
     * The locale of this language, with language and country separated by an underscore, as in
     * <code>pt_BR</code>
     */
    public String getLocale() {
        return getLocale('_');
    }

    /**
     * The locale of this language, with language and country separated by the given character
     */
    public String getLocale(final char separator) {
        return isoCountry == null ? isoLanguage : isoLanguage + separator + isoCountry;
    }
}
