/*
 * Enum of message identifiers for this utility. Each constant pairs a code, used as the lookup key
 * in a resource bundle, with a fallback key. Text is resolved by loading the bundle for a locale,
 * caching it in a shared concurrent map, and applying MessageFormat when arguments are given. When
 * the bundle or the code is missing, the fallback key is returned with any arguments appended.
 * Instance methods delegate to their static counterparts.
 */
package com.valmeto.profiling.utils.exception;

import com.valmeto.messages.InfaMessage;
import com.valmeto.messages.InfaMessageEnum;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

public enum RepowhutilMsg implements InfaMessageEnum
{

    /**
     * Only the code is looked up in the bundle; the second value is shown only when that lookup
     * fails.
     */
    INVALID_DB_TYPE("RepoWHUtil_0001", "INVALID_DB_TYPE"), 
    INVALID_DB_URL("RepoWHUtil_0002", "INVALID_DB_URL"), 
    INVALID_DB_USER_NAME("RepoWHUtil_0003", "INVALID_DB_USER_NAME"), 
    INVALID_DB_PASSWORD("RepoWHUtil_0004", "INVALID_DB_PASSWORD"), 
    INVALID_DB_CONNECTION_DETAILS("RepoWHUtil_0005", "INVALID_DB_CONNECTION_DETAILS"), 
    UNABLE_TO_LOCATE_SCRIPT_FILE("RepoWHUtil_0006", "UNABLE_TO_LOCATE_SCRIPT_FILE"), 
    UNKNOWN_COMMAND("RepoWHUtil_0007", "UNKNOWN_COMMAND"), 
    DUPLICATE_OPTION("RepoWHUtil_0008", "DUPLICATE_OPTION"), 
    WH_ALREADY_EXISTS("RepoWHUtil_0009", "WH_ALREADY_EXISTS"), 
    ERROR_IN_SCRIPT_EXEC("RepoWHUtil_0010", "ERROR_IN_SCRIPT_EXEC"), 
    CREATING_PWH("RepoWHUtil_0051", "CREATING_PWH"), 
    FINISHED_CREATING_PWH("RepoWHUtil_0052", "FINISHED_CREATING_PWH"),
    DROPPING_PWH("RepoWHUtil_0053", "DROPPING_PWH"),
    FINISHED_DROPPING_PWH("RepoWHUtil_0054", "FINISHED_DROPPING_PWH");


    private final String msgCode;
    private final String msgKey;
    private final static String resourceBaseName = "com.valmeto.profiling.utils.exception.idp_utility_messages";
    /**
     * Holds one bundle per locale, shared by all constants. A miss loads the bundle through this
     * class's class loader and stores it, so later lookups for that locale skip getBundle.
     */
    private static ConcurrentHashMap<Locale, ResourceBundle> bundleMap = new ConcurrentHashMap<Locale, ResourceBundle>();

    public static ResourceBundle getResourceBundle() {
        return getResourceBundle(Locale.getDefault());
    }
    private static ResourceBundle getResourceBundle(Locale locale) {
    ResourceBundle bundle = bundleMap.get(locale);
    if(bundle == null) {
    bundle = ResourceBundle.getBundle(resourceBaseName, locale, RepowhutilMsg.class.getClassLoader());
    bundleMap.put(locale, bundle);
    }
    return bundle;
        }



    private RepowhutilMsg(String msgCode, String msgKey)
    {
        this.msgCode = msgCode;
        this.msgKey = msgKey;
    }

    public String getMsgCode()
    {
        return msgCode;
    }

    public String getMsgKey()
    {
        return msgKey;
    }

    /**
     * Gets messages without having to pass the enum to each method.
     *
     * @return InfaMessage
     */
    public InfaMessage getInfaMessage() {
        return RepowhutilMsg.getInfaMessage(this);
    }

    public InfaMessage getInfaMessage(Object... args) {
        return RepowhutilMsg.getInfaMessage(this, args);
    }

    public String getText( Locale locale, Object... args) {
        return RepowhutilMsg.getText( this, locale, args);
    }

    public static InfaMessage getInfaMessage(RepowhutilMsg msgId) {
        return new InfaMessage(msgId, null);
    }

    public static InfaMessage getInfaMessage(RepowhutilMsg msgId, Object... args) {
        return new InfaMessage(msgId, args);
    }

    public static String getText(RepowhutilMsg msgId) {

        // The cast passes a null array rather than an array holding one null, so getText takes the
        // unformatted path.
        return getText(msgId, Locale.getDefault(), (Object[]) null);
    }

    public static String getText(RepowhutilMsg msgId, Object... args) {
        return getText(msgId, Locale.getDefault(), args);
    }

    public static String getText(RepowhutilMsg msgId, Locale locale, Object... args) {
        try {
             String unformattedMsg = getResourceBundle(locale).getString(msgId.getMsgCode());
             // With null arguments the stored text is returned as is, so braces and quotes in it
             // are not processed by MessageFormat.
             if(args == null) return unformattedMsg;
             MessageFormat formatter = new MessageFormat(unformattedMsg, locale);
             // For example, a pattern such as "Option {0} repeated" with argument "-x" becomes
             // "Option -x repeated".
             return  formatter.format(args);

        } catch (MissingResourceException e) {
        	
        	// Example: DUPLICATE_OPTION with argument "-db" yields "DUPLICATE_OPTION [-db]".
        	if( args == null ) return msgId.getMsgKey(); 
            return  msgId.getMsgKey() + " " + java.util.Arrays.deepToString(args);
        }

    }


    /**
     * Checks only the default locale. getString throws rather than returning null when the code is
     * absent, so the catch is what yields false.
     */
    public static boolean isAvailable( RepowhutilMsg msgId) {

        try {
             String msg = getResourceBundle().getString(msgId.getMsgCode());
        	return  (msg!=null);
        } catch (MissingResourceException e) {
        	return false;
        }

    }
}
