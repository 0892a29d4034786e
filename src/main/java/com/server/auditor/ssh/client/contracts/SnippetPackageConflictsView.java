/*
 * Moxy view contract through which a presenter drives a snippet package screen. It covers item
 * selection, display and removal keyed by a column value, keyboard and text fields, help topics,
 * save state, progress and outcome messages, and passing conflict data on. The interface fixes no
 * order of calls, and every method returns nothing.
 */
package com.server.auditor.ssh.client.contracts;

import android.text.Editable;

import com.server.auditor.ssh.client.database.models.SnippetPackageDBModel;
import com.server.auditor.ssh.client.help.HelpTopic;
import com.server.auditor.ssh.client.vaults.conflicts.ConflictsArgData;
import com.server.auditor.ssh.client.vaults.conflicts.SourceEntitiesArgData;

import vaultflow.VaultFlowData;

import moxy.MvpView;

public interface SnippetPackageConflictsView extends MvpView {

    void hideKeyboardAndRefocus();

    void showAlertDialog();

    void setItemSelected(boolean selected, Long column);

    void showPendingItem(VaultFlowData snippetItem);

    void removeItem(Long column);

    void showItemDetails(VaultFlowData snippetItem);

    void showSnippetPackage(SnippetPackageDBModel snippetPackageDBModel, String module);

    void showHelpContent(HelpTopic helpTopic);

    void showHelpHint(HelpTopic helpTopic);

    void setNameText(Editable editable);

    void setSaveEnabled(boolean isEnabled);

    void hideKeyboard();

    void setSearchText(Editable editable);

    void showEmptyState();

    void finishSelection();

    void selectItem(Long column);

    /**
     * Takes a primitive long, so unlike the boxed Long methods it cannot receive null.
     */
    void deleteItem(long column);

    void showError();

    void showSuccess();

    void closeView();

    void onDataChanged();

    void showItemInfo(Long column);

    void hideProgress();

    /**
     * Both conflict methods take the same five arguments, the package id, module, both arrays and
     * column string.
     */
    void showConflicts(long packageId, String module, ConflictsArgData[] conflicts, SourceEntitiesArgData[] sourceEntities, String column);

    void openConflictResolution(long packageId, String module, ConflictsArgData[] conflicts, SourceEntitiesArgData[] sourceEntities, String column);
}
