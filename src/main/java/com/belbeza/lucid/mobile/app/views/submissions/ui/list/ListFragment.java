/*
 * Shows the submissions saved on the device and opens either one submission or the posting screen.
 * onCreateView builds the toolbar, the add button and the RecyclerView bound to adapter. onStart
 * then loads the rows from SubmissionStore on an IO thread and swaps them into the shared
 * submissions list on the main thread. The adapter reads that list for every row and stores each
 * row's uid as a view tag, which onViewClicked reads back to choose what to open. view is set in
 * onCreateView and is used later, when the load result arrives and when a click is handled.
 */
package com.belbeza.lucid.mobile.app.views.submissions.ui.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;
import com.belbeza.mobile.ricedoctor_assam_en.R;
import com.google.android.material.appbar.MaterialToolbar;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import app.data.SubmissionStore;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import logging.AppLog;
import ui.listeners.EntityClickListener;
import ui.listeners.NavigationClickListener;

/** The saved submissions, newest first: a tap opens one, the button posts a new one. */
public class ListFragment extends Fragment {
    /**
     * Source of the saved rows; onStart calls getSubmissions on an IO thread, never on the main
     * thread.
     */
    public final SubmissionStore store = new SubmissionStore();
    /**
     * Backing list of the adapter, changed only on the main thread, so positions stay in step with
     * getItemCount.
     */
    public final List<Submission> submissions = new ArrayList<>();
    public View view;
    /**
     * Handle of the running load, disposed in onDestroyView so a late result doesn't touch a
     * destroyed view.
     */
    public Disposable loading;

    public final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.submission_list_item, parent, false);
            row.setOnClickListener(new NavigationClickListener(ListFragment.this, 4));
            return new RecyclerView.ViewHolder(row) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Submission submission = submissions.get(position);
            // The uid tag is what onViewClicked passes as the "uid" argument, and it is set again
            // on every bind because rows are recycled; an unsent row (submitDate null) shows the
            // not-yet-submitted text instead of a medium date with a short time in the device
            // locale.
            holder.itemView.setTag(R.id.item_id, submission.uid);
            ((TextView) holder.itemView.findViewById(R.id.species_name)).setText(submission.species);
            ((TextView) holder.itemView.findViewById(R.id.submit_date)).setText(submission.submitDate != null
                    ? DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(submission.submitDate) : getString(R.string.submissions_not_yet_submitted));
        }

        @Override
        public int getItemCount() {
            return submissions.size();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_submissions_list, container, false);
        MaterialToolbar appBar = view.findViewById(R.id.app_bar);
        appBar.setTitle(R.string.title_submissions);
        appBar.setNavigationOnClickListener(new EntityClickListener(this, 4));
        view.findViewById(R.id.fab).setOnClickListener(new NavigationClickListener(this, 4));
        ((RecyclerView) view.findViewById(R.id.recycler_view)).setAdapter(adapter);
        return view;
    }

    /** Reloads the list each time the screen shows, e.g. after a post or a deletion. */
    @Override
    public void onStart() {
        super.onStart();
        loading = Single.fromCallable(store::getSubmissions)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // Clearing before adding replaces the whole list, so a reload after a post or
                    // deletion adds no duplicate rows; notifyDataSetChanged then redraws every
                    // row.
                    submissions.clear();
                    submissions.addAll(list);
                    adapter.notifyDataSetChanged();
                    // The empty text shows only when the store returned no rows: 0 submissions
                    // gives VISIBLE, 1 or more gives GONE.
                    view.findViewById(R.id.empty_text).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                }, e -> AppLog.error(e, "loading submissions"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loading != null) loading.dispose();
    }

    public void onViewClicked(View v) {
        Bundle args = new Bundle();
        // The add button navigates with an empty bundle; any other view is taken as a row, and
        // without an item_id tag it would pass a null "uid".
        if (v.getId() == R.id.fab) {
            Navigation.findNavController(view).navigate(R.id.post_fragment, args);
        } else {
            args.putString("uid", (String) v.getTag(R.id.item_id));
            Navigation.findNavController(view).navigate(R.id.view_fragment, args);
        }
    }
}
