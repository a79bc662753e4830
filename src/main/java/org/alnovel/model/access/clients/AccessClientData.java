/*
 * Wraps an AccessClientDTO through EntityData. It adds four can* flags for the block, unblock,
 * unassign and get-activation-code actions, an allowIpWhitelist flag and a list of
 * AccessClientLogVO entries. The flags are plain data, and nothing here ties them to the client's
 * status.
 */
package org.alnovel.model.access.clients;

import java.util.List;

import org.alnovel.model.EntityData;

/**
 * Data for editing an access client.
 */
public class AccessClientData extends EntityData<AccessClientDTO> {

    private static final long serialVersionUID = 1L;

    /**
     * All five flags are primitives and default to false until a setter is called, so an unfilled
     * instance reads as allowing nothing.
     */
    private boolean allowIpWhitelist;
    private boolean canBlock;
    private boolean canGetActivationCode;
    private boolean canUnassign;
    private boolean canUnblock;
    /**
     * Stored by reference as given.
     */
    private List<AccessClientLogVO> logs;

    public List<AccessClientLogVO> getLogs() {
        return logs;
    }

    public boolean isAllowIpWhitelist() {
        return allowIpWhitelist;
    }

    public boolean isCanBlock() {
        return canBlock;
    }

    public boolean isCanGetActivationCode() {
        return canGetActivationCode;
    }

    public boolean isCanUnassign() {
        return canUnassign;
    }

    public boolean isCanUnblock() {
        return canUnblock;
    }

    public void setAllowIpWhitelist(final boolean allowIpWhitelist) {
        this.allowIpWhitelist = allowIpWhitelist;
    }

    public void setCanBlock(final boolean canBlock) {
        this.canBlock = canBlock;
    }

    public void setCanGetActivationCode(final boolean canGetActivationCode) {
        this.canGetActivationCode = canGetActivationCode;
    }

    public void setCanUnassign(final boolean canUnassign) {
        this.canUnassign = canUnassign;
    }

    public void setCanUnblock(final boolean canUnblock) {
        this.canUnblock = canUnblock;
    }

    public void setLogs(final List<AccessClientLogVO> logs) {
        this.logs = logs;
    }

}
