/*
 * Checked exception thrown when the lot short code cannot advance past "ZZZZ".
 */
package com.fenvivio.ump.pc.exceptions;

public class LotLimitException extends Exception{

    public LotLimitException(String message){
        super(message);
    }

    private static final long serialVersionUID = 5680216531771364864L;

}
