/*
 * Holds four inputs for creating an access client: a principal type and three strings, code, name
 * and prefix. None of them is checked here, so null or empty values pass through unchanged to
 * whatever reads them.
 */
package org.alnovel.model.access.clients;

import org.alnovel.model.Bean;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;

/**
 * Parameters for creating and activating an access client at once.
 */
public class CreateAccessClientParams extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Three separate strings; the bean does not combine code with prefix.
     */
    private String code;
    private String name;
    private String prefix;
    private PrincipalTypeVO type;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPrefix() {
        return prefix;
    }

    public PrincipalTypeVO getType() {
        return type;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setPrefix(final String prefix) {
        this.prefix = prefix;
    }

    public void setType(final PrincipalTypeVO type) {
        this.type = type;
    }

}
