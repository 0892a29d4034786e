/*
 * Saves port-forwarding rules through PortForwardingInteractor into a database registered with
 * Robolectric, then reads them back through the same PFRulesDBAdapter. One
 * PortForwardingWizardData is filled in as the wizard would fill it and saved as a new rule. It is
 * then flagged as an edit of that rule's id and saved again, so the second save has to rewrite
 * that row.
 */
package app.portforwarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;

import com.server.auditor.ssh.client.database.DatabaseProvider;
import com.server.auditor.ssh.client.database.SyncStatus;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.PFRulesDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter;
import com.server.auditor.ssh.client.database.models.RuleDBModel;
import com.server.auditor.ssh.client.models.viewitems.PFRuleViewItem;
import com.server.auditor.ssh.client.navigation.portforwardingwizard.PortForwardingWizardData;
import com.server.auditor.ssh.client.synchronization.api.adapters.PFApiAdapter;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The wizard's last step: a finished rule is saved, marked for sync, and listed; an edit rewrites it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PortForwardingInteractorTest {
    private PFRulesDBAdapter rules;
    private PortForwardingInteractor interactor;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(DatabaseProvider.class, DatabaseProvider.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        rules = new PFRulesDBAdapter(resolver);
        // PFApiAdapter is built on the same rules adapter, so the interactor and the test work on
        // one table.
        interactor = new PortForwardingInteractor(new HostsDBAdapter(resolver), new SshConfigDBAdapter(resolver),
                rules, new PFApiAdapter(rules));
    }

    @Test
    public void newRemoteRuleIsSavedListedAndThenEdited() {
        PortForwardingWizardData data = new PortForwardingWizardData();
        data.setPortForwardingType(1);
        data.setRuleLabel("web");
        data.setLocalPortNumber(8080);
        // The spaces around the bind address are dropped on save; the stored value checked below
        // is 127.0.0.1.
        data.setBindAddress(" 127.0.0.1 ");
        data.setIntermediateHostId(3);
        data.setDestinationAddress("localhost");
        data.setDestinationPortNumber(80);

        long id = interactor.saveRule(data);

        RuleDBModel stored = rules.getItemByLocalId(id);
        // Type 1 is stored under the name Remote Rule, and type 2 later becomes Dynamic Rule.
        assertEquals("Remote Rule", stored.getType());
        assertEquals("127.0.0.1", stored.getBoundAddress());
        assertEquals(Integer.valueOf(8080), stored.getLocalPort());
        assertEquals(SyncStatus.CHANGED, stored.getStatus());
        assertFalse(stored.isShared());

        // A rule whose id is in the list passed in comes back active; the same row is inactive
        // with the empty list at the end.
        List<PFRuleViewItem> listed = rules.getItemsForBaseAdapter(Collections.singletonList((int) id));
        assertEquals(1, listed.size());
        assertEquals(id, listed.get(0).getId());
        assertTrue(listed.get(0).isActive());

        // With the edit flag and the existing id set, saveRule returns that same id and rewrites
        // that row's type and label.
        data.setOpenToEditExistRule(true);
        data.setIdOfExistRule(id);
        data.setPortForwardingType(2);
        data.setRuleLabel("socks");
        assertEquals(id, interactor.saveRule(data));
        assertEquals("Dynamic Rule", rules.getItemByLocalId(id).getType());
        assertEquals("socks", rules.getItemByLocalId(id).getLabel());
        assertFalse(rules.getItemsForBaseAdapter(Collections.emptyList()).get(0).isActive());
    }
}
