/*
 * Exposes captcha generation, validation and image reading by passing each call straight to the
 * local captcha service, with no permission check in this class.
 */
package org.alnovel.security.system;

import org.alnovel.impl.access.EntityCheck;
import org.alnovel.impl.system.CaptchaServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.utils.DimensionsDTO;
import org.alnovel.security.BaseServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.services.system.CaptchaService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class CaptchaServiceSecurity extends BaseServiceSecurity implements CaptchaService {
    @Autowired
    private CaptchaServiceLocal captchaService;

    @Override
    public String generate() throws FrameworkException {
        return captchaService.generate();
    }

    @Override
    public String generate(String oldChallenge) throws FrameworkException {
        // The previous challenge is handed over unchanged; any reuse or replacement is left to the
        // local service.
        return captchaService.generate(oldChallenge);
    }

    @Override
    public boolean isValid(String id, String text) throws FrameworkException {
        // The validity result comes entirely from the local service; this layer neither inspects
        // nor changes the id or the text.
        return captchaService.isValid(id, text);
    }

    @Override
    public SerializableInputStream readImage(String id, BasicGroupVO group, DimensionsDTO size) throws FrameworkException {
        return captchaService.readImage(id, group, size);
    }

    @Override
    protected EntityCheck<?> resolveEntityCheck() {
        // The captcha id is not bound to any entity, so there is no entity check
        return null;
    }
}
