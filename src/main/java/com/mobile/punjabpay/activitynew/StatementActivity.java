/*
 * Fetches a user's daily statement rows from a server and shows them either as a labelled list in
 * portrait or as a plain table in landscape. onCreate wires the views, reads the current
 * orientation and starts the matching loader; the date fields, the Clear and Submit buttons and
 * the view toggle all lead back to loadStatementList or loadStatementTable. Each loader fills a
 * URL template with stored credentials, a device id and the two dates, then posts it on a worker
 * thread. A Handler hands the raw response to the main thread, where the JSON array is parsed into
 * the shared lastlist. The matching adapter then renders that list: TansAdapter for the list form,
 * TansAdapter2 for the table form.
 */
package com.mobile.punjabpay.activitynew;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.punjabpay.R;
import com.mobile.punjabpay.api.CustomHttpClient;
import com.mobile.punjabpay.model.ModelDailyStatement;
import com.mobile.punjabpay.prefrence.PrefManager;
import com.mobile.punjabpay.util.AppUtilsCommon;
import com.mobile.punjabpay.util.Apputils;
import com.mobile.punjabpay.util.NetworkCheck;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen state lives in fields: tableShown picks the loader, the mYear/mMonth/mDay groups seed the
 * two date pickers, and lastlist holds the rows behind whichever adapter was set last.
 */
public class StatementActivity extends Activity {
	private ImageView backarrow,changeview;
	private String TAG = "StatementActivity";
	private EditText edtStartDT,edtEndDT;
	private Button btnClear;
	private Button btnSubmit;
	/**
	 * ListViewlast is filled by loadStatementList and ListViewlast2 by loadStatementTable.
	 */
	private ListView ListViewlast,ListViewlast2;
	/**
	 * Each loader replaces this reference before it starts its request, so a response dismisses
	 * whichever dialog was shown most recently.
	 */
	Dialog progressDialog;

	/**
	 * Lookup tables that give zero-padded two-digit text; arrDay is indexed by day minus one and
	 * arrMonth by the zero-based month the date picker reports.
	 */
	private String[] arrDay = {"01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31"};
	private String[] arrMonth = {"01","02","03","04","05","06","07","08","09","10","11","12"};


	/**
	 * Shared by both loaders and both adapters: an adapter keeps this same list object, so
	 * clearing it in a response handler also empties the rows that adapter shows.
	 */
	private List<ModelDailyStatement> lastlist = new ArrayList<ModelDailyStatement>();
	/**
	 * The 1 fields belong to the start date and the 2 fields to the end date; they start at today
	 * and then hold the last picked value, so a reopened picker shows it.
	 */
	private int mYear1, mMonth1, mDay1,mYear2, mMonth2, mDay2;
	LinearLayout line;
	/**
	 * True while the table (landscape) form is active; Clear and Submit read it to choose which
	 * loader to run.
	 */
	boolean tableShown=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statement);

		backarrow = (ImageView) findViewById(R.id.backarrow);
		changeview = (ImageView) findViewById(R.id.changeview);
		line = (LinearLayout) findViewById(R.id.line);
		btnClear =  (Button) findViewById(R.id.btnClear);
		edtStartDT = (EditText) findViewById(R.id.edtStartDT);
		edtEndDT = (EditText) findViewById(R.id.edtEndDT);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);

		ListViewlast= (ListView) findViewById(R.id.ListViewlast);
		ListViewlast2= (ListView) findViewById(R.id.ListViewlast2);


		// Relaxes the main thread's policy so network and disk access there is permitted; the
		// requests themselves are still sent from a worker thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// With no active or connecting network, NetworkCheck shows a dialog, but onCreate
		// continues and the initial load below still runs.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
			NetworkCheck.onCreateDialog(StatementActivity.this);
		}

		// Both date fields start empty, so the first request substitutes empty strings for the
		// start and end date placeholders.
		edtStartDT.setText("");
		edtEndDT.setText("");
		Calendar c = Calendar.getInstance();
		mYear1 = c.get(Calendar.YEAR);
		mMonth1 = c.get(Calendar.MONTH);
		mDay1 = c.get(Calendar.DAY_OF_MONTH);
		mYear2 = c.get(Calendar.YEAR);
		mMonth2= c.get(Calendar.MONTH);
		mDay2 = c.get(Calendar.DAY_OF_MONTH);

		// Flips between the two forms by requesting the matching screen orientation and toggling
		// the line container and ListViewlast; both branches call loadStatementList. If the
		// orientation request recreates the activity, onCreate picks the form again from the
		// resulting orientation.
		changeview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (tableShown) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					tableShown = false;
					line.setVisibility(View.GONE);
					ListViewlast.setVisibility(View.VISIBLE);
					loadStatementList();
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					tableShown = true;
					line.setVisibility(View.VISIBLE);
					ListViewlast.setVisibility(View.GONE);
					loadStatementList();
				}
			}
		});

		// The picker opens at the last date chosen for this field, or today if none was chosen;
		// the result arrives in datePickerListener1.
		edtStartDT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(StatementActivity.this, datePickerListener1, mYear1, mMonth1, mDay1).show();
			}
		});

		edtEndDT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(StatementActivity.this, datePickerListener2, mYear2, mMonth2, mDay2).show();
			}
		});

		// Clearing both fields and reloading sends a request with empty date values, whatever
		// range was chosen before.
		btnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edtStartDT.setText("");
				edtEndDT.setText("");

				if (tableShown) loadStatementTable(); else loadStatementList();
			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs the loader for the current form, so the chosen dates refresh the view that
				// is visible.
				if (tableShown) loadStatementTable(); else loadStatementList();
			}
		});

		backarrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		// The initial form follows the current orientation: portrait hides the line container and
		// loads the list, and any other orientation shows it and loads the table.
		int orientation = getResources().getConfiguration().orientation;
		Log.e(TAG,"orientation    "+orientation);
		if(orientation==Configuration.ORIENTATION_PORTRAIT)
		{
			tableShown = false;
			line.setVisibility(View.GONE);
			ListViewlast.setVisibility(View.VISIBLE);
			loadStatementList();
		}else{
			tableShown = true;
			line.setVisibility(View.VISIBLE);
			ListViewlast.setVisibility(View.GONE);
			loadStatementTable();
		}

	}




	/**
	 * Stores the picked start date and writes it as year-month-day. The picker's month is
	 * zero-based, so month index 2 becomes arrMonth[2], "03", and day 5 becomes arrDay[4], "05".
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener()
	{
		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay)
		{
			mYear1 = selectedYear;
			mMonth1 = selectedMonth;
			mDay1 = selectedDay;

			// The date fields above are stored even when the EditText is null, so the next picker
			// still opens on this date.
			if(edtStartDT != null)
				edtStartDT.setText(new StringBuilder().append(mYear1).append("-").append(arrMonth[(mMonth1)]).append("-").append(arrDay[(mDay1-1)]));
		}
	};

	/**
	 * Same as datePickerListener1, but for the end date field and the mYear2, mMonth2 and mDay2
	 * fields.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener()
	{
		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay)
		{
			mYear2 = selectedYear;
			mMonth2 = selectedMonth;
			mDay2 = selectedDay;

			if(edtEndDT != null)
				edtEndDT.setText(new StringBuilder().append(mYear2).append("-").append(arrMonth[(mMonth2)]).append("-").append(arrDay[(mDay2-1)]));
		}
	};


	/**
	 * Builds the request from the template, shows a progress dialog and posts on a worker thread.
	 * The Handler inside the thread brings the response back to the main thread, where it is
	 * parsed into lastlist and shown in ListViewlast through a new TansAdapter.
	 */
	private void loadStatementList() {
		String parameters;
		String url;
		// Each placeholder (<mob>, <pass>, <imei>, <stdt>, <eddt>) is replaced by URL-encoded
		// text. replaceAll treats its pattern as a regex and gives '$' and '\' special meaning in
		// the replacement, but URLEncoder output holds only letters, digits, ".-*_", "+" and %XX
		// escapes, so each value goes in literally.
		parameters = Apputils.STATEMENT_Url;
		// The username and password come from PrefManager and the device id from AppUtilsCommon;
		// each is encoded before substitution.
		String mob = URLEncoder.encode(PrefManager.getPref(StatementActivity.this, PrefManager.PREF_USERNAME));
		parameters = parameters.replaceAll("<mob>", mob);

		// The dates are sent as the fields show them after trimming; the pickers write them as
		// year-month-day, and empty fields give empty values.
		String stdt = edtStartDT.getText().toString().trim();
		String eddt = edtEndDT.getText().toString().trim();
		Log.e(TAG,"eddt   "+eddt);
		String password = URLEncoder.encode(PrefManager.getPref(StatementActivity.this, PrefManager.PREF_PASSWORD));
		parameters = parameters.replaceAll("<pass>", password);
		String imei = URLEncoder.encode(AppUtilsCommon.getDeviceId(StatementActivity.this));
		parameters = parameters.replaceAll("<imei>", imei);
		String startdt = URLEncoder.encode(stdt);
		parameters = parameters.replaceAll("<stdt>", startdt);
		String endddt = URLEncoder.encode(eddt);
		parameters = parameters.replaceAll("<eddt>", endddt);

		url = parameters;

		// Shown before the thread starts and dismissed in the handler once a success or failure
		// message arrives.
		progressDialog = AppUtilsCommon.showDialogProgressBarNew(StatementActivity.this);

		// The Thread subclass, and with it its grpmessageHandler2 field, is constructed here on
		// the main thread. The Handler therefore binds to the main Looper and handleMessage runs
		// on the UI thread, while run executes on the new thread.
		Thread trd = new Thread() {
			@SuppressWarnings("handlerleak")
			public void run() {
				String grptext = "";
				// what is set to 2 before the request, so the handler accepts the message whether
				// the post succeeded or threw.
				Message grpresp = Message.obtain();
				grpresp.what = 2;
				try {
					grptext = CustomHttpClient.executeHttpPost(url);
					Bundle b = new Bundle();
					b.putString("text", grptext);
					grpresp.setData(b);
				} catch (IOException e) {
					Bundle b = new Bundle();
					b.putString("text", grptext);
					grpresp.setData(b);
					e.printStackTrace();
				} catch (Exception e) {
					Bundle b = new Bundle();
					b.putString("text", grptext);
					grpresp.setData(b);
					e.printStackTrace();
					e.printStackTrace();
				}

				// Sent on every path, so the handler always runs and dismisses the progress dialog
				// once the request ends.
				grpmessageHandler2.sendMessage(grpresp);

			}

			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(final Message grpmsg2) {
					super.handleMessage(grpmsg2);
					if (grpmsg2.what == 2) {
						// Cleared before parsing, so each response replaces the previous rows
						// instead of adding to them.
						lastlist.clear();

						progressDialog.dismiss();
						// The bundle always carries "text", at worst an empty string, so trim has
						// a value to work on even after a failed request.
						String res = grpmsg2.getData().getString("text").trim();
						System.out.println("Response = " + res);
						// Only a non-empty response is parsed. An empty one leaves lastlist empty
						// and shows a toast, and the adapter below is still set, so the list shows
						// no rows.
						if (res != null && !res.equals("")) {
							try {
								// Expects a JSON array of objects that each hold all twelve keys
								// read below. A missing key or malformed JSON throws, the loop
								// stops, and the rows added before that stay in lastlist.
								JSONArray ja = new JSONArray(res);
								for (int i = 0; i < ja.length(); i++) {

									JSONObject jo = ja.getJSONObject(i);

									ModelDailyStatement mlt = new ModelDailyStatement();
									mlt.setCreatedDate(jo.getString("CreatedDate"));
									mlt.setOpening_Balance(jo.getString("Opening_Balance"));
									mlt.setWallet(jo.getString("WalletP"));
									mlt.setRevert(jo.getString("RevertP"));
									mlt.setRecharge(jo.getString("Recharge"));
									mlt.setRefund(jo.getString("Refund"));
									mlt.setWithDrawal(jo.getString("WithDrawal"));
									mlt.setClosing_Balance(jo.getString("Closing_Balance"));
									mlt.setSurcharge_AmountP(jo.getString("Surcharge_AmountP"));
									mlt.setSurcharge_AmountM(jo.getString("Surcharge_AmountM"));
									mlt.setCommission_AmountP(jo.getString("Commission_AmountP"));
									mlt.setCommission_AmountM(jo.getString("Commission_AmountM"));

									lastlist.add(mlt);
								}
							} catch (Exception e) {

							}
						}else{
							Toast.makeText(StatementActivity.this,"Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
						}


						// A fresh adapter is created for each response, around the same lastlist
						// object.
						TansAdapter adapter = new TansAdapter(StatementActivity.this, lastlist);
						ListViewlast.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
				}
			};
		};
		trd.start();
	}


	/**
	 * Builds and sends the same request as loadStatementList, with the same placeholder
	 * substitution, thread and Handler flow. It differs only at the end, where the parsed rows go
	 * to ListViewlast2 through TansAdapter2.
	 */
	private void loadStatementTable() {
		String parameters;
		String url;
		parameters = Apputils.STATEMENT_Url;
		String mob = URLEncoder.encode(PrefManager.getPref(StatementActivity.this, PrefManager.PREF_USERNAME));
		parameters = parameters.replaceAll("<mob>", mob);

		String stdt = edtStartDT.getText().toString().trim();
		String eddt = edtEndDT.getText().toString().trim();
		Log.e(TAG,"eddt   "+eddt);
		String password = URLEncoder.encode(PrefManager.getPref(StatementActivity.this, PrefManager.PREF_PASSWORD));
		parameters = parameters.replaceAll("<pass>", password);
		String imei = URLEncoder.encode(AppUtilsCommon.getDeviceId(StatementActivity.this));
		parameters = parameters.replaceAll("<imei>", imei);
		String startdt = URLEncoder.encode(stdt);
		parameters = parameters.replaceAll("<stdt>", startdt);
		String endddt = URLEncoder.encode(eddt);
		parameters = parameters.replaceAll("<eddt>", endddt);

		url = parameters;

		progressDialog = AppUtilsCommon.showDialogProgressBarNew(StatementActivity.this);

		Thread trd = new Thread() {
			@SuppressWarnings("handlerleak")
			public void run() {
				String grptext = "";
				Message grpresp = Message.obtain();
				grpresp.what = 2;
				try {
					grptext = CustomHttpClient.executeHttpPost(url);
					Bundle b = new Bundle();
					b.putString("text", grptext);
					grpresp.setData(b);
				} catch (IOException e) {
					Bundle b = new Bundle();
					b.putString("text", grptext);
					grpresp.setData(b);
					e.printStackTrace();
				} catch (Exception e) {
					Bundle b = new Bundle();
					b.putString("text", grptext);
					grpresp.setData(b);
					e.printStackTrace();
					e.printStackTrace();
				}

				grpmessageHandler2.sendMessage(grpresp);

			}

			// As in loadStatementList, this Handler is created on the main thread along with the
			// Thread object, so parsing and adapter setup happen on the UI thread.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(final Message grpmsg2) {
					super.handleMessage(grpmsg2);
					if (grpmsg2.what == 2) {
						lastlist.clear();

						progressDialog.dismiss();
						String res = grpmsg2.getData().getString("text").trim();
						System.out.println("Response = " + res);
						if (res != null && !res.equals("")) {
							try {
								JSONArray ja = new JSONArray(res);
								for (int i = 0; i < ja.length(); i++) {

									JSONObject jo = ja.getJSONObject(i);

									ModelDailyStatement mlt = new ModelDailyStatement();
									mlt.setCreatedDate(jo.getString("CreatedDate"));
									mlt.setOpening_Balance(jo.getString("Opening_Balance"));
									mlt.setWallet(jo.getString("WalletP"));
									mlt.setRevert(jo.getString("RevertP"));
									mlt.setRecharge(jo.getString("Recharge"));
									mlt.setRefund(jo.getString("Refund"));
									mlt.setWithDrawal(jo.getString("WithDrawal"));
									mlt.setClosing_Balance(jo.getString("Closing_Balance"));
									mlt.setSurcharge_AmountP(jo.getString("Surcharge_AmountP"));
									mlt.setSurcharge_AmountM(jo.getString("Surcharge_AmountM"));
									mlt.setCommission_AmountP(jo.getString("Commission_AmountP"));
									mlt.setCommission_AmountM(jo.getString("Commission_AmountM"));

									lastlist.add(mlt);
								}
							} catch (Exception e) {

							}
						}else{
							Toast.makeText(StatementActivity.this,"Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
						}


						// TansAdapter2 renders the same ModelDailyStatement rows as plain values
						// in the table layout.
						TansAdapter2 adapter = new TansAdapter2(StatementActivity.this, lastlist);
						ListViewlast2.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
				}
			};
		};
		trd.start();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Cancels a dialog that is still showing when the activity is destroyed, for example when the
	 * user leaves before a response arrives.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	/**
	 * Binds each ModelDailyStatement to a statementrownewdaily row and puts a blue label above
	 * each amount. rows is the caller's list, so its size at each getCount call decides how many
	 * rows are drawn.
	 */
	public class TansAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;
		private List<ModelDailyStatement> rows;

		public TansAdapter(Context context, List<ModelDailyStatement> lastlist) {
			this.context = context;
			rows = lastlist;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return rows.size();
		}

		/**
		 * Returns the position itself, not the row object, so callers get the same number as
		 * getItemId.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Caches a row's child views so a recycled row skips the findViewById lookups.
		 */
		public class ViewHolder {
			public TableRow tableRowsucfail;
			public TextView dateText, incentiveText, walletText, revertText, refundText, rechargeText, withdrawalText, opClBalanceText, remarkText, textopening, textclosing,Surcharge_AmountM,Surcharge_AmountP,Commission_AmountP,Commission_AmountM;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View vi = convertView;
			ViewHolder holder;

			// A null convertView means there is no recycled row to reuse: inflate one and attach a
			// new holder as its tag. Otherwise reuse the holder stored on the recycled row.
			if (convertView == null) {
				vi = inflater.inflate(R.layout.statementrownewdaily,
						parent, false);


				holder = new ViewHolder();
				holder.tableRowsucfail = (TableRow) vi.findViewById(R.id.tableRowsucfail);
				holder.dateText = (TextView) vi.findViewById(R.id.textdatetime);
				holder.incentiveText = (TextView) vi.findViewById(R.id.textinsentive);
				holder.walletText = (TextView) vi.findViewById(R.id.texttrstype);
				holder.revertText = (TextView) vi.findViewById(R.id.textmode);
				holder.refundText = (TextView) vi.findViewById(R.id.texttype);
				holder.rechargeText = (TextView) vi.findViewById(R.id.textamount);
				holder.withdrawalText = (TextView) vi.findViewById(R.id.textcurrbalance);
				holder.opClBalanceText = (TextView) vi.findViewById(R.id.textopclbalance);
				holder.remarkText = (TextView) vi.findViewById(R.id.textremark);
				holder.textopening = (TextView) vi.findViewById(R.id.textopening);
				holder.textclosing = (TextView) vi.findViewById(R.id.textclosing);
				holder.Surcharge_AmountM = (TextView) vi.findViewById(R.id.Surcharge_AmountM);
				holder.Surcharge_AmountP = (TextView) vi.findViewById(R.id.Surcharge_AmountP);
				holder.Commission_AmountP = (TextView) vi.findViewById(R.id.Commission_AmountP);
				holder.Commission_AmountM = (TextView) vi.findViewById(R.id.Commission_AmountM);

				vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();
			}

			final ModelDailyStatement mlt = rows.get(position);

			// CreatedDate carries epoch milliseconds between parentheses
			String createdDate = mlt.getCreatedDate();
			// Takes the text between the last "(" and the last ")" of CreatedDate and parses it as
			// milliseconds since the epoch; for example "abc(1500)" yields 1500. With no ")" the
			// end index is -1 and substring throws; text between the brackets that is not a number
			// makes parseLong throw.
			String datetime = createdDate.substring(createdDate.lastIndexOf("(") + 1,createdDate.lastIndexOf(")"));
			long millisecond = Long.parseLong(datetime);

			// Formats in the device's default time zone, so the same milliseconds can show
			// different days on devices set to different zones.
			SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
			String finaldt = df.format(new Date(millisecond));

			holder.dateText.setText(""+finaldt);
			// Html.fromHtml turns each string into styled text: a blue label, a line break, and
			// then the amount as received from the server.
			holder.walletText.setText(Html.fromHtml("<font color=#0277BD>Wallet</font><br>"+mlt.getWallet()));
			holder.revertText.setText(Html.fromHtml("<font color=#0277BD>Revert</font><br>"+mlt.getRevert()));
			holder.refundText.setText(Html.fromHtml("<font color=#0277BD>Refund</font><br>"+mlt.getRefund()));
			holder.rechargeText.setText(Html.fromHtml("<font color=#0277BD>Recharge</font><br>"+mlt.getRecharge()));
			holder.withdrawalText.setText(Html.fromHtml("<font color=#0277BD>WithDrawal</font><br>"+mlt.getWithDrawal()));
			holder.Surcharge_AmountP.setText(Html.fromHtml("<font color=#0277BD>Surcharge(+)</font><br>"+mlt.getSurcharge_AmountP()));
			holder.Surcharge_AmountM.setText(Html.fromHtml("<font color=#0277BD>Surcharge(-)</font><br>"+mlt.getSurcharge_AmountM()));
			holder.Commission_AmountP.setText(Html.fromHtml("<font color=#0277BD>Commission(+)</font><br>"+mlt.getCommission_AmountP()));
			holder.Commission_AmountM.setText(Html.fromHtml("<font color=#0277BD>Commission(-)</font><br>"+mlt.getCommission_AmountM()));
			holder.textopening.setText(Html.fromHtml("<font color=#0277BD>Opening</font><br>"+mlt.getOpening_Balance()));
			holder.textclosing.setText(Html.fromHtml("<font color=#0277BD>Closing</font><br>"+mlt.getClosing_Balance()));

			return vi;
		}
	}



	/**
	 * Binds rows the same way as TansAdapter, but with the statementrownewdaily2 layout, and sets
	 * each amount as plain text without a label.
	 */
	public class TansAdapter2 extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;
		private List<ModelDailyStatement> rows;

		public TansAdapter2(Context context, List<ModelDailyStatement> lastlist) {
			this.context = context;
			rows = lastlist;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class ViewHolder {
			public TableRow tableRowsucfail;
			public TextView dateText, incentiveText, walletText, revertText, refundText, rechargeText, withdrawalText, opClBalanceText, remarkText, textopening, textclosing,Surcharge_AmountM,Surcharge_AmountP,Commission_AmountP,Commission_AmountM;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View vi = convertView;
			ViewHolder holder;

			if (convertView == null) {
				// Row layout for the table form; every view that getView sets must exist in it, or
				// the matching holder field is null and its setText call fails.
				vi = inflater.inflate(R.layout.statementrownewdaily2,
						parent, false);


				holder = new ViewHolder();
				holder.tableRowsucfail = (TableRow) vi.findViewById(R.id.tableRowsucfail);
				holder.dateText = (TextView) vi.findViewById(R.id.textdatetime);
				holder.incentiveText = (TextView) vi.findViewById(R.id.textinsentive);
				holder.walletText = (TextView) vi.findViewById(R.id.texttrstype);
				holder.revertText = (TextView) vi.findViewById(R.id.textmode);
				holder.refundText = (TextView) vi.findViewById(R.id.texttype);
				holder.rechargeText = (TextView) vi.findViewById(R.id.textamount);
				holder.withdrawalText = (TextView) vi.findViewById(R.id.textcurrbalance);
				holder.opClBalanceText = (TextView) vi.findViewById(R.id.textopclbalance);
				holder.remarkText = (TextView) vi.findViewById(R.id.textremark);
				holder.textopening = (TextView) vi.findViewById(R.id.textopening);
				holder.textclosing = (TextView) vi.findViewById(R.id.textclosing);
				holder.Surcharge_AmountM = (TextView) vi.findViewById(R.id.Surcharge_AmountM);
				holder.Surcharge_AmountP = (TextView) vi.findViewById(R.id.Surcharge_AmountP);
				holder.Commission_AmountP = (TextView) vi.findViewById(R.id.Commission_AmountP);
				holder.Commission_AmountM = (TextView) vi.findViewById(R.id.Commission_AmountM);

				vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();
			}

			final ModelDailyStatement mlt = rows.get(position);

			// CreatedDate carries epoch milliseconds between parentheses
			String createdDate = mlt.getCreatedDate();
			// Same bracket extraction and millisecond parsing as in TansAdapter, with the same
			// exceptions on values that do not match.
			String datetime = createdDate.substring(createdDate.lastIndexOf("(") + 1,createdDate.lastIndexOf(")"));
			long millisecond = Long.parseLong(datetime);

			SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
			String finaldt = df.format(new Date(millisecond));

			holder.dateText.setText(""+finaldt);
			// Amounts go in exactly as the server sent them, without the HTML label that
			// TansAdapter adds.
			holder.walletText.setText(mlt.getWallet());
			holder.revertText.setText(mlt.getRevert());
			holder.refundText.setText(mlt.getRefund());
			holder.rechargeText.setText(mlt.getRecharge());
			holder.withdrawalText.setText(mlt.getWithDrawal());
			holder.Surcharge_AmountP.setText(mlt.getSurcharge_AmountP());
			holder.Surcharge_AmountM.setText(mlt.getSurcharge_AmountM());
			holder.Commission_AmountP.setText(mlt.getCommission_AmountP());
			holder.Commission_AmountM.setText(mlt.getCommission_AmountM());

			holder.textopening.setText(mlt.getOpening_Balance());
			holder.textclosing.setText(mlt.getClosing_Balance());

			return vi;
		}
	}
}
