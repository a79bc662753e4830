/*
 * Generates captcha challenges, checks responses against them, and reads a challenge image for a
 * group at the given dimensions.
 */
package org.alnovel.services.system;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.utils.DimensionsDTO;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.services.Service;

/**
 * Service interface for captcha.
 */
public interface CaptchaService extends Service {

    /**
     * Overload of generate that receives a previous challenge.
     */
    String generate(String oldChallenge) throws FrameworkException;

    boolean isValid(String challenge, String response) throws FrameworkException;

    SerializableInputStream readImage(String challenge, BasicGroupVO group, DimensionsDTO size) throws FrameworkException;

    String generate() throws FrameworkException;
}
