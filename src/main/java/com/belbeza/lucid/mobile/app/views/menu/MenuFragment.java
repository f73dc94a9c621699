/*
 * Shows a list of menu items in a bottom sheet dialog. onCreate builds the adapter and fills it
 * from the parcelable list stored under "_menu_items" in the fragment arguments. onCreateView then
 * inflates the layout, binds the recycler view and attaches that same adapter, so it relies on
 * onCreate having run first. onAttach keeps the host as callback only when the host implements
 * MenuCallback.
 */
package com.belbeza.lucid.mobile.app.views.menu;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belbeza.lucid.mobile.app.views.menu.model.BaseMenuItem;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import menu.MenuCallback;
import menu.MenuItemListener;

import java.util.ArrayList;

public class MenuFragment extends AppCompatDialogFragment {
  @SuppressWarnings({"WeakerAccess", "unused"})
  @BindView(R.id.recycler_view)
  public RecyclerView recyclerView;

  public MenuAdapter adapter;
  public MenuCallback callback;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The adapter exists before any view does, so onCreateView only has to attach it.
    adapter = new MenuAdapter(getActivity());
    adapter.listener = new MenuItemListener(this);
    Bundle args = getArguments();
    if (args != null) {
      // The key must match the one the caller used with putParcelableArrayList; absent arguments
      // or a missing key leave the adapter empty.
      ArrayList<BaseMenuItem> items = args.getParcelableArrayList("_menu_items");
      if (items != null) {
        // Replaces whatever the adapter holds with the passed items, keeping their order.
        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
      }
    }
  }

  @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    // A BottomSheetDialog makes the fragment slide up from the bottom; getTheme() passes on any
    // theme set for this fragment.
    return new BottomSheetDialog(getActivity(), getTheme());
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // A host that does not implement MenuCallback leaves callback null.
    if (context instanceof MenuCallback) {
      callback = (MenuCallback) context;
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_menu, container, false);
    // The recyclerView field is only set by this bind call, so it must come before the field is
    // used.
    ButterKnife.bind(this, view);
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    return view;
  }

}
