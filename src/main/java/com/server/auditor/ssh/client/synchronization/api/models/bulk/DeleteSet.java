/*
 * Gson reads into this class one list of Long per JSON key named in @SerializedName, twenty-one
 * lists in all. Every field is public and mutable, and nothing removes duplicates or checks ids,
 * so readers take the lists as Gson left them. Several Java names differ from their keys:
 * proxycommand_set fills proxies, chainhost_set fills hostChains, and sshkeycrypt_set fills
 * sshKeys.
 */
package com.server.auditor.ssh.client.synchronization.api.models.bulk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The server ids of the records deleted on the server since the last sync, one list per record
 * set. A set the server leaves out stays an empty list.
 */
public class DeleteSet {

    /**
     * Gson sets a field to null when its JSON value is an explicit null, replacing the empty list
     * given here.
     */
    @Expose
    @SerializedName("host_set")
    public List<Long> hosts = new ArrayList<>();

    @Expose
    @SerializedName("group_set")
    public List<Long> groups = new ArrayList<>();

    @Expose
    @SerializedName("tag_set")
    public List<Long> tags = new ArrayList<>();

    @Expose
    @SerializedName("taghost_set")
    public List<Long> tagHosts = new ArrayList<>();

    @Expose
    @SerializedName("identity_set")
    public List<Long> identities = new ArrayList<>();

    @Expose
    @SerializedName("sshconfig_set")
    public List<Long> sshConfigs = new ArrayList<>();

    @Expose
    @SerializedName("telnetconfig_set")
    public List<Long> telnetConfigs = new ArrayList<>();

    @Expose
    @SerializedName("proxycommand_set")
    public List<Long> proxies = new ArrayList<>();

    @Expose
    @SerializedName("pfrule_set")
    public List<Long> pfRules = new ArrayList<>();

    @Expose
    @SerializedName("snippet_set")
    public List<Long> snippets = new ArrayList<>();

    @Expose
    @SerializedName("package_set")
    public List<Long> packages = new ArrayList<>();

    @Expose
    @SerializedName("snippethost_set")
    public List<Long> snippetHosts = new ArrayList<>();

    @Expose
    @SerializedName("knownhost_set")
    public List<Long> knownHosts = new ArrayList<>();

    @Expose
    @SerializedName("chainhost_set")
    public List<Long> hostChains = new ArrayList<>();

    @Expose
    @SerializedName("multikey_set")
    public List<Long> multiKeys = new ArrayList<>();

    /**
     * The shared and non-shared config identity sets arrive under separate keys and stay in
     * separate lists.
     */
    @Expose
    @SerializedName("sharedsshconfigidentity_set")
    public List<Long> sharedSshConfigIdentities = new ArrayList<>();

    @Expose
    @SerializedName("sharedtelnetconfigidentity_set")
    public List<Long> sharedTelnetConfigIdentities = new ArrayList<>();

    @Expose
    @SerializedName("sshkeycrypt_set")
    public List<Long> sshKeys = new ArrayList<>();

    @Expose
    @SerializedName("sshcertificate_set")
    public List<Long> sshCertificates = new ArrayList<>();

    @Expose
    @SerializedName("sshconfigidentity_set")
    public List<Long> sshConfigIdentities = new ArrayList<>();

    @Expose
    @SerializedName("telnetconfigidentity_set")
    public List<Long> telnetConfigIdentities = new ArrayList<>();
}
