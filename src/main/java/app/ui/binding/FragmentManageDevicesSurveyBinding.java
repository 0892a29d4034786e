/*
 * Inflates or wraps the managed-devices survey layout and exposes its six category check boxes and
 * its next and skip buttons as fields. inflate always inflates detached and then attaches the view
 * itself if asked. Both inflate and bind end in the null-checked bind, and bind passes the root to
 * the private constructor, which looks up every field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.server.auditor.ssh.client.R;

/** View binding of layout fragment_manage_devices_survey: the managed devices question's check boxes and its buttons. */
public final class FragmentManageDevicesSurveyBinding {

    /**
     * Returned by getRoot. Because the class does not implement ViewBinding, getRoot is a plain
     * method here and not an override.
     */
    private final View rootView;
    public final CheckBox onPremiseServersCheckBox;
    public final CheckBox networkDevicesCheckBox;
    public final CheckBox iotDevicesCheckBox;
    public final CheckBox cloudInfrastructureCheckBox;
    public final CheckBox hardwareCheckBox;
    public final CheckBox otherCheckBox;
    public final Button nextButton;
    public final Button skipButton;

    /**
     * Each check box and button is found with findViewById by its id. A missing id yields a null
     * field.
     */
    private FragmentManageDevicesSurveyBinding(View rootView) {
        this.rootView = rootView;
        this.onPremiseServersCheckBox = rootView.findViewById(R.id.on_premise_servers_check_box);
        this.networkDevicesCheckBox = rootView.findViewById(R.id.network_devices_check_box);
        this.iotDevicesCheckBox = rootView.findViewById(R.id.iot_devices_check_box);
        this.cloudInfrastructureCheckBox = rootView.findViewById(R.id.cloud_infrastructure_check_box);
        this.hardwareCheckBox = rootView.findViewById(R.id.hardware_check_box);
        this.otherCheckBox = rootView.findViewById(R.id.other_check_box);
        this.nextButton = rootView.findViewById(R.id.next_button);
        this.skipButton = rootView.findViewById(R.id.skip_button);
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates with attach set to false so the returned view is the layout's own root, then adds
     * it to parent. parent must be non-null when attachToParent is true, or addView throws a
     * NullPointerException.
     */
    public static FragmentManageDevicesSurveyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_manage_devices_survey, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Rejects a null root up front with a NullPointerException whose message is rootView, before
     * any lookup could run on it.
     */
    public static FragmentManageDevicesSurveyBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new FragmentManageDevicesSurveyBinding(rootView);
    }
}
