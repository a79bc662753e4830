package org.alnovel.model.contentmanagement.staticcontents;

/**
 * Data used to create or edit mobile pos help content.
 */
public class MobilePosHelpContentDTO extends BaseStaticContentDTO {

    private static final long serialVersionUID = 1L;

    private HelpContentDefinitionType definitionType;

    public HelpContentDefinitionType getDefinitionType() {
        return definitionType;
    }

    public void setDefinitionType(final HelpContentDefinitionType definitionType) {
        this.definitionType = definitionType;
    }
}
