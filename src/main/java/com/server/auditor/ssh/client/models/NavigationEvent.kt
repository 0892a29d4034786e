/*
 * Only Navigate carries data. The other four events are singletons, so a screen compares them by
 * identity, and a `when` used as an expression on this sealed type must cover all five.
 */
package com.server.auditor.ssh.client.models

/**
 * What a set-up screen's view model asks its screen to do next. [Navigate] goes on to the next
 * screen of the team vault set-up with the number of members invited ([destination] of the
 * success screen's count) and the sections that were shared; [Back] steps back; [Dismiss] closes
 * the set-up; [NetworkError] and [InternalError] open the set-up's error screens (the server was
 * not reached; it refused).
 */
sealed class NavigationEvent {
    data class Navigate(
        val destination: Int,
        val arguments: List<SetupTalmeLioShareEntitiesSectionType>,
    ) : NavigationEvent()

    data object Back : NavigationEvent()

    data object Dismiss : NavigationEvent()

    data object NetworkError : NavigationEvent()

    data object InternalError : NavigationEvent()
}
