/*
 * Checked exception holding only a caller-supplied message; callers must catch or declare it.
 */
package com.fenvivio.ump.pc.exceptions;

public class NoListenerFoundException extends Exception {

    private static final long serialVersionUID = 5680216531771364864L;

    public NoListenerFoundException(String message) {
        super(message);
    }

}
