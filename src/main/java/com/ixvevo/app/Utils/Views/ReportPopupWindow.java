/*
 * Shows the caller's report-reason adapter in a two-column grid inside pop_report. The sheet keeps
 * no selection of its own, so the adapter holds the chosen reason and the ISubmit callback reads
 * it from there.
 */
package com.ixvevo.app.Utils.Views;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.ixvevo.app.Other.Adapter.PopGridReporAdapter;
import com.ixvevo.app.R;
import com.ixvevo.app.Utils.Base.BasePopWindow;

/**
 * Bottom sheet with a grid of report reasons (single choice) and a submit button.
 */
public class ReportPopupWindow extends BasePopWindow {

    /** Submit pressed; the screen reads the chosen reason from the adapter. */
    public interface ISubmit {
        void onSubmit();
    }

    public ReportPopupWindow(Activity context, PopGridReporAdapter adapter, final ISubmit submit) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_report, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Two columns, so reasons fill rows of two in adapter order.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.submitTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike cancel, submit leaves the sheet open, so the callback must dismiss it
                // when done; with a null callback submit does nothing.
                if (submit != null) submit.onSubmit();
            }
        });
        view.findViewById(R.id.cancelTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setPopWindow(view);
    }
}
