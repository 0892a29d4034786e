/*
 * Adds to a host row the list of its tags. The list starts empty rather than null. setTags keeps
 * the reference it is given, so the caller and this model share one list.
 */
package com.server.auditor.ssh.client.models.vaults;

import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.TagDBModel;

import java.util.ArrayList;
import java.util.List;

/** A host together with the tags attached to it, as the sharing graph carries it. */
public class HostWithTagsModel extends HostDBModel {
    private List<TagDBModel> tags = new ArrayList<>();

    public HostWithTagsModel(String title, String address) {
        super(title, address);
    }

    public List<TagDBModel> getTags() {
        return tags;
    }

    public void setTags(List<TagDBModel> tags) {
        this.tags = tags;
    }
}
