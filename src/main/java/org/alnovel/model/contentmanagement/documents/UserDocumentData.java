/*
 * Edit data for a user document: the base document data plus the stored file and the owning user.
 * It extends DocumentData directly, not SharedDocumentData, so it carries no category list.
 */
package org.alnovel.model.contentmanagement.documents;

import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.RawFileVO;

/**
 * Data for user document.
 */
public class UserDocumentData extends DocumentData {

    private static final long serialVersionUID = 1L;

    private RawFileVO file;
    private UserVO user;

    public RawFileVO getFile() {
        return file;
    }

    public UserVO getUser() {
        return user;
    }

    public void setFile(final RawFileVO file) {
        this.file = file;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
