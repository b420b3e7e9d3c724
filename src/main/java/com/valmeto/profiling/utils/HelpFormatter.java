/*
 * Prints the command-line usage text to standard output. It assembles the option block for the
 * four database arguments once, then repeats it under each command except help, and ends with the
 * listed database types and URL patterns.
 */
package com.valmeto.profiling.utils;

public class HelpFormatter {

    
    /**
     * Use this method to print the command line usage
     */
    
   public static void printUsage() {
        final String dbTypeOptName = "dbt";
        final String dbUrlOptName = "dburl";
        final String dbUserOptName = "dbu";
        final String dbPassOptName = "dbp";
        
        final String dbTypeDesc = "database type";
        final String dbUrlDesc = "database URL";
        final String dbUserDesc = "database user name";
        final String dbPassDesc = "database password";
        
        // No long name is defined for the URL option, so its entry shows only -dburl.
        final String dbTypeOptLongName = "dbtype";
        final String dbUserOptLongName = "dbuser";
        final String dbPassOptLongName = "dbpassword";
        
        final String newLine = System.getProperty("line.separator");
        
        final String cmdHelp = "help";
        final String cmdCreateWh = "createwh";
        final String cmdDropWh = "dropwh";
        final String cmdCreateRepo = "createrepo";
        final String cmdDropRepo = "droprepo";
        
        final String dbTypeHint = "database type can be one of ORACLE,SQLSERVER,DB2 or SYBASE";
        
        final String urlHint = "URL pattern for different database types is as follows:\n" +
        "ORACLE    jdbc:informatica:oracle://host_name:port;SID=sid\n" +
        "SQLSERVER jdbc:informatica:sqlserver://host_name:port;SelectMethod=cursor;DatabaseName=db_name\n" +
        "DB2       jdbc:informatica:db2://host_name:port;DatabaseName=db_name\n" +
        "SYBASE    jdbc:informatica:sybase://host_name:port;DatabaseName=db_name\n";
        
        final String copyrightText = "Copyright (c) Example Software Ltd 1994 - 2009\n" +
        "All Rights Reserved.";
        // Each option renders as a tab followed by <<-long|-short> description>; for example the
        // type entry becomes <<-dbtype|-dbt> database type>.
        StringBuilder cmdOptions = new StringBuilder(100);
        
        cmdOptions.append("\t<<-")
        .append(dbTypeOptLongName).append("|").append("-").append(dbTypeOptName).append("> ")
        .append(dbTypeDesc).append(">");
        
        cmdOptions.append(newLine);
        cmdOptions.append("\t<<-").append(dbUrlOptName).append("> ")
        .append(dbUrlDesc).append(">");
        
        cmdOptions.append(newLine);
        cmdOptions.append("\t<<-")
        .append(dbUserOptLongName).append("|").append("-").append(dbUserOptName).append("> ")
        .append(dbUserDesc).append(">");
        
        
        cmdOptions.append(newLine);
        cmdOptions.append("\t<<-")
        .append(dbPassOptLongName).append("|").append("-").append(dbPassOptName).append("> ")
        .append(dbPassDesc).append(">");
        
        
        
        
        StringBuilder helpText = new StringBuilder(200);
        helpText.append(copyrightText).append(newLine).append(newLine);
        
        helpText.append("Usage: DPRepositoryWHUtil ").append(cmdHelp).append(newLine);
        helpText.append("Usage: DPRepositoryWHUtil ").append(cmdCreateRepo).append(newLine);
        helpText.append(cmdOptions).append(newLine);
        
        helpText.append("Usage: DPRepositoryWHUtil ").append(cmdDropRepo).append(newLine);
        helpText.append(cmdOptions).append(newLine);
        
        helpText.append("Usage: DPRepositoryWHUtil ").append(cmdCreateWh).append(newLine);
        helpText.append(cmdOptions).append(newLine);
        
        helpText.append("Usage: DPRepositoryWHUtil ").append(cmdDropWh).append(newLine);
        helpText.append(cmdOptions).append(newLine);
        
        
        helpText.append(newLine).append(dbTypeHint).append(newLine);
        helpText.append(newLine).append(urlHint);
        
        // Goes to System.out, not through java.util.logging, so it shows even when no log handler
        // is attached.
        System.out.println(helpText.toString());

   }

  

}
