/*
 * Shows a scrollable account statement that the user can filter by start and end date and switch
 * between a portrait card list and a wider table. Each fetch fills the URL template from stored
 * preferences and the two date fields, posts it on a worker thread, and hands the reply to a
 * main-thread Handler. The Handler parses the JSON array into ModelStatement objects in the shared
 * lastlist and binds a new adapter: TansAdapter for the card list, TansAdapter2 for the table. The
 * tableShown flag decides which loader and which list view every button uses, and tapping a card
 * opens a dialog with that entry's full details.
 */
package com.mobile.punjabpay.activitynew;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.mobile.punjabpay.model.ModelStatement;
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

public class StatementActivity2 extends Activity {

	private ListView ListViewlast;
	private ListView ListViewlast2;
	private ImageView backarrow;
	private EditText edtStartDT;
	private EditText edtEndDT;
	private Button btnSubmit;
	Dialog progressDialog;
	private String TAG = "StatementActivity2";
	private ImageView changeview;
	private Button btnClear;
	LinearLayout line;

	/**
	 * Last date chosen in each picker, used to reopen that picker on the same day; both start at
	 * today in onCreate, and the month is zero-based as Calendar and DatePickerDialog give it.
	 */
	private int mYear1, mMonth1, mDay1;
	private int mYear2, mMonth2, mDay2;
	/**
	 * Two-digit day strings indexed by day minus one, so day 5 becomes arrDay[4] = "05".
	 */
	private String arrDay[] = { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14",
			"15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31" };
	/**
	 * Two-digit month strings indexed by the zero-based picker month, so month index 2 becomes
	 * "03".
	 */
	private String arrMonth[] = { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12" };

	/**
	 * Shared by both loaders and both adapters: each response handler clears and refills this
	 * list, and each adapter holds this same list object, not a copy.
	 */
	private List<ModelStatement> lastlist = new ArrayList<ModelStatement>();
	/**
	 * True while the table view (ListViewlast2 inside line) is visible, false for the card list;
	 * every refresh path branches on it.
	 */
	boolean tableShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statement2);

		backarrow = (ImageView) findViewById(R.id.backarrow);
		changeview = (ImageView) findViewById(R.id.changeview);
		line = (LinearLayout) findViewById(R.id.line);
		ListViewlast2 = (ListView) findViewById(R.id.ListViewlast2);
		btnClear = (Button) findViewById(R.id.btnClear);
		edtStartDT = (EditText) findViewById(R.id.edtStartDT);
		edtEndDT = (EditText) findViewById(R.id.edtEndDT);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		ListViewlast = (ListView) findViewById(R.id.ListViewlast);

		// Relaxes the UI thread's StrictMode policy so that disk or network access on that thread
		// is not flagged.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// A null NetworkInfo means no active network; in that case, or when it is not connected or
		// connecting, NetworkCheck.onCreateDialog is called, and setup still carries on.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
			NetworkCheck.onCreateDialog(this);
		}

		edtStartDT.setText("");
		edtEndDT.setText("");

		// Both pickers start on today's date until the user picks one.
		Calendar c = Calendar.getInstance();
		mYear1 = c.get(Calendar.YEAR);
		mMonth1 = c.get(Calendar.MONTH);
		mDay1 = c.get(Calendar.DAY_OF_MONTH);

		mYear2 = c.get(Calendar.YEAR);
		mMonth2 = c.get(Calendar.MONTH);
		mDay2 = c.get(Calendar.DAY_OF_MONTH);

		// Toggles between views: leaving the table locks the screen to portrait and shows the card
		// list, while entering the table lets the orientation follow the sensor and shows the
		// table container. Each switch refetches from the server instead of reusing lastlist.
		changeview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tableShown) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					tableShown = false;
					line.setVisibility(View.GONE);
					ListViewlast.setVisibility(View.VISIBLE);
					loadStatementList();
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
					tableShown = true;
					line.setVisibility(View.VISIBLE);
					ListViewlast.setVisibility(View.GONE);
					loadStatementTable();
				}

			}
		});

		edtStartDT.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerDialog datePickerDialog = new DatePickerDialog(StatementActivity2.this, datePickerListener1,
						mYear1, mMonth1, mDay1);
				datePickerDialog.show();
			}
		});

		edtEndDT.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerDialog datePickerDialog = new DatePickerDialog(StatementActivity2.this, datePickerListener2,
						mYear2, mMonth2, mDay2);
				datePickerDialog.show();
			}
		});

		// Empties both date fields and reloads the current view, so the request goes out with
		// blank start and end dates.
		btnClear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				edtStartDT.setText("");
				edtEndDT.setText("");
				if (tableShown) loadStatementTable(); else loadStatementList();
			}
		});

		// Refetches for the current view using whatever the date fields hold; the fields are only
		// filled by the pickers, so their text is empty or yyyy-MM-dd.
		btnSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tableShown) loadStatementTable(); else loadStatementList();
			}
		});

		backarrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Opens a detail dialog for a tapped card. position indexes lastlist directly, which
		// matches because the card adapter was built on that same list.
		ListViewlast.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				ModelStatement mlt = lastlist.get(position);

				final String createdDate = mlt.getCreatedDate();
				// Takes the text between the last '(' and the last ')' as epoch milliseconds, e.g.
				// "x(1500000000000)y" gives 1500000000000; the value must contain such a bracketed
				// number, or substring or parseLong throws.
				String datetime = createdDate.substring(createdDate.lastIndexOf("(") + 1, createdDate.lastIndexOf(")"));
				long millisecond = Long.parseLong(datetime);
				// Formats in the device's default time zone with a 12-hour clock and AM/PM marker.
				SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a");
				String date = df.format(new Date(millisecond));

				String typeLine = mlt.getTransType().toUpperCase();
				// DR is tested before CR, so a type containing both, such as "CRDR", is shown as
				// DEBIT; a type with neither stays in upper case as received.
				if (typeLine.contains("DR")) {
					typeLine = "DEBIT";
				} else if (typeLine.contains("CR")) {
					typeLine = "CREDIT";
				}
				// Builds the heading line as direction, payment mode and type, e.g. "CREDIT - mode
				// - type".
				typeLine += " - " + mlt.getPaymentMode() + " - " + mlt.getType();

				String amountLine = "Amount : " + mlt.getAmount() + " - " + mlt.getTotal_Amount();
				String balanceLine = "Current Balance : " + mlt.getCurrentBalance();
				String openingClosingLine = "Opening-Closing : " + mlt.getOpening_Balance() + " - " + mlt.getClosing_Balance();
				// Surcharge and commission values are trimmed again here, and each percentage is
				// followed by its rupee amount in brackets.
				String surchargeLine = "Surcharge : " + mlt.getSurcharge().trim() + "% ( Rs : "
						+ mlt.getSurcharge_Amount().trim() + ")";
				String commissionLine = "Commission : " + mlt.getCommission().trim() + "% ( Rs : "
						+ mlt.getCommission_Amount().trim() + ")";
				String userNameLine = "UserName : " + mlt.getUserName().trim();
				String remarkLine = "Remark : " + mlt.getRemark();

				String transdetials = date + "\n" + typeLine + "\n" + amountLine + "\n" + balanceLine + "\n" + openingClosingLine + "\n" + surchargeLine + "\n" + commissionLine
						+ "\n" + userNameLine + "\n" + remarkLine;

				// A fresh dialog per tap, drawn from the customdialog layout at full width; both
				// of its buttons only dismiss it.
				final Dialog dialog = new Dialog(StatementActivity2.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.customdialog);
				dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

				TextView textTitle = (TextView) dialog.findViewById(R.id.textViewtitle1);
				textTitle.setText("Detail Info");

				TextView textmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
				textmsg.setText("" + transdetials);

				Button buttonOK = (Button) dialog.findViewById(R.id.btnsmssend);
				buttonOK.setText("OK");
				buttonOK.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				Button buttonCancel = (Button) dialog.findViewById(R.id.btnsmscancel);
				buttonCancel.setText("CANCEL");
				buttonCancel.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				dialog.show();
			}
		});

		// Picks the first view from the current orientation: portrait shows the card list, any
		// other orientation shows the table, and the matching loader runs at once.
		final int orientation = getResources().getConfiguration().orientation;
		Log.e(TAG, "orientation    " + orientation);
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			tableShown = false;
			line.setVisibility(View.GONE);
			ListViewlast.setVisibility(View.VISIBLE);
			loadStatementList();
		} else {
			tableShown = true;
			line.setVisibility(View.VISIBLE);
			ListViewlast.setVisibility(View.GONE);
			loadStatementTable();
		}

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Stores the start date the user picked and writes it into edtStartDT as year-MM-dd, which
	 * loadStatementList and loadStatementTable send as the start date.
	 */
	private OnDateSetListener datePickerListener1 = new OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			mYear1 = selectedYear;
			mMonth1 = selectedMonth;
			mDay1 = selectedDay;

			if (edtStartDT != null) {
				// The picker month is zero-based and the day one-based, hence the different
				// offsets, e.g. month 0, day 9 gives "-01-09".
				edtStartDT.setText(new StringBuilder().append(mYear1).append("-").append(arrMonth[mMonth1]).append("-")
						.append(arrDay[mDay1 - 1]));
			}

		}
	};

	/**
	 * Same as the start-date listener, but stores the end date in the mYear2 fields and writes it
	 * to edtEndDT.
	 */
	private OnDateSetListener datePickerListener2 = new OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			mYear2 = selectedYear;
			mMonth2 = selectedMonth;
			mDay2 = selectedDay;

			if (edtEndDT != null) {
				edtEndDT.setText(new StringBuilder().append(mYear2).append("-").append(arrMonth[mMonth2]).append("-")
						.append(arrDay[mDay2 - 1]));
			}

		}
	};

	/**
	 * Table-row adapter: one row per statement entry, with separate credit and debit amount
	 * columns and every raw field shown.
	 */
	public class TansAdapter2 extends BaseAdapter {

		private Context context;
		private List<ModelStatement> rows;
		private LayoutInflater inflater;

		/**
		 * Keeps the caller's list itself, so later changes to lastlist change what this adapter
		 * reports.
		 */
		public TansAdapter2(Context context, List<ModelStatement> lastlist) {
			this.context = context;
			this.rows = lastlist;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

		public View getView(int position, View convertView, ViewGroup parent) {

			View vi = convertView;
			ViewHolder holder;
			// Inflates and caches the row's views only when no recycled view is given; a recycled
			// view already carries its ViewHolder as its tag.
			if (convertView == null) {
				vi = inflater.inflate(R.layout.statementrownew3, parent, false);
				holder = new ViewHolder();

				holder.dateText = (TextView) vi.findViewById(R.id.textdatetime);
				holder.paymenttype = (TextView) vi.findViewById(R.id.paymenttype);
				holder.transactiontype = (TextView) vi.findViewById(R.id.transactiontype);
				holder.opening = (TextView) vi.findViewById(R.id.opening);
				holder.cramount = (TextView) vi.findViewById(R.id.cramount);
				holder.dramount = (TextView) vi.findViewById(R.id.dramount);
				holder.closing = (TextView) vi.findViewById(R.id.closing);
				holder.remark = (TextView) vi.findViewById(R.id.remark);
				holder.paymentmode = (TextView) vi.findViewById(R.id.paymentmode);
				holder.surcharge = (TextView) vi.findViewById(R.id.surcharge);
				holder.surchargeamount = (TextView) vi.findViewById(R.id.surchargeamount);
				holder.commission = (TextView) vi.findViewById(R.id.commission);
				holder.commisionamount = (TextView) vi.findViewById(R.id.commisionamount);
				holder.rechargeid = (TextView) vi.findViewById(R.id.rechargeid);
				holder.crdrid = (TextView) vi.findViewById(R.id.crdrid);

				vi.setTag(holder);
			} else {
				// Get holder back...much faster than inflate
				holder = (ViewHolder) vi.getTag();

			}

			ModelStatement mlt = rows.get(position);

			// Decodes the bracketed millisecond value the same way as the detail dialog, logging
			// the raw number first.
			final String createdDate = mlt.getCreatedDate();
			String datetime = createdDate.substring(createdDate.lastIndexOf("(") + 1, createdDate.lastIndexOf(")"));
			Log.e(TAG, "datetime   " + datetime);
			long millisecond = Long.parseLong(datetime);
			SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a");
			String finaldt = df.format(new Date(millisecond));

			holder.dateText.setText("" + finaldt);
			holder.paymenttype.setText("" + mlt.getType());
			holder.transactiontype.setText("" + mlt.getTransType());
			holder.opening.setText("" + mlt.getOpening_Balance());

			String st = mlt.getTransType().toUpperCase();
			// The total amount goes into the debit or credit column by the DR-then-CR test, with
			// "-" in the other column; a type with neither marker puts "-" in both.
			if (st.contains("DR")) {
				holder.dramount.setText("" + mlt.getTotal_Amount());
				holder.cramount.setText("-");
			} else if (st.contains("CR")) {
				holder.cramount.setText("" + mlt.getTotal_Amount());
				holder.dramount.setText("-");
			} else {
				holder.cramount.setText("-");
				holder.dramount.setText("-");
			}

			holder.closing.setText("" + mlt.getClosing_Balance());

			holder.remark.setText("" + mlt.getRemark());
			holder.paymentmode.setText("" + mlt.getPaymentMode());
			holder.surcharge.setText("" + mlt.getSurcharge());
			holder.surchargeamount.setText("" + mlt.getSurcharge_Amount());
			holder.commission.setText("" + mlt.getCommission());
			holder.commisionamount.setText("" + mlt.getCommission_Amount());
			holder.rechargeid.setText("" + mlt.getRechargeId());
			holder.crdrid.setText("" + mlt.getCrDrId());

			return vi;
		}

		public class ViewHolder {
			public TextView dateText, paymenttype, transactiontype, opening, cramount, dramount, closing, remark,
					paymentmode, surcharge, surchargeamount, commission, commisionamount, rechargeid, crdrid;
		}

	}

	/**
	 * Fetches the statement for the card list using the current date fields and binds the result
	 * to ListViewlast through TansAdapter.
	 */
	private void loadStatementList() {
		String stdt = edtStartDT.getText().toString().trim();
		String eddt = edtEndDT.getText().toString().trim();

		// Each placeholder in the template is replaced by a URL-encoded value; URLEncoder output
		// has no '$' or '\', so replaceAll inserts it as plain text.
		String parameters = Apputils.STATEMENT_Url2;
		parameters = parameters.replaceAll("<mob>",
				URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_USERNAME)));
		parameters = parameters.replaceAll("<pass>",
				URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_PASSWORD)));
		parameters = parameters.replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getDeviceId(this)));
		// User name and user type are URL-encoded twice, so a space becomes "+" and then "%2B",
		// while the same user name in <mob> is encoded once.
		parameters = parameters.replaceAll("<usrnm>",
				URLEncoder.encode(URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_USERNAME))));
		parameters = parameters.replaceAll("<usrtyp>",
				URLEncoder.encode(URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_USERTYPE))));
		parameters = parameters.replaceAll("<stdt>", URLEncoder.encode(stdt));
		parameters = parameters.replaceAll("<eddt>", URLEncoder.encode(eddt));

		final String url = parameters;

		// Stored in the shared field so onDestroy and the response handler can close it; a second
		// request started before the first returns replaces the reference.
		progressDialog = AppUtilsCommon.showDialogProgressBarNew(this);
		// The POST runs off the UI thread; its result is only handed to the Handler, which does
		// all view and list work.
		Thread request = new Thread() {
			public void run() {

				String grptext = "";
				Message grpresp = Message.obtain();
				grpresp.what = 2;

				// Every branch puts a "text" entry in the Bundle, holding "" when the call throws,
				// so the handler finds the key and reports a connection error.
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
				// what is set to 2, the only value the handler acts on.
				grpmessageHandler2.sendMessage(grpresp);
			}

			// Created when the Thread object is constructed, which happens on the thread calling
			// loadStatementList (the UI thread), so handleMessage runs on that thread's looper.
			private Handler grpmessageHandler2 = new Handler() {

				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);

					if (grpmsg2.what == 2) {
						// The old entries are dropped before parsing, so an error leaves an empty
						// or partial list and never stale rows.
						lastlist.clear();
						progressDialog.dismiss();
						// Trims the reply, so a reply of only whitespace counts as empty and is
						// shown as a connection error.
						String res = grpmsg2.getData().getString("text").trim();
						System.out.println("Response = " + res);

						if (res != null && !res.equals("")) {

							try {

								// Expects a JSON array of objects; getString throws if any listed
								// key is missing, ending the loop at that element.
								JSONArray ja = new JSONArray(res);
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									String AutoNo = jo.getString("AutoNo").trim();
									String UserName = jo.getString("UserName").trim();
									String PaymentMode = jo.getString("PaymentMode").trim();
									String Type = jo.getString("Type").trim();
									String TransType = jo.getString("TransType").trim();
									String Amount = jo.getString("Amount").trim();
									String Total_Amount = jo.getString("Total_Amount").trim();
									String CurrentBalance = jo.getString("CurrentBalance").trim();
									String Opening_Balance = jo.getString("Opening_Balance").trim();
									String Closing_Balance = jo.getString("Closing_Balance").trim();
									String Surcharge = jo.getString("Surcharge").trim();
									String Surcharge_Amount = jo.getString("Surcharge_Amount").trim();
									String Commission = jo.getString("Commission").trim();
									String Commission_Amount = jo.getString("Commission_Amount").trim();
									String Remark = jo.getString("Remark").trim();
									String RechargeId = jo.getString("RechargeId").trim();
									String CrDrId = jo.getString("CrDrId").trim();
									String CreatedDate = jo.getString("CreatedDate").trim();

									ModelStatement mlt = new ModelStatement();
									mlt.setAutoNo(AutoNo);
									mlt.setUserName(UserName);
									mlt.setPaymentMode(PaymentMode);
									mlt.setType(Type);
									mlt.setTransType(TransType);
									mlt.setAmount(Amount);
									mlt.setTotal_Amount(Total_Amount);
									mlt.setCurrentBalance(CurrentBalance);
									mlt.setOpening_Balance(Opening_Balance);
									mlt.setClosing_Balance(Closing_Balance);
									mlt.setSurcharge(Surcharge);
									mlt.setSurcharge_Amount(Surcharge_Amount);
									mlt.setCommission(Commission);
									mlt.setCommission_Amount(Commission_Amount);
									mlt.setRemark(Remark);
									mlt.setRechargeId(RechargeId);
									mlt.setCrDrId(CrDrId);
									mlt.setCreatedDate(CreatedDate);

									lastlist.add(mlt);

								}

							} catch (Exception e) {
								// Entries parsed before the failing element stay in lastlist and
								// are still bound below.
								Toast.makeText(StatementActivity2.this, "Unable to fetch data from server", Toast.LENGTH_SHORT).show();

							}

						} else {
							// Shown when the reply is empty, including when the request threw.
							Toast.makeText(StatementActivity2.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT)
									.show();

						}

						// Binds a new adapter even after an error, so the list shows whatever
						// lastlist now holds, possibly nothing.
						TansAdapter adapter = new TansAdapter(StatementActivity2.this, lastlist);
						ListViewlast.setAdapter(adapter);
						adapter.notifyDataSetChanged();

					}

				}

			};

		};

		request.start();

	}

	/**
	 * Card adapter for the portrait list: one card per statement entry, with a coloured
	 * credit/debit label and one charge line.
	 */
	public class TansAdapter extends BaseAdapter {

		private Context context;
		private List<ModelStatement> rows;
		private LayoutInflater inflater;

		public TansAdapter(Context context, List<ModelStatement> lastlist) {
			this.context = context;
			this.rows = lastlist;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

		public View getView(int position, View convertView, ViewGroup parent) {

			View vi = convertView;
			ViewHolder holder;
			if (convertView == null) {
				// Inflates and caches the card's views only when no recycled view is given;
				// recycled views return their ViewHolder from the tag.
				vi = inflater.inflate(R.layout.statementrownew, parent, false);
				holder = new ViewHolder();
				holder.tableRowsucfail = (TableRow) vi.findViewById(R.id.tableRowsucfail);
				holder.dateText = (TextView) vi.findViewById(R.id.textdatetime);
				holder.chargeText = (TextView) vi.findViewById(R.id.textinsentive);
				holder.transTypeText = (TextView) vi.findViewById(R.id.texttrstype);
				holder.paymentModeText = (TextView) vi.findViewById(R.id.textmode);
				holder.typeText = (TextView) vi.findViewById(R.id.texttype);
				holder.amountText = (TextView) vi.findViewById(R.id.textamount);
				holder.currentBalanceText = (TextView) vi.findViewById(R.id.textcurrbalance);
				holder.totalAmountText = (TextView) vi.findViewById(R.id.textopclbalance);
				holder.remarkText = (TextView) vi.findViewById(R.id.textremark);

				holder.textopening = (TextView) vi.findViewById(R.id.textopening);
				holder.textclosing = (TextView) vi.findViewById(R.id.textclosing);

				vi.setTag(holder);
			} else {
				// Get holder back...much faster than inflate
				holder = (ViewHolder) vi.getTag();

			}

			ModelStatement mlt = rows.get(position);

			final String createdDate = mlt.getCreatedDate();
			String datetime = createdDate.substring(createdDate.lastIndexOf("(") + 1, createdDate.lastIndexOf(")"));
			long millisecond = Long.parseLong(datetime);
			SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a");
			String finaldt = df.format(new Date(millisecond));

			holder.dateText.setText("" + finaldt);

			// The values are trimmed before the number test and before display.
			String sur = mlt.getSurcharge().trim();
			String com1 = mlt.getCommission().trim();
			String suramt = mlt.getSurcharge_Amount().trim();
			String comamt = mlt.getCommission_Amount().trim();

			// Surcharge wins over commission: with surcharge 1.5 and commission 0.5 only
			// "Surcharge 1.5% (amount)" shows; both at zero or below gives an empty line.
			try {
				double sr = Double.parseDouble(sur);
				double cm = Double.parseDouble(com1);
				if (sr > 0) {
					holder.chargeText.setText("Surcharge " + sur + "% (" + suramt + ")");
				} else if (cm > 0) {
					holder.chargeText.setText("Commission " + com1 + "% (" + comamt + ")");
				} else {
					holder.chargeText.setText("");
				}
			} catch (Exception e) {
				// If either value is not a number, falls back to a text test: any surcharge not
				// containing "0.00" is shown, e.g. "abc" would appear as a surcharge.
				if (!sur.contains("0.00")) {
					holder.chargeText.setText("Surcharge " + sur + "% (" + suramt + ")");
				} else if (!com1.contains("0.00")) {
					holder.chargeText.setText("Commission " + com1 + "% (" + comamt + ")");
				} else {
					holder.chargeText.setText("");
				}
			}

			// Debit is red and credit green, checked in the same DR-then-CR order; any other type
			// is shown in black in upper case.
			String st = mlt.getTransType().toUpperCase();
			if (st.contains("DR")) {
				holder.transTypeText.setTextColor(Color.parseColor("#ff0000"));
				holder.transTypeText.setText("DEBIT");
			} else if (st.contains("CR")) {
				holder.transTypeText.setTextColor(Color.parseColor("#00e500"));
				holder.transTypeText.setText("CREDIT");
			} else {
				holder.transTypeText.setTextColor(Color.parseColor("#000000"));
				holder.transTypeText.setText("" + st);
			}

			holder.paymentModeText.setText("" + mlt.getPaymentMode());
			holder.typeText.setText("" + mlt.getType());
			holder.amountText.setText("" + mlt.getAmount());
			holder.currentBalanceText.setText("" + mlt.getCurrentBalance());
			holder.totalAmountText.setText("" + mlt.getTotal_Amount());
			holder.textclosing.setText("Closing : Rs " + mlt.getCurrentBalance());
			holder.textopening.setText("Opening : Rs " + mlt.getOpening_Balance());
			holder.remarkText.setText("" + mlt.getRemark());

			return vi;
		}

		public class ViewHolder {

			public TextView dateText, chargeText, transTypeText, paymentModeText, typeText, amountText, currentBalanceText, totalAmountText, remarkText, textopening, textclosing;
			public TableRow tableRowsucfail;

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}

	}

	/**
	 * Same request, parsing and error handling as loadStatementList, but binds the entries to
	 * ListViewlast2 through TansAdapter2 for the table view.
	 */
	private void loadStatementTable() {

		String parameters = Apputils.STATEMENT_Url2;
		parameters = parameters.replaceAll("<mob>",
				URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_USERNAME)));
		parameters = parameters.replaceAll("<pass>",
				URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_PASSWORD)));
		parameters = parameters.replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getDeviceId(this)));
		parameters = parameters.replaceAll("<usrnm>",
				URLEncoder.encode(URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_USERNAME))));
		parameters = parameters.replaceAll("<usrtyp>",
				URLEncoder.encode(URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_USERTYPE))));
		// Dates are read straight from the fields, as in the list loader.
		parameters = parameters.replaceAll("<stdt>", URLEncoder.encode(edtStartDT.getText().toString().trim()));
		parameters = parameters.replaceAll("<eddt>", URLEncoder.encode(edtEndDT.getText().toString().trim()));

		final String url = parameters;

		progressDialog = AppUtilsCommon.showDialogProgressBarNew(this);
		Thread request = new Thread() {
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

			// Built while the Thread object is constructed on the calling thread, so the reply is
			// handled on that thread's looper as in the list loader.
			private Handler grpmessageHandler2 = new Handler() {

				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);

					if (grpmsg2.what == 2) {
						// Clears the shared list first, so the table and the card list never show
						// entries from both fetches.
						lastlist.clear();
						progressDialog.dismiss();
						String res = grpmsg2.getData().getString("text").trim();
						System.out.println("Response = " + res);

						if (res != null && !res.equals("")) {

							try {

								JSONArray ja = new JSONArray(res);
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									String AutoNo = jo.getString("AutoNo").trim();
									String UserName = jo.getString("UserName").trim();
									String PaymentMode = jo.getString("PaymentMode").trim();
									String Type = jo.getString("Type").trim();
									String TransType = jo.getString("TransType").trim();
									String Amount = jo.getString("Amount").trim();
									String Total_Amount = jo.getString("Total_Amount").trim();
									String CurrentBalance = jo.getString("CurrentBalance").trim();
									String Opening_Balance = jo.getString("Opening_Balance").trim();
									String Closing_Balance = jo.getString("Closing_Balance").trim();
									String Surcharge = jo.getString("Surcharge").trim();
									String Surcharge_Amount = jo.getString("Surcharge_Amount").trim();
									String Commission = jo.getString("Commission").trim();
									String Commission_Amount = jo.getString("Commission_Amount").trim();
									String Remark = jo.getString("Remark").trim();
									String RechargeId = jo.getString("RechargeId").trim();
									String CrDrId = jo.getString("CrDrId").trim();
									String CreatedDate = jo.getString("CreatedDate").trim();

									ModelStatement mlt = new ModelStatement();
									mlt.setAutoNo(AutoNo);
									mlt.setUserName(UserName);
									mlt.setPaymentMode(PaymentMode);
									mlt.setType(Type);
									mlt.setTransType(TransType);
									mlt.setAmount(Amount);
									mlt.setTotal_Amount(Total_Amount);
									mlt.setCurrentBalance(CurrentBalance);
									mlt.setOpening_Balance(Opening_Balance);
									mlt.setClosing_Balance(Closing_Balance);
									mlt.setSurcharge(Surcharge);
									mlt.setSurcharge_Amount(Surcharge_Amount);
									mlt.setCommission(Commission);
									mlt.setCommission_Amount(Commission_Amount);
									mlt.setRemark(Remark);
									mlt.setRechargeId(RechargeId);
									mlt.setCrDrId(CrDrId);
									mlt.setCreatedDate(CreatedDate);

									lastlist.add(mlt);

								}

							} catch (Exception e) {
								Toast.makeText(StatementActivity2.this, "Unable to fetch data from server", Toast.LENGTH_SHORT).show();

							}

						} else {
							Toast.makeText(StatementActivity2.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT)
									.show();

						}

						// Only the table's list view gets this adapter; the card list keeps its
						// previous adapter until loadStatementList runs again.
						TansAdapter2 adapter = new TansAdapter2(StatementActivity2.this, lastlist);
						ListViewlast2.setAdapter(adapter);
						adapter.notifyDataSetChanged();

					}

				}

			};

		};

		request.start();

	}

}
