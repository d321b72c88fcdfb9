/*
 * Checked exception carrying only a message, which callers must catch or declare.
 */
package com.fenvivio.ump.pc.exceptions;

public class UserRoleNotFoundException extends Exception{

    public UserRoleNotFoundException(String message){
        super(message);
    }
}
