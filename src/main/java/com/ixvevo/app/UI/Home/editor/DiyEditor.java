/*
 * Drives the DIY editor's bottom controls in three modes: 0 shows the crop list (ratio, rotate,
 * mirror), 1 shows the adjustment filter list, and any other value shows the key-cut switch. Two
 * adapters hold the per-item state. The panel controls write into the selected item, then report
 * to the EditorHost through recordCutChange and, when asked, through saveState with the mode,
 * selected types, key-cut flag and both value maps. reset and restoreState push values back into
 * the adapters and controls, then call setMode without saving. buildGpuFilter merges the changed
 * filter items into one GPUImageFilterGroup.
 */
package com.ixvevo.app.UI.Home.editor;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.commonbase.Utils.Other.ClickEvents;
import com.android.commonbase.Utils.filter.FilterFactory;
import com.android.commonbase.Utils.share.UmengStatistics;
import com.ixvevo.app.Model.Main.CutItem;
import com.ixvevo.app.Model.Main.GPUImageItem;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Home.Adapter.DIYCutAdapter;
import com.ixvevo.app.UI.Home.Adapter.DIYFilterAdapter;
import com.ixvevo.app.UI.Main.View.BaseControl;
import com.ixvevo.app.UI.Main.View.FilterControl;
import com.ixvevo.app.UI.Main.View.MirrorControl;
import com.ixvevo.app.UI.Main.View.RateControl;
import com.ixvevo.app.UI.Main.View.RotateControl;
import com.ixvevo.app.UI.Main.View.state.DualFlagState;
import com.ixvevo.app.UI.Main.View.state.PointFlagState;
import com.ixvevo.app.UI.Main.View.state.PointState;
import com.isseiaoki.simplecropview.CropImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

/**
 * Controller for the DIY editor's control panels.
 * Manages cut-mode and filter-mode list switching, key-cut toggle,
 * and exposes buildGpuFilter() for image processing.
 */
public class DiyEditor {


	/**
	 * Cut type ids 1 to 3 and filter type ids 4 to 8 do not overlap, so one int identifies both
	 * the group and the item; getCutType and getFilterType return these values.
	 */
	public static final int CUT_RATIO = 1;
	public static final int CUT_ROTATE = 2;
	public static final int CUT_MIRROR = 3;

	public static final int FILTER_EXPOSURE = 4;
	public static final int FILTER_CONTRAST = 5;
	public static final int FILTER_SHARPEN = 6;
	public static final int FILTER_COLOR_TEMP = 7;
	public static final int FILTER_SHADOW = 8;

	/**
	 * Every host callback receives this value; setMode sends any value other than 0 and 1 to the
	 * key-cut panel.
	 */
	private int mode = 0; // 0=cut, 1=filter

	private RecyclerView cutRecycler;
	private DIYCutAdapter cutAdapter;

	private RecyclerView filterRecycler;
	private DIYFilterAdapter filterAdapter;

	private LinearLayout keyCutLayout;
	private ImageView keyCutImage;

	private View progressLayout;

	/**
	 * Changed only through the host's toggle callback; reset clears it and restoreState copies it
	 * from the snapshot.
	 */
	private boolean keyCutOn;

	// 比例/旋转/镜像控件
	private RateControl rateControl;
	private RotateControl rotateControl;
	private MirrorControl mirrorControl;
	private FilterControl filterControl;

	/**
	 * setMode and selectCut call the host without a null check, so it must be non-null by then;
	 * the other paths check for null first.
	 */
	private EditorHost host;
	private View rootView;
	private Context context;

	public DiyEditor(Context context, View rootView, EditorHost host) {
		this.rootView = rootView;
		this.host = host;
		this.context = context;
		progressLayout = this.rootView.findViewById(R.id.progressLayout);

		rateControl = new RateControl(this.rootView.findViewById(R.id.rateLayout));
		rotateControl = new RotateControl(this.rootView.findViewById(R.id.rotateLayout));
		mirrorControl = new MirrorControl(this.rootView.findViewById(R.id.mirrorLayout));
		filterControl = new FilterControl(this.rootView.findViewById(R.id.filterTopLayout));

		// The callbacks read cutAdapter and filterAdapter only when they fire, so binding them
		// before the adapters are created below works.
		bindCallbacks();
		cutRecycler = (RecyclerView)this.rootView.findViewById(R.id.cutRecyclerView);
		// With three columns, the three cut items from createCutItems fill one row.
		cutRecycler.setLayoutManager(new GridLayoutManager(context, 3));
		cutAdapter = new DIYCutAdapter(context);
		cutRecycler.setAdapter(cutAdapter);
  		cutAdapter.setDataList(createCutItems());
		cutAdapter.setOnItemClickListener(new ClickEvents.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				selectCut(position, true);
			}
		});

		filterRecycler = (RecyclerView)this.rootView.findViewById(R.id.diyRecyclerView);
		filterRecycler.setLayoutManager(new GridLayoutManager(context, 5));
		filterAdapter = new DIYFilterAdapter(context);
		filterRecycler.setAdapter(filterAdapter);
		filterAdapter.setDataList(createFilterItems());
		// Selecting the first item (exposure) at the start gives filter mode and buildGpuFilter a
		// current item before any tap.
		filterAdapter.selectItem(0);
		filterAdapter.setOnItemClickListener(new ClickEvents.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				selectFilter(position, true);
			}
		});

		keyCutLayout = (LinearLayout)this.rootView.findViewById(R.id.keyCutLayout);
		keyCutImage = (ImageView) this.rootView.findViewById(R.id.keyCutIv);
		keyCutImage.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				if(host != null) {
					// The host decides the new state from the current flag and reports it back;
					// only then is keyCutOn updated and saved through refresh(true).
					host.toggleKeyCut(keyCutOn, new ToggleCallback() {
						@Override
						public void onToggle(boolean keyCut) {
							keyCutOn = keyCut;
							refresh(true);
						}
					});
				}
			}
		});

		// Starts in crop mode with save false, so building the editor does not call saveState.
		setMode(0, false);
	}

	private void updateKeyCutIcon() {
		int icon = keyCutOn ? R.drawable.diy_btn_switch_on_nor : R.drawable.diy_btn_switch_off_nor;
		keyCutImage.setImageResource(icon);
	}

	/**
	 * Each control writes its new value into the selected adapter item first, so the maps passed
	 * to saveState already include the change.
	 */
	private void bindCallbacks() {
		rateControl.setCallback(new RateControl.RateCallback() {
			@Override
			public void onRateSelected(int rate) {
				CutItem cutItem = cutAdapter.getSelectedItem();
				float value = rate;
				cutItem.setValue(value);
				if(host != null) {
					int cutType = getCutType();
					int filterType = getFilterType();
					// The rate is recorded as a point whose x is the rate and whose y is 0.
					host.recordCutChange(mode, cutType, filterType, new PointState(value, 0));
					host.saveState(mode, cutType, filterType, keyCutOn, cutAdapter.getValueMap(), filterAdapter.getProgressMap());
				}
			}
		});

		rotateControl.setCallback(new RotateControl.RotateCallback() {
			@Override
			public void onRotateChanged(float value, boolean trackRotation, boolean save) {
				// When not tracking, the delta is added to the crop view's current angle; when
				// tracking, the angle is the default plus the value. Example: default 0, current
				// 30 and value 15 give 45 when not tracking and 15 when tracking.
				float defaultRotate = host.getCropView().getDefaultAngle();
				float rotate = host.getCropView().getmAngle();
				if(!trackRotation) {
					rotate += value;
				} else {
					rotate = defaultRotate + value;
				}
				CutItem cutItem = cutAdapter.getSelectedItem();
				// The rotate item holds the PointFlagState set in createCutItems; x keeps the
				// absolute angle and offsetY keeps the raw slider value, which
				// applyValuesToControls later restores.
				PointFlagState pointFlagState = ((PointFlagState) cutItem.value);
				pointFlagState.x = rotate;
				pointFlagState.offsetY = value;
				if(host != null) {
					int cutType = getCutType();
					int filterType = getFilterType();
					// The recorded angle equals the value only when tracking, and is 0 otherwise.
					float angle = 0;
					if(trackRotation) {
						angle = value;
					}

					host.recordCutChange(mode, cutType, filterType, new PointFlagState(value, angle, trackRotation));

					// With save false the change is recorded, but saveState is not called.
					if(save) {
						host.saveState(mode, cutType, filterType, keyCutOn, cutAdapter.getValueMap(), filterAdapter.getProgressMap());
					}
				}
			}
		});

		mirrorControl.setCallback(new MirrorControl.MirrorCallback() {
			@Override
			public void onMirrorChanged(boolean h, boolean v) {
				CutItem cutItem = cutAdapter.getSelectedItem();
				// Replaces the item's value with a new DualFlagState instead of changing the old
				// one.
				cutItem.value = new DualFlagState(h, v);
				if(host != null) {
					int cutType = getCutType();
					int filterType = getFilterType();
					host.recordCutChange(mode, cutType, filterType, new DualFlagState(h, v));
					host.saveState(mode, cutType, filterType, keyCutOn, cutAdapter.getValueMap(), filterAdapter.getProgressMap());
				}
			}
		});

		filterControl.setCallback(new FilterControl.FilterCallback() {
			@Override
			public void onFilterChanged(float progress, boolean saveState) {
				GPUImageItem item = filterAdapter.getSelectedItem();
				item.setProgress(progress);
				if(host != null) {
					int cutType = getCutType();
					int filterType = getFilterType();
					// Records the progress together with the item's maximum, for example 50 of
					// 100.
					host.recordCutChange(mode, cutType, filterType, new PointState(progress, item.getMax()));
					if(saveState) {
						host.saveState(mode, cutType, filterType, keyCutOn, cutAdapter.getValueMap(), filterAdapter.getProgressMap());
					}
				}
			}
		});
	}

	/**
	 * Hides all four panels and then shows the given one, so exactly one panel is visible
	 * afterwards.
	 */
	private void hideAllPanels(BaseControl control) {
		rateControl.setVisible(View.GONE);
		rotateControl.setVisible(View.GONE);
		mirrorControl.setVisible(View.GONE);
		filterControl.setVisible(View.GONE);
		control.setVisible(View.VISIBLE);
	}

	/**
	 * Selects the item and pushes its type and stored progress into the filter panel, so the
	 * slider shows that item's value. It then shows the panel, saves if asked, and logs an
	 * analytics event keyed by filter type; unknown types log nothing.
	 */
	private void selectFilter(int position, boolean save) {
			filterAdapter.selectItem(position);
			GPUImageItem item = filterAdapter.getSelectedItem();
			filterControl.applyValue(item.getType(), item.getProgress());
			hideAllPanels(filterControl);
			if(save && host != null) {
				int cutType = getCutType();
				int filterType = getFilterType();
				host.saveState(mode, cutType, filterType, keyCutOn, cutAdapter.getValueMap(), filterAdapter.getProgressMap());
			}

			int type = item.getType();
			if(type == FILTER_EXPOSURE) {
				UmengStatistics.logEvent(context, "anjou_diy_filter_1");
			} else if(type == FILTER_CONTRAST) {
					UmengStatistics.logEvent(context, "anjou_diy_filter_2");
				} else if(type == FILTER_SHARPEN) {
					UmengStatistics.logEvent(context, "anjou_diy_filter_3");
				} else if(type == FILTER_COLOR_TEMP) {
					UmengStatistics.logEvent(context, "anjou_diy_filter_4");
				} else if(type == FILTER_SHADOW) {
					UmengStatistics.logEvent(context, "anjou_diy_filter_4");
				}
	}

	/**
	 * Shows the panel that matches the selected cut type; any other type leaves the panels as they
	 * are.
	 */
	private void selectCut(int position, boolean save) {
		cutAdapter.setSelectedPosition(position);
		CutItem cutItem = cutAdapter.getSelectedItem();
		int type = cutItem.type;
		if(type == CUT_RATIO) {
			hideAllPanels(rateControl);
		} else if(type == CUT_ROTATE) {
			hideAllPanels(rotateControl);
		} else if(type == CUT_MIRROR) {
			hideAllPanels(mirrorControl);
		}

		if(save) {
			int filterType = getFilterType();
			host.saveState(mode, type, filterType, keyCutOn, cutAdapter.getValueMap(), filterAdapter.getProgressMap());
		}
	}

	/**
	 * Redraws the key-cut switch and, if asked, saves the current state.
	 */
	private void refresh(boolean save) {
		updateKeyCutIcon();
		if(save && host != null) {
			int cutType = getCutType();
			int filterType = getFilterType();
			host.saveState(mode, cutType, filterType, keyCutOn, cutAdapter.getValueMap(), filterAdapter.getProgressMap());
		}
	}

	/**
	 * Builds the three crop items with their starting values: ratio as PointState(0, 100), rotate
	 * as PointFlagState(0, 0, false), and mirror with both flags off.
	 */
	private List<CutItem> createCutItems() {
		List<CutItem> items = new ArrayList<>();
		CutItem item1 = new CutItem(CUT_RATIO, context.getResources().getString(R.string.diy_img_ratio), R.drawable.sel_diy_cut_ratio);
		item1.setValue(new PointState(0, 100));
		items.add(item1);

		CutItem item2 = new CutItem(CUT_ROTATE, context.getResources().getString(R.string.diy_img_rotate), R.drawable.sel_diy_cut_rotate);
		item2.setValue(new PointFlagState(0, 0, false));
		items.add(item2);

		CutItem item3 = new CutItem(CUT_MIRROR, context.getResources().getString(R.string.diy_img_mirror), R.drawable.sel_diy_cut_mirror_hor);
		item3.setValue(new DualFlagState(false, false));
		items.add(item3);
		return items;
	}

	/**
	 * Builds five adjustment items, each with its own filter from FilterFactory. Exposure,
	 * contrast, sharpen and color temperature start at 50 of 100, and shadow starts at 0 of 100;
	 * list order gives grid positions 0 to 4.
	 */
	private List<GPUImageItem> createFilterItems() {
		List<GPUImageItem> items = new ArrayList<>();

		GPUImageItem item1 = new GPUImageItem(context.getResources().getString(R.string.diy_img_exposure), R.drawable.sel_diy_filter_exposure, FilterFactory.createFilter(context, FilterFactory.FilterType.EXPOSURE));
		item1.setType(FILTER_EXPOSURE);
		item1.initProgress(50, 100);
		items.add(item1);

		GPUImageItem item2 = new GPUImageItem(context.getResources().getString(R.string.diy_img_contrast), R.drawable.sel_diy_filter_contrast, FilterFactory.createFilter(context, FilterFactory.FilterType.CONTRAST));
		item2.setType(FILTER_CONTRAST);
		item2.initProgress(50, 100);
		items.add(item2);

		GPUImageItem item4 = new GPUImageItem(context.getResources().getString(R.string.diy_img_sharpen), R.drawable.sel_diy_filter_sharpen, FilterFactory.createFilter(context, FilterFactory.FilterType.SHARPEN));
		item4.setType(FILTER_SHARPEN);
		item4.initProgress(50, 100);
		items.add(item4);

		GPUImageItem item5 = new GPUImageItem(context.getResources().getString(R.string.diy_img_color_temp), R.drawable.sel_diy_filter_colortemp, FilterFactory.createFilter(context, FilterFactory.FilterType.WHITE_BALANCE));
		item5.setType(FILTER_COLOR_TEMP);
		item5.initProgress(50, 100);
		items.add(item5);

		GPUImageItem item6 = new GPUImageItem(context.getResources().getString(R.string.diy_img_shadow), R.drawable.sel_diy_filter_shadows, FilterFactory.createFilter(context, FilterFactory.FilterType.HIGHLIGHT_SHADOW));
		item6.setType(FILTER_SHADOW);
		item6.initProgress(0, 100);
		items.add(item6);

		return items;
	}

	/**
	 * Tells the host which panel to show, switches which list is visible, then selects the current
	 * item of that mode again so its control reappears. The key-cut mode makes progressLayout
	 * INVISIBLE rather than GONE, so it still takes up its space.
	 */
	public void setMode(int mode, boolean save) {
		this.mode = mode;

		switch (this.mode) {
			case 0:
				host.showPanel(0);
				progressLayout.setVisibility(View.VISIBLE);
				cutRecycler.setVisibility(View.VISIBLE);
				filterRecycler.setVisibility(View.GONE);
				keyCutLayout.setVisibility(View.GONE);
				selectCut(cutAdapter.getSelectedPosition(), save);
				break;
			case 1:
				host.showPanel(1);
				progressLayout.setVisibility(View.VISIBLE);
				filterRecycler.setVisibility(View.VISIBLE);
				cutRecycler.setVisibility(View.GONE);
				keyCutLayout.setVisibility(View.GONE);
				selectFilter(filterAdapter.getSelectedPosition(), save);
				break;
			default:
				host.showPanel(2);
				progressLayout.setVisibility(View.INVISIBLE);
				cutRecycler.setVisibility(View.GONE);
				filterRecycler.setVisibility(View.GONE);
				keyCutLayout.setVisibility(View.VISIBLE);
				refresh(save);
				break;
		}
	}

	// --- Build filter for image processing ---

	public GPUImageItem getSelectedFilter() {
		return filterAdapter.getSelectedItem();
	}

	/**
	 * Adds the filter of each item whose data has changed; if none has changed, it falls back to
	 * the selected item's filter so the group holds at least one filter. Example: if only contrast
	 * changed, the group has one filter; if nothing changed, it has only the selected item's
	 * filter.
	 */
	public GPUImageFilterGroup buildGpuFilter() {
		GPUImageFilterGroup gpuFilter = new GPUImageFilterGroup();
		for (GPUImageItem item : filterAdapter.getDataList()) {
			if(item.hasChangeData()) {
				gpuFilter.addFilter(item.getFilter());
			}
		}

		if(gpuFilter.getFilters().size() == 0) {
			gpuFilter.addFilter((filterAdapter.getSelectedItem().getFilter()));
		}
		return gpuFilter;
	}

	public int getMode() {
		return mode;
	}

	public int getCutType() {
		return cutAdapter.getSelectedItem().type;
	}

	public int getFilterType() {
		return filterAdapter.getSelectedItem().getType();
	}

	public Map<String, PointState> getCutValues() {
		return cutAdapter.getValueMap();
	}

	public Map<String, Float> getFilterValues() {
		return filterAdapter.getProgressMap();
	}

	/**
	 * Resets the adapters and controls, turns key cut off and returns to crop mode without saving.
	 */
	public void reset() {
		cutAdapter.resetItems();
		rateControl.reset();
		rotateControl.reset();
		mirrorControl.reset();
		filterControl.reset();
		filterAdapter.resetItems();
		keyCutOn = false;
		updateKeyCutIcon();
		setMode(0, false);
	}

	/**
	 * Order matters here. Types are selected and value maps set before applyValuesToControls reads
	 * them, and keyCutOn is copied before setMode so the key-cut panel shows it. setMode runs with
	 * save false, so restoring does not call saveState.
	 */
	public void restoreState(EditState state) {
		mode = state.mode;
		int cutType = state.cutType;
		int filterType = state.filterType;
		cutAdapter.selectByType(cutType);
		cutAdapter.setValueMap(state.cutValues);
		applyValuesToControls();
		filterAdapter.selectByType(filterType);
		filterAdapter.setProgressMap(state.filterValues);
		onStateRestored();
		keyCutOn = state.keyCutOn;
		setMode(mode, false);
	}

	/**
	 * Copies each crop item's stored value into its control. The ratio is truncated to int (1.9
	 * becomes 1), rotation restores the raw offsetY slider value, and any other type is treated as
	 * mirror.
	 */
	private void applyValuesToControls() {
		List<CutItem> cutItems = cutAdapter.getDataList();
		for(CutItem item : cutItems) {
			if(item.type == CUT_RATIO) {
				PointState value = item.value;
				rateControl.setRate((int)value.x);
			} else if(item.type == CUT_ROTATE) {
				PointFlagState value = (PointFlagState)item.value;
				rotateControl.setAngle(value.offsetY);
			} else {
				DualFlagState value = (DualFlagState) item.value;
				mirrorControl.setMirror(value.flagA, value.flagB);
			}
		}
	}

	/**
	 * Reads the ratio from the rate control, not from the cut item.
	 */
	public int getRatio() {
		return rateControl.getRate();
	}

	public boolean isKeyCutOn() {
		return keyCutOn;
	}

	private void onStateRestored() {
	}

	/**
	 * Receives every change from the editor: recordCutChange gets one change with its mode and
	 * types, saveState gets the full state including both maps, and getCropView supplies the
	 * angles used for rotation.
	 */
	public interface EditorHost {
		void toggleKeyCut(boolean keyCutOn, ToggleCallback callback);
		void showPanel(int mode);

		void recordCutChange(int mode, int cutType, int filterType, PointState value);
		void saveState(int mode, int cutType, int filterType, boolean keyCutOn, Map<String, PointState> valueMap, Map<String, Float> progressMap);
		CropImageView getCropView();
	}

	/**
	 * Passed to toggleKeyCut; the host calls it with the new flag, which the editor then stores
	 * and saves.
	 */
	public interface ToggleCallback {
		void onToggle(boolean on);
	}
}
