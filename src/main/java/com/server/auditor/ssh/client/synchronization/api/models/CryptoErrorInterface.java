package com.server.auditor.ssh.client.synchronization.api.models;

/**
 * A record received from the server that may fail to decrypt; its server id names it when the
 * failure is reported.
 */
public interface CryptoErrorInterface {

    /** The record's id on the server. */
    int getId();
}
