/*
 * Converts a principal type into its input value object, adding one configuration-derived hint for
 * two built-in kinds before the generic conversion runs. A mobile phone type receives an example
 * number. An account number type receives the mask, but only when account numbers are configured
 * and enabled. Any other source goes straight to the superclass fill.
 */
package org.alnovel.impl.access;

import org.alnovel.entities.access.BuiltInPrincipalType;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.system.AccountNumberConfiguration;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.utils.PhoneNumberHandler;
import org.alnovel.impl.utils.conversion.EntityVOConverter;
import org.alnovel.model.access.principaltypes.PrincipalTypeInputVO;
import org.alnovel.model.access.principaltypes.PrincipalTypeNature;
import org.alnovel.model.users.phones.PhoneNature;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PrincipalTypeInputVOConverter extends EntityVOConverter<PrincipalTypeInputVO> {

    @Autowired
    private PhoneNumberHandler phoneNumberHandler;

    public PrincipalTypeInputVOConverter() {
        super(PrincipalTypeInputVO.class);
    }

    @Override
    protected void fill(final Object source, final PrincipalTypeInputVO target, final Object[] ignoreExtensions, final InvocationContext.ConversionContext conversionContext) {
        // Non-principal sources skip this block but still reach the superclass fill below.
        if (source instanceof PrincipalType) {
            PrincipalType principalType = (PrincipalType) source;
            if (principalType.getNature() == PrincipalTypeNature.BUILT_IN) {
                // Provide the mobile phone example or the account number mask
                BuiltInPrincipalType builtInPrincipalType = (BuiltInPrincipalType) principalType;
                ConfigurationAccessor cfg = getSessionData().getConfiguration();
                switch (builtInPrincipalType.getBuiltInType()) {
                    case MOBILE_PHONE:
                        String mobilePhoneExample = phoneNumberHandler.getExampleNumber(PhoneNature.MOBILE, cfg);
                        target.setMobilePhoneExample(mobilePhoneExample);
                        break;
                    case ACCOUNT_NUMBER:
                        AccountNumberConfiguration anc = cfg.getAccountNumberConfiguration();
                        // With no account number configuration, or a disabled one, the mask is
                        // left unset.
                        if (anc != null && anc.isEnabled()) {
                            target.setAccountNumberMask(anc.getMask());
                        }
                        break;
                    // Other built-in kinds get no extra hint.
                    default:
                        break;
                }
            }
        }
        // Runs after the hints are set, for every source type, so whatever the generic conversion
        // does happens last.
        super.fill(source, target, ignoreExtensions, conversionContext);
    }

}
