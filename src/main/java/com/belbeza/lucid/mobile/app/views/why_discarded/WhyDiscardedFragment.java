/*
 * Shows, in a bottom sheet, an entity's name as the title and the reasons it is discarded, one per
 * line, both read through AppHelpers for the entity id in the arguments.
 */
package com.belbeza.lucid.mobile.app.views.why_discarded;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbeza.mobile.ricedoctor_assam_en.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.util.AppHelpers;

/**
 * Bottom sheet naming the entity ("_item_id") and the selected features that discard it.
 */
public class WhyDiscardedFragment extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws if the sheet has no arguments bundle; a bundle without _item_id
        // gives -1.
        int entityId = requireArguments().getInt("_item_id", -1);
        View view = inflater.inflate(R.layout.fragment_why_discarded, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(getString(R.string.why_discarded_title, AppHelpers.getEntityName2(entityId)));
        ((TextView) view.findViewById(R.id.message)).setText(TextUtils.join("\n", AppHelpers.getDataStore().getDiscardReasons(entityId)));
        return view;
    }
}
