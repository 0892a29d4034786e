/*
 * Abstract class with no members; it cannot be instantiated directly.
 */
package com.server.auditor.ssh.client.navigation;

public abstract class NavigationTargetBase {

}
