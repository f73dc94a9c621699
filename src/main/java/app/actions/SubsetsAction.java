/*
 * Opens the subsets screen, passing a subset type as the "_subset_type" byte extra, but only when
 * subsets are enabled in config.
 */
package app.actions;

import android.content.Context;
import android.content.Intent;

import core.Config;
import com.belbeza.lucid.mobile.app.views.subsets.SubsetsActivity;
import app.navigation.ActivityLauncher;

public class SubsetsAction extends Action<Boolean> {

  /**
   * Stays 1 when the one-argument constructor is used; the two-argument constructor overwrites it.
   */
  public byte subsetType = 1;

  public SubsetsAction(Context context, byte subsetType) {
    super(context);
    this.subsetType = subsetType;
  }

  public SubsetsAction(Context context) {
    super(context);
  }

  @Override
  public Boolean run() {
    if (!Config.isSubsetsEnabled()) return false;

    Intent intent = new Intent(context, SubsetsActivity.class);
    intent.putExtra("_subset_type", subsetType);
    ActivityLauncher.launch(context, intent);

    return true;
  }
}
