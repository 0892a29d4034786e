/*
 * View contract extending NavigationView2 that lists items and reports transfer errors.
 */
package com.server.auditor.ssh.client.contracts;

import java.util.List;

public interface TransferView extends NavigationView2 {
    void showTransferError(String identifier, long original);

    void showItems(List items);
}
