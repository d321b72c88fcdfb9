/*
 * Checked exception carrying only a message. With no explicit serialVersionUID, Java computes one
 * from the class.
 */
package com.fenvivio.ump.pc.exceptions;

public class SpecialCharacterFoundException extends Exception{

    public SpecialCharacterFoundException(String message){
        super(message);
    }

}
