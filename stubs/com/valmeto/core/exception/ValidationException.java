package com.valmeto.core.exception;

import com.valmeto.messages.InfaMessage;
import com.valmeto.messages.InfaMessageEnum;

/**
 * Stand-in for the maker's validation exception, which no registry serves: it carries one message
 * and reports it with its code.
 */
public class ValidationException extends Exception {

    private static final long serialVersionUID = 1L;

    private final InfaMessage infaMessage;

    public ValidationException(InfaMessageEnum msgEnum, Object... arguments) {
        this(null, msgEnum, arguments);
    }

    public ValidationException(Throwable cause, InfaMessageEnum msgEnum, Object... arguments) {
        super(cause);
        this.infaMessage = new InfaMessage(msgEnum, arguments);
    }

    public InfaMessage getInfaMessage() {
        return infaMessage;
    }

    @Override
    public String getMessage() {
        return infaMessage.getMessageWithCode();
    }
}
