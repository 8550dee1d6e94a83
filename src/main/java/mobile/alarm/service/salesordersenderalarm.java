package mobile.alarm.service;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Build;

import include.CustomHTTPClient;
import include.GlobalVariable;
import include.Weblink;

import java.util.ArrayList;

import mobile.database.tinsalesactivitytracker;
import mobile.database.tqueue;
import mobile.database.tuser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Alarm-driven service that drains the local send queue and then checks the stored user's status
 * on the server, all on an AsyncTask started from onHandleIntent.
 */
public class salesordersenderalarm extends IntentService  {
	
	private tqueue Tqueue,Tqueue2;
	private String vargloballink = "" ;

	public salesordersenderalarm() {
		super("salesordersenderalarm");
	}
	
	/**
	 * Posts every tracker row for noso in one request and returns "true" only when the trimmed
	 * reply is exactly "sukses"; any other reply or any exception yields "false".
	 */
	public String SendTrackingToServer(String noso,String Link)
	{
		String vargloballink = Link ;
		String varhasil="false";
		try {


				// When the cursor is empty this list stays empty and the request is still sent
				// with no parameters.
				ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			tinsalesactivitytracker Tinsalesactivitytrackers = new tinsalesactivitytracker(this);
			Tinsalesactivitytrackers.open();
			Cursor c = Tinsalesactivitytrackers.getData(noso);
			if (c.getCount() == 0)
			{

			}
			else
			{


				if (c.moveToFirst())
				{

					do {

						// Each row adds the same nine keys again, so several rows produce repeated
						// parameter names in one post.
						postParameters.add(new BasicNameValuePair("history_no",c.getString(c.getColumnIndex("history_no"))));
						postParameters.add(new BasicNameValuePair("sales_id",c.getString(c.getColumnIndex("sales_id"))));
						postParameters.add(new BasicNameValuePair("mcc",c.getString(c.getColumnIndex("mcc"))));
						postParameters.add(new BasicNameValuePair("mnc",c.getString(c.getColumnIndex("mnc"))));
						postParameters.add(new BasicNameValuePair("cid",c.getString(c.getColumnIndex("cid"))));
						postParameters.add(new BasicNameValuePair("lac",c.getString(c.getColumnIndex("lac"))));
						postParameters.add(new BasicNameValuePair("latitude",c.getString(c.getColumnIndex("latitude"))));
						postParameters.add(new BasicNameValuePair("longitude",c.getString(c.getColumnIndex("longitude"))));
						postParameters.add(new BasicNameValuePair("waktu_track",c.getString(c.getColumnIndex("waktu_track"))));


					} while (c.moveToNext());
				}
			}
			c.close();
			Tinsalesactivitytrackers.close();

			String response = CustomHTTPClient.executeHttpPost(vargloballink + "sendtrackingtoserver.php", postParameters);


			String res = response.toString();

			res= res.trim();


			if (res.equals("error"))
			{
				varhasil = "false";

			}
			else if (res.equals("sukses"))
			{

				varhasil = "true";

			}
			else
			{
				varhasil = "false";
			}


		} catch (Exception e) {

		}

		return varhasil;
	}

	/**
	 * Returns "tidakadadata", "error", "true" when the reply parses as a JSON array whose objects
	 * all have NO_TIKET, or otherwise the raw reply or exception text.
	 */
	public String functioncektracking(String history_no,String Link) {
		String vargloballink = Link ;
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		String res ="";
		try {

			postParameters.add(new BasicNameValuePair("history_no", history_no));
			String response = CustomHTTPClient.executeHttpPost(vargloballink + "trackinghistorynocheck.php", postParameters);
			res = response.toString();

			res = res.trim();


			// strip characters at or above U+FDE8
			StringBuilder b = new StringBuilder();
			// Drops every char at or above U+FDE8 before comparing or parsing the reply.
			for (char c : res.toCharArray()) {
				if (c >= 0xFDE8)
				{
					// don't append
				}
				else {
					b.append(c);
				}
			}
			res =  b.toString();

			if (res.equals("tidakadadata"))
			{
				return "tidakadadata";
			}
			else if (res.equals("error"))
			{
				return "error";
			}
			else
			{
				try {
					JSONArray jArray = new JSONArray(res);
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject json_data = jArray.getJSONObject(i);
						// The value is unused; the call only makes a missing NO_TIKET throw
						// JSONException, so the raw reply is returned instead of "true".
						json_data.getString("NO_TIKET");
					}
					return "true";
				}
				catch (JSONException e) {
					return res;
				}
				catch (ParseException e ) {
					res=e.toString();
					return res;
				}
			}


		}

		catch ( Exception e) {
			res = e.toString();
			return res;
		}



	}

	/**
	 * Same contract as functioncektracking, but the user_id is posted and each object must carry
	 * STATUS.
	 */
	public String functioncekuserstatus(String user_id,String Link) {
		String vargloballink = Link ;
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		String res ="";
		try {

			postParameters.add(new BasicNameValuePair("user_id", user_id));

			String response = CustomHTTPClient.executeHttpPost(vargloballink + "userstatuscheck.php", postParameters);
			res = response.toString();

			res = res.trim();


			// strip characters at or above U+FDE8
			StringBuilder b = new StringBuilder();
			for (char c : res.toCharArray()) {
				if (c >= 0xFDE8)
				{
					// don't append
				}
				else {
					b.append(c);
				}
			}
			res =  b.toString();

			if (res.equals("tidakadadata"))
			{
				return "tidakadadata";
			}
			else if (res.equals("error"))
			{
				return "error";
			}
			else
			{
				try {
					JSONArray jArray = new JSONArray(res);
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject json_data = jArray.getJSONObject(i);
						// Only checks that STATUS exists; its value never affects the result.
						json_data.getString("STATUS");
					}
					return "true";
				}
				catch (JSONException e) {
					return res;
				}
				catch (ParseException e ) {
					res=e.toString();
					return res;
				}
			}


		}

		catch ( Exception e) {
			res = e.toString();
			return res;
		}



	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// On API 11 and later execute() runs tasks one at a time, so the thread pool is named to
		// let them run in parallel.
		// Each task is waited for, so the wake lock is let go only once the sends are done.
		try {
		if (Build.VERSION.SDK_INT >= 11) {
			new BackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();

		} else {
			new BackgroundTask().execute("Main").get();


		}
		} catch (Exception e) {
		}
		AlarmReceiver.completeWakefulIntent(intent);

	}
	class BackgroundTask extends AsyncTask <String, Integer, Void>  {

		protected void onPreExecute() {

		}
		@Override
		protected Void doInBackground(String... params) {
			try {

				Weblink Link = new Weblink();
				GlobalVariable appState = ((GlobalVariable)salesordersenderalarm.this.getApplicationContext());
				vargloballink = Link.getLink(appState);

				Tqueue = new tqueue(salesordersenderalarm.this.getBaseContext());
				// Closing first ensures open() starts from a closed helper.
				Tqueue.close();
				Tqueue.open();
				Cursor c = Tqueue.getAll();
				if(c.getCount() == 0)
				{
					c.close();
					Tqueue.close();
				}
				else
				{
					if (c.moveToFirst())
					{
						do {
							String queue_no = c.getString(c.getColumnIndex("queue_no"));
							String queue_name = c.getString(c.getColumnIndex("queue_name"));

							// Only "Tracking" entries are handled; other queue names stay in the
							// queue.
							if (queue_name.equals("Tracking"))
							{
								SendTrackingToServer(queue_no,vargloballink);
								String cektracking = functioncektracking(queue_no,vargloballink);
								// The row is marked and the queue entry deleted only after the
								// server confirms the history number; otherwise it is retried on
								// the next alarm.
								if (cektracking.equals("true"))
								{

									tinsalesactivitytracker Tinsalesactivitytracker = new tinsalesactivitytracker(getBaseContext());
									Tinsalesactivitytracker.open();
									Tinsalesactivitytracker.updateStatus(queue_no);
									Tinsalesactivitytracker.close();

									Tqueue2 = new tqueue(salesordersenderalarm.this.getBaseContext());
									Tqueue2.open();
									Tqueue2.delete(queue_no,"Tracking");
									Tqueue2.close();
								}

							}


							} while (c.moveToNext());


						}

					c.close();
					Tqueue.close();

				}


				tuser Tuser = new tuser(getBaseContext());

				Tuser.open();
				c = Tuser.getAll();
				// Stays null when the user table is empty, and the status check is still posted
				// with that null.
				String user_id = null;
				if(c.getCount() == 0)
				{


				}


				else
				{


					if (c.moveToFirst())
					{
						user_id  = c.getString(c.getColumnIndex("username"));
					}

				}
				c.close();
				Tuser.close();
				String cekuserstatus = functioncekuserstatus(user_id,vargloballink);
				// A "true" reply clears the whole local user table.
				if (cekuserstatus.equals("true"))
				{

					tuser Tuser2 = new tuser(salesordersenderalarm.this.getBaseContext());
					Tuser2.open();
					Tuser2.deleteAll();
					Tuser2.close();
				}


			}catch (SQLException e) {
						e.printStackTrace();
				}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {


		}

	}

}
