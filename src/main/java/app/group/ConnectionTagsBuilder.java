/*
 * Builds the tag text shown for a connection: a connection-type label, the SSH and telnet user
 * names, an OS type in one variant, and the labels of linked tags. The constructor reads every
 * tag-host link into memory once. Each call then scans that list and resolves each matching link
 * to its tag row. getTagsString joins plain labels with commas. getTags builds a list with an
 * uppercased type label, and buildTagsText joins that list into a spannable and hands it to the
 * highlighter.
 */
package app.group;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TagHostDBAdapter;
import com.server.auditor.ssh.client.database.models.TagDBModel;
import com.server.auditor.ssh.client.database.models.TagHostDBModel;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.connections.Connection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import app.di.AdapterLocator;
import app.sharing.util.TextHighlighter;
import os.OsModel;

public class ConnectionTagsBuilder {

    private HostsDBAdapter hostsDbAdapter = AdapterLocator
            .getInstance()
            .getHostsDb();

    // tag-host links are loaded once, when the builder is created
    private final List tagHostModels = new ArrayList();

    public ConnectionTagsBuilder() {
        TagHostDBAdapter tagHostDbAdapter = AdapterLocator
                .getInstance()
                .getTagHostDb();

        // Only links not marked deleted are kept. Links added or removed later are not seen by
        // this instance, so a new builder is needed to pick them up.
        tagHostModels.addAll(tagHostDbAdapter.getItemListWhichNotDeleted());
    }

    /**
     * Returns the tags linked to the given connection's id, one entry per distinct tag, in the
     * reverse of TagDBModel's natural order.
     */
    private ArrayList getHostTags(Connection connection) {
        HashSet tagsSet = new HashSet();

        List tagHostModelList = tagHostModels;
        for (Object o : tagHostModelList) {
            TagHostDBModel tagHostDBModel = (TagHostDBModel) o;

            // This is a linear scan: every stored link is checked, and each match costs one tag
            // lookup by local id. A link whose tag row no longer exists is skipped.
            if (connection.getId() == tagHostDBModel.getHostId()) {
                TagDBModel tagDBModel = AdapterLocator.getInstance().getTagDb().getItemByLocalId(tagHostDBModel.getTagId());
                if (tagDBModel != null) {
                    tagsSet.add(tagDBModel);
                }
            }
        }

        // The set drops duplicates, as TagDBModel's equality defines them, when several links
        // point at the same tag. Sorting and then reversing gives descending order, so tags A, C,
        // B come out as C, B, A.
        ArrayList tagList = new ArrayList(tagsSet);

        Collections.sort(tagList);
        Collections.reverse(tagList);

        return tagList;
    }

    /**
     * The type label is added only when an application context exists. User names and host tags
     * are added either way, so a missing context just drops the first label.
     */
    public String getTagsString(Connection connection) {
        Context context = TermiusApplication.getAppContext();
        List tags = new ArrayList();

        if (context != null) {
            switch (connection.getType()) {
                case ssh:
                    // An ssh connection with mosh enabled is labelled with the localized mosh
                    // string instead of the type name.
                    if (!connection.getSafeSshProperties().isUseMosh()) {
                        tags.add(connection.getType().toString());
                    } else {
                        tags.add(context.getString(R.string.mosh_tag));
                    }
                    break;
                case telnet:
                case local:
                case serial:
                    tags.add(connection.getType().toString());
                    break;

                default:
            }
        }

        if (!TextUtils.isEmpty(connection.getSafeSshProperties().getUser())) {
            tags.add(connection.getSafeSshProperties().getUser());
        }

        if (connection.getTelnetProperties() != null
                && connection.getTelnetProperties().getIdentity() != null
                && !TextUtils.isEmpty(connection.getTelnetProperties().getIdentity().getUsername()))
        {
            tags.add(connection.getTelnetProperties().getIdentity().getUsername());
        }

        // Tags come from the host the connection points to, found through the host sync engine. A
        // missing host id or an unknown host adds no tag labels.
        if (connection.getHostId() != null) {
            Host host = AdapterLocator
                    .getInstance()
                    .getHostSyncEngine()
                    .findHostById(connection.getHostId());

            if (host != null) {
                for (TagDBModel tagDBModel : (ArrayList<TagDBModel>) getHostTags(host)) {
                    tags.add(tagDBModel.getLabel());
                }
            }
        }

        StringBuilder tagsFormatted = new StringBuilder();

        // Entries are joined with ", " and no trailing separator, so ["a", "b", "c"] becomes "a,
        // b, c". An empty list gives "".
        for (int i = 0; i < tags.size(); i++) {
            tagsFormatted.append((String) tags.get(i));

            if (i < tags.size() - 1) {
                tagsFormatted.append(", ");
            }
        }

        return tagsFormatted.toString();
    }

    /**
     * This differs from getTagsString in several ways. The type label is uppercased, and a
     * combined ssh-and-telnet type adds two labels (SSH or MOSH, then TELNET). Serial adds no type
     * label, the OS type is added in lower case unless it is none, and tags are matched on this
     * connection's own id rather than through its host.
     */
    public List getTags(Connection connection) {
        List tags = new ArrayList();
        Context context = TermiusApplication.getAppContext();
        if (context != null) {
            switch (connection.getType()) {
                case ssh:
                    if (!connection.getSafeSshProperties().isUseMosh()) {
                        tags.add(connection.getType().toString().toUpperCase());
                    } else {
                        tags.add(context.getString(R.string.mosh_tag).toUpperCase());
                    }
                    break;
                case telnet:
                case local:
                    tags.add(connection.getType().toString().toUpperCase());
                    break;
                case both_ssh_telnet:

                    if (!connection.getSafeSshProperties().isUseMosh()) {
                        tags.add(context.getString(R.string.ssh_tag).toUpperCase());
                    } else {
                        tags.add(context.getString(R.string.mosh_tag).toUpperCase());
                    }

                    tags.add(context.getString(R.string.telnet_tag).toUpperCase());
                    break;

                default:
            }
        }

        if (!TextUtils.isEmpty(connection.getSafeSshProperties().getUser())) {
            tags.add(connection.getSafeSshProperties().getUser());
        }

        if (connection.getTelnetProperties() != null
                && connection.getTelnetProperties().getIdentity() != null
                && !TextUtils.isEmpty(connection.getTelnetProperties().getIdentity().getUsername()))
        {
            tags.add(connection.getTelnetProperties().getIdentity().getUsername());
        }

        if (connection.getOsModelType() != OsModel.OsModelType.none) {
            tags.add(connection.getOsModelType().toString().toLowerCase());
        }

        for (TagDBModel tagDBModel : (ArrayList<TagDBModel>) getHostTags(connection)) {
            tags.add(tagDBModel.getLabel());
        }

        return tags;
    }


    /**
     * highlightList is null only when a caller passes null explicitly. Calling with no highlight
     * terms passes an empty array, which still goes to the highlighter.
     */
    public SpannableStringBuilder buildTagsText(
            Connection connection,
            String... highlightList)
    {
        SpannableStringBuilder result = new SpannableStringBuilder();
        List tags = getTags(connection);

        for (int i = 0; i < tags.size(); i++) {
            result.append((CharSequence) tags.get(i));

            if (i < tags.size() - 1) {
                result.append(", ");
            }
        }

        if (highlightList != null) {
            return TextHighlighter.highlight(highlightList, result);
        } else {
            return result;
        }
    }
}
