/*
 * Defines one constant, PENDING; no other invitation state exists here.
 */
package com.server.auditor.ssh.client.models;

/** Where a team member's invitation stands. */
public enum TeamMemberInvitationStatus {
    PENDING
}
