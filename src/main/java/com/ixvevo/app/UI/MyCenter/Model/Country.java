/*
 * Serializable region entry with sort fields and a region code and name. It can be built from JSON
 * and can format its code with a leading plus.
 */
package com.ixvevo.app.UI.MyCenter.Model;

import android.text.TextUtils;

import com.android.commonbase.Utils.Utils.JsonUtils;

import java.io.Serializable;

public class Country implements Serializable {

    public String sortLetters;

    public String zimu;

    /**
     * Starts non-null, so sort code can read its spellings before they are filled.
     */
    public SortToken sortToken=new SortToken();

    public String region_code;

    public String region_name;

    /**
     * Returns null for a null or empty string and for any parse exception, so callers must check
     * for null.
     */
    public static Country build(String jsonString){
        try {
            if (TextUtils.isEmpty(jsonString)){
                return null;
            }
            return JsonUtils.fromJson(jsonString,Country.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Prefixes region_code with a plus, so "1" gives "+1". A null region_code falls back to "+86".
     */
    public String getCountryCode(){
       try{
           if (region_code!=null){
               return "+"+region_code;
           }
           return "+86";
       }catch (Exception e){
           e.printStackTrace();
           return "+86";
       }
    }
}
