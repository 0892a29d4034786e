/*
 * Sends team invitations through TeamMemberApiRepository and keeps a newest-first list of
 * InviteState rows for display. Each sendInvite call first inserts a row in its sending state and
 * reports it through onInvitesUpdated. It then awaits the repository and rewrites that same row's
 * state and label before calling onInviteSent or onInviteFailed. The list is shared across calls
 * and passed to the callback as the same instance, so later calls keep changing what earlier
 * callbacks received.
 */
package app.migration

import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.models.team.InviteState
import com.server.auditor.ssh.client.repositories.team.TeamMemberApiRepository
import com.server.auditor.ssh.client.repositories.team.TeamMemberApiRepository.InviteResult
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.UUID

class TeamInviteSender(
    private val inviteTeamMemberApiRepository: TeamMemberApiRepository,
    private val callback: InviteCallback
) {

    /**
     * Only grows: nothing in this class removes entries, so it holds every invite sent through
     * this instance, with the newest at index 0.
     */
    private val pendingInvites: MutableList<InviteState> = ArrayList()

    interface InviteCallback {
        fun onInvitesUpdated(pendingInvites: List<InviteState>)
        fun onInviteSent(pendingInvites: List<InviteState>)
        fun onInviteFailed(pendingInvites: List<InviteState>)
    }

    @Suppress("DEPRECATION")
    suspend fun sendInvite(emailAddress: String, role: String) {
        // Random 64-bit id taken from the high half of a fresh UUID; uniqueness is left to chance
        // and is not checked against existing rows.
        val id = UUID.randomUUID().mostSignificantBits
        val label = TermiusApplication.getAppContext().getString(R.string.role_sending_invite_label, role)
        // State 0 marks a row as in flight; the outcomes below move it to 2 on success or to 1 on
        // any failure.
        val inviteState = InviteState(id, 0, emailAddress, label)
        pendingInvites.add(0, inviteState)
        callback.onInvitesUpdated(pendingInvites)

        when (val result = inviteTeamMemberApiRepository.inviteTeamMember(emailAddress, role)) {
            is InviteResult.Sent -> {
                inviteState.state = 2
                inviteState.label = TermiusApplication.getAppContext().getString(R.string.role_and_invite_sent, role)
                callback.onInviteSent(pendingInvites)
            }
            is InviteResult.ApiError -> {
                inviteState.state = 1
                val fallbackEmail = extractEmail(result.response)
                // isBlank also covers the empty case, so this requires at least one non-whitespace
                // character before the address is put into the message.
                val hasFallbackEmail = fallbackEmail.isNotEmpty() && !fallbackEmail.isBlank()
                val errorString = if(hasFallbackEmail) {
                    TermiusApplication.getAppContext()
                        .getString(R.string.role_backend_could_not_send_invite, role, fallbackEmail)
                } else {
                    TermiusApplication.getAppContext()
                        .getString(R.string.role_could_not_send_invite, role)
                }
                inviteState.label = errorString
                callback.onInviteFailed(pendingInvites)
            }
            InviteResult.Rejected -> {
                inviteState.state = 1
                inviteState.label =
                    TermiusApplication.getAppContext().getString(R.string.role_could_not_send_invite, role)
                callback.onInviteFailed(pendingInvites)
            }
            is InviteResult.NetworkError -> {
                inviteState.state = 1
                inviteState.label =
                    TermiusApplication.getAppContext().getString(R.string.role_could_not_send_invite, role)
                callback.onInviteFailed(pendingInvites)
            }
        }
    }

    private fun extractEmail(jsonString: String?): String {
        val emailJSONKey = TermiusApplication.getAppContext().getString(R.string.team_trial_via_sharing_json_field_email)
        val backendJSONObject: JSONObject
        try {
            backendJSONObject = JSONObject(jsonString)
            if (backendJSONObject.has(emailJSONKey)) {
                val emailsJSONArray = backendJSONObject.getJSONArray(emailJSONKey)
                if(emailsJSONArray.length() != 0) {
                    return emailsJSONArray.getString(0)
                }
            }
        } catch (ignored: JSONException) {
        }
        return ""
    }
}
