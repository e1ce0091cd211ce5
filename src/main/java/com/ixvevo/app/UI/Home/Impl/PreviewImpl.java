/*
 * Runs a full-screen image preview over a list of paths where the user can mark images to drop and
 * then return the kept ones. initView reads the minimum count and start page from the launching
 * intent, and initData fills the pager and jumps to that page. Toggling the check icon flips an
 * entry in selectedMap, and each page change redraws the icon and the "n/total" label from that
 * map. On done, buildResult joins the paths not marked true with "@@" and hands them to the finish
 * listener before the screen closes.
 */
package com.ixvevo.app.UI.Home.Impl;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonbase.Utils.Other.ClickEvents;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Home.Adapter.PreviewBigAdapter;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 大图预览
 */
public class PreviewImpl<T extends MBasePresenter> extends MBaseImpl<T> implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;

    private String TAG = "PreviewImpl";
    /**
     * Images shown in the pager; index i here is page i and key i + "" in selectedMap.
     */
    private String[] paths;
    /**
     * Keyed by page index as a decimal string; true means the path is left out of the result,
     * while false or absent means it is kept.
     */
    private Map<String, Boolean> selectedMap;
    private PreviewBigAdapter adapter;
    /**
     * Fewest images that must stay kept; initView overwrites the constructor value with the
     * "least" extra, defaulting to 1.
     */
    private int minSelect;
    /**
     * Current pager page, used by the check icon click.
     */
    private int position;
    private ImageView checkImage;
    private TextView doneText, selectNumText;
    private ImageView previewImage;

    /**
     * Kept count is derived as total minus entries marked true; with 5 paths and two keys set true
     * this gives 3, formatted as "3/5".
     */
    private void refreshCount() {
        int selectedNum = 0;
        int total = paths.length;

        int hasDelete = 0;
        Iterator<String> it = selectedMap.keySet().iterator();

        while (it.hasNext()) {
            String key = it.next();
            boolean isDelete = selectedMap.get(key);
            if (isDelete) {
                hasDelete++;
            }
        }
        selectedNum = total - hasDelete;
        String count = selectedNum + "/" + total;
    }

    /**
     * Flips the drop mark of page pos, refusing to drop when the kept count is already at or below
     * minSelect.
     */
    private void toggleSelect(int pos) {
        try {
            int selectedNum = 0;
            int total = paths.length;
            int hasDelete = 0;
            Iterator<String> it = selectedMap.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                boolean isDelete = selectedMap.get(key);
                if (isDelete) {
                    hasDelete++;
                }
            }
            // Example: 4 paths, one marked true, gives 3 kept before this toggle.
            selectedNum = total - hasDelete;

            boolean hasSelect = selectedMap.containsKey(pos + "");
            boolean isNowSelect = false;
            if (hasSelect) {
                isNowSelect = selectedMap.get(pos + "");
            }


            // A drop is refused when it would go under the minimum: with minSelect 1 and one kept
            // image, dropping it shows a hint and leaves the map unchanged. Restoring an image is
            // always allowed.
            if (selectedNum <= minSelect && !isNowSelect) {
                selectNumText.setText(getString(R.string.found_select_one));
                return;
            }

            isNowSelect = !isNowSelect;
            selectedMap.put(pos + "", isNowSelect);
            updateCheckIcon(pos);

            // isNowSelect is the new state, so false means the image was restored (+1) and true
            // means it was dropped (-1).
            selectedNum = !isNowSelect ? selectedNum + 1 : selectedNum - 1;
            String doneStr = getString(R.string.diy_done);
            if (selectedNum > 0) {
                doneStr += "(" + selectedNum + ")";
            }
            doneText.setText(doneStr);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A true entry shows the unselected icon, since true marks a dropped image; it also rewrites
     * the label as 1-based page over total.
     */
    private void updateCheckIcon(int pos) {
        try {
            int iconId;
            boolean isNowSelect = false;
            if (selectedMap.containsKey(pos + "")) {
                isNowSelect = selectedMap.get(pos + "");
            }
            if (isNowSelect) {
                iconId = R.drawable.preview_unselected_nor;
            } else {
                iconId = R.drawable.preview_selected_nor;
            }

            this.checkImage.setImageResource(iconId);
            String count = (pos + 1) + "/" + paths.length;

            selectNumText.setText(count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageSelected(int i) {
        try {
            position = i;
            updateCheckIcon(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Back closes without a result, the check icon toggles the current page, and done returns the
     * kept paths.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIv:
                finish();
                break;
            case R.id.checkIv:
                toggleSelect(position);
                break;
            case R.id.previewDone:
                finishWithResult();
                break;
        }
    }

    /**
     * Defaults the minimum to 1, though initView reads it again from the intent.
     */
    public PreviewImpl(Activity activity, String[] paths) {
        this(activity, paths, 1);
    }

    public PreviewImpl(Activity activity, String[] paths, int minSelect) {
        super(activity, activity, false);
        this.paths = paths;
        this.minSelect = minSelect;
        selectedMap = new HashMap<>();
    }

    @Override
    public void initView() {
        minSelect = getActivity().getIntent().getIntExtra("least", 1);
        position = getActivity().getIntent().getIntExtra("position", 0);

        selectNumText = (TextView) findViewById(R.id.selectNumTv);
        doneText = (TextView) findViewById(R.id.previewDone);
        checkImage = (ImageView) findViewById(R.id.checkIv);
        previewImage = (ImageView) findViewById(R.id.previewImage);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        adapter = new PreviewBigAdapter(getContext());

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);


        // Starts at "1/total" whatever the start page; onPageSelected replaces it once the pager
        // reports a page.
        selectNumText.setText("1" + "/" + paths.length);

        String doneStr = getString(R.string.diy_done);
        // The done label only gets a "(n)" count when there are paths; at first every path counts
        // as kept.
        if (paths != null && paths.length > 0) {
            doneStr += "(" + paths.length + ")";
            doneText.setText(doneStr);
        }
    }

    @Override
    public void setListener() {
        setOnClick(R.id.checkIv, this);
        setOnClick(R.id.backIv, this);
        setOnClick(R.id.previewDone, this);
        refreshCount();

        adapter.setOnItemClickListener(new ClickEvents.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                refreshCount();
            }
        });
    }

    @Override
    public void initData() {
        List<String> tPaths = Arrays.asList(paths);
        adapter.setImagePaths(tPaths);
        // Runs after the adapter has its paths so the start page from the intent exists.
        viewPager.setCurrentItem(position);
    }

    private void finishWithResult() {
        try {
            String result = buildResult();
            // The listener is cleared after one call so the result is delivered only once.
            if (mFinishListener != null) {
                mFinishListener.finish(result);
                mFinishListener = null;
            }

            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private String buildResult() {
        try {
            StringBuilder result = new StringBuilder();

            for (int i = 0; i < paths.length; i++) {
                if (result.length() == 0) {
                    Iterator<String> it = selectedMap.keySet().iterator();
                    boolean hadDelete = false;
                    while (it.hasNext()) {
                        String key = it.next();
                        if (i == Integer.valueOf(key) && selectedMap.get(key)) {
                            hadDelete = true;
                        }
                    }

                    if (!hadDelete) {
                        result.append(paths[i]);
                    }
                } else {
                    Iterator<String> it = selectedMap.keySet().iterator();
                    boolean hadDelete = false;
                    while (it.hasNext()) {
                        String key = it.next();
                        if (i == Integer.valueOf(key) && selectedMap.get(key)) {
                            hadDelete = true;
                        }
                    }

                    if (!hadDelete) {
                        result.append("@@" + paths[i]);
                    }
                }
            }

            return result.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    @Override
    public void onResume() {
    }
}
