/*
 * Exercises the snippet and group adapters against the real DatabaseProvider registered through
 * Robolectric, so every query goes through a ContentResolver. The tests show the sync rules the
 * lists depend on. add stores a row as CHANGED with server id -1. Deleting a row without a server
 * id removes it, while deleting a row with a server id marks it DELETED and hides it until
 * removeItemByRemoteId drops it. editByRemoteId inserts or updates by server id, and the list
 * queries filter by package, by parent group, and by deleted status.
 */
package com.server.auditor.ssh.client.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;

import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SnippetDBAdapter;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules the list screens rest on: insert, update, delete with its sync mark, list queries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseRulesTest {
    private SnippetDBAdapter snippets;
    private GroupDBAdapter groups;

    @Before
    public void setUp() {
        // Each test registers the provider in its own setUp; the size checks of 1 assume every
        // test starts from an empty table.
        Robolectric.setupContentProvider(DatabaseProvider.class, DatabaseProvider.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        snippets = new SnippetDBAdapter(resolver);
        groups = new GroupDBAdapter(resolver);
    }

    @Test
    public void newSnippetIsListedAndMarkedForSync() {
        // add returns the new row's local id, which the list entry must carry.
        long id = snippets.add(new SnippetDBModel("Disk usage", "df -h"));

        List<SnippetDBModel> list = snippets.getItemListWhichNotDeleted();
        assertEquals(1, list.size());
        SnippetDBModel stored = list.get(0);
        assertEquals(id, stored.getIdInDatabase());
        assertEquals("Disk usage", stored.getTitle());
        assertEquals("df -h", stored.getExpression());
        // The two-argument constructor leaves close-after-run on; the three-argument one below
        // turns it off.
        assertTrue(stored.isCloseAfterRun());
        assertEquals(SyncStatus.CHANGED, stored.getStatus());
        // A server id of -1 marks a row the server has not assigned an id to yet.
        assertEquals(-1L, stored.getIdOnServer());
    }

    @Test
    public void editByLocalIdRewritesTheRow() {
        long id = snippets.add(new SnippetDBModel("Uptime", "uptime"));

        SnippetDBModel changed = new SnippetDBModel("Uptime", "uptime -p", false);
        // editByLocalId returns the number of rows it changed: one here.
        assertEquals(1, snippets.editByLocalId(id, changed));

        SnippetDBModel stored = snippets.getItemByLocalId(id);
        assertEquals("uptime -p", stored.getExpression());
        assertFalse(stored.isCloseAfterRun());
        // The row is rewritten in place, so there is still only one live snippet.
        assertEquals(1, snippets.getItemListWhichNotDeleted().size());
    }

    @Test
    public void deletingANeverSyncedSnippetRemovesIt() {
        long id = snippets.add(new SnippetDBModel("Temp", "ls"));

        snippets.markDeletedByLocalId(id);

        // A row with no server id is removed outright rather than marked.
        assertNull(snippets.getItemByLocalId(id));
    }

    @Test
    public void deletingASyncedSnippetMarksItAndHidesItFromTheList() {
        SnippetDBModel fromServer = new SnippetDBModel("Top", "top");
        fromServer.setStatus(SyncStatus.SYNCED);
        // No row has server id 42 yet, so editByRemoteId inserts one and returns its local id.
        long id = snippets.editByRemoteId(42L, fromServer);

        snippets.markDeletedByLocalId(id);

        SnippetDBModel marked = snippets.getItemByLocalId(id);
        // The row stays in the table as DELETED and keeps server id 42, but the not-deleted list
        // already skips it.
        assertEquals(SyncStatus.DELETED, marked.getStatus());
        assertEquals(42L, marked.getIdOnServer());
        assertTrue(snippets.getItemListWhichNotDeleted().isEmpty());

        // The server confirmed the delete: the row goes.
        snippets.removeItemByRemoteId(42L);
        assertNull(snippets.getItemByRemoteId(42L));
    }

    @Test
    public void editByRemoteIdUpdatesTheRowWithThatServerId() {
        SnippetDBModel first = new SnippetDBModel("Old", "echo old");
        first.setStatus(SyncStatus.SYNCED);
        long id = snippets.editByRemoteId(7L, first);

        SnippetDBModel second = new SnippetDBModel("New", "echo new");
        second.setStatus(SyncStatus.SYNCED);
        // The second call finds the row with server id 7 and updates it, returning the same local
        // id. getItemList counts every row regardless of status and still finds only one.
        assertEquals(id, snippets.editByRemoteId(7L, second));

        assertEquals(1, snippets.getItemList().size());
        assertEquals("New", snippets.getItemByRemoteId(7L).getTitle());
    }

    @Test
    public void packageQueryListsOnlyThatPackagesLiveSnippets() {
        SnippetDBModel inPackage = new SnippetDBModel("A", "a");
        inPackage.setPackageId(5L);
        snippets.add(inPackage);
        SnippetDBModel elsewhere = new SnippetDBModel("B", "b");
        elsewhere.setPackageId(6L);
        snippets.add(elsewhere);

        // Only the snippet of package 5 comes back; package 6's is left out.
        List<SnippetDBModel> result = snippets.getSnippetModelsByPackageId(5L);
        assertEquals(1, result.size());
        assertEquals("A", result.get(0).getTitle());
    }

    @Test
    public void groupsListByParentAndRefuseAParentInsideThemselves() {
        long top = groups.add(new GroupDBModel("Servers"));
        GroupDBModel child = new GroupDBModel("Web");
        child.setParentGroupId(top);
        long childId = groups.add(child);

        // A null parent id lists top-level groups only: "Servers", not its child "Web".
        assertEquals(1, groups.getItemsListByGroupId(null).size());
        List<GroupDBModel> inside = groups.getItemsListByGroupId(top);
        assertEquals(1, inside.size());
        assertEquals("Web", inside.get(0).getTitle());

        GroupDBModel topModel = groups.getItemByLocalId(top);
        // Making "Web" the parent of "Servers" would close a loop, Servers to Web to Servers, and
        // checkOnRepeatInNotDeletedItems reports that as true.
        topModel.setParentGroupDBModel(groups.getItemByLocalId(childId));
        assertTrue(groups.checkOnRepeatInNotDeletedItems(topModel));

        GroupDBModel childModel = groups.getItemByLocalId(childId);
        // "Web"'s unchanged parent chain reaches only "Servers" and never repeats, so the check
        // returns false.
        assertFalse(groups.checkOnRepeatInNotDeletedItems(childModel));
    }
}
