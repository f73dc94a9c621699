/*
 * One listener class serves checkbox changes of different hosts: kind picks the branch and target
 * is cast to that branch's host type, so the two must be set to match.
 */
package listeners;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import com.belbeza.mobile.ricedoctor.reports.ReportInputActivity;

import app.report.contact.ReportInputFragment;
import androidx.core.app.ActivityCompat;

/**
 * Checked-change listener shared by several hosts; {@code kind} selects which host handles the
 * change.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final Object target;
    public final int kind;

    public CheckedChangeListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.kind) {
            case 1:  // ReportInputFragment: the report follows the send location checkbox, which asks for the permission
            {
                // Kind 1 needs a ReportInputFragment whose activity is a ReportInputActivity;
                // other kinds do nothing.
                final ReportInputFragment fragment = (ReportInputFragment) this.target;
                ((ReportInputActivity) fragment.requireActivity()).getReport().setSendLocationData(isChecked);
                // The report's flag is stored before this check, so it follows the box even if the
                // permission is later refused; only a check made without the permission asks for
                // it.
                if (isChecked && ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(fragment.requireActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2005);
                }
            }
            break;
        }
    }
}
