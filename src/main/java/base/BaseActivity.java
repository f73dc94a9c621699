package base;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;

import appcompat.CompatActivity;
import core.AppContainer;
import app.data.SelectionStore;

// Callers also name this k7.BaseActivity. App base activity: the key database and the
// identification state.
public abstract class BaseActivity extends CompatActivity {

  public DatabaseHelper getDatabase() { return AppContainer.getInstance().getDatabaseHelper(); }

  public SelectionStore getDataSource() { return AppContainer.getInstance().getSelectionStore(); }

  public SelectionStore getSessionState() { return getDataSource(); }
}
