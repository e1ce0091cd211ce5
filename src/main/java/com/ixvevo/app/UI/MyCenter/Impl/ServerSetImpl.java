/*
 * Lets the user switch the backend environment from three server entries, then restarts the app's
 * screens on the chosen one. initData builds the list, reads the saved flag and marks the matching
 * entry as selected, falling back to the release entry. Tapping an entry saves its id, passes it
 * to ConstantService, refreshes UrlConfig, then logs out, closes every activity and starts
 * MainActivity.
 */
package com.ixvevo.app.UI.MyCenter.Impl;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.commonbase.Api.vava.RequestImpl.ConstantService;
import com.android.commonbase.MvpBase.UIBase.ActivityStack;
import com.android.commonbase.Utils.Other.ClickEvents;
import com.android.commonbase.Utils.net.retrofit.UrlConfig;
import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.Global.AppConstants;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Main.MainActivity;
import com.ixvevo.app.UI.MyCenter.Adapter.ServerUrlAdapter;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

import java.util.ArrayList;
import java.util.List;

public class ServerSetImpl<T extends MBasePresenter> extends MBaseImpl<T> implements ClickEvents.OnItemClickListener {

    private RecyclerView serverRecyclerView;
    private ServerUrlAdapter adapter;

    public ServerSetImpl(Activity activity) {
        // The activity serves as both Activity and Context.
        super(activity,  activity, false);
    }

    @Override
    public void initView() {
        mTitleType1.setTitle("Server Set");
    }

    @Override
    public void initData() {
        adapter = new ServerUrlAdapter(getContext());
        adapter.setOnItemClickListener(this);
        serverRecyclerView = findViewById(R.id.serverRecyclerView);
        serverRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        serverRecyclerView.setAdapter(adapter);

        List<ServerUrl> urlList = buildServerList();
        adapter.setDataList(urlList);
        int setUrlFlag = AppApplication.getInstance().getUtilsManager().getInt(AppConstants.SERVER_URL_FLAG);
        // A stored 0 is treated as unset and replaced by ConstantService.RELEASE.
        if(setUrlFlag == 0){
            setUrlFlag = ConstantService.RELEASE;
        }
        // Without a matching id, position stays 0 and the first entry is marked selected; the loop
        // keeps the last matching index.
        int position = 0;
        for (int i = 0; i < urlList.size(); i++) {
            if(setUrlFlag == urlList.get(i).id){
                position = i;
            }
        }
        // Selection is tracked by url, so the adapter highlights the entry whose url equals this
        // one.
        adapter.setSelectedUrl(urlList.get(position).url);
    }

    private List<ServerUrl> buildServerList(){
        List<ServerUrl> urlList = new ArrayList<>();
        urlList.add(new ServerUrl(ConstantService.DEVELOP, "开发环境", "https://dev-api.backend.example/"));
        urlList.add(new ServerUrl(ConstantService.UAT, "公测环境", "https://uat-api.backend.example/"));
        urlList.add(new ServerUrl(ConstantService.RELEASE, "生产环境", "https://api.backend.example/"));

        return urlList;
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.backIv){
            finish();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        ServerUrl serverUrl = adapter.getItem(position);
        adapter.setSelectedUrl(serverUrl.url);

        int baseServerFlag = serverUrl.id;
        // The id is saved before the restart below, so it is still stored once the new
        // MainActivity is running.
        AppApplication.getInstance().getUtilsManager().putInt(AppConstants.SERVER_URL_FLAG, baseServerFlag);
        ConstantService.setDevelop(baseServerFlag);
        //更新URL配置
        UrlConfig.refresh();

        // The session is ended and every open screen closed before MainActivity starts again on
        // the new server setting.
        logout();
        ActivityStack.getInstance().finishAllActivities();
        startActivity(MainActivity.class);
    }

    /**
     * Pairs a ConstantService environment id with a label and base url; the id is what gets saved
     * and compared with the stored flag.
     */
    public static class ServerUrl{
        public int id;
        public String name;
        public String url;

        public ServerUrl(int id, String name, String url){
            this.id = id;
            this.name = name;
            this.url = url;
        }
    }
}
