package org.alnovel.entities.access;

import com.querydsl.core.types.dsl.EntityPathBase;

import java.util.Set;

import org.alnovel.entities.HasNetwork;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.model.IEntity;
import org.alnovel.server.utils.MethodHelper;

/**
 * Interface implemented by entities that may be associated to OTPs
 */
public interface OtpOwner extends IEntity, HasNetwork {

    String getOtpOwnerPathName();

    Set<Otp> getOtps();

    BasicUser getOtpUser();

    /**
     * Sets the other side of the relationship between the owner and the OTP
     */
    void setAsOwnerFor(Otp otp);

    default EntityPathBase<? extends OtpOwner> resolveOwnerPath(EntityPathBase<Otp> otpPath) {
        // Reflectively calls, on the Otp query path, the member named by getOtpOwnerPathName(). A
        // name with no matching member fails only at runtime.
        return (EntityPathBase<? extends OtpOwner>) MethodHelper.invoke(otpPath, getOtpOwnerPathName());
    }
}
