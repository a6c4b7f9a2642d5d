/*
 * Shows the users referred by the signed-in user in a list. onCreate checks connectivity twice: an
 * offline device gets NetworkCheck's dialog from the first check and a toast from the second, and
 * only a connected one starts getReferralList. That method posts the stored credentials and device
 * id on a worker thread. A Handler on the UI thread then parses the JSON array into RefferModel
 * objects in referralList and hands that list to TansAdapter for the ListView.
 */
package com.mobile.punjabpay.activitynew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.punjabpay.R;
import com.mobile.punjabpay.api.CustomHttpClient;
import com.mobile.punjabpay.model.RefferModel;
import com.mobile.punjabpay.prefrence.PrefManager;
import com.mobile.punjabpay.util.AppUtilsCommon;
import com.mobile.punjabpay.util.Apputils;
import com.mobile.punjabpay.util.NetworkCheck;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRefferalListActivity extends Activity {

	private ImageView backarrow;
	private ListView ListViewlast;
	Dialog dialog;
	private List<RefferModel> referralList = new ArrayList<RefferModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_referallist);

		backarrow = (ImageView) findViewById(R.id.backarrow);
		ListViewlast = (ListView) findViewById(R.id.ListViewlast);
		// Replaces the thread policy with one that permits everything, so network or disk use on
		// the main thread is not flagged.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		/** Internet check */
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// The connected case needs nothing here; only the offline case acts.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
		} else {

			NetworkCheck.onCreateDialog(MyRefferalListActivity.this);
		}

		backarrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// This second check decides whether the request runs at all.
		if (!Apputils.isNetworkAvailable(MyRefferalListActivity.this)) {
			Toast.makeText(MyRefferalListActivity.this,
					"Internet Connection Not Available", Toast.LENGTH_SHORT)
					.show();
		} else {
			getReferralList();
		}

	}

	private void getReferralList() {

		String parameters = Apputils.RefferalTrans_Url;
		// Placeholders are swapped for URL-encoded credentials from PrefManager and the device id.
		parameters = parameters.replaceAll("<mob>", URLEncoder
				.encode(PrefManager.getPref(MyRefferalListActivity.this,
						PrefManager.PREF_USERNAME)));
		parameters = parameters.replaceAll("<pass>", URLEncoder
				.encode(PrefManager.getPref(MyRefferalListActivity.this,
						PrefManager.PREF_PASSWORD)));
		parameters = parameters.replaceAll("<imei>",
				URLEncoder.encode(AppUtilsCommon
						.getDeviceId(MyRefferalListActivity.this)));
		final String referralListUrl = parameters;

		// Opened before the worker starts and dismissed in the Handler.
		dialog = AppUtilsCommon.showDialogProgressBarNew(this);

		Thread thread = new Thread() {
			// Constructed on the UI thread during onCreate, so it binds to the main looper and may
			// update the list.
			private Handler grpmessageHandler2 = new Handler() {

				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					if (grpmsg2.what == 2) {
						// Cleared before parsing so the list holds only this reply.
						referralList.clear();
						dialog.dismiss();
						String res = grpmsg2.getData().getString("text").trim();

						System.out.println("Response = " + res);
						// Empty text means the request threw.
						if (res != null && !res.equals("")) {

							try {
								// Each element needs UserName, MobileNo and UserId; a missing key
								// stops the loop, keeps the entries before it and shows the fetch
								// error toast.
								JSONArray jsonArray = new JSONArray(res.trim());
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray
											.getJSONObject(i);
									RefferModel referral = new RefferModel();
									referral.setUserName(
											jsonObject.getString("UserName"));
									referral.setMobileNo(
											jsonObject.getString("MobileNo"));
									referral.setUserId(
											jsonObject.getString("UserId"));

									referralList.add(referral);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(MyRefferalListActivity.this,
										"Unable to fetch data from server",
										Toast.LENGTH_SHORT).show();
							}

						} else {
							Toast.makeText(MyRefferalListActivity.this,
									"Sorry!! Error to connect.",
									Toast.LENGTH_SHORT).show();
						}

						// Also reached after the error toasts, so an error is followed by the
						// no-data toast when nothing was parsed.
						if (referralList.size() <= 0) {
							Toast.makeText(MyRefferalListActivity.this,
									"No Data Available..!!!", Toast.LENGTH_SHORT)
									.show();
						} else {
							// The adapter holds referralList itself, not a copy, so it sees later
							// changes to that list.
							TansAdapter adapter = new TansAdapter(
									MyRefferalListActivity.this, referralList);
							ListViewlast.setAdapter(adapter);

							adapter.notifyDataSetChanged();
						}
					}
				}
			};

			// Sends exactly one message whether the post succeeds or throws, with an empty text on
			// failure.
			public void run() {
				String grptext = "";
				Message Grpprev = null;
				Grpprev = Message.obtain();
				Grpprev.what = 2;
				Bundle b = null;
				try {
					grptext = CustomHttpClient.executeHttpPost(referralListUrl);
					b = new Bundle();
					b.putString("text", grptext);
					Grpprev.setData(b);
				} catch (IOException e) {
					b = new Bundle();
					b.putString("text", grptext);
					Grpprev.setData(b);
					e.printStackTrace();
				} catch (Exception e) {
					b = new Bundle();
					b.putString("text", grptext);
					Grpprev.setData(b);
					e.printStackTrace();
					e.printStackTrace();
				}
				grpmessageHandler2.sendMessage(Grpprev);
			}

		};
		thread.start();
	}

	public class TansAdapter extends BaseAdapter {
		private List<RefferModel> referrals;
		private Context context;
		LayoutInflater inflater = null;

		public TansAdapter(Context context, List<RefferModel> referrals) {
			this.context = context;
			this.referrals = referrals;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return referrals.size();
		}

		/**
		 * Returns the position, not the RefferModel; callers index the list themselves.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class ViewHolder {

			public TextView userName, mobileNo;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			final ViewHolder holder;
			// A new row is inflated and its holder stored as the tag only when no recycled view is
			// given; recycled rows reuse the holder, so findViewById runs once per row view.
			if (convertView == null) {
				vi = inflater.inflate(R.layout.referal_item, parent, false);
				holder = new ViewHolder();

				holder.userName = (TextView) vi.findViewById(R.id.text1);

				holder.mobileNo = (TextView) vi.findViewById(R.id.text111);

				vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();
			}

			// Only the name and mobile number are shown; UserId stays in the model.
			RefferModel referral = referrals.get(position);

			holder.userName.setText(referral.getUserName());
			holder.mobileNo.setText(referral.getMobileNo());

			return vi;

		}
	}

	/**
	 * Back closes the screen, like the back arrow.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

}
