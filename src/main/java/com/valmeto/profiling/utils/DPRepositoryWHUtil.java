package com.valmeto.profiling.utils;

import com.valmeto.profiling.utils.exception.RepowhutilMsg;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

/**
 * Command-line entry point and static facade for creating and dropping the profiling warehouse and
 * repository. The static methods can be called directly; main parses arguments and calls the
 * matching one.
 */
public class DPRepositoryWHUtil {


    private CommandLine cmdLine;
    /**
     * One logger shared by every call and by each command object, so handlers added here receive
     * the output of all commands.
     */
    private static Logger logger = Logger.getLogger("com.valmeto.ds.profiling.utils.DPRepositoryWHUtil");
    private String command;
    /**
     * The commands parseCmdLineArgs accepts. "help" is listed but is caught before the lookup and
     * only prints usage.
     */
    private static List<String> validCommands = new ArrayList<String>();

    static {
        /**
         * Add all the commands
         */
        validCommands.add("help");
        validCommands.add("createwh");
        validCommands.add("dropwh");
        validCommands.add("createrepo");
        validCommands.add("droprepo");
    }

    /**
     * Raises the level to INFO so the info messages of the commands reach the new handler. The
     * level stays at INFO after the handler is removed.
     */
    public static synchronized void addLogHandler(Handler handler) {
        logger.setLevel(Level.INFO);
        logger.addHandler(handler);
    }

    public static synchronized void removeLogHandler(Handler handler) {
        logger.removeHandler(handler);
    }

    /**
     * Use this method to check if a profiling warehouse exists.
     * @param dbType
     * @param dbURL
     * @param dbUser
     * @param dbPassword
     * @return boolean
     * @throws DPUtilityException
     */
    public static boolean isWHPresent(String dbType, String dbURL, String dbUser,
            String dbPassword) throws DPUtilityException {

        // Errors are logged with their message code and then rethrown unchanged, so callers still
        // get the original exception.
        try {
        	return CreateWHCommand.isWHPresent(dbType, dbURL, dbUser, dbPassword, null);
        } catch (DPUtilityException due) {
            logger.severe(due.getInfaMessage().getMessageWithCode());
            throw due;
        }	
    }
    
    /**
     * Use this method to check if a profiling warehouse exists,
     * optionally in the given SQL Server schema.
     * @param dbType
     * @param dbURL
     * @param dbUser
     * @param dbPassword
     * @param sqlServerSchemaName
     * @return boolean
     * @throws DPUtilityException
     */
    public static boolean isWHPresent(String dbType, String dbURL, String dbUser,
            String dbPassword, String sqlServerSchemaName) throws DPUtilityException {

        try {
        	// A null schema name gives the same result as the four-argument overload.
        	return CreateWHCommand.isWHPresent(dbType, dbURL, dbUser, dbPassword, sqlServerSchemaName);
        } catch (DPUtilityException due) {
            logger.severe(due.getInfaMessage().getMessageWithCode());
            throw due;
        }	
    }

    /**
     * Use this method to initialize profiling warehouse tables and views
     * @param dbType
     * @param dbURL
     * @param dbUser
     * @param dbPassword
     * @throws DPUtilityException
     */
    public static void createWH( String dbType, String dbURL, String dbUser, String dbPassword) throws DPUtilityException {
        // Defaults to initializing the warehouse, with no table space and no SQL Server schema.
        createWH(dbType, dbURL, dbUser, dbPassword, true, null, null);
    }

    /**
     * Use this method to initialize profiling warehouse tables and views
     * @param dbType
     * @param dbURL
     * @param dbUser
     * @param dbPassword
     * @param initializeWh
     * @throws DPUtilityException
     */
    public static void createWH( String dbType, String dbURL, String dbUser, String dbPassword,boolean initializeWh) throws DPUtilityException {

        createWH(dbType, dbURL, dbUser, dbPassword, initializeWh,  null, null);

    }

    /**
     * Use this method to initialize profiling warehouse tables and views
     * in the given table space and SQL Server schema.
     * @param dbType
     * @param dbURL
     * @param dbUser
     * @param dbPassword
     * @param initializeWh
     * @param tableSpaceName
     * @param sqlServerSchemaName
     * @throws DPUtilityException
     */
    public static void createWH( String dbType, String dbURL, String dbUser, String dbPassword,
            boolean initializeWh,String tableSpaceName,String sqlServerSchemaName) throws DPUtilityException {

        // The failure is logged here as well as rethrown, so a caller that also logs it records it
        // twice.
        try {
            RepoWHUtilCommand repoWHUtilCommand = new CreateWHCommand(dbType, dbURL,
                    dbUser, dbPassword, initializeWh, tableSpaceName,sqlServerSchemaName);
            repoWHUtilCommand.setLogger(logger);
            repoWHUtilCommand.execute();

        } catch (DPUtilityException due) {
            logger.severe(due.getInfaMessage().getMessageWithCode());
            throw due;
        }
    }

    /**
     * Use this method to drop a profiling warehouse from the database
     * @param dbType
     * @param dbURL
     * @param dbUser
     * @param dbPassword
     * @throws DPUtilityException
     */
    public static void dropWH(String dbType, String dbURL, String dbUser, String dbPassword) throws DPUtilityException {

        // A null schema name leaves the choice of schema to ScriptFileExecutor.
        dropWH(dbType, dbURL, dbUser, dbPassword, null);
    }

    /**
     * Use this method to drop a profiling warehouse from the database,
     * optionally from the given SQL Server schema.
     * @param dbType
     * @param dbURL
     * @param dbUser
     * @param dbPassword
     * @param sqlServerSchemaName
     * @throws DPUtilityException
     */
    public static void dropWH(String dbType, String dbURL, String dbUser, String dbPassword, String sqlServerSchemaName) throws DPUtilityException {

        try {
            RepoWHUtilCommand repoWHUtilCommand = new DropWHCommand(dbType, dbURL,
                    dbUser, dbPassword, sqlServerSchemaName);
            repoWHUtilCommand.setLogger(logger);
            repoWHUtilCommand.execute();

        } catch (DPUtilityException due) {
            logger.severe(due.getInfaMessage().getMessageWithCode());
            throw due;
        }
    }

    /**
     * Use this method to initialize profiling repository tables and views
     * @param dbType
     * @param dbURL
     * @param dbUser
     * @param dbPassword
     * @throws DPUtilityException
     */
    public static void createRepo(String dbType, String dbURL, String dbUser, String dbPassword) throws DPUtilityException {

        createRepo(dbType, dbURL, dbUser, dbPassword, true, null, null);
    }

    /**
     * Use this method to initialize profiling repository tables and views
     * @param dbType
     * @param dbURL
     * @param dbUser
     * @param dbPassword
     * @param initializeRepo
     * @throws DPUtilityException
     */
    public static void createRepo( String dbType, String dbURL, String dbUser, String dbPassword,
            boolean initializeRepo) throws DPUtilityException {

        createRepo(dbType, dbURL, dbUser, dbPassword, initializeRepo,  null, null);
    }

    /**
     * Use this method to initialize profiling repository tables and
     * views in the given table space and SQL Server schema.
     * @param dbType
     * @param dbURL
     * @param dbUser
     * @param dbPassword
     * @param initializeRepo
     * @param tableSpaceName
     * @param sqlServerSchemaName
     * @throws DPUtilityException
     */
    public static void createRepo( String dbType, String dbURL, String dbUser, String dbPassword,
            boolean initializeRepo,String tableSpaceName,String sqlServerSchemaName) throws DPUtilityException {

        // Unlike the warehouse methods, failures here are not logged before they reach the caller.
        RepoWHUtilCommand repoWHUtilCommand = new CreateRepoCommand(dbType, dbURL,
                dbUser, dbPassword, initializeRepo, tableSpaceName,sqlServerSchemaName);
        repoWHUtilCommand.setLogger(logger);
        repoWHUtilCommand.execute();
    } 

    /**
     * Use this method to drop profiling repository from the database
     * @param dbType
     * @param dbURL
     * @param dbUser
     * @param dbPassword
     * @throws DPUtilityException
     */
    public static void dropRepo(String dbType, String dbURL, String dbUser, String dbPassword) throws DPUtilityException {
        // No schema argument is passed, so the repository is dropped only through the connection
        // defaults.
        RepoWHUtilCommand repoWHUtilCommand = new DropRepoCommand(dbType, dbURL,
                dbUser, dbPassword);
        repoWHUtilCommand.setLogger(logger);
        repoWHUtilCommand.execute();
    }

    /**
     * Parse command line arguments and invoke respective methods
     * @param args
     * @throws DPUtilityException
     */
    private void startDPInitialize(String[] args) throws DPUtilityException {

        try {
            // False means usage was printed (help, no arguments, or not exactly one command), and
            // there is nothing left to do.
            if (!parseCmdLineArgs(args)) {
                return;
            }
        }  catch (ParseException pe) {
            // Any option-parsing failure is reported as an unknown command; the ParseException is
            // kept as the cause.
            throw new DPUtilityException(pe,RepowhutilMsg.UNKNOWN_COMMAND);
        }

        // The OptionsBuilder parsers fill these buffers in place because Java cannot return four
        // strings through parameters.
        StringBuilder dbType = new StringBuilder();
        StringBuilder dbURL = new StringBuilder();
        StringBuilder dbUser = new StringBuilder();
        StringBuilder dbPassword = new StringBuilder();


        if (command.equals("createwh")) {
            /** parse create WH args **/
            OptionsBuilder.parseCreateWHArgs(cmdLine,dbType,dbURL,dbUser,dbPassword);

            // A buffer holding the text "null" means the option was missing, since appending a
            // null String writes "null". It is mapped back to a real null here. A value that is
            // literally "null" is also turned into null.
            String dbTypeStr = dbType.toString().equals("null") ? null:dbType.toString();
            String dbURLStr = dbURL.toString().equals("null") ? null:dbURL.toString();
            String dbUserStr = dbUser.toString().equals("null") ? null:dbUser.toString();
            String dbPasswordStr = dbPassword.toString().equals("null") ? null:dbPassword.toString();

            // The four-argument overloads are used, so the command line always initializes and
            // never sets a table space or schema.
            createWH(dbTypeStr, dbURLStr, dbUserStr, dbPasswordStr);


        }else if (command.equals("dropwh")) {
            /** parse drop WH args **/
            OptionsBuilder.parseDropWHArgs(cmdLine,dbType,dbURL,dbUser,dbPassword);

            String dbTypeStr = dbType.toString().equals("null") ? null:dbType.toString();
            String dbURLStr = dbURL.toString().equals("null") ? null:dbURL.toString();
            String dbUserStr = dbUser.toString().equals("null") ? null:dbUser.toString();
            String dbPasswordStr = dbPassword.toString().equals("null") ? null:dbPassword.toString();

            dropWH(dbTypeStr, dbURLStr, dbUserStr, dbPasswordStr);

        }else if (command.equals("createrepo")) {
            /** parse create repo args **/
            OptionsBuilder.parseCreateRepoArgs(cmdLine,dbType,dbURL,dbUser,dbPassword);

            String dbTypeStr = dbType.toString().equals("null") ? null:dbType.toString();
            String dbURLStr = dbURL.toString().equals("null") ? null:dbURL.toString();
            String dbUserStr = dbUser.toString().equals("null") ? null:dbUser.toString();
            String dbPasswordStr = dbPassword.toString().equals("null") ? null:dbPassword.toString();

            createRepo(dbTypeStr, dbURLStr, dbUserStr, dbPasswordStr);

        }else if (command.equals("droprepo")) {
            /** parse drop repo args **/
            OptionsBuilder.parseDropRepoArgs(cmdLine,dbType,dbURL,dbUser,dbPassword);

            String dbTypeStr = dbType.toString().equals("null") ? null:dbType.toString();
            String dbURLStr = dbURL.toString().equals("null") ? null:dbURL.toString();
            String dbUserStr = dbUser.toString().equals("null") ? null:dbUser.toString();
            String dbPasswordStr = dbPassword.toString().equals("null") ? null:dbPassword.toString();

            dropRepo(dbTypeStr, dbURLStr, dbUserStr, dbPasswordStr);

        }
    }

    /**
     * Parse all the command line arguments
     * @param args
     * @return
     * @throws ParseException
     * @throws DPUtilityException
     */
    private boolean parseCmdLineArgs(String[] args) throws ParseException,DPUtilityException {
        Options options = OptionsBuilder.getOptions() ;


        CommandLineParser cmdLineParser = new BasicParser();
        // The parse result is kept in a field because startDPInitialize reads the options from it
        // afterwards.
        cmdLine = cmdLineParser.parse(options, args);

        // Non-option arguments. Exactly one of them must be the command name.
        String[] commands = cmdLine.getArgs();

        int noOfCommands = commands.length;

        // Empty input, zero or several command words, or "help" all print usage instead of
        // failing.
        if ((args.length == 0) || (noOfCommands != 1) || commands[0].equals("help")) {
            HelpFormatter.printUsage();
            return false;
        }

        command = commands[0];

        logger.fine("command is " + command);

        // The name is compared exactly, so "CreateWH" is rejected as unknown.
        if (!validCommands.contains(command)) {
            throw new DPUtilityException(RepowhutilMsg.UNKNOWN_COMMAND);
        }

        return true;
    }


    /**
     * Returns null for a null throwable instead of throwing.
     */
    static String stackTraceToString(Throwable throwable) {

        if (throwable == null) {
            return null;
        }

        StringWriter sw = new StringWriter();
        throwable.printStackTrace(new PrintWriter(sw));

        return sw.toString();

    }

    public static void main(String[] args) {
        try {
            DPRepositoryWHUtil instance = new DPRepositoryWHUtil();
            // The work runs on a new instance because the parsed command line and command are kept
            // in instance fields.
            instance.startDPInitialize(args);
        } catch (DPUtilityException e) {
            // Errors are printed and logged, and main then returns normally. The process exit
            // status does not show the failure.
            e.printStackTrace();
            logger.severe("\nError - "+e.getMessage());
        } 
    }
}
