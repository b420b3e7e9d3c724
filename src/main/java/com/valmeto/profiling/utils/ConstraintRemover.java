/*
 * Rewrites a delimited SQL script in place, dropping each statement whose text begins with ALTER
 * TABLE. main checks for exactly two arguments, a file path and a delimiter, and then
 * parseScriptFile reads the file line by line. It gathers lines into one statement until a line
 * containing the delimiter closes it, and writes the statements it keeps to a file named tempfile
 * beside the original. Once both streams are closed, the original is deleted and the temp file is
 * renamed to its path.
 */
package com.valmeto.profiling.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class ConstraintRemover {	
	
	private void parseScriptFile(String scriptFile, String delimiter) throws IOException, FileNotFoundException {
		String currentStatement = "";
		String tempLine = "";
		String lineSeparator = System.getProperty("line.separator");
		int position = 0;
		
		File originalFile = new File(scriptFile);
		BufferedReader bufReader = new BufferedReader(new InputStreamReader(new FileInputStream(
				originalFile)));
		File tempFile = new File(originalFile.getAbsoluteFile().getParent() + File.separator + "tempfile");
		BufferedWriter bufWriter = new BufferedWriter(new FileWriter(tempFile));		
		String line;
		
		// Copy every delimited statement except ALTER TABLE ones into the temp file.
		while ((line = bufReader.readLine()) != null) {			
			position = line.indexOf(delimiter);
			if (position != -1) {
				tempLine = line.substring(0, position);
				currentStatement += tempLine;
				// Trimming and upper-casing first lets indented or lower-case statements match
				// too.
				if(false == currentStatement.trim().toUpperCase().startsWith("ALTER TABLE")) {
					bufWriter.write(currentStatement + delimiter);
					bufWriter.newLine();
				}
				currentStatement = "";
			} else {
				currentStatement += line + lineSeparator;
			}
		}
		
		bufReader.close();
		bufWriter.close();
		originalFile.delete();
		tempFile.renameTo(originalFile);
	}

	
	public static void main(String[] args) throws Exception{
		if(args.length != 2){
			throw new Exception("Usage:" + ConstraintRemover.class.getName() + " filePath delimiter");				
		}
		
		ConstraintRemover instance = new ConstraintRemover();
		instance.parseScriptFile(args[0], args[1]);
	}
}
