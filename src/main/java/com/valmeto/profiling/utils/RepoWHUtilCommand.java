/*
 * Contract for a utility command that can be given a logger and run, and that signals failure with
 * DPUtilityException.
 */
package com.valmeto.profiling.utils;

import java.util.logging.Logger;

public interface RepoWHUtilCommand {
    void execute() throws DPUtilityException;
    void setLogger(Logger logger);
}
