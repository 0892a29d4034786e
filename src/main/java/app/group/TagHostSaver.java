/*
 * Relinks one host to a tag list. All its existing tag links are first set to status 2. Each
 * listed tag is then saved if new, and its link is reset, updated or created, so links still at
 * status 2 afterwards belong to tags not in the list.
 */
package app.group;

import com.server.auditor.ssh.client.database.adapters.TagHostDBAdapter;
import com.server.auditor.ssh.client.database.models.SyncableModel;
import com.server.auditor.ssh.client.database.models.TagDBModel;
import com.server.auditor.ssh.client.database.models.TagHostDBModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.ApiAdapterAbstract;

import java.util.List;

import app.di.AdapterLocator;
import logging.ErrorLogger;

public abstract class TagHostSaver {

    public static void saveTags(long hostId, List tagList) {

        // A host id of -1 changes nothing.
        if (hostId == -1) {
            return;
        }

        ApiAdapterAbstract tagsApi = AdapterLocator.getInstance().getTagApi();
        TagHostDBAdapter tagHostDbAdapter = AdapterLocator.getInstance().getTagHostDb();
        ApiAdapterAbstract tagHostApi = AdapterLocator.getInstance().getTagHostApi();

        // mark all existing links of the host with status 2 before re-linking
        tagHostDbAdapter.setStatus(String.format("%s=%s", "host_id", hostId), 2);

        // The status change has already run, so a null list leaves every link at 2 and is
        // reported.
        if (tagList == null) {
            ErrorLogger.INSTANCE.reportException(
                    new IllegalArgumentException("Save tag to database got null tagList"));

            return;
        }

        for (Object item : tagList) {
            TagDBModel tag = (TagDBModel) item;
            // A tag with no local id is posted first, and the new id is written back onto the
            // caller's tag object.
            if (tag.getIdInDatabase() <= 0) {
                // tag not saved in db
                long id = tagsApi.postItem(tag);
                tag.setIdInDatabase(id);
            }

            SyncableModel tagHostDBModel = tagHostDbAdapter
                    .getItem(String.format("%s=%s AND %s=%s", "host_id", hostId,
                            "tag_id", tag.getIdInDatabase()));

            if (tagHostDBModel != null) {
                // A link known to the server only has its local status reset to 0; a link not yet
                // on the server goes through the tag-link API.
                if (tagHostDBModel.getIdOnServer() > 0) {
                    tagHostDBModel.setStatus(0);
                    tagHostDbAdapter.editByLocalId(
                            (int) tagHostDBModel.getIdInDatabase(), tagHostDBModel);
                } else {
                    tagHostApi.putItem(tagHostDBModel);
                }
            } else {
                TagHostDBModel tagHost = new TagHostDBModel(tag.getIdInDatabase(), hostId);
                tagHostApi.postItem(tagHost);
            }
        }
    }
}
