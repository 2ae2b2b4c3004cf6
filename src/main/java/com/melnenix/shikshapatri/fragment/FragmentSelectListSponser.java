/*
 * Shows a list of Sponser items read from a local SQLite table through SponserDAO, and refreshes
 * it from the web when a connection is available. Setup reads the stored rows and shows a spinner.
 * When connected, it runs LoadCountFromWeb, whose size result decides through loadSponserFromWeb
 * whether LoadQuestionsFromWeb downloads the full list or the stored list is bound. Both tasks
 * write the shared sponserJson field, and the list task refills the shared sponsers list that the
 * adapter is built on. The count task starts the list task only from its onPostExecute, so the two
 * tasks never run at the same time.
 */
package com.melnenix.shikshapatri.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melnenix.shikshapatri.R;
import com.melnenix.shikshapatri.handler.Sponser;
import com.melnenix.shikshapatri.handler.SponserDAO;
import com.melnenix.shikshapatri.handler.SponserListAdaptor;
import com.melnenix.shikshapatri.util.ConnectionDetector;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSelectListSponser extends Fragment{

	String sponserJson = "";
	private ProgressDialog progress;
	private Activity context;
	/**
	 * Holds the stored rows at first; the list task clears and refills this same list object from
	 * the web.
	 */
	ArrayList<Sponser> sponsers ;
	private ListView listView;
	private SponserListAdaptor adapter;
	View view;
	Resources ress;
	SponserDAO sponserDAO;
	/**
	 * The web size is compared against sponserSizeLocal, which is taken once from the table before
	 * any download starts.
	 */
	int sponserSizeWeb = 0;
	int sponserSizeLocal = 0;

	public static FragmentSelectListSponser newInstance(Bundle args) {
		FragmentSelectListSponser instance = new FragmentSelectListSponser();
		instance.setArguments(args);
		return instance;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list_sponser, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		view = getView();
		context = getActivity();
		ress = getResources();
		sponserDAO = new SponserDAO();
		sponsers = sponserDAO.getSponserData();
		// This count is the baseline for deciding whether to download, so it must be read before
		// any task changes sponsers.
		sponserSizeLocal = sponsers.size();
		listView = (ListView) view.findViewById(R.id.list);
		listView.setCacheColorHint(Color.TRANSPARENT);


		progress = new ProgressDialog(getActivity());
		progress.setTitle("Please Wait!!");
		progress.setMessage("Data Loading..");
		// The user cannot dismiss the dialog, so the code cancels it on every path.
		progress.setCancelable(false);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.show();

		ConnectionDetector checkConnection = new ConnectionDetector(context);
		// Online, no adapter is set until the count task finishes; offline, the stored rows are
		// bound at once.
		if (checkConnection.isConnectingToInternet()) {
			LoadCountFromWeb loadCount = new LoadCountFromWeb();
			loadCount.execute(ress.getString(R.string.get_sponser_size_url));
			listView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.grow_from_top));

		}else
		{
			adapter = new SponserListAdaptor(context, sponsers);
			listView.setAdapter(adapter);
			listView.setAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.grow_from_top));
			progress.cancel();
		}

		// A tap only logs its position.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Log.i("INFO", "Click on you tube"+position);
			}
		});


	}

	/**
	 * Runs on the UI thread from the count task. True starts the download task; false binds
	 * whatever sponsers holds now, which is still the stored list.
	 */
	public void loadSponserFromWeb(boolean isLoadFromWeb)
	{
		if(isLoadFromWeb) {
			LoadQuestionsFromWeb task = new LoadQuestionsFromWeb();
			task.execute(ress.getString(R.string.load_sponser_url));
		}else
		{
			adapter = new SponserListAdaptor(context, sponsers);
			listView.setAdapter(adapter);
		}
	}

	class LoadQuestionsFromWeb extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... urls) {

			// sponserJson is a shared field, and the count task leaves its response in it. The
			// field is reset here so the list body is not added after that text.
			sponserJson = "";

			for (String url : urls) {
				DefaultHttpClient client = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);
				try {
					HttpResponse execute = client.execute(httpGet);
					InputStream content = execute.getEntity().getContent();

					BufferedReader buffer = new BufferedReader(
							new InputStreamReader(content));
					String s = "";
					while ((s = buffer.readLine()) != null) {
						sponserJson += s;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				client.getConnectionManager().shutdown();

				try {
					System.out.println("Sponser: "+ sponserJson);
					// Parsing comes before the clear below, so an empty or non-array body from a
					// failed request throws here and the stored list is kept.
					JSONArray jsonArray = new JSONArray(sponserJson);
					// The web list replaces the locally cached one
					sponsers.clear();

					for(int i = 0; i < jsonArray.length(); i++){

						JSONObject c = jsonArray.getJSONObject(i);

						// Each element needs an integer sponserid and a string sponsername. A
						// missing key throws after the clear, which leaves only the elements read
						// so far. For [{"sponserid":3,"sponsername":"A"}] the list ends as one
						// Sponser with id 3.
						int sponserId = c.getInt("sponserid");
						String sponserStr = c.getString("sponsername");

						Sponser tempsponser = new Sponser(sponserId,
								sponserStr);

						sponsers.add(tempsponser);
					}

				} catch (JSONException e) {
					Log.e("JSON Parser", "Error parsing data" + e.toString());
				}
			}
			return sponserJson;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println("Sponser Size: "+sponsers.size());
			adapter = new SponserListAdaptor(context, sponsers);
			listView.setAdapter(adapter);
			// The table is rewritten only when the web count differs from the stored row count.
			// For 7 web rows against 5 stored, all 5 rows are deleted and the 7 are inserted.
			if(sponsers.size() != sponserDAO.getSponserData().size()) {
				sponserDAO.clearSponser();
				for (Sponser tempsponser : sponsers) {
					sponserDAO.addSponser(tempsponser);
				}
			}
			progress.cancel();
		}

	}

	/**
	 * Fetches the server's count as a JSON array whose first object carries an integer size. It
	 * returns that count as text, or an empty string when the request or the parse fails.
	 */
	class LoadCountFromWeb extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... urls) {
			String webSize = "";
			// The list task leaves its body in the shared field, so it is reset here too.
			sponserJson = "";
			for (String url : urls) {
				DefaultHttpClient client = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);
				try {
					HttpResponse execute = client.execute(httpGet);
					InputStream content = execute.getEntity().getContent();

					BufferedReader buffer = new BufferedReader(
							new InputStreamReader(content));
					String s = "";
					while ((s = buffer.readLine()) != null) {
						sponserJson += s;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				client.getConnectionManager().shutdown();

				try {
					JSONArray jsonArray = new JSONArray(sponserJson);


						// An empty array throws here, so webSize stays empty and the stored list
						// is shown.
						JSONObject c = jsonArray.getJSONObject(0);
						webSize = c.getInt("size")+"";

				} catch (JSONException e) {
					Log.e("JSON Parser", "Error parsing data" + e.toString());
				}
			}
			return webSize;
		}

		@Override
		protected void onPostExecute(String result) {
			progress.cancel();
			// No size could be fetched: show the local data
			if(result == null || result.isEmpty()) {
				loadSponserFromWeb(false);
				return;
			}
			// The result was built from an int, so parsing it back cannot fail.
			sponserSizeWeb = Integer.parseInt(result);
			// Only a larger web count triggers a download: web 7 against local 5 downloads, while
			// 5 or 3 against 5 shows the stored list.
			if(sponserSizeWeb > sponserSizeLocal) {
				loadSponserFromWeb(true);
			}else
			{
				loadSponserFromWeb(false);
			}
		}

	}


}
