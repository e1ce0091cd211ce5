/*
 * Puts the caller's BaseAdapter1 into a vertical list inside pop_select_list. The sheet never
 * reads the chosen row, so the adapter's own item listener acts on it and must dismiss the sheet
 * if needed.
 */
package com.ixvevo.app.Utils.Views;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.android.commonbase.Utils.Other.BaseAdapter1;
import com.ixvevo.app.R;
import com.ixvevo.app.Utils.Base.BasePopWindow;

/**
 * Bottom sheet listing the rows of an adapter (PopListStringAdapter, PopListAdapter); the
 * adapter's item listener handles the choice, cancel closes.
 */
public class SelectListPopupWindow extends BasePopWindow {

    public SelectListPopupWindow(Activity context, BaseAdapter1 adapter) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_select_list, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // LinearLayoutManager defaults to vertical, one row per item in adapter order.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.cancelTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel is the only control here that closes the sheet.
                dismiss();
            }
        });
        setPopWindow(view);
    }
}
