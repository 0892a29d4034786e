/*
 * Extends TeamPresenceView with one extra call, showVaultPromotion. Its vault id is a primitive
 * int and cannot be null; the promotion id is a String.
 */
package com.server.auditor.ssh.client.contracts.team;

import com.server.auditor.ssh.client.contracts.TeamPresenceView;

/**
 * Contract for the team presence screen that promotes setting up a team vault: besides the team
 * presence entry screen's calls, it shows the promotion for the given vault and promotion id.
 */
public interface TeamPresenceSetupTeamVaultPromotionView extends TeamPresenceView {
    void showVaultPromotion(int vaultId, String promotionId);
}
