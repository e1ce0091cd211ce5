/*
 * Lets the user pick a nail shape from a one-row grid and a nail length from a seek bar, and
 * reports both through an outside callback. setData rebuilds the shape list with or without an
 * extra id-0 entry, gives the grid one column per item and selects the first entry. Length changes
 * are throttled to one per 50 ms, and the final value is sent when the drag ends. setProgress
 * updates the bar without notifying anyone.
 */
package com.ixvevo.app.UI.AI.AView;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;

import com.android.commonbase.Utils.Other.ClickEvents;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AI.AModel.NailShape;
import com.ixvevo.app.UI.AI.Adapter.NailShapeAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShapeNailView extends BaseView implements SeekBar.OnSeekBarChangeListener, ClickEvents.OnItemClickListener {

    private SeekBar seekbar;
    private RecyclerView shapeRecyclerView;
    private NailShapeAdapter adapter;
    private boolean isFinger;

    public interface ICallback {
        void onNailLengthChanged(int length);

        void onNailShapeChanged(NailShape nailShape);
    }


    // 外部回调
    private ICallback callback;

    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    public ShapeNailView(View view) {
        super(view);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        seekbar.setOnSeekBarChangeListener(this);

        shapeRecyclerView = (RecyclerView) findViewById(R.id.shapeRecyclerView);
        // This 6-column grid is temporary: setData below replaces the layout manager with one
        // sized to the actual item count.
        shapeRecyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 6));
        shapeRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int space = view.getContext().getResources().getDimensionPixelSize(R.dimen.dp_9);
                outRect.set(space, 0, space, 0);
            }
        });

        // 默认数据
        adapter = new NailShapeAdapter(view.getContext());
        adapter.setOnItemClickListener(this);
        shapeRecyclerView.setAdapter(adapter);
        // Runs before any callback can be set, so the first-item selection here only records
        // nailShape and notifies no one.
        setData(false);
    }


    /**
     * 渲染数据
     */
    public void setData(boolean showFinger) {
        List<NailShape> list = getDataList(showFinger);
        adapter.setDataList(list);
        // One column per item keeps all shapes in a single row: 5 columns for ids 1 to 5, or 6
        // when showFinger adds id 0.
        int column = adapter.getItemCount();
        shapeRecyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), column));
        // 默认选中第一个
        int id = ((NailShape) adapter.getItem(0)).id;
        adapter.setSelectedId(id);
        // Passing position 0 reuses the click path so the callback learns the new default: id 0
        // when showFinger is true, otherwise id 1.
        this.onItemClick(null, 0);
    }

    private List<NailShape> getDataList(boolean showFinger) {
        List<NailShape> list = new ArrayList<>();
        if (showFinger) {
            list.add(new NailShape(0, R.drawable.home_btn_yuantu_pre, R.drawable.home_btn_yuantu_nor));
        }
        list.add(new NailShape(1, R.drawable.home_btn_nails1_pre, R.drawable.home_btn_nails1_nor));
        list.add(new NailShape(2, R.drawable.home_btn_nails2_pre, R.drawable.home_btn_nails2_nor));
        list.add(new NailShape(3, R.drawable.home_btn_nails3_pre, R.drawable.home_btn_nails3_nor));
        list.add(new NailShape(4, R.drawable.home_btn_nails4_pre, R.drawable.home_btn_nails4_nor));
        list.add(new NailShape(5, R.drawable.home_btn_nails5_pre, R.drawable.home_btn_nails5_nor));
        return list;
    }


    /**
     * 设置进度条可操作性
     *
     * @param enableable
     */
    public void setProgressAble(boolean enableable) {
        // isFinger comes from setFinger, which must be called first to take effect; when isFinger
        // is false, the bar is enabled whatever value is passed.
        if (isFinger)//根据真手时，进度条才可操作
            seekbar.setEnabled(enableable);
        else
            seekbar.setEnabled(true);
    }

    /**
     * 标识是否是真手
     *
     * @param isFinger
     */
    public void setFinger(boolean isFinger) {
        this.isFinger = isFinger;
    }


    /**
     * 秀出美甲时更新进度条
     *
     * @param progress
     */
    public void setProgress(int progress) {
        // Keeps the value within the bar's maximum.
        int p = Math.min(progress, seekbar.getMax());
        // The listener is detached around the update, so this change never reaches
        // onNailLengthChanged; e.g. with max 100, passing 130 sets 100 silently.
        seekbar.setOnSeekBarChangeListener(null);
        seekbar.setProgress(p);
        seekbar.setOnSeekBarChangeListener(this);
    }


    @Override
    public void onItemClick(View view, int position) {
        nailShape = (NailShape) adapter.getItem(position);
        if (callback != null && nailShape != null)
            callback.onNailShapeChanged(nailShape);
    }

    /**
     * Time in ms of the last forwarded progress change, which onProgressChanged uses for
     * throttling.
     */
    private long time = 0;
    private NailShape nailShape;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // 约定时间内不响应
        if (System.currentTimeMillis() - time < 50)
            return;
        // Only forwarded changes reset the clock: with changes at 0, 30 and 60 ms, the one at 30
        // is dropped and the one at 60 goes through.
        time = System.currentTimeMillis();
        if (callback != null)
            callback.onNailLengthChanged(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Sends the resting value, which the throttle may have dropped during the drag.
        if (callback != null)
            callback.onNailLengthChanged(seekBar.getProgress());
    }
}
