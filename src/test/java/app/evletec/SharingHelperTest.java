/*
 * Builds a group whose host's SSH config chains through a host with no group, then shares the
 * group through SharingHelper. It checks that the chained host was offered for moving, was moved
 * into the group and was shared with it. The listeners answer yes to every question by running the
 * continuation they get. Results are caught in AtomicReferences because they arrive through
 * callbacks, possibly after shareGroup has returned.
 */
package app.evletec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;

import com.server.auditor.ssh.client.database.DatabaseProvider;
import com.server.auditor.ssh.client.database.adapters.ChainHostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter;
import com.server.auditor.ssh.client.database.models.ChainHostsDBModel;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Sharing a group whose host chains through a host outside it: the outside host is moved in first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharingHelperTest {
    @Test
    public void chainedHostOutsideTheGroupIsMovedInAndShared() throws Exception {
        // Registers the app's DatabaseProvider so the adapters' ContentResolver calls reach its
        // tables.
        Robolectric.setupContentProvider(DatabaseProvider.class, DatabaseProvider.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        GroupDBAdapter groups = new GroupDBAdapter(resolver);
        HostsDBAdapter hosts = new HostsDBAdapter(resolver);
        SshConfigDBAdapter sshConfigs = new SshConfigDBAdapter(resolver);
        long groupId = groups.add(new GroupDBModel("Team"));
        GroupDBModel group = groups.getItemByLocalId(groupId);
        // The chain row below is keyed by this config id, and Web carries the same id.
        long configId = sshConfigs.add(new SshRemoteConfigDBModel());
        HostDBModel web = new HostDBModel("Web", "web.example");
        web.setGroupId(groupId);
        web.setSshConfigId(configId);
        long webId = hosts.add(web);
        // Jump gets no group, so it sits outside Team.
        long jumpId = hosts.add(new HostDBModel("Jump", "jump.example"));
        // The chain is given as text: the jump host's id followed by a space, for example "2 "
        // when jumpId is 2.
        new ChainHostsDBAdapter(resolver).add(new ChainHostsDBModel(configId, jumpId + " "));

        AtomicReference<Long[]> asked = new AtomicReference<>();
        AtomicReference<ShareSnapshot> shared = new AtomicReference<>();
        new SharingHelper(resolver).shareGroup(group, true, new SharingHelper.PreSharingListener() {
            @Override
            public void onHostsToMove(Long[] hostList, Function0<Unit> continuation) {
                asked.set(hostList);
                // Running the continuation accepts the move.
                continuation.invoke();
            }

            @Override
            public void onConfirmSharing(Function0<Unit> continuation) {
                continuation.invoke();
            }
        }, new SharingHelper.SharingProcessListener() {
            @Override
            public void onSharingSucceeded(ShareSnapshot shareModel) {
                shared.set(shareModel);
            }

            @Override
            public void onSharingFailed(String message) {
                // A failure report becomes an AssertionError carrying its message.
                throw new AssertionError(message);
            }
        });
        // Polls for up to 200 × 20 ms, idling the main looper each time so that callbacks posted
        // to it run.
        for (int i = 0; i < 200 && shared.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        // Only Jump is offered for moving, because Web is already in Team.
        assertArrayEquals(new Long[]{jumpId}, asked.get());
        // Web and Jump both go into the share.
        assertEquals(2, shared.get().getHosts().size());
        HostDBModel jump = hosts.getItemByLocalId(jumpId);
        // The move gave Jump Team's local id as its group.
        assertEquals(Long.valueOf(groupId), jump.getGroupId());
        assertTrue(jump.isShared());
        assertTrue(hosts.getItemByLocalId(webId).isShared());
        assertTrue(groups.getItemByLocalId(groupId).isShared());
    }
}
