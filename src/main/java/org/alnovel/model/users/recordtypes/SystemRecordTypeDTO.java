/*
 * Adds to RecordTypeDTO the admin main menu entry that a system record type is placed under, kept
 * as an AdminMainMenu value with its own Property constant.
 */
package org.alnovel.model.users.recordtypes;

import org.alnovel.model.Property;
import org.alnovel.model.utils.AdminMainMenu;

/**
 * Data transfer object of a system record type.
 */
public class SystemRecordTypeDTO extends RecordTypeDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<AdminMainMenu, SystemRecordTypeDTO> ADMIN_MENU = new Property<>(SystemRecordTypeDTO.class, "adminMenu", AdminMainMenu.class);

    /**
     * Null until set.
     */
    private AdminMainMenu adminMenu;

    public AdminMainMenu getAdminMenu() {
        return adminMenu;
    }

    public void setAdminMenu(final AdminMainMenu adminMenu) {
        this.adminMenu = adminMenu;
    }
}
