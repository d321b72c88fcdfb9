/*
 * Stand-in for the business server (test/demo only): answers one transaction code; the Router
 * keeps one handler per code.
 */
package com.fenvivio.ump.pc.stub.server;

interface TransactionHandler {

    /** The reply for the request; throws RequestException for a request it cannot satisfy. */
    Reply handle(Request request);
}
