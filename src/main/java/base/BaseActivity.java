package base;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;

import androidx.appcompat.app.AppCompatActivity;
import core.AppContainer;
import app.data.SelectionStore;

// Callers also name this k7.BaseActivity. App base activity: the key database and the
// identification state.
public abstract class BaseActivity extends AppCompatActivity {

  public DatabaseHelper getDatabase() { return AppContainer.getInstance().getDatabaseHelper(); }

  public SelectionStore getDataSource() { return AppContainer.getInstance().getSelectionStore(); }

  public SelectionStore getSessionState() { return getDataSource(); }
}
