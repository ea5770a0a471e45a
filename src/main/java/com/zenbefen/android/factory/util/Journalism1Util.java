/*
 * Performs the subscribe/unsubscribe and praise actions and reports each outcome through a
 * Journalism1HandleListener. Both methods first check Variable.SETTING_USER_TOKEN. With no token
 * they show a login prompt and open login through LoginUtil, and the listener is never called.
 * With a token they POST to a URL looked up in api_data and map the response, or a request error,
 * to success or error.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.listener.Journalism1HandleListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modjournalismstyle1.R;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Journalism1Util {

    /**
     * isConcern is the current state: true sends operation "unsub", false sends "sub". On success
     * the raw response goes to success. A response that fails ValidateHelper.isHogeValidData and a
     * request error both give the same message: journalism1_concern_remind1 when unsubscribing,
     * journalism1_concern_remind0 when subscribing.
     */
    public static void handleConcern(final Context mContext, final String sign, final String concernUserId, final boolean isConcern, Map<String, String> api_data, final Journalism1HandleListener concernListener) {
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            CustomToast.showToast(mContext, Util.getString(R.string.login_first), 100);
            // The login callback is empty, so the action does not run after login; the user has to
            // start it again.
            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context mContext) {
                }
            });
        } else {
            final HashMap<String, Object> params = new HashMap<>();
            params.put("id", concernUserId);
            if (isConcern) {
                params.put("operation", "unsub");
            } else {
                params.put("operation", "sub");
            }
            String url = ConfigureUtils.getUrl(api_data, "journalism_concern_action");
            DataRequestUtil.getInstance(mContext).post(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    if (!ValidateHelper.isHogeValidData(mContext, response)) {
                        if (concernListener != null) {
                            if (isConcern) {
                                concernListener.error(ResourceUtils.getString(R.string.journalism1_concern_remind1));
                            } else {
                                concernListener.error(ResourceUtils.getString(R.string.journalism1_concern_remind0));
                            }
                        }
                    } else {
                        if (concernListener != null) {
                            concernListener.success(response);
                        }
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    if (concernListener != null) {
                        if (isConcern) {
                            concernListener.error(ResourceUtils.getString(R.string.journalism1_concern_remind1));
                        } else {
                            concernListener.error(ResourceUtils.getString(R.string.journalism1_concern_remind0));
                        }
                    }
                }
            }, params);
        }
    }

    /**
     * module_id is sent both as bundle_id and as module_id. success receives praise_num from the
     * first element of the response array, and every failure calls error with an empty string.
     */
    public static void handlePraise(final Context mContext, final String sign, Map<String, String> api_data,
                                    String module_id, String column_id, String content_fromid, final Journalism1HandleListener praiseListener) {
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            CustomToast.showToast(mContext, Util.getString(R.string.login_first), 100);
            LoginUtil.getInstance(mContext).goLogin(sign, null);
        } else {
            final HashMap<String, Object> params = new HashMap<>();
            params.put("bundle_id", module_id);
            params.put("module_id", module_id);
            params.put("column_id", column_id);
            params.put("content_fromid", content_fromid);
            String url = ConfigureUtils.getUrl(api_data, "journalism_praise");
            DataRequestUtil.getInstance(mContext).post(url, new DataRequestUtil.SuccessResponseListener() {

                // A field of the anonymous listener created on each call, so it starts null for
                // every request.
                private String praise_num;

                @Override
                public void successResponse(String response) {
                    if (!ValidateHelper.isHogeValidData(mContext, response)) {
                        if (praiseListener != null) {
                            praiseListener.error("");
                        }
                    } else {
                        // If the response is not a JSON array, or its first element has no
                        // praise_num, praise_num stays empty and the finally block reports error.
                        try {
                            JSONArray array = new JSONArray(response);
                            if (array != null && array.length() > 0) {
                                JSONObject object = array.getJSONObject(0);
                                if (object != null) {
                                    praise_num = JsonUtil.parseJsonBykey(object, "praise_num");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            if (Util.isEmpty(praise_num)) {
                                if (praiseListener != null) {
                                    praiseListener.error("");
                                }
                            } else {
                                if (praiseListener != null) {
                                    praiseListener.success(praise_num);
                                }
                            }
                        }
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    if (praiseListener != null) {
                        praiseListener.error("");
                    }
                }
            }, params);
        }
    }
}
