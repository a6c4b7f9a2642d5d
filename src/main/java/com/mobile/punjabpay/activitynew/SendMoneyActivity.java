/*
 * Shows a send-money form that takes a 10-digit mobile number and an amount. It fills a request
 * URL template with the stored login values, the device id, the amount and the target number, then
 * posts it on a background task. The task's JSON reply drives a toast, and both fields are cleared
 * on success. The phonebook icon opens a full-screen, filterable contact picker that writes the
 * last ten digits of the tapped number into the number field. The scan icon starts ScanActivity
 * instead.
 */
package com.mobile.punjabpay.activitynew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.punjabpay.R;
import com.mobile.punjabpay.api.CustomHttpClient;
import com.mobile.punjabpay.model.ContactBean;
import com.mobile.punjabpay.prefrence.PrefManager;
import com.mobile.punjabpay.util.AppUtilsCommon;
import com.mobile.punjabpay.util.Apputils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMoneyActivity extends Activity implements View.OnClickListener{
	private ImageView backarrow;
	Button btn_request;
	private String mobile, amount;
	/**
	 * Static, so these views can be reached without an instance; onDestroy nulls them so they do
	 * not keep a destroyed activity's views alive.
	 */
	public static EditText input_prepaidnumber, input_amount;
	/**
	 * Both lists are rebuilt each time the picker opens; nameListc is the list shown by adapterc,
	 * one "name\nnumber" string per phone row.
	 */
	private List<ContactBean> listc = new ArrayList<>();
	private List<String> nameListc = new ArrayList<>();
	ArrayAdapter<String> adapterc;
	/**
	 * cnumberc keeps the tapped row's text from its newline on; fetchednumberc is scratch that is
	 * reset to "" after each pick.
	 */
	String cnumberc = "", fetchednumberc = "";

	Dialog progressDialog;
	/**
	 * Written by onClick just before a SendMOney task starts; doInBackground reads it from this
	 * field.
	 */
	String send_url;
	private ImageView scan, phonebook;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sendmoney);

		initComponent();
	}

	private void initComponent() {

		backarrow = (ImageView) findViewById(R.id.backarrow);

		btn_request = (Button) findViewById(R.id.btn_request);
		input_prepaidnumber = (EditText) findViewById(R.id.input_prepaidnumber);
		input_amount = (EditText) findViewById(R.id.et_amount);
		scan=(ImageView)findViewById(R.id.scan);
		phonebook=(ImageView)findViewById(R.id.phonebook);
		btn_request.setOnClickListener(this);
		scan.setOnClickListener(this);
		phonebook.setOnClickListener(this);
		backarrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		input_prepaidnumber = input_amount = null;
	}

	/**
	 * Posts send_url off the UI thread and returns the body, or null for any failure, so
	 * onPostExecute needs only one null check.
	 */
	private class SendMOney extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Kept in the outer field so onPostExecute can dismiss the same dialog.
			progressDialog = AppUtilsCommon.showDialogProgressBarNew(SendMoneyActivity.this);
		}

		@Override
		protected String doInBackground(Void... params) {
			HttpURLConnection urlConnection = null;
			BufferedReader reader = null;
			String response = null;
			try {
				URL url = new URL(send_url);
				urlConnection = CustomHttpClient.post(url);
				urlConnection.connect();
				InputStream inputStream = urlConnection.getInputStream();
				StringBuilder buffer = new StringBuilder();
				if (inputStream == null) {
					return null;
				}
				reader = new BufferedReader(new InputStreamReader(inputStream));
				String line;
				while ((line = reader.readLine()) != null) {
					// A newline is added after every line, so a body "{...}" becomes "{...}\n";
					// onPostExecute trims it before parsing.
					buffer.append(line).append("\n");
				}
				// An empty body is treated like a network failure and yields the same toast.
				if (buffer.length() == 0) {
					return null;
				}
				response = buffer.toString();
			} catch (java.io.IOException e) {
				// The finally block still runs here, so the connection is disconnected and the
				// reader closed on failure too.
				return null;
			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
				if (reader != null) {
					try {
						reader.close();
					} catch (final IOException ignored) {
					}
				}
			}
			return response;
		}

		@Override
		protected void onPostExecute(String res) {
			super.onPostExecute(res);
			progressDialog.dismiss();
			if (res == null) {
				Toast.makeText(SendMoneyActivity.this, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
			} else {
				String STATUS = "", MESSAGE = "";
				try {
					// getString throws when a key is missing; whatever was read before the throw
					// is kept and MESSAGE becomes "Error", so a reply without Status leaves STATUS
					// "" and takes the else branch.
					JSONObject jsonObject = new JSONObject(res.trim());
					STATUS = jsonObject.getString("Status");
					MESSAGE = jsonObject.getString("Message");
				} catch (JSONException e) {
					MESSAGE = "Error";
					e.printStackTrace();
				}
				// Only a case-insensitive "true" clears the form; any other status shows the
				// server message and keeps the input for another try.
				if (STATUS.equalsIgnoreCase("true")) {
					Toast.makeText(SendMoneyActivity.this, MESSAGE, Toast.LENGTH_SHORT).show();
					input_prepaidnumber.setText("");
					input_amount.setText("");
				} else {
					Toast.makeText(SendMoneyActivity.this, MESSAGE, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		// The checks are separate ifs, and a click view matches at most one of the three fields.
		if (view == scan) {
			startActivity(new Intent(this, ScanActivity.class));
		}

		if (view == phonebook)
		{
			FetchFromContact(input_prepaidnumber);
		}
		if (view == btn_request)
		{
			if (!Apputils.isNetworkAvailable(SendMoneyActivity.this)) {
				Toast.makeText(SendMoneyActivity.this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
			} else {
				mobile = input_prepaidnumber.getText().toString().trim();
				amount = input_amount.getText().toString().trim();
				// Only the trimmed length is checked, so inner spaces count: "98765 43210" is 11
				// characters and is rejected, while any 10 characters pass. An amount only has to
				// be non-empty.
				if (mobile.length() != 10) {
					Toast.makeText(SendMoneyActivity.this, "Enter valid Number", Toast.LENGTH_SHORT).show();
				} else if (amount.length() == 0) {
					Toast.makeText(SendMoneyActivity.this, "Enter valid Amount", Toast.LENGTH_SHORT).show();
				} else {

					// Only the password is URL-encoded; the other values go into the template as
					// they are, and TransId is always the literal "NA".
					send_url = Apputils.Send_Money_url
							.replace("<mob>", PrefManager.getPref(SendMoneyActivity.this, PrefManager.PREF_USERNAME))
							.replace("<pass>", URLEncoder.encode(PrefManager.getPref(SendMoneyActivity.this, PrefManager.PREF_PASSWORD)))
							.replace("<imei>", AppUtilsCommon.getDeviceId(SendMoneyActivity.this)).replace("<TransId>", "NA")
							.replace("<Amount>", amount)
							.replace("<TransferTo>", mobile);
					if (!Apputils.isNetworkAvailable(SendMoneyActivity.this)) {
						Toast.makeText(SendMoneyActivity.this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
					} else {
						new SendMOney().execute();
					}
				}
			}
		}
	}

	/**
	 * Builds and shows the picker dialog, loads every phone row, then wires a tap handler and a
	 * search filter. A tap is handled later by the listener, so the value returned is cnumberc as
	 * it stands when the dialog opens.
	 */
	public String FetchFromContact(EditText edt)
	{
		final ListView lst;
		final EditText input;
		final Dialog contactDialog = new Dialog(this);
		// The window is dimmed behind, has no title and fills the screen.
		contactDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		contactDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.contactsearchh, null);
		contactDialog.setContentView(dialogView);
		contactDialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
		contactDialog.show();

		lst= (ListView) dialogView.findViewById(R.id.ListView01);
		// Cleared first so opening the picker again does not duplicate rows.
		listc.clear();
		nameListc.clear();
		// The query returns one row per phone number, so a contact with two numbers shows up
		// twice.
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,null,null,null);
		while (cursor.moveToNext())
		{
			String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			ContactBean bean = new ContactBean();
			bean.setName(name);
			bean.setPhoneNo(phoneNumber);
			listc.add(bean);
			// The click handler depends on this newline separating the name from the number.
			nameListc.add(name+"\n"+phoneNumber);
		} cursor.close();
		adapterc = new ArrayAdapter<String>(this, R.layout.contactrow, nameListc);
		lst.setAdapter(adapterc);
		lst.setTextFilterEnabled(true);
		lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

				// The cast assumes the root of R.layout.contactrow is a TextView. Reading the
				// tapped view's text instead of a position keeps the pick correct after the list
				// has been filtered.
				cnumberc=((TextView) view).getText().toString();
				// Example: "Asha\n+91 98765-43210" gives "\n+91 98765-43210", which trimming and
				// digit stripping turn into "919876543210"; the 12 digits are then cut to the last
				// ten, "9876543210".
				cnumberc=cnumberc.substring(cnumberc.indexOf("\n"));
				fetchednumberc=cnumberc;
				fetchednumberc = fetchednumberc.trim();
				fetchednumberc = SplRemoverInt(fetchednumberc);
				contactDialog.dismiss();
				if (fetchednumberc.length() > 10) {
					fetchednumberc = fetchednumberc.substring(fetchednumberc.length() - 10);
				}
				// edt is the field handed in by the caller, here the number field.
				edt.setText(fetchednumberc, TextView.BufferType.EDITABLE);
				fetchednumberc = "";
			}
		});



		input=(EditText) dialogView.findViewById(R.id.EditText01);
		input.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start,
									  int before, int count) {
				// ArrayAdapter's filter keeps rows whose lower-cased text, or any space-separated
				// word in it, starts with the typed text.
				SendMoneyActivity.this.adapterc.getFilter().filter(s);
			}});

		if(listc != null && listc.size() != 0)
		{
			// Sorts the beans by name; String.valueOf turns a null name into "null" so compareTo
			// does not fail.
			Collections.sort(listc, new Comparator<ContactBean>() {
				@Override
				public int compare(ContactBean o1, ContactBean o2) {
					return String.valueOf(o1.getName()).compareTo(String.valueOf(o2.getName()));
				}
			});
		}
		adapterc.sort(null); // the shown rows, "name\nnumber", by name
		return cnumberc;
	}
	public String SplRemoverInt(String data)
	{
		// Removes every character that is not a digit, for example "+91 98765-43210" becomes
		// "919876543210".
		return data.replaceAll("[^\\d]", "");
	}


}
