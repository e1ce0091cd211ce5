/*
 * Shows a list of server entries, each with a name and a URL, and marks the entry whose URL equals
 * the selected URL with a check view. One field holds the selection, and both the owner (through
 * setSelectedUrl) and a row tap can change it. Each change redraws every row so the mark moves.
 * RecyclerView's create and bind calls are routed to typed helpers that cast to the inner holder.
 */
package com.ixvevo.app.UI.MyCenter.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.commonbase.Utils.Other.BaseAdapter1;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.ServerSetImpl;

public class ServerUrlAdapter extends BaseAdapter1<ServerSetImpl.ServerUrl, RecyclerView.ViewHolder> {

    /**
     * Compared by string equality with each row's URL; while it is null, no row is marked.
     */
    private String selectedUrl;

    public ServerUrlAdapter(Context context) {
        super(context);
    }

    public UrlViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_setting_item_server_url, parent, false);
        UrlViewHolder holder = new UrlViewHolder(itemView);
        return holder;
    }

    public void bindHolder(UrlViewHolder holder, int position) {
        ServerSetImpl.ServerUrl serverUrl = getItem(position);
        holder.bind(serverUrl);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a UrlViewHolder from
        // createHolder.
        bindHolder((UrlViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setSelectedUrl(String selectedUrl) {
        this.selectedUrl = selectedUrl;
        notifyDataSetChanged();
    }

    class UrlViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private View checkView;
        private TextView nameView;
        private TextView urlView;

        public UrlViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            nameView = (TextView)itemView.findViewById(R.id.nameTv);
            urlView = (TextView)itemView.findViewById(R.id.urlTv);
            checkView = itemView.findViewById(R.id.checkView);
        }

        private void bind(ServerSetImpl.ServerUrl serverUrl){
            nameView.setText(serverUrl.name);
            urlView.setText(serverUrl.url);
            // only the currently selected server shows the check mark
            boolean isVisible = selectedUrl != null && selectedUrl.equals(serverUrl.url);
            checkView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View mView) {
            // The selection is updated before the listener runs, so the listener sees the new row
            // already marked; the position it gets is the holder's layout position at tap time.
            selectedUrl = getItem(getLayoutPosition()).url;
            notifyDataSetChanged();
            if (mOnItemClickListener != null){
                mOnItemClickListener.onItemClick(mView, getLayoutPosition());
            }
        }
    }
}
