package com.server.auditor.ssh.client.navigation;

import androidx.fragment.app.Fragment;

/** The drawer's starting point: going back from a section to it shows the hosts again. */
public class StartFragment extends Fragment {
}
