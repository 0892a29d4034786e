/*
 * Runs TeamInviteSender over a real TeamMemberApiRepository against a SyncApiServer that is
 * started for each test. The REST client finds the server's address through the sync.api.base_url
 * system property. Each test builds the sender with a callback that keeps a snapshot of the invite
 * list passed to one outcome, then calls sendInvite inside runBlocking. It then checks that
 * snapshot and the requests the server recorded: an accepted invite, an address the server
 * refuses, and a factory that yields no API key.
 */
package app.migration

import app.di.RestApiClientFactory
import com.server.auditor.ssh.client.models.team.InviteState
import com.server.auditor.ssh.client.repositories.team.TeamMemberApiRepository
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import syncserver.SyncApiServer

@RunWith(RobolectricTestRunner::class)
class TeamInviteSenderTest {

    private lateinit var server: SyncApiServer

    @Before
    fun startServer() {
        server = SyncApiServer().start()
        // The property is JVM-wide, so it is set only after start() has fixed the server's
        // address, and stopServer clears it; otherwise a later test would read the address of a
        // server already stopped.
        System.setProperty("sync.api.base_url", server.baseUrl)
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("sync.api.base_url")
    }

    @Test
    fun inviteIsPostedAndTheRowMarkedSent() = runBlocking {
        // The factory lambda supplies the ApiKey that each request is built with, so this sender
        // acts as a signed-in owner.
        val factory = RestApiClientFactory { ApiKey("owner@example.com", "key", "", "") }
        var sent: List<InviteState> = emptyList()
        val sender = TeamInviteSender(TeamMemberApiRepository(factory, Dispatchers.IO), object : TeamInviteSender.InviteCallback {
            override fun onInvitesUpdated(pendingInvites: List<InviteState>) {}
            // toList() keeps a snapshot, so later changes to the list the sender passes in cannot
            // alter what the assertions see.
            override fun onInviteSent(pendingInvites: List<InviteState>) { sent = pendingInvites.toList() }
            override fun onInviteFailed(pendingInvites: List<InviteState>) {}
        })

        sender.sendInvite("new@example.com", "Member")

        // These checks run as soon as sendInvite returns, so they rely on the callback having been
        // delivered by then; a sent row carries state 2, against 1 for a failed row in the tests
        // below.
        assertEquals(1, sent.size)
        assertEquals(2, sent[0].state)
        assertEquals("new@example.com", sent[0].email)
        val invite = server.received.single { it.path == "/api/v1/team/invites/" }
        assertTrue(invite.body.contains("new@example.com"))
    }

    @Test
    fun aMalformedAddressIsRefusedAndTheRowNamesIt() = runBlocking {
        val factory = RestApiClientFactory { ApiKey("owner@example.com", "key", "", "") }
        var failed: List<InviteState> = emptyList()
        val sender = TeamInviteSender(TeamMemberApiRepository(factory, Dispatchers.IO), object : TeamInviteSender.InviteCallback {
            override fun onInvitesUpdated(pendingInvites: List<InviteState>) {}
            override fun onInviteSent(pendingInvites: List<InviteState>) {}
            override fun onInviteFailed(pendingInvites: List<InviteState>) { failed = pendingInvites.toList() }
        })

        sender.sendInvite("not-an-email", "Member")

        assertEquals(1, failed[0].state)
        // The failed row's label joins the role and the message with a middle dot and names the
        // refused address.
        assertEquals("Member · Could not send the invite to not-an-email", failed[0].label)
    }

    @Test
    fun withoutSignInTheInviteFails() = runBlocking {
        var failed: List<InviteState> = emptyList()
        val sender = TeamInviteSender(TeamMemberApiRepository(RestApiClientFactory { null }, Dispatchers.IO), object : TeamInviteSender.InviteCallback {
            override fun onInvitesUpdated(pendingInvites: List<InviteState>) {}
            override fun onInviteSent(pendingInvites: List<InviteState>) {}
            override fun onInviteFailed(pendingInvites: List<InviteState>) { failed = pendingInvites.toList() }
        })

        sender.sendInvite("new@example.com", "Member")

        assertEquals(1, failed[0].state)
        // With no ApiKey the repository fails before sending anything, so the server's log stays
        // empty.
        assertTrue(server.received.isEmpty())
    }
}
