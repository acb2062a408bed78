/*
 * Shows a panel-styled list of apps fetched from a server and lets the user open one in the market
 * or leave. onCreate builds the layout, which immediately starts a Volley GET keyed by the stored
 * "pkgId" preference and the locale. The response string is parsed off the main thread by
 * AsyncGetAppList into CloseData entries, and its onPostExecute hands the resulting list to
 * CloseAdapter. Tapping an entry logs an analytics event, posts a record to the save endpoint,
 * then opens the market page for that package. The two top buttons finish the activity, and one of
 * them sets LoveMainActivity.flag_finish first.
 */
package com.pelnenia.en.whosmylover.closeapp;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.pelnenia.en.whosmylover.LoveConstant;
import com.pelnenia.en.whosmylover.LoveMainActivity;
import com.pelnenia.en.whosmylover.Preference;
import com.pelnenia.en.whosmylover.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CloseActivity extends FragmentActivity {

    private CloseAdapter adapter;
    /**
     * Null until the first response is parsed. onPostExecute replaces it on the first load and
     * appends to it on later loads, and the list click reads entries from it by position.
     */
    private ArrayList<CloseData> arrayCloseAppsData;
    private Button close_app_btn, back_app_btn;
    private Button close, resume, what;
    private ListView list;
    private Preference mPreference;
    private String pkgId;
    private String deviceId;
    private String location;
    /**
     * Static, so the value that setCategory assigns outlives this instance and is shared by every
     * instance of the activity.
     */
    private static String currentPkgId = "";
    private static final String defaultPkgId = "";
    /**
     * Paging flags: isListStart makes the next parsed result replace the list instead of appending
     * to it, isListEnd is set once the list counts as complete, and isScrollLock is cleared after
     * each parse.
     */
    private boolean isListEnd = false;
    private boolean isListStart = true;
    private boolean isScrollLock = false;
    private String thumbnail;
    private String appName;
    private String appDescription;
    private OnClickDataListener onClickDataListener;

    /**
     * Callback registered through setOnClickDataListener. mClick calls it with this activity's
     * pkgId when the view with id rlayout_cover is clicked and a listener is set.
     */
    public interface OnClickDataListener {
        public void onClick(String pkgId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._closeapp);
        // Must be created before initLayout, because setCategory reads the stored "pkgId" from it
        // to build the request.
        mPreference = new Preference(getApplicationContext());

        initLayout();

        // Assigned after initLayout returns; the request started there takes its package id from
        // the preference, not from this field.
        pkgId = "videoShop";

        deviceId = mPreference.getString("deviceId");
        // Locale string in a form such as "ko_KR" or "en_US".
        location = this.getResources().getConfiguration().locale.toString();


    }

    public void setOnClickDataListener(OnClickDataListener onClickDataListener) {
        this.onClickDataListener = onClickDataListener;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Paired with activityStop in onStop so the analytics library records when this screen is
        // visible.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    /**
     * setCategory runs first and only queues the network request, so the adapter is created with a
     * still-null list. CloseAdapter.getCount reports 0 for null until onPostExecute supplies data.
     */
    private void initLayout() {
        setCategory();
        list = (ListView) findViewById(R.id.close_list);
        adapter = new CloseAdapter(getApplicationContext(), arrayCloseAppsData);
        list.setAdapter(adapter);
        close_app_btn = (Button) findViewById(R.id.close_list_top);
        back_app_btn = (Button) findViewById(R.id.close_list_top2);
        close_app_btn.setOnClickListener(mClick);
        back_app_btn.setOnClickListener(mClick);
        list.setOnItemClickListener(listClick);
    }

    @Override
    protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
        super.onApplyThemeResource(theme, resid, first);
        // Applying Theme_Panel with force set to true overrides the matching attributes of the
        // activity theme, giving the window panel styling.
        theme.applyStyle(android.R.style.Theme_Panel, true);
    }

    /**
     * Posts pkgId, fromPkgId, uid and loc, plus dcd as the literal "2001", as form parameters to
     * the save endpoint; the response body is ignored.
     */
    public void requestSendUuid(Context context, final String pkgId, final String location, final String fromPkgId, final String deviceId, final String dcd) {
        // Any exception while setting up the request is swallowed, so the caller gets no signal
        // that it failed.
        try{
            String url = "https://api-host.example:8080/api/saveRequestInfo";
            // A new queue is built for each call and stopped by whichever callback fires, so each
            // queue serves exactly one request.
            final RequestQueue queues = Volley.newRequestQueue(context);

            Response.Listener<String> listener = new Response.Listener<String>() {
                public void onResponse(String response) {
                    queues.stop();
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    queues.stop();
                }
            };


            StringRequest request = new StringRequest(Request.Method.POST, url, listener, errorListener ){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String,String> map = new HashMap<String, String>();
                    map.put("pkgId", pkgId);
                    map.put("fromPkgId", fromPkgId);
                    map.put("uid", deviceId);
                    map.put("loc", location);
                    map.put("dcd", "2001");
                    return map;
                }
            };
            queues.add(request);
            // Drops any cached entry for this URL from the queue's cache.
            queues.getCache().remove(url);
        }catch (Exception e){

        }
    }


    /**
     * Restarts the list: isListStart set to true makes the next parsed result replace the array
     * rather than append to it. The request uses the stored "pkgId" preference and the current
     * locale, not the pkgId field.
     */
    public void setCategory() {
        currentPkgId = pkgId;

        isListEnd = false;
        isListStart = true;
        request(getApplicationContext(), mPreference.getString("pkgId"), this.getResources().getConfiguration().locale.toString());
    }


    public void request(Context context, String pkgId, String location) {
        try{
            // LoveConstant builds the URL from the package id and locale string passed in.
            String url = LoveConstant.getpopupAppUrl(pkgId, location);
            final RequestQueue queue = Volley.newRequestQueue(context);
            StringRequest getRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response) {
                    queue.stop();
                    // Parsing runs on AsyncGetAppList's background thread. On an error the queue
                    // is only stopped and the list stays unchanged.
                    new AsyncGetAppList().execute(response);
                }
            },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            queue.stop();
                        }
                    }
            );
            queue.add(getRequest);
        }
        catch(Exception e){

        }
    }

    public void setCoverd(boolean isCovered) {
    }




    /**
     * Parses one response into at most one CloseData. Its thumbnail, appName and appDescription
     * fields shadow the activity's fields of the same names.
     */
    private class AsyncGetAppList extends AsyncTask<String, Void, Boolean> {

        private int list_total_size = 0;
        private int page = 0;
        private ArrayList<CloseData> temp;
        private String thumbnail;
        private String appName;
        private String appDescription;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the UI thread, so onPostExecute always has a list, which is empty when
            // parsing failed.
            temp = new ArrayList<>();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                CloseData closeAppsData;

                JSONObject jAllvideoData, jList;
                // Expects an object whose "appvo" member is a single object. Any missing key below
                // makes getJSONObject or getString throw, and the catch then returns false with
                // temp still empty.
                jAllvideoData = new JSONObject(params[0]);
                jList = jAllvideoData.getJSONObject("appvo");

                closeAppsData = new CloseData();

                // Fails the parse when the entry has no "aSeq"
                jList.getString("aSeq");
                String pkgId = jList.getString("pkgId");
                // The Korean locale reads the plain fields; every other locale, e.g. "en_US",
                // reads the fields with the "En" suffix.
                if (getResources().getConfiguration().locale.toString().equalsIgnoreCase("ko_KR")) {
                    appDescription = jList.getString("appDescription");
                    appName = jList.getString("appName");
                    thumbnail = jList.getString("thumbnail");
                }
                else {
                    appDescription = jList.getString("appDescriptionEn");
                    appName = jList.getString("appNameEn");
                    thumbnail = jList.getString("thumbnailEn");
                }





                // Empty values are replaced with the no_info string resource, so each field set on
                // the CloseData below is non-empty.
                if (pkgId.equalsIgnoreCase("") || pkgId == null
                        || pkgId.length() == 0) {
                    pkgId = getResources().getString(R.string.no_info);
                }



                if (appDescription.equalsIgnoreCase("")
                        || appDescription == null || appDescription.length() == 0) {
                    appDescription = getResources().getString(R.string.no_info);
                }


                if (appName.equalsIgnoreCase("") || appName == null
                        || appName.length() == 0) {
                    appName = getResources().getString(R.string.no_info);
                }


                if (thumbnail.equalsIgnoreCase("") || thumbnail == null
                        || thumbnail.length() == 0) {
                    thumbnail = getResources().getString(R.string.no_info);
                }

                closeAppsData.setPkgId(pkgId);
                closeAppsData.setAppDescript(appDescription);
                closeAppsData.setAppName(appName);
                closeAppsData.setThumbNail(thumbnail);

                // Reached only when every required key was present, so temp holds at most this one
                // entry.
                temp.add(closeAppsData);

            } catch (Exception e) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            super.onPostExecute(success);



            if (isListStart) {
                isListStart = false;
                // The first load takes temp itself as the backing list; later loads append to it.
                arrayCloseAppsData = temp;
            } else {
                arrayCloseAppsData.addAll(temp);
            }


            // The adapter is given the same list reference and then told to redraw.
            adapter.setArrayList(arrayCloseAppsData);
            adapter.notifyDataSetChanged();
            // list_total_size stays 0 in this task, so for any list size, e.g. 0 or 1, the test 0
            // <= size holds and isListEnd becomes true after every load.
            if (list_total_size <= arrayCloseAppsData.size()) {
                isListEnd = true;
            }
            isScrollLock = false;
        }
    }

    private AbsListView.OnScrollListener mScroll = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            switch (view.getId()) {
                case R.id.list:
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        if (!isListEnd && totalItemCount >= 10 && !isScrollLock) {
                            isScrollLock = true;
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    };

    private AdapterView.OnItemClickListener listClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            EasyTracker.getInstance(getApplicationContext()).send(MapBuilder.createEvent("CloseAppFragment","Click","list",null).build());
            // Passes the tapped entry's package id as pkgId and the stored "pkgId" preference as
            // fromPkgId.
            requestSendUuid(getApplicationContext(), arrayCloseAppsData.get(position).getPkgId() , CloseActivity.this.getResources().getConfiguration().locale.toString(), mPreference.getString("pkgId"), mPreference.getString("deviceId"), "2001");
            String url = "market://details?id=" + arrayCloseAppsData.get(position).getPkgId();
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
        }
    };

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.close_list_top:
                    EasyTracker.getInstance(getApplicationContext()).send(MapBuilder.createEvent("CloseAppFragment","Cilck","finish",null).build());
                    // Static flag set before finishing; the back button below finishes without
                    // setting it.
                    LoveMainActivity.flag_finish = 1;
                    finish();
                    break;
                case R.id.close_list_top2:
                    EasyTracker.getInstance(getApplicationContext()).send(MapBuilder.createEvent("CloseAppFragment","click","back",null).build());
                    finish();
                    break;

                case R.id.rlayout_cover:
                    if(onClickDataListener != null)
                        onClickDataListener.onClick(pkgId);
                    break;
            }
        }
    };


}
