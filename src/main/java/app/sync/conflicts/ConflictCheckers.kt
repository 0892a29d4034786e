/*
 * Walks one EntityGraph and asks EntityGraphHelper which links point from outside the graph to
 * entities inside it, or from moving hosts to rules that stay. Credential conflicts and rule
 * conflicts are collected separately and returned together as one ConflictChecker. The
 * one-argument form uses a new EntityGraphHelper.
 */
package app.sync.conflicts

import app.sync.graph.EntityGraph
import app.sync.graph.EntityGraphHelper
import com.server.auditor.ssh.client.database.models.IdentityDBModel
import com.server.auditor.ssh.client.database.models.RuleDBModel
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import com.server.auditor.ssh.client.database.models.SyncableModel

/**
 * Finds what a move of the graph would break. An identity in the graph conflicts when an SSH or
 * telnet config outside the graph still links to it; an SSH key conflicts when an identity outside
 * the graph still uses it. A port forwarding rule conflicts when its host moves and the rule does
 * not.
 */
object ConflictCheckers {

    fun findConflicts(graph: EntityGraph): ConflictChecker = findConflicts(graph, EntityGraphHelper())

    fun findConflicts(graph: EntityGraph, helper: EntityGraphHelper): ConflictChecker {
        val conflicts = ArrayList<SyncableModel>()
        // Id sets make the outside check a set lookup for each link.
        val sshConfigIds = graph.sshConfigs.map { it.idInDatabase }.toSet()
        // Telnet configs are read by position from getAllEntities, so TELNET_CONFIGS must match
        // that list's order.
        val telnetConfigIds = graph.getAllEntities()[TELNET_CONFIGS].map { it.idInDatabase }.toSet()
        for (identity in graph.identities) {
            if (isUsedOutside(identity, helper, sshConfigIds, telnetConfigIds)) conflicts.add(identity)
        }
        val identityIds = graph.identities.map { it.idInDatabase }.toSet()
        for (sshKey in graph.sshKeys) {
            if (isUsedOutside(sshKey, helper, identityIds)) conflicts.add(sshKey)
        }

        val pfConflicts = ArrayList<RuleDBModel>()
        val ruleIds = graph.portForwardingRules.map { it.idInDatabase }.toSet()
        // Every rule on a host in the graph is checked: a host with three rules, one of them in
        // the graph, gives two conflicts.
        for (host in graph.hostsWithTags) {
            for (rule in helper.getRulesForHost(host.idInDatabase)) {
                if (rule.idInDatabase !in ruleIds) pfConflicts.add(rule)
            }
        }
        return ConflictChecker(conflicts, pfConflicts)
    }

    private fun isUsedOutside(
        identity: IdentityDBModel,
        helper: EntityGraphHelper,
        sshConfigIds: Set<Long>,
        telnetConfigIds: Set<Long>
    ): Boolean {
        val id = identity.idInDatabase
        // Links with status 2 are not counted; any other link from a config outside the graph
        // makes the identity a conflict.
        return helper.findSshConfigIdentities(id).any { it.status != 2 && it.sshConfigId !in sshConfigIds } ||
            helper.findTelnetConfigIdentities(id).any { it.status != 2 && it.telnetConfigId !in telnetConfigIds }
    }

    /**
     * One identity outside the graph that uses the key is enough.
     */
    private fun isUsedOutside(sshKey: SshKeyDBModel, helper: EntityGraphHelper, identityIds: Set<Long>): Boolean =
        helper.findIdentitiesBySshKey(sshKey.idInDatabase).any { it.idInDatabase !in identityIds }

    /** Index of the telnet configs in [EntityGraph.getAllEntities]. */
    private const val TELNET_CONFIGS = 9
}
