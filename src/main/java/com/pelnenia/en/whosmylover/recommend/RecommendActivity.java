/*
 * Shows a list of recommended apps fetched from a server, and opens the store page of the one the
 * user taps. At creation, initLayout calls setCategory, which calls request to GET the list. The
 * response string goes to AsyncGetAppList, which parses it off the UI thread, merges the items
 * into arrayAppsData and pushes them to RecommendAdapter. A tap records the click through
 * requestSendUuid and then launches a market URL. The flags isListStart, isListEnd and
 * isScrollLock are shared by the scroll listener, setCategory and the parsing task to track the
 * first load and paging.
 */
package com.pelnenia.en.whosmylover.recommend;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.pelnenia.en.whosmylover.LoveConstant;
import com.pelnenia.en.whosmylover.Preference;
import com.pelnenia.en.whosmylover.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendActivity extends Activity {
	/**
	 * currentPkgId is static, so its value is shared by every instance of this activity and lives
	 * as long as the process.
	 */
	private static final String defaultPkgId = "";
	private static String currentPkgId = defaultPkgId;

	private ProgressDialog pDlg;
	private boolean isListEnd = false;
	/**
	 * isListStart makes the next finished load replace the list rather than append to it;
	 * setCategory sets it and onPostExecute clears it.
	 */
	private boolean isListStart = true;
	/**
	 * Set by the scroll listener and cleared by onPostExecute once a load has been merged.
	 */
	private boolean isScrollLock = false;
	private ListView list;
	private RecommendAdapter adapter;
	/**
	 * Stays null until the first load finishes; until then the adapter reports zero rows.
	 */
	private ArrayList<RecommendData> arrayAppsData;
	private String pkgId;
	private String deviceId;
	private String location;
	/**
	 * appDescription, appName and thumbnail are scratch fields that AsyncGetAppList overwrites for
	 * each parsed item; they hold no per-item state.
	 */
	private String appDescription;
	private String appName;
	private String thumbnail;
	private Preference mPreference;
	private OnClickDataListener onClickDataListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout._recommend);

		mPreference = new Preference(getApplicationContext());
		// initLayout runs before pDlg and pkgId are assigned below, so the first request finds
		// pDlg null and shows no dialog, and setCategory copies a null pkgId into currentPkgId.
		initLayout();

		pDlg = new ProgressDialog(getApplicationContext());

		pkgId="videoShop";
		// deviceId comes from the stored preference; location is the locale string in a form such
		// as en_US.
		deviceId=mPreference.getString("deviceId");
		location=getResources().getConfiguration().locale.toString();

	}
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this); // Google Analytics
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this); // Google Analytics
	}

	private void initLayout(){
		setCategory();
		list = (ListView)findViewById(R.id.recommend_list);

		// arrayAppsData is still null here; the adapter gets the loaded list later through
		// setArrayList.
		adapter = new RecommendAdapter(getApplicationContext(), arrayAppsData);
		list.setAdapter(adapter);
		list.setOnItemClickListener(listClick);
		list.setOnScrollListener(mScroll);

	}

	/**
	 * Only onScroll acts; scroll state changes are ignored.
	 */
	private OnScrollListener mScroll = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			switch(view.getId()){
			case R.id.list:
				// Lock further paging once the end of the list is reached
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					// Example: 5 first visible plus 5 shown equals 10 total, so with isListEnd
					// false and no lock held the lock is taken; with 8 items in all nothing
					// happens.
					if (!isListEnd && totalItemCount >= 10  && !isScrollLock) {
						isScrollLock = true;
					}
				}
				break;
			}
		}
	};

	/**
	 * mClick passes this activity's pkgId to the listener when the view with id rlayout_cover is
	 * clicked; with no listener set, the click does nothing.
	 */
	public void setOnClickDataListener(OnClickDataListener listener) {
		this.onClickDataListener = listener;
	}
	/**
	 * RecommendActivity 에서 사용하는 Listener 클래스 생성
	 *
	 */
	public interface OnClickDataListener{
		public void onClick(String pkgId);
	}
	private OnClickListener mClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rlayout_cover:
				if(onClickDataListener!=null){
					onClickDataListener.onClick(pkgId);
				}
				break;
			}
		}
	};
	/**
	 * Sends an analytics event, posts the click to the server, then opens the store page for the
	 * tapped item's package.
	 */
	private OnItemClickListener listClick = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			EasyTracker easyTracker = EasyTracker.getInstance(getApplicationContext());
			easyTracker.send(MapBuilder.createEvent("RecommendActivity","Click","recommendApplist",null).build());

			// The tapped app's package goes as pkgId, and this app's stored pkgId preference goes
			// as fromPkgId.
			requestSendUuid(getApplicationContext(),arrayAppsData.get(position).getPkgId(),getResources().getConfiguration().locale.toString(),mPreference.getString("pkgId"),mPreference.getString("deviceId"),"1001");

			String url="market://details?id="+arrayAppsData.get(position).getPkgId();
			Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);

		}
	};





	/**
	 * One-way POST that records a click. The response body is ignored, and a failure only
	 * dismisses the dialog. A new request queue is created on every call and stopped once it
	 * answers.
	 */
	public void requestSendUuid(Context context,final String pkgId,final String location,final String fromPkgId,final String deviceId,final String dcd){

		try{
			final String url = "https://recommend.example:8080/api/saveRequestInfo";
			final RequestQueue queues = Volley.newRequestQueue(context);

			final Response.Listener<String> listener = new Response.Listener<String>() {
				@Override
				public void onResponse(final String response) {
					queues.stop();

				}
			};

			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					queues.stop();
					if(pDlg != null){
						pDlg.dismiss();
					}
				}
			};

			final StringRequest request = new StringRequest(Request.Method.POST, url,listener, errorListener){
				protected Map<String, String> getParams() throws AuthFailureError {

					Map<String, String> params = new HashMap<String, String>();
					params.put("pkgId",pkgId);
					params.put("fromPkgId",fromPkgId);
					params.put("uid",deviceId);
					params.put("loc",location);
					params.put("dcd","1001");

					return params;
				}

			};
			// Add the request to the RequestQueue.
			queues.add(request);

			// Drops any cached response for this URL from the queue's cache after the request is
			// queued.
			queues.getCache().remove(url);
		}catch(Exception e){
			// Any exception while building or queuing the request only dismisses the dialog, and
			// the click is not sent.
			if(pDlg != null){
				pDlg.dismiss();
			}
		}
	}

	/**
	 * Resets paging so the next finished load replaces the list, then starts a load using the
	 * pkgId stored in Preference and the current locale.
	 */
	public void setCategory(){

		currentPkgId=pkgId;
		isListEnd = false;
		isListStart = true;
		request(getApplicationContext(), mPreference.getString("pkgId"), getResources().getConfiguration().locale.toString());
	}


	/**
	 * 네트워크 연결 실시 및 에러 처리를 수행하게 된다.
	 * @param context
	 * @param pkgId
	 * @param loc
	 */
	public void request(Context context, final String pkgId, final String loc){
		// Exceptions here, such as one thrown while building the URL, are swallowed: no dialog
		// dismissal and no retry.
		try{
			if(pDlg != null){
				pDlg.setMessage(getResources().getString(R.string.loading));
				pDlg.show();
			}
			String URL = LoveConstant.getRecommendListUrl(pkgId, loc);


			// Either callback stops the queue, so each call owns one queue that serves one
			// request.
			final RequestQueue queue = Volley.newRequestQueue(context);

			StringRequest getRequest = new StringRequest(Request.Method.GET, URL,new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					queue.stop();
					// Volley delivers this callback on the main thread, so parsing is moved to a
					// background task.
					new AsyncGetAppList().execute(response);
				}
			},new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					queue.stop();
					if(pDlg != null){
						pDlg.dismiss();
					}
				}
			});
			queue.add(getRequest);
		}catch(Exception e){
		}
	}
	/**
	 * Turns one JSON response into RecommendData items in temp, then on the UI thread either
	 * replaces or extends arrayAppsData.
	 */
	private class AsyncGetAppList extends AsyncTask<String, Void, Boolean> {
		private ArrayList<RecommendData> temp;
		private int list_total_size = 0;
		private int page = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// temp is created here on the UI thread before doInBackground fills it.
			temp = new ArrayList<RecommendData>();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			RecommendData appsData = null;

			try{
				JSONObject jsonObj = new JSONObject(params[0]);
				// Expects a top-level object with an appList array; a missing key or malformed
				// JSON throws and ends parsing.
				JSONArray jArray = jsonObj.getJSONArray("appList");

				for(int i = 0; i < jArray.length(); i++){
					appsData = new RecommendData();
					JSONObject jList = jArray.getJSONObject(i);
					String pkgId = jList.getString("pkgId");

					// The Korean locale reads the plain fields; any other locale, for example
					// en_US, reads the fields ending in En.
					if(getResources().getConfiguration().locale.toString().equalsIgnoreCase("ko_KR")){

						appDescription = jList.getString("appDescription");
						appName = jList.getString("appName");
						thumbnail = jList.getString("thumbnail");
					}else{
						appDescription = jList.getString("appDescriptionEn");
						appName = jList.getString("appNameEn");
						thumbnail = jList.getString("thumbnailEn");
					}
					// An empty value becomes the no_info string resource; RecommendAdapter
					// compares against "No Information", so the two match only if that resource
					// holds this text.
					if(pkgId.equalsIgnoreCase("") || pkgId == null || pkgId.length() == 0){
						pkgId = getResources().getString(R.string.no_info);
					}
					if(appDescription.equalsIgnoreCase("") || appDescription == null || appDescription.length() == 0){
						appDescription = getResources().getString(R.string.no_info);
					}
					if(appName.equalsIgnoreCase("") || appName == null || appName.length() == 0){
						appName = getResources().getString(R.string.no_info);
					}
					if(thumbnail.equalsIgnoreCase("") || thumbnail == null || thumbnail.length() == 0){
						thumbnail = getResources().getString(R.string.no_info);
					}

					appsData.setPkgId(pkgId);
					appsData.setAppDescpt(appDescription);
					appsData.setAppName(appName);
					appsData.setThumbNail(thumbnail);

					temp.add(appsData);


					Log.d("appsData",pkgId);
					Log.d("appsData",appDescription);
					Log.d("appsData",appName);
					Log.d("appsData",thumbnail);

				}


			}catch(Exception e){
				// Items parsed before the failure stay in temp, and onPostExecute still merges
				// them because it does not check the result.
				if(pDlg != null){
					pDlg.dismiss();
				}
				return false;
			}
			return true;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			if(pDlg != null){
				pDlg.dismiss();
			}

			// The first load after setCategory replaces the list reference; later loads append to
			// it.
			if (isListStart) {
				isListStart = false;
				arrayAppsData = temp;
			} else {
				arrayAppsData.addAll(temp);
			}

			// The adapter holds this same list reference, so later addAll calls change what it
			// shows once it is notified.
			adapter.setArrayList(arrayAppsData);
			adapter.notifyDataSetChanged();

			if(list_total_size <= arrayAppsData.size())
				isListEnd = true;

			// Releases the lock taken by the scroll listener, so the end of the list can take it
			// again.
			isScrollLock = false;

		}
	}

}
