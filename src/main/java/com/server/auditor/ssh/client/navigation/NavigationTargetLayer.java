/*
 * Empty abstract class; only subclasses of it can be instantiated.
 */
package com.server.auditor.ssh.client.navigation;

public abstract class NavigationTargetLayer {

}
