/*
 * Shows the user's credit and debit statement for an optional date range and opens a detail dialog
 * for a tapped row. Each load builds a request URL from a placeholder template, posts it on a
 * worker thread and passes the response text back to the UI thread through a Handler. The Handler
 * parses a JSON array into the shared lastlist, which a new TansAdapter then renders. The
 * item-click listener reads the same list by row position. The date fields, the picker state
 * fields and the list are the state that the listeners and each load share.
 */
package com.mobile.punjabpay.activitynew;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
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

/**
 * Holds the screen state for every load. Each load reads the two date fields and rebuilds lastlist
 * in place.
 */
public class CRDRDetailsActivity extends Activity {
	private ImageView backarrow;
	private Dialog progressDialog;
	private EditText edtStartDT, edtEndDT;
	private Button btnSubmit, btnClear;
	private ListView ListViewlast;

	/**
	 * Last chosen date for each picker, with the month zero-based as in Calendar, so the next
	 * opening of a picker starts on that date.
	 */
	private int mYear1, mMonth1, mDay1, mYear2, mMonth2, mDay2;
	/**
	 * Indexed by day minus one to give a two-digit day, e.g. day 7 reads arrDay[6] = "07".
	 */
	private String[] arrDay = { "01", "02", "03", "04", "05", "06", "07", "08",
			"09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
			"20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30",
			"31" };
	/**
	 * Indexed directly by the zero-based picker month, e.g. month 2 (March) reads arrMonth[2] =
	 * "03".
	 */
	private String[] arrMonth = { "01", "02", "03", "04", "05", "06", "07",
			"08", "09", "10", "11", "12" };

	/**
	 * Shared by the response handler, which clears and refills it, by TansAdapter, which holds
	 * this same list, and by the item-click listener, which reads it by position.
	 */
	private List<ModelStatement> lastlist = new ArrayList<ModelStatement>();
	private String TAG = "CRDRDetailsActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crdr);

		backarrow = (ImageView) findViewById(R.id.backarrow);
		btnClear = (Button) findViewById(R.id.btnClear);
		edtStartDT = (EditText) findViewById(R.id.edtStartDT);
		edtEndDT = (EditText) findViewById(R.id.edtEndDT);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);

		ListViewlast = (ListView) findViewById(R.id.ListViewlast);

		// Relaxes the thread policy of the calling thread, here the UI thread, so StrictMode does
		// not flag disk or network work done on it.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// Only shows a dialog when there is no active network; onCreate carries on and still makes
		// the first load below.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
		} else {
			NetworkCheck.onCreateDialog(this);
		}

		// With both fields empty, the first load sends empty start and end dates.
		edtStartDT.setText("");
		edtEndDT.setText("");

		// Both pickers open on today's date until the user chooses one.
		final Calendar c = Calendar.getInstance();
		mYear1 = c.get(Calendar.YEAR);
		mMonth1 = c.get(Calendar.MONTH);
		mDay1 = c.get(Calendar.DAY_OF_MONTH);
		mYear2 = c.get(Calendar.YEAR);
		mMonth2 = c.get(Calendar.MONTH);
		mDay2 = c.get(Calendar.DAY_OF_MONTH);

		edtStartDT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(CRDRDetailsActivity.this,
						datePickerListener1, mYear1, mMonth1, mDay1).show();
			}
		});

		edtEndDT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(CRDRDetailsActivity.this,
						datePickerListener2, mYear2, mMonth2, mDay2).show();
			}
		});

		// Empties both dates and reloads, so the request goes out with no date range.
		btnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edtStartDT.setText("");
				edtEndDT.setText("");
				loadCreditDebitDetails();
			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadCreditDebitDetails();
			}
		});

		backarrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CRDRDetailsActivity.this.finish();
			}
		});

		ListViewlast.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position matches lastlist because the adapter shows that same list in order.
				ModelStatement mlt = lastlist.get(position);
				String createdDate = mlt.getCreatedDate();
				// Takes the digits between the last "(" and the last ")", e.g.
				// "/Date(1700000000000)/" gives "1700000000000", read as epoch milliseconds; text
				// without both brackets makes substring throw.
				String datetime = createdDate.substring(createdDate.lastIndexOf("(") + 1,createdDate.lastIndexOf(")"));
				long millis = Long.parseLong(datetime);
				// "hh" with "a" gives a 12-hour time with AM/PM, formatted in the device's default
				// time zone.
				SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a");
				String date = df.format(new Date(millis));
				// DR is tested before CR, so a value containing both shows as DEBIT; any other
				// value stays in its upper-cased raw form.
				String transType = mlt.getTransType().toUpperCase();
				if (transType.contains("DR")) {
					transType = "DEBIT";
				} else if (transType.contains("CR")) {
					transType = "CREDIT";
				}
				String typeLine = transType + " - "+ mlt.getPaymentMode() +" - "+mlt.getType();
				String amountLine = "Amount : " + mlt.getAmount() + " - "+mlt.getTotal_Amount();
				String balanceLine = "Current Balance : " + mlt.getCurrentBalance();
				String openingClosingLine = "Opening-Closing : " + mlt.getOpening_Balance() +" - "+mlt.getClosing_Balance();
				String surchargeLine = "Surcharge : " +mlt.getSurcharge().trim() + "% (" + mlt.getSurcharge_Amount().trim()+")";
				String commissionLine = "Commission : " +mlt.getCommission().trim() + "% (" + mlt.getCommission_Amount().trim()+")";
				String remarkLine = "Remark : " + mlt.getRemark();

				String transdetials =  date +"\n"+ typeLine +"\n"+ amountLine +"\n"
						+ balanceLine+"\n"+ openingClosingLine +"\n"+ surchargeLine + "\n" + commissionLine + "\n" + remarkLine;
				// A fresh dialog for each tap, using the shared customdialog layout; both of its
				// buttons only dismiss it.
				final Dialog dialog = new Dialog(CRDRDetailsActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.customdialog);
				dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

				// set msg
				TextView textTitle = (TextView) dialog.findViewById(R.id.textViewtitle1);
				String title = "Detail Info";
				textTitle.setText(title);

				TextView textmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
				textmsg.setText("" + transdetials);
				// the OK button
				Button buttonOK = (Button) dialog.findViewById(R.id.btnsmssend);
				buttonOK.setText("OK");
				buttonOK.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				// the CANCEL button
				Button buttonCancel = (Button) dialog.findViewById(R.id.btnsmscancel);
				buttonCancel.setText("CANCEL");
				buttonCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});

		 loadCreditDebitDetails();
	}

	/*
	 * init the date picker dialog 1
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			// Stores the choice so the start picker reopens on it, then writes it as yyyy-MM-dd,
			// e.g. 2024, month 2, day 7 gives "2024-03-07".
			mYear1 = selectedYear;
			mMonth1 = selectedMonth;
			mDay1 = selectedDay;
			if (edtStartDT != null) {
				edtStartDT.setText(new StringBuilder().append(mYear1)
						.append("-").append(arrMonth[mMonth1]).append("-")
						.append(arrDay[mDay1 - 1]));
			}
		}
	};
	/*
	 * init the date picker dialog 2
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			// Same as the start picker, but for the end date field and its own stored date.
			mYear2 = selectedYear;
			mMonth2 = selectedMonth;
			mDay2 = selectedDay;
			if (edtEndDT != null) {
				edtEndDT.setText(new StringBuilder().append(mYear2)
						.append("-").append(arrMonth[mMonth2]).append("-")
						.append(arrDay[mDay2 - 1]));
			}
		}
	};


	private void loadCreditDebitDetails() {
		// The template holds placeholders such as <mob> and <stdt>; each replaceAll swaps one of
		// them for a URL-encoded value. Encoding also turns $ and \ into % escapes, which
		// replaceAll would otherwise treat specially in a replacement.
		String parameters = Apputils.TopupBalance_Url;
		parameters = parameters.replaceAll("<mob>",URLEncoder.encode(PrefManager.getPref(CRDRDetailsActivity.this, PrefManager.PREF_USERNAME))); 
		// Read here, on the UI thread, before the worker starts; empty fields encode to empty
		// parameters.
		String stdt = edtStartDT.getText().toString().trim();
		String eddt = edtEndDT.getText().toString().trim();

		parameters = parameters.replaceAll("<pass>",URLEncoder.encode(PrefManager.getPref(CRDRDetailsActivity.this, PrefManager.PREF_PASSWORD))); 
		parameters = parameters.replaceAll("<imei>",URLEncoder.encode(AppUtilsCommon.getDeviceId(CRDRDetailsActivity.this))); 
		parameters = parameters.replaceAll("<usr>", URLEncoder.encode(PrefManager.getPref(CRDRDetailsActivity.this, PrefManager.PREF_USERTYPE)));
		parameters = parameters.replaceAll("<stdt>", URLEncoder.encode(stdt));
		parameters = parameters.replaceAll("<eddt>", URLEncoder.encode(eddt));

		final String url = parameters;
		// Shown before the thread starts and dismissed only in the handler, which always receives
		// exactly one message per load.
		progressDialog = AppUtilsCommon.showDialogProgressBarNew(CRDRDetailsActivity.this);
		final Thread thread = new Thread() {
			@Override
			public void run() {
				String grptext = "";
				// Every path sends what = 2. After an exception the text is still "", so the
				// handler shows the connection error toast.
				Message grpresp = Message.obtain();
				grpresp.what = 2;
				try {
					grptext = CustomHttpClient.executeHttpPost(url);
					Bundle b = new Bundle();
					b.putString("text", grptext);
					grpresp.setData(b);
				} catch (IOException e1) {
					Bundle b = new Bundle();
					b.putString("text", grptext);
					grpresp.setData(b);
					e1.printStackTrace();
				} catch (Exception e1) {
					Bundle b = new Bundle();
					b.putString("text", grptext);
					grpresp.setData(b);
					e1.printStackTrace();
					e1.printStackTrace();
				}
				grpmessageHandler2.sendMessage(grpresp);
			}

			// This field initializer runs when the Thread object is built in
			// loadCreditDebitDetails, on the UI thread, so the Handler is bound to the main looper
			// and handleMessage can touch views.
			Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					if (grpmsg2.what == 2) {

						// Cleared first so a repeat load replaces the rows instead of appending to
						// them.
						lastlist.clear();
						progressDialog.dismiss();
						// Every path in run puts a "text" string, so trim gets the response body
						// or "".
						String res = grpmsg2.getData().getString("text").trim();

						System.out.println("Response = "+res);
						if (res != null && !res.equals("")) {
							try {
								// The response must be a top-level JSON array. A missing key makes
								// getString throw, and the catch below keeps the rows already
								// added before that element.
								JSONArray ja = new JSONArray(res);
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);

									String AutoNo = jo.getString("AutoNo").trim();
									String UserName = jo.getString("UserName").trim();
									String PaymentMode = jo.getString("PaymentMode").trim();
									String Type = jo.getString("PaymentType").trim();
									String TransType = jo.getString("CreditType").trim();
									String Amount = jo.getString("Amount").trim();
									String Total_Amount = jo.getString("Total_Amount").trim();
									String Opening_Balance = jo.getString("Opening_Balance").trim();
									String Closing_Balance = jo.getString("Closing_Balance").trim();
									String Surcharge = jo.getString("Surcharge").trim();
									String Surcharge_Amount = jo.getString("Surcharge_Amount").trim();
									String Commission = jo.getString("Commission").trim();
									String Commission_Amount = jo.getString("Commission_Amount").trim();
									String CreatedDate = jo.getString("CreatedDate").trim();
									
									ModelStatement mlt = new ModelStatement();
									mlt.setAutoNo(AutoNo);
									mlt.setUserName(UserName);
									mlt.setPaymentMode(PaymentMode);
									mlt.setType(Type);
									mlt.setTransType(TransType);
									mlt.setAmount(Amount);
									mlt.setTotal_Amount(Total_Amount);
									mlt.setOpening_Balance(Opening_Balance);
									mlt.setClosing_Balance(Closing_Balance);
									mlt.setSurcharge(Surcharge);
									mlt.setSurcharge_Amount(Surcharge_Amount);
									mlt.setCommission(Commission);
									mlt.setCommission_Amount(Commission_Amount);
									mlt.setCreatedDate(CreatedDate);
									mlt.setCurrentBalance(jo.getString("CurrentBalance").trim());
									mlt.setRemark(jo.getString("Remark").trim());
									lastlist.add(mlt);
								}
							} catch (Exception e) {
									// Parse errors only log and toast; the code still falls
									// through to build the adapter with whatever rows were added.
									Log.e(TAG, "Exception  " + e);
									Toast.makeText(CRDRDetailsActivity.this, "Unable to fetch data from server", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(CRDRDetailsActivity.this, "Sorry!! Error to connect.",Toast.LENGTH_SHORT).show();
						}
						// A new adapter is set after every load, even a failed one, so the list
						// always reflects the current lastlist, which may be empty.
						TansAdapter adapter = new TansAdapter(CRDRDetailsActivity.this, lastlist);
						ListViewlast.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
				};
			};
		};
		thread.start();
	}

	/**
	 * Renders ModelStatement rows into statementrownew1 views and reuses them through a
	 * ViewHolder.
	 */
	public class TansAdapter extends BaseAdapter {

		private List<ModelStatement> rows;
		private LayoutInflater inflater;
		private Context context;

		public TansAdapter(Context context,
				List<ModelStatement> rows) {
			this.context = context;
			this.rows = rows;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the model, so callers index lastlist themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			final ViewHolder holder;
			// Inflates and caches the child views only for a new row; a recycled row brings its
			// holder back from the tag.
			if (convertView == null) {
				vi = inflater.inflate(R.layout.statementrownew1, parent, false);
				holder = new ViewHolder();
				holder.tableRowsucfail = (TableRow) vi.findViewById(R.id.tableRowsucfail);
				holder.dateText = (TextView) vi.findViewById(R.id.textdatetime);
				holder.chargeText = (TextView) vi.findViewById(R.id.textinsentive);
				holder.transTypeText = (TextView) vi.findViewById(R.id.texttrstype);
				holder.paymentModeText = (TextView) vi.findViewById(R.id.textmode);
				holder.typeText = (TextView) vi.findViewById(R.id.texttype);
				holder.amountText = (TextView) vi.findViewById(R.id.textamount);
				// The surcharge rate and surcharge amount go into the views with the ids
				// textcurrbalance and textopclbalance.
				holder.surchargeText = (TextView) vi.findViewById(R.id.textcurrbalance);
				holder.surchargeAmountText = (TextView) vi.findViewById(R.id.textopclbalance);
				holder.textopening = (TextView) vi.findViewById(R.id.textopening);
				holder.textclosing = (TextView) vi.findViewById(R.id.textclosing);
				vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();
			}
			final ModelStatement mlt = rows.get(position);

			String createdDate = mlt.getCreatedDate();
			// Same "(millis)" extraction and 12-hour format as the detail dialog.
			String datetime = createdDate.substring(createdDate.lastIndexOf("(") + 1,createdDate.lastIndexOf(")"));
			long millis = Long.parseLong(datetime);
			SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a");
			String finaldt = df.format(new Date(millis));

			holder.dateText.setText("" + finaldt);

			String sur = mlt.getSurcharge().trim();
			String com1 = mlt.getCommission().trim();
			String suramt = mlt.getSurcharge_Amount().trim();
			String comamt = mlt.getCommission_Amount().trim();
			// Surcharge wins when its rate is above zero, otherwise commission, e.g. sur "0.00"
			// and com "1.25" show "Commission 1.25% (amount)". If either value does not parse, any
			// text lacking "0.00" counts as non-zero.
			try{
				double sr = Double.parseDouble(sur);
				double cm = Double.parseDouble(com1);
				if(sr>0){
					holder.chargeText.setText("Surcharge "+sur + "% (" + suramt+")");
				}else if(cm>0){
					holder.chargeText.setText("Commission "+com1 + "% (" + comamt+")");
				}else{
					// Cleared explicitly so a recycled row does not keep another row's charge
					// text.
					holder.chargeText.setText("");
				}
			}catch(Exception e){
				if (!sur.contains("0.00")) {
					holder.chargeText.setText("Surcharge "+sur + "% (" + suramt+")");
				}else if (!com1.contains("0.00")) {
					holder.chargeText.setText("Commission "+com1 + "% (" + comamt+")");
				}else{
					holder.chargeText.setText("");
				}
			}
			// Each branch sets both the color and the text because a recycled view keeps the last
			// color it was given; DR is tested before CR, as in the dialog.
			String st = mlt.getTransType().toUpperCase();
			if (st.contains("DR")) {
				holder.transTypeText.setTextColor(Color.parseColor("#ff0000"));
				holder.transTypeText.setText("DEBIT");
			} else if (st.contains("CR")) {
				holder.transTypeText.setTextColor(Color.parseColor("#00e500"));
				holder.transTypeText.setText("CREDIT");
			} else {
				holder.transTypeText.setTextColor(Color.parseColor("#000000"));
				holder.transTypeText.setText(""+st);
			}
			holder.paymentModeText.setText("" + mlt.getPaymentMode());
			holder.typeText.setText("" + mlt.getType());
			holder.amountText.setText("" + mlt.getAmount());
			holder.surchargeText.setText("Surcharge: \n" + mlt.getSurcharge());
			holder.surchargeAmountText.setText("Surcharge Amt: \n" + mlt.getSurcharge_Amount());
			
			holder.textclosing.setText("Closing : Rs "+mlt.getClosing_Balance());
			holder.textopening.setText("Opening : Rs "+mlt.getOpening_Balance());	
			return vi;
		}

		/**
		 * Caches the row's child views in the view tag so findViewById runs only when a row is
		 * first inflated.
		 */
		public class ViewHolder {
			public TableRow tableRowsucfail;
			public TextView dateText, chargeText, transTypeText, paymentModeText, typeText, amountText, surchargeText, surchargeAmountText, textopening, textclosing;
		}
	}

	@Override
	public void onBackPressed() {
		// Ends the activity directly, the same as the back arrow.
		CRDRDetailsActivity.this.finish();
	}
}
