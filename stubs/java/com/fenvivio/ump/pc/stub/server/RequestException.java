/*
 * Stand-in for the business server (test/demo only): a request it cannot satisfy; the Router
 * answers it with Reply.error(code, message).
 */
package com.fenvivio.ump.pc.stub.server;

final class RequestException extends RuntimeException {

    final int code;

    RequestException(int code, String message) {
        super(message);
        this.code = code;
    }
}
