package listeners;

import android.widget.CompoundButton;

import com.belbeza.mobile.ricedoctor.reports.ReportInputActivity;

import app.report.contact.ReportInputFragment;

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
            case 1:  // ReportInputFragment: the report follows the send location checkbox
            {
                final ReportInputFragment fragment = (ReportInputFragment) this.target;
                ((ReportInputActivity) fragment.requireActivity()).getReport().setSendLocationData(isChecked);
            }
            break;
        }
    }
}
