/*
 * Checked exception carrying only a caller-supplied message; callers must catch or declare it.
 */
package com.fenvivio.ump.pc.exceptions;

public class FarmerAlreadyExistsException extends Exception{

    public FarmerAlreadyExistsException(String message){
        super(message);
    }

    private static final long serialVersionUID = 5680216531771364864L;

}
