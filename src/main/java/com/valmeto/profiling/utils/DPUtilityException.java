/*
 * Checked exception for the profiling utility commands; both constructors hand a message enum and
 * its format arguments, and optionally a cause, straight to ValidationException.
 */
package com.valmeto.profiling.utils;

import com.valmeto.core.exception.ValidationException;
import com.valmeto.messages.InfaMessageEnum;

public class DPUtilityException extends ValidationException {
	
	private static final long serialVersionUID = 7730936002866800575L;
	

	public DPUtilityException(InfaMessageEnum msgEnum,Object... arguments){
		super(msgEnum,arguments);
	}
	
	public  DPUtilityException(Throwable cause,InfaMessageEnum msgEnum,Object... arguments)
	{
		super( cause,msgEnum,arguments);
	}

}
