package listeners;

import android.view.View;

// Callers also name this app.listeners.ItemClickListener, common.ItemClickListener,
// listener.ItemClickListener, listeners.ViewClickListener and u6.ViewClickListener.
public interface ItemClickListener {
  void onViewClicked(View view);
}
