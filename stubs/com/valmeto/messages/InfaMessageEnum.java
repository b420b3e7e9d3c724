package com.valmeto.messages;

import java.util.Locale;

/**
 * Stand-in for the maker's message library, which no registry serves: a message enum gives its
 * code, its key and its text in a locale.
 */
public interface InfaMessageEnum {
    String getMsgCode();

    String getMsgKey();

    String getText(Locale locale, Object... args);
}
