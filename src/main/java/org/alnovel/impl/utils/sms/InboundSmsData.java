package org.alnovel.impl.utils.sms;

import java.util.ArrayList;
import java.util.List;

/**
 * An inbound SMS matched to an operation: the alias which selected it and the parameters which follow
 */
public class InboundSmsData extends InboundSmsBasicData {

    private String operationAlias;
    private List<String> parameters = new ArrayList<>();

    /**
     * The operation alias, followed by the parameters masked
     */
    @Override
    public String getMaskedMessage() {
        if (operationAlias == null) {
            return super.getMaskedMessage();
        }
        StringBuilder masked = new StringBuilder(operationAlias);
        for (int i = 0; parameters != null && i < parameters.size(); i++) {
            masked.append(' ').append(MASK);
        }
        return masked.toString();
    }

    public String getOperationAlias() {
        return operationAlias;
    }

    public List<String> getParameters() {
        return parameters;
    }

    public void setOperationAlias(final String operationAlias) {
        this.operationAlias = operationAlias;
    }

    public void setParameters(final List<String> parameters) {
        this.parameters = parameters;
    }

}
