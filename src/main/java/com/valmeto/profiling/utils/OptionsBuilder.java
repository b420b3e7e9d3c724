/*
 * Defines the database connection options for the command line tool and reads their values back
 * from a parsed command line. getOptions registers two spellings each for type, user and password,
 * plus a single URL option. The parse methods first reject a command line that names both
 * spellings of one setting, then copy each resolved value into StringBuilders the caller passes
 * in. All four parse entry points share one implementation, so the warehouse and repository create
 * and drop commands accept the same arguments.
 */
package com.valmeto.profiling.utils;

import com.valmeto.profiling.utils.exception.RepowhutilMsg;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

public class OptionsBuilder {

    // - build the command options for the command line tool
    public static Options getOptions() {
        // These literal names must match the ones repeated in parseCreateWHArgs and
        // isDupOptionForCreateWH, because the parsers look the options up by the same strings.
        String dbTypeOptName = "dbt";
        String dbUrlOptName = "dburl";
        String dbUserOptName = "dbu";
        String dbPassOptName = "dbp";
        String dbTypeOptLongName = "dbtype";
        String dbUserOptLongName = "dbuser";
        String dbPassOptLongName = "dbpassword";
        String dbTypeDesc = "database type";
        String dbUrlDesc = "database URL";
        String dbUserDesc = "database user name";
        String dbPassDesc = "database password";


        // Each option takes one argument, and its display name is the same as the option name. The
        // long spellings are registered as separate options, not as the long name of the short
        // one, so either spelling can appear on its own.
        Option dbTypeOpt = new Option(dbTypeOptName, true, dbTypeDesc);
        dbTypeOpt.setArgName(dbTypeOptName);

        Option dbTypeOptLong = new Option(dbTypeOptLongName, true, dbTypeDesc);
        dbTypeOptLong.setArgName(dbTypeOptLongName);

        Option dbUrlOpt = new Option(dbUrlOptName, true, dbUrlDesc);
        dbUrlOpt.setArgName(dbUrlOptName);

        Option dbUserOpt = new Option(dbUserOptName, true, dbUserDesc);
        dbUserOpt.setArgName(dbUserOptName);

        Option dbUserOptLong = new Option(dbUserOptLongName, true, dbUserDesc);
        dbUserOptLong.setArgName(dbUserOptLongName);

        Option dbPassOpt = new Option(dbPassOptName, true, dbPassDesc);
        dbPassOpt.setArgName(dbPassOptName);

        Option dbPassOptLong = new Option(dbPassOptLongName, true, dbPassDesc);
        dbPassOptLong.setArgName(dbPassOptLongName);

        Options options = new Options();
        options.addOption(dbTypeOpt);
        options.addOption(dbTypeOptLong);
        options.addOption(dbUrlOpt);
        options.addOption(dbUserOpt);
        options.addOption(dbUserOptLong);
        options.addOption(dbPassOpt);
        options.addOption(dbPassOptLong);

        return options;
    }
    
    public static void parseCreateWHArgs(CommandLine cmdLine, StringBuilder dbType, StringBuilder dbURL, StringBuilder dbUser, StringBuilder dbPassword)
	throws DPUtilityException {
	// The duplicate check runs before any value is read, so nothing is appended to the builders
	// when it throws.
	String duplicate = isDupOptionForCreateWH(cmdLine);
	if (duplicate != null) {
	    throw new DPUtilityException(RepowhutilMsg.DUPLICATE_OPTION, duplicate);
	}
	String dbTypeOptName = "dbt";
	String dbUrlOptName = "dburl";
	String dbUserOptName = "dbu";
	String dbPassOptName = "dbp";
	String dbTypeOptLongName = "dbtype";
	String dbUserOptLongName = "dbuser";
	String dbPassOptLongName = "dbpassword";

	// short option first, long option as fallback
	String dbTypeStr = cmdLine.getOptionValue(dbTypeOptName);
	if (dbTypeStr == null) {
	    dbTypeStr = cmdLine.getOptionValue(dbTypeOptLongName);
	}
	String dbURLStr = cmdLine.getOptionValue(dbUrlOptName);
	String dbUserStr = cmdLine.getOptionValue(dbUserOptName);
	if (dbUserStr == null) {
	    dbUserStr = cmdLine.getOptionValue(dbUserOptLongName);
	}
	String dbPasswordStr = cmdLine.getOptionValue(dbPassOptName);
	if (dbPasswordStr == null) {
	    dbPasswordStr = cmdLine.getOptionValue(dbPassOptLongName);
	}
	// Values are appended, so callers should pass empty builders. A setting given in neither form
	// is null here, and append writes the text null. For example, -dbuser admin with no -dbu gives
	// a dbUser of admin.
	dbType.append(dbTypeStr);
	dbURL.append(dbURLStr);
	dbUser.append(dbUserStr);
	dbPassword.append(dbPasswordStr);
    }
    
    /**
     * Returns the long name of the first setting given in both spellings, or null when there is
     * none; the checks run in the order type, user, password. With -dbt, -dbtype, -dbu and -dbuser
     * all present, it returns dbtype. The URL has one spelling and is never reported.
     */
    private static String isDupOptionForCreateWH(CommandLine cmdLine) {
	String dbTypeOptName = "dbt";
	String dbUserOptName = "dbu";
	String dbPassOptName = "dbp";
	String dbTypeOptLongName = "dbtype";
	String dbUserOptLongName = "dbuser";
	String dbPassOptLongName = "dbpassword";
	if(cmdLine.hasOption(dbTypeOptLongName) && cmdLine.hasOption(dbTypeOptName)) {
	    return dbTypeOptLongName;
	}
	else if (cmdLine.hasOption(dbUserOptLongName) && cmdLine.hasOption(dbUserOptName)) {
	    return dbUserOptLongName;
	}
	else if (cmdLine.hasOption(dbPassOptLongName) && cmdLine.hasOption(dbPassOptName)) {
	    return dbPassOptLongName;
	}
	return null;
    }

    
    /**
     * Drop and repository commands reuse the warehouse parser unchanged, so they take the same
     * options and fail on the same duplicates.
     */
    public static void parseDropWHArgs(CommandLine cmdLine, StringBuilder dbType, StringBuilder dbURL, StringBuilder dbUser, StringBuilder dbPassword)
	throws DPUtilityException {
	parseCreateWHArgs(cmdLine, dbType, dbURL, dbUser, dbPassword);
    }
    
    public static void parseCreateRepoArgs(CommandLine cmdLine, StringBuilder dbType, StringBuilder dbURL, StringBuilder dbUser, StringBuilder dbPassword)
	throws DPUtilityException {
	parseCreateWHArgs(cmdLine, dbType, dbURL, dbUser, dbPassword);
    }
    
    public static void parseDropRepoArgs(CommandLine cmdLine, StringBuilder dbType, StringBuilder dbURL, StringBuilder dbUser, StringBuilder dbPassword)
	throws DPUtilityException {
	parseCreateWHArgs(cmdLine, dbType, dbURL, dbUser, dbPassword);
    }
}
