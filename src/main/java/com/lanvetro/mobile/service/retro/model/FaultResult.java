package com.lanvetro.mobile.service.retro.model;

/**
 * Error body of a failed API call: {"fault": {"type": ..., "message": ...}}. The HTTP status is
 * put into fault.code by BoopiFacade.parseFaultResult.
 */
public class FaultResult {
    public Fault fault;

    public static class Fault {
        public String type;
        public String message;
        public int code;
    }
}
