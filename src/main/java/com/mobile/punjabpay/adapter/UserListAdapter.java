/*
 * Shows a searchable list of users, each row with a summary and an add button, and sends a balance
 * transfer for the chosen user. Tapping add opens a dialog for an amount and a transfer type. OK
 * calls doRequest, which shows a progress dialog, fills a URL template from saved preferences on a
 * background thread and posts it. A Handler takes the reply back, dismisses the progress dialog
 * and toasts the reply. getFilter hands out one RecordFilter, which searches allUsers by mobile or
 * name and swaps its result into shownUsers before refreshing.
 */
package com.mobile.punjabpay.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.punjabpay.R;
import com.mobile.punjabpay.api.CustomHttpClient;
import com.mobile.punjabpay.model.UserModel;
import com.mobile.punjabpay.prefrence.PrefManager;
import com.mobile.punjabpay.util.AppUtilsCommon;
import com.mobile.punjabpay.util.Apputils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.CreditHolder> {
    String TAG = "CommissionListAdapter";
    List<UserModel> shownUsers, allUsers;
    Context context;
    View view;
    private static LayoutInflater inflater = null;
    /**
     * Shared by doRequest and its reply handler: it is set before the worker thread starts and
     * dismissed when the reply message arrives.
     */
    private Dialog progressDialog;
    private Filter fRecords;

    /**
     * shownUsers is the list on screen and is replaced by filtering; allUsers is the full list the
     * filter searches. The inflater is static, so the most recently built adapter's context supplies it
     * for every instance.
     */
    public UserListAdapter(List<UserModel> shownUsers, List<UserModel> allUsers, Context context) {
        this.shownUsers = shownUsers;
        this.allUsers = allUsers;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public UserListAdapter.CreditHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.userlist_row, viewGroup, false);
        CreditHolder viewHolder = new CreditHolder((view));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull UserListAdapter.CreditHolder holder, int position) {
        // The row reads shownUsers, so positions refer to the filtered list. The user is captured
        // as final for the click listeners below.
        final UserModel user = shownUsers.get(position);
        String mobile = user.getMobile();
        String user_name = user.getName();
        String balance = user.getBalance();
        String dmr_balane = user.getDMRBalance();
        holder.tv_summary.setText("Name : " + user_name + "\nMobile : " + mobile + "\nBalance : " + balance + "\nDMR Balance : " + dmr_balane);
        holder.btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap. Because it is not cancelable, back and
                // outside touches do not close it, so it closes only through OK or Cancel.
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.addbal);
                // Makes the dialog as wide as its parent, with height fitting the content.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                final EditText etamt = (EditText) dialog.findViewById(R.id.etamt);

                final RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup);

                dialog.setCancelable(false);
                Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
                buttonOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // get selected radio button from radioGroup
                        int selectedId = radioGroup.getCheckedRadioButtonId();

                        // find the radiobutton by returned id
                        RadioButton radioButton = (RadioButton) dialog.findViewById(selectedId);


                        // Only an empty field is rejected. The text is trimmed after this check,
                        // so input of only spaces is sent as an empty amount.
                        if (etamt.getText().length() <= 0) {
                            Toast.makeText(context, "Enter Valid Amount", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                // The checked radio button's label is passed as the type.
                                // doRequest treats "Recharge" in any case as one transfer kind and
                                // every other label as the other.
                                doRequest(user.getMobile(), etamt.getText().toString().trim(), radioButton.getText().toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(context, "Error in sending request.", Toast.LENGTH_LONG).show();
                            }
                            dialog.dismiss(); }

                    }

                });


                // Set up the dismiss button
                Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Returns the same RecordFilter instance on every call, creating it on the first call.
     */
    public Filter getFilter() {

        if (fRecords == null) fRecords = new RecordFilter();
        return fRecords;
    }

    /**
     * Runs the network call off the UI thread and reports the reply text as a toast. It returns at
     * once, before the request completes.
     */
    private void doRequest(final String mob, final String amt, final String type) throws Exception {
        progressDialog = AppUtilsCommon.showDialogProgressBarNew(context);
        new Thread() {
            @SuppressLint("HandlerLeak")
            private android.os.Handler grpmessageHandler2 = new android.os.Handler() {
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    // Only code 2, the one run sends, is handled. If the bundle has no text, the
                    // exception's toast shows first and then the default "Error" toast.
                    if (grpmsg2.what == 2) {
                        String grpsms = "Error";
                        progressDialog.dismiss();
                        try {
                            grpsms = grpmsg2.getData().getString("text").trim();
                            Log.e(TAG, "grpsms   " + grpsms);
                        } catch (Exception e) {
                            Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        Toast.makeText(context, grpsms, Toast.LENGTH_SHORT).show();
                    }
                }
            };

            public void run() {

                String grptext = "";
                try {
                    String parameter = "";
                    // Picks the URL template: a type of "Recharge" in any case uses the fund
                    // transfer URL, and anything else uses the DMR one.
                    if(type.equalsIgnoreCase("Recharge")) {
                        parameter = Apputils.fundtransferurl;
                    }else {
                        parameter = Apputils.dmrfundtransferurl;
                    }

                    // Each placeholder is replaced with a UTF-8 URL-encoded value: the stored
                    // mobile number, PIN and user type from preferences, then the target mobile
                    // and the amount. If encoding or the post throws, the catch below turns it
                    // into the connection error text.
                    parameter = parameter.replace("<username>", URLEncoder.encode(PrefManager.getPref(context, PrefManager.RECHARGE_REQUEST_MOBILENO), "UTF-8"));
                    parameter = parameter.replace("<password>", URLEncoder.encode(PrefManager.getPref(context, PrefManager.RECHARGE_REQUEST_PIN), "UTF-8"));
                    parameter = parameter.replace("<utype>", URLEncoder.encode(PrefManager.getPref(context, PrefManager.PREF_UN_TYPE), "UTF-8"));
                    parameter = parameter.replace("<mobile>", URLEncoder.encode(mob, "UTF-8"));
                    parameter = parameter.replace("<amount>", URLEncoder.encode(amt, "UTF-8"));
                    Log.e(TAG, "ForgotActivity Url requested");
                    // Blocks this worker thread until the server replies, and the returned text is
                    // what gets toasted later.
                    grptext = CustomHttpClient.executeHttpPost(parameter);

                } catch (Exception e) {
                    e.printStackTrace();
                    grptext = "Sorry!! Error to connect.";
                }
                // A reply message is always sent, even after an exception, so the progress dialog
                // is still dismissed. In that case the toast tells that the request failed.
                Message grpresp = Message.obtain();
                grpresp.what = 2;
                final Bundle b = new Bundle();
                b.putString("text", grptext);
                grpresp.setData(b);
                grpmessageHandler2.sendMessage(grpresp);
            }
        }.start();
    }

    private void createConfirmDialog() {

    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return shownUsers != null ? shownUsers.size() : 0;
    }

    public class CreditHolder extends RecyclerView.ViewHolder {
        private TextView tv_summary, tv_commission;
        private Button btnadd;

        /**
         * tv_servicename receives the summary text, and the views are found once per holder.
         */
        public CreditHolder(View itemView) {
            super(itemView);
            tv_summary = (TextView) itemView.findViewById(R.id.tv_servicename);
            tv_commission = (TextView) itemView.findViewById(R.id.tv_commision);

            btnadd = (Button) itemView.findViewById(R.id.btnadd);
        }
    }

    private class RecordFilter extends Filter {

        /**
         * Runs on the Filter's worker thread. It builds the result without touching shownUsers,
         * which is replaced only in publishResults.
         */
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            System.out.println("filter text====" + constraint);
            // A null or empty query returns the full allUsers. Otherwise a user matches on a
            // case-insensitive substring of mobile or name, so getMobile and getName must be
            // non-null.
            if (constraint != null && constraint.length() != 0) {

                List<UserModel> fRecords = new ArrayList<>();
                // search the full list so a shorter query can bring back earlier hidden users
                for (UserModel user : allUsers) {
                    // Both sides are upper-cased before the substring test. For example, the query
                    // "ra" keeps a user named "Ravi".
                    if (user.getMobile().toUpperCase().contains(constraint.toString().toUpperCase()) ||
                            user.getName().toUpperCase().contains(constraint.toString().toUpperCase())) {
                        fRecords.add(user);
                    }
                }

                results.values = fRecords;
                results.count = fRecords.size();


            } else {
                System.out.println("---------No need for filter--------");
                List<UserModel> fRecords = allUsers;
                results.values = fRecords;
                results.count = fRecords.size();
            }


            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results.count == 0) {
                System.out.println("if results.count == 0");
                // Both branches do the same thing: the shown list becomes the filter output. For
                // an empty query that output is allUsers itself, so both fields then point at one
                // list instance.
                shownUsers = (List<UserModel>) results.values;
                notifyDataSetChanged();
            } else {
                System.out.println("else results.count == 0");
                shownUsers = (List<UserModel>) results.values;
                notifyDataSetChanged();
            }
        }
    }
}
