package com.valmeto.messages;

import java.util.Locale;

/**
 * Stand-in for the maker's message library, which no registry serves: one message enum with its
 * arguments, rendered for the default locale.
 */
public class InfaMessage {

    private final InfaMessageEnum msgEnum;

    private final Object[] args;

    public InfaMessage(InfaMessageEnum msgEnum, Object[] args) {
        this.msgEnum = msgEnum;
        this.args = args;
    }

    public String getMessageWithCode() {
        return "[" + msgEnum.getMsgCode() + "] " + msgEnum.getText(Locale.getDefault(), args);
    }
}
