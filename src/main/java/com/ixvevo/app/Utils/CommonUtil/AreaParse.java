/*
 * Reads a JSON asset into one string, deserializes it into groups that each hold a short name and
 * a list of regions, and flattens every group's regions into one list. Each region is stamped with
 * its group's short name and a sort key built from its region name by PinyinUtil, which uses a
 * separate routine from Lollipop on. The result is cached in a static field, and once that cache
 * is non-empty, later calls return it without reading any asset, whatever path is passed.
 */
package com.ixvevo.app.Utils.CommonUtil;

import android.content.Context;
import android.os.Build;

import com.android.commonbase.Utils.Utils.JsonUtils;
import com.android.commonbase.Utils.log.LogTag;
import com.android.commonbase.Utils.log.LogUtils;
import com.ixvevo.app.UI.MyCenter.Model.ACountry;
import com.ixvevo.app.UI.MyCenter.Model.Country;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 地区解析
 *
 */
public class AreaParse {

    /**
     * Shared cache for all callers; null until the first parse, and rebuilt on every call while it
     * is null or empty.
     */
    private static List<Country> sCountryList;

    /**
     * Joins the asset's lines with the line breaks dropped; any exception while opening or reading
     * yields null, which parseData treats as no data.
     */
    private static String initJsonData(Context context, String path) {//解析数据
        String result = null;
        try {
            StringBuffer sb = new StringBuffer();
            InputStream in = context.getAssets().open(path);
            InputStreamReader inputStreamReader = new InputStreamReader(in);
            BufferedReader br = new BufferedReader(inputStreamReader);
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 解析数据
     *
     * @param phoneJsonFilePath 数据文件名
     */
    public static List<Country> parseData(Context context, String phoneJsonFilePath) {
        if (null != sCountryList && sCountryList.size() > 0) {
            LogUtils.d("parseData return saved list.",LogTag.TAG);
            return sCountryList;
        } else {
            String data = initJsonData(context, phoneJsonFilePath);
            LogUtils.d("parseData JSON Data:" + data, LogTag.TAG);
            List<Country> listB = new ArrayList<>();
            List<ACountry> listA = new ArrayList<>();
            if (null != data) {
                try {
                    // Unchecked cast of the deserialized result; a JSON root that is not an array
                    // lands in the catch below and leaves the list empty.
                    listA = (List<ACountry>) JsonUtils.fromJson(data, new TypeToken<List<ACountry>>() {
                    }.getType());
                    if (null != listA) {
                        LogUtils.e("parseData listA size:" + listA.size(), LogTag.TAG);
                        for (int i = 0; i < listA.size(); i++) {
                            ACountry country = listA.get(i);

                            if (listA.get(i).area_list != null) {

                                for (int j = 0; j < listA.get(i).area_list.size(); j++) {
                                    Country tempData = listA.get(i).area_list.get(j);

                                    // Every region inherits its parent group's short_name, so
                                    // regions from the same group share one zimu value.
                                    tempData.zimu = country.short_name;

                                    // Both branches fill sortToken from region_name; only the
                                    // PinyinUtil routine differs on either side of Lollipop.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                        tempData.sortToken = PinyinUtil.parseSortKey(tempData.region_name);
                                    }else{
                                        tempData.sortToken = PinyinUtil.parseSortKeyLollipop(tempData.region_name);
                                    }

                                    listB.add(tempData);
                                }

                            }

                        }
                    } else {
                        LogUtils.e("parseData json parse exception", LogTag.TAG);
                    }
                } catch (Exception e) {
                    LogUtils.e("parseData json parse exception " + e.getMessage(), LogTag.TAG);
                    e.printStackTrace();
                }
            }

            // Stored even when empty, but the size check above ignores an empty cache, so a failed
            // parse is retried on the next call.
            sCountryList = listB;
            return listB;

        }
    }
}
