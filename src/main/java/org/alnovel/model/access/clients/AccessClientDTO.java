/*
 * Editable form of an access client: a user, a principal type, an IP whitelist text and a flag for
 * whether that whitelist is used, plus whatever NamedEntityDTO carries.
 */
package org.alnovel.model.access.clients;

import org.alnovel.model.NamedEntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Data transfer object for an access client.
 */
public class AccessClientDTO extends NamedEntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * These constants pair this class with the field name and value type for ipWhitelist, type and
     * user. The strings equal the field names.
     */
    public static final Property<String, AccessClientDTO> IP_WHITELIST = new Property<>(AccessClientDTO.class, "ipWhitelist", String.class);
    public static final Property<PrincipalTypeVO, AccessClientDTO> TYPE = new Property<>(AccessClientDTO.class, "type", PrincipalTypeVO.class);
    public static final Property<UserVO, AccessClientDTO> USER = new Property<>(AccessClientDTO.class, "user", UserVO.class);

    /**
     * Held as one String. Nothing here parses or splits it, and the value is kept even when
     * useIpWhitelist is false.
     */
    private String ipWhitelist;
    private PrincipalTypeVO type;
    private boolean useIpWhitelist;
    private UserVO user;

    public String getIpWhitelist() {
        return ipWhitelist;
    }

    public PrincipalTypeVO getType() {
        return type;
    }

    public UserVO getUser() {
        return user;
    }

    public boolean isUseIpWhitelist() {
        return useIpWhitelist;
    }

    public void setIpWhitelist(final String ipWhitelist) {
        this.ipWhitelist = ipWhitelist;
    }

    public void setType(final PrincipalTypeVO type) {
        this.type = type;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }

    public void setUseIpWhitelist(final boolean useIpWhitelist) {
        this.useIpWhitelist = useIpWhitelist;
    }

}
