/*
 * Carries out the rule list's connect and delete through app-wide singletons: the host sync engine
 * finds a rule's host, SessionManager opens and closes sessions, and the PF API deletes rules.
 * After either change, the listener's onSessionsChanged is called. The rules adapter is only used
 * to look up rules by local id.
 */
package portforwarding;

import android.content.Context;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.adapters.PFRulesDBAdapter;
import com.server.auditor.ssh.client.database.models.RuleDBModel;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.viewitems.PFRuleViewItem;
import com.valmenex.termius.libtermius.wrappers.SessionManager;

import app.di.AdapterLocator;
import app.portforwarding2.EntityRepository;

/**
 * What the port-forwarding rules list's actions do: connect starts a port-forwarding session for
 * the rule over its host's SSH connection; delete closes a rule's session and deletes it through
 * the PF API adapter (marked for sync), then starts a sync when asked. The listener hears of every
 * change of the sessions or rules and of messages for the user.
 */
public class PortForwardingCallbacks implements EntityRepository {
    private final Context context;
    private final Listener listener;
    private final PFRulesDBAdapter pfRulesAdapter;

    public PortForwardingCallbacks(Context context, Listener listener, PFRulesDBAdapter pfRulesAdapter) {
        this.context = context;
        this.listener = listener;
        this.pfRulesAdapter = pfRulesAdapter;
    }

    @Override
    public void connect(PFRuleViewItem rule, long id) {
        // With no host for the rule's host id, the user gets a message and no session starts.
        Host host = AdapterLocator.getInstance().getHostSyncEngine().findHostById(rule.getHostId());
        if (host == null) {
            listener.onShowMessage(context.getString(R.string.pf_rule_host_not_found));
            return;
        }
        SessionManager.getInstance().connectPFSession(host, rule, System.currentTimeMillis());
        listener.onSessionsChanged();
    }

    @Override
    public void deleteItems(long[] ids, boolean sync) {
        for (long id : ids) {
            // An id of -1 is skipped without a lookup, and an id with no stored rule is skipped as
            // well, so one bad id does not stop the rest.
            if (id == -1L) {
                continue;
            }
            RuleDBModel rule = pfRulesAdapter.getItemByLocalId(id);
            if (rule == null) {
                continue;
            }
            // Each rule's session is closed before its deletion is handed to the PF API.
            SessionManager.getInstance().disconnectPFSession(id);
            AdapterLocator.getInstance().getPfApi().deleteItem(rule);
        }
        // The listener is told once after the loop, even when every id was skipped.
        listener.onSessionsChanged();
        // The full sync starts after all the deletions, and only when sync is true.
        if (sync) {
            AdapterLocator.getInstance().getSyncServiceHelper().startFullSync();
        }
    }

    public interface Listener {
        void onSessionsChanged();

        void onShowMessage(String message);
    }
}
