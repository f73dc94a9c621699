package base;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import androidx.fragment.app.Fragment;

import app.util.AppHelpers;
import core.AppContainer;
import dialogs.MessageDialogFragment;
import dialogs.ProgressDialogFragment;
import logging.AppLog;
import app.data.SelectionStore;

// Callers also name this app.base.BaseFragment and fragments.BaseFragment. App base fragment: the
// key database, the identification state, and the progress and error dialogs.
public abstract class BaseFragment extends Fragment {

  public static DatabaseHelper getDatabaseHelper() { return AppContainer.getInstance().getDatabaseHelper(); }

  public static SelectionStore getState() { return AppContainer.getInstance().getSelectionStore(); }

  public SelectionStore getDataStore() { return getState(); }

  public boolean isDialogShowing(String tag) { return getParentFragmentManager().findFragmentByTag(tag) != null; }

  /** Shows a progress dialog tagged "_progress_dialog" in place of the one shown; AppHelpers.dismissDialog takes it down. */
  public void showProgressDialog(String message) {
    AppHelpers.dismissDialog(getParentFragmentManager(), "_progress_dialog");
    ProgressDialogFragment dialog = new ProgressDialogFragment();
    dialog.setArguments(new android.os.Bundle());
    dialog.requireArguments().putString("_message", message);
    dialog.show(getParentFragmentManager(), "_progress_dialog");
  }

  public void showErrorDialog(String title, String message) {
    MessageDialogFragment dialog = new MessageDialogFragment();
    dialog.setArguments(new android.os.Bundle());
    dialog.requireArguments().putString("_title", title);
    dialog.requireArguments().putString("_message", message);
    dialog.requireArguments().putString("_positive_text", getString(R.string.button_ok));
    dialog.show(getParentFragmentManager(), "_error_dialog");
  }

  public void onError(String message, Throwable error) { AppLog.error(error, "onError: %s", message); }
}
