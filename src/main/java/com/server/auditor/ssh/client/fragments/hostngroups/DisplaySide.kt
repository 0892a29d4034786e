/*
 * Pairs each face with its child index in the flipper, 0 or 1.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

/** The face a SwivelCheckView shows: the item's icon (front) or the check mark (back). */
enum class DisplaySide(val viewFlipperChildIndex: Int) {
    FRONT(0),
    BACK(1),
}
