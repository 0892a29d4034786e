package com.server.auditor.ssh.client.synchronization.api.adapters;

/**
 * Posted on the event bus when the sync API answers 401 (the device's API key is no longer
 * accepted), so the open screen can ask for the master password again.
 */
public class UnauthorizedApiResponseEvent {
}
