/*
 * Data holder that pairs a short name with its list of Country entries.
 */
package com.ixvevo.app.UI.MyCenter.Model;

import java.util.List;

public class ACountry {

    public String short_name;

    public List<Country> area_list;
}
