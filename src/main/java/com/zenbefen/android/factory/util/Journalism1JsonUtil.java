/*
 * Turns JSON response strings into Journalism1Bean objects. Two methods map each object of a JSON
 * array into a bean list, and one maps the "data" object of a detail response into a single bean.
 * Fields are copied key by key through JsonUtil.parseJsonBykey, and picture URLs are built by
 * joining the host, dir, filepath and filename values of an indexpic object. JSON failures are
 * printed and give the caller null or a shortened result.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.Journalism1Bean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Journalism1JsonUtil {

    /**
     * Returns null when data is not a JSON array or the array is empty. The list is created before
     * the loop, so if element 3 of 5 is not an object, getJSONObject throws to the outer catch and
     * the items already added before it are returned.
     */
    public static ArrayList<Journalism1Bean> getJournalismHotInfoList(String data) {
        ArrayList<Journalism1Bean> list = null;
        try {
            JSONArray array = new JSONArray(data);
            if (array != null && array.length() > 0) {
                list = new ArrayList<>();
                int size = array.length();
                for (int i = 0; i < size; i++) {
                    JSONObject object = array.getJSONObject(i);
                    if (object != null) {
                        Journalism1Bean journalism1Bean = new Journalism1Bean();
                        // Top-level item fields are filled before the column_info check, but the
                        // bean is kept only once an object harvest_info is found below.
                        journalism1Bean.setId(JsonUtil.parseJsonBykey(object, "id"));
                        journalism1Bean.setColumn_id(JsonUtil.parseJsonBykey(object, "column_id"));
                        journalism1Bean.setContent_fromid(JsonUtil.parseJsonBykey(object, "content_fromid"));
                        journalism1Bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
                        journalism1Bean.setModule_id(JsonUtil.parseJsonBykey(object, "module_id"));
                        journalism1Bean.setBrief(JsonUtil.parseJsonBykey(object, "brief"));
                        journalism1Bean.setOutlink(JsonUtil.parseJsonBykey(object, "outlink"));
                        journalism1Bean.setShare_url(JsonUtil.parseJsonBykey(object, "share_url"));
                        journalism1Bean.setStart_time(JsonUtil.parseJsonBykey(object, "start_time"));
                        journalism1Bean.setEnd_time(JsonUtil.parseJsonBykey(object, "end_time"));
                        journalism1Bean.setPraise_count(JsonUtil.parseJsonBykey(object, "praise_count"));
                        journalism1Bean.setIs_praise(JsonUtil.parseJsonBykey(object, "is_praise"));
                        // This inner try stops a malformed indexpic from discarding the item: if
                        // indexpic is present but not an object, getJSONObject throws, the picture
                        // stays unset and parsing goes on.
                        try {
                            if (!Util.isEmpty(JsonUtil.parseJsonBykey(object, "indexpic"))) {
                                JSONObject indexpicJson = object.getJSONObject("indexpic");
                                if (indexpicJson != null) {
                                    // Parts are joined with no separator added, e.g. host "h/",
                                    // dir "d/", filepath "p/" and filename "f.jpg" give
                                    // "h/d/p/f.jpg".
                                    journalism1Bean.setIndexpic(JsonUtil.parseJsonBykey(indexpicJson, "host") + JsonUtil.parseJsonBykey(indexpicJson, "dir") + JsonUtil.parseJsonBykey(indexpicJson, "filepath") + JsonUtil.parseJsonBykey(indexpicJson, "filename"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A column_info or harvest_info that is not an object drops this item
                        // only, like a missing one.
                        if (!Util.isEmpty(JsonUtil.parseJsonBykey(object, "column_info"))) {
                            JSONObject column_info = object.optJSONObject("column_info");
                            if (column_info != null) {
                                if (!Util.isEmpty(JsonUtil.parseJsonBykey(column_info, "harvest_info"))) {
                                    JSONObject harvest_info = column_info.optJSONObject("harvest_info");
                                    if (harvest_info != null) {
                                        // The harvest_info id and name fill the harvest fields,
                                        // separate from the item id and title set above.
                                        journalism1Bean.setHarvest_id(JsonUtil.parseJsonBykey(harvest_info, "id"));
                                        journalism1Bean.setHarvest_name(JsonUtil.parseJsonBykey(harvest_info, "name"));
                                        try {
                                            if (!Util.isEmpty(JsonUtil.parseJsonBykey(harvest_info, "indexpic"))) {
                                                JSONObject indexpicJson = harvest_info.getJSONObject("indexpic");
                                                if (indexpicJson != null) {
                                                    journalism1Bean.setHarvest_indexpic(JsonUtil.parseJsonBykey(indexpicJson, "host") + JsonUtil.parseJsonBykey(indexpicJson, "dir") + JsonUtil.parseJsonBykey(indexpicJson, "filepath") + JsonUtil.parseJsonBykey(indexpicJson, "filename"));
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // sort_name and type_name also come from harvest_info, not
                                        // from the top-level item.
                                        journalism1Bean.setSort_name(JsonUtil.parseJsonBykey(harvest_info, "sort_name"));
                                        journalism1Bean.setType_name(JsonUtil.parseJsonBykey(harvest_info, "type_name"));
                                        // The only add in this loop, so an item reaches the list
                                        // only after passing both the column_info and harvest_info
                                        // checks.
                                        list.add(journalism1Bean);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds a user list in which every object element is added, with id and name going to the
     * user fields. Returns null for an unparsable or empty array, and stops early in the same way
     * as getJournalismHotInfoList when an element is not an object.
     */
    public static ArrayList<Journalism1Bean> getUserListInfo(String data) {
        ArrayList<Journalism1Bean> list = null;
        try {
            JSONArray array = new JSONArray(data);
            if (array != null && array.length() > 0) {
                list = new ArrayList<>();
                int size = array.length();
                for (int i = 0; i < size; i++) {
                    JSONObject object = array.getJSONObject(i);
                    if (object != null) {
                        Journalism1Bean journalism1Bean = new Journalism1Bean();
                        journalism1Bean.setUser_id(JsonUtil.parseJsonBykey(object, "id"));
                        journalism1Bean.setUser_name(JsonUtil.parseJsonBykey(object, "name"));
                        journalism1Bean.setSort_name(JsonUtil.parseJsonBykey(object, "sort_name"));
                        journalism1Bean.setType_name(JsonUtil.parseJsonBykey(object, "type_name"));
                        journalism1Bean.setIs_subscribe(JsonUtil.parseJsonBykey(object, "is_subscribe"));
                        try {
                            if (!Util.isEmpty(JsonUtil.parseJsonBykey(object, "indexpic"))) {
                                JSONObject indexpicJson = object.getJSONObject("indexpic");
                                if (indexpicJson != null) {
                                    journalism1Bean.setIndexpic(JsonUtil.parseJsonBykey(indexpicJson, "host") + JsonUtil.parseJsonBykey(indexpicJson, "dir") + JsonUtil.parseJsonBykey(indexpicJson, "filepath") + JsonUtil.parseJsonBykey(indexpicJson, "filename"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        list.add(journalism1Bean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取详情数据
     */
    public static Journalism1Bean getDetailData(String jsonString) {
        // Expects an object whose "data" value is itself an object. If the string is not a JSON
        // object, or data is missing or not an object, getJSONObject throws JSONException and null
        // is returned.
        JSONObject data = null;
        Journalism1Bean journalism1Bean = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            data = jsonObject.getJSONObject("data");
            if (data != null) {
                journalism1Bean = new Journalism1Bean();
                // Detail id and name go to the harvest fields, and current_num becomes the fans
                // count.
                journalism1Bean.setHarvest_id(JsonUtil.parseJsonBykey(data, "id"));
                journalism1Bean.setHarvest_name(JsonUtil
                        .parseJsonBykey(data, "name"));
                journalism1Bean.setBrief(JsonUtil
                        .parseJsonBykey(data, "brief"));
                journalism1Bean.setIs_subscribe(JsonUtil.parseJsonBykey(data, "is_subscribe"));
                journalism1Bean.setFansCount(JsonUtil.parseJsonBykey(data, "current_num"));
                journalism1Bean.setSort_name(JsonUtil.parseJsonBykey(data, "sort_name"));
                journalism1Bean.setType_name(JsonUtil.parseJsonBykey(data, "type_name"));
                // As in the list parsers, a bad indexpic is printed and skipped so the bean is
                // still returned.
                try {
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(data, "indexpic"))) {
                        JSONObject indexpicJson = data.getJSONObject("indexpic");
                        if (indexpicJson != null) {
                            journalism1Bean.setHarvest_indexpic(JsonUtil.parseJsonBykey(indexpicJson, "host") + JsonUtil.parseJsonBykey(indexpicJson, "dir") + JsonUtil.parseJsonBykey(indexpicJson, "filepath") + JsonUtil.parseJsonBykey(indexpicJson, "filename"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return journalism1Bean;
    }
}
