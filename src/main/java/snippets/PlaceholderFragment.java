package snippets;

import androidx.fragment.app.Fragment;

/** The empty screen the drawer shows while no section is open. */
public class PlaceholderFragment extends Fragment {
}
