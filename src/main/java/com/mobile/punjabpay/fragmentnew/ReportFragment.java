/*
 * Shows a list of report shortcuts that depends on the user's role, and opens the matching screen
 * when one is tapped. onCreateView inflates the layout and calls initComponent. initComponent
 * reads the stored user type from PrefManager and gives one of four parallel icon and label array
 * pairs to a MyAdapter2. The adapter binds each position to an icon and a label. It also attaches
 * a click listener that routes on the label text. Because routing compares strings, a label in the
 * arrays must match the string tested in onClick, ignoring case and surrounding spaces.
 */
package com.mobile.punjabpay.fragmentnew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.punjabpay.R;
import com.mobile.punjabpay.activitynew.AddUserActivity;
import com.mobile.punjabpay.activitynew.BalanceRequestActivity;
import com.mobile.punjabpay.activitynew.DisputeActivity;
import com.mobile.punjabpay.activitynew.LasttxnActivity;
import com.mobile.punjabpay.activitynew.MyCommissionActivity;
import com.mobile.punjabpay.activitynew.SearchActivityActivity;
import com.mobile.punjabpay.activitynew.TransactionReportActivity;
import com.mobile.punjabpay.activitynew.UserListActivity;
import com.mobile.punjabpay.prefrence.PrefManager;

public class ReportFragment extends BaseFragment {

    String TAG="ReportFragment";

    /**
     * Root view inflated in onCreateView; initComponent looks up the RecyclerView inside it, so
     * this field must be set before that call.
     */
    View view;



    /**
     * Each image array and the label array after it are parallel: index i of both describes the
     * same row. They must keep the same length and order, because getItemCount counts the images
     * while onBindViewHolder also indexes the labels.
     */
    int retailerImages[] = {R.drawable.rechargereport, R.drawable.statement,R.drawable.serch, R.drawable.complain, R.drawable.loadbalance,  R.drawable.commission};
    String[] retailerName = {"Recharge Report","Transaction Report", "Search Status", "Dispute", "Balance Request", "My Commission"};

    /**
     * Admin rows are the first three entries that every role's set shares: Recharge Report,
     * Transaction Report and Search Status.
     */
    int adminImages[] = {R.drawable.rechargereport,R.drawable.statement, R.drawable.serch};
    String[] adminName = {"Recharge Report","Transaction Report", "Search Status"};

    /**
     * The first five rows are the same as the Distributor set; only the last row differs, labelled
     * Add Distributor with its own icon.
     */
    int masterdistImages[] = {R.drawable.rechargereport, R.drawable.statement,R.drawable.serch, R.drawable.loadbalance, R.drawable.commission, R.drawable.ic_add_user};
    String[] masterdistname = {"Recharge Report",  "Transaction Report","Search Status", "Balance Request", "My Commission", "Add Distributor"};

    int distImages[] = {R.drawable.rechargereport, R.drawable.statement,R.drawable.serch,  R.drawable.loadbalance,  R.drawable.commission,  R.drawable.users};
    String[] distname = {"Recharge Report",  "Transaction Report","Search Status",   "Balance Request",   "My Commission",  "Add Retailer"};



    RecyclerView recyclerView;

    public ReportFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching (false) because the fragment manager adds the returned view
        // to container itself; the field is set before initComponent reads it.
        view= inflater.inflate(R.layout.fragment_report, container, false);
        initComponent();
        return view;
    }

    private void initComponent() {

        recyclerView = (RecyclerView) view.findViewById(R.id.rechargeRecyclerView);
        // A LinearLayoutManager in its default vertical orientation lays the options out as a
        // single column.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

        // Logs the stored user type at error level each time the view is built.
        Log.e(TAG, "PREF_USERTYPE)   " + PrefManager.getPref(getActivity(), PrefManager.PREF_USERTYPE));

        // Menu entries depend on the logged-in user's role
        if (PrefManager.getPref(getActivity(), PrefManager.PREF_USERTYPE).equalsIgnoreCase("Retailer")) {
            // Matching ignores case, so a stored Retailer or RETAILER both select this set. A type
            // that matches none of the four branches leaves the list without an adapter, so it
            // shows no rows.
            recyclerView.setAdapter(new MyAdapter2(getActivity(), retailerImages, retailerName));
        } else if (PrefManager.getPref(getActivity(), PrefManager.PREF_USERTYPE).equalsIgnoreCase("Admin")) {
            recyclerView.setAdapter(new MyAdapter2(getActivity(), adminImages, adminName));
        } else if (PrefManager.getPref(getActivity(), PrefManager.PREF_USERTYPE).equalsIgnoreCase("Distributor")) {
            recyclerView.setAdapter(new MyAdapter2(getActivity(), distImages, distname));
        } else if (PrefManager.getPref(getActivity(), PrefManager.PREF_USERTYPE).equalsIgnoreCase("Master Distributor")) {
            recyclerView.setAdapter(new MyAdapter2(getActivity(), masterdistImages, masterdistname));
        }

    }



        /**
         * An inner, non-static adapter, so its click listener can call the enclosing fragment's
         * getActivity and startActivity. It renders one row for each entry of the arrays passed
         * in.
         */
        public class MyAdapter2 extends RecyclerView.Adapter<MyAdapter2.CreditHolder> {
            String TAG="CreditListAdapter";
            int[] Images;
            String[] Name;
            Context context;

            /**
             * Keeps the given arrays by reference. Images and Name must have equal length; if Name
             * is shorter, binding a position past its end throws ArrayIndexOutOfBoundsException.
             */
            public MyAdapter2(Context context, int Images[], String[] Name) {
                this.context = context;
                this.Images = Images;
                this.Name = Name;

            }


            @Override
            public CreditHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
                // Each row uses the adapter_dashboard_option layout; CreditHolder finds its name,
                // icon and line views once here, so binding does not search for them again.
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_dashboard_option, null);
                CreditHolder viewHolder = new CreditHolder(view);

                return viewHolder;
            }

            @Override
            public void onBindViewHolder(CreditHolder holder, final int position) {

                // Label and icon come from the same index; for example, position 3 in the retailer
                // set shows Dispute with the complain icon.
                holder.text_grid.setText(Name[position]);
                holder.image_grid.setImageResource(Images[position]);

                // Each bind replaces the listener left on a recycled holder, so the listener
                // matches the row now shown.
                holder.line.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The label is trimmed and compared ignoring case, and the first branch
                        // whose text equals it wins. For example, Balance Request starts
                        // BalanceRequestActivity, and a label that no branch names does nothing.
                        String label = Name[position].trim();
                        if (label.equalsIgnoreCase("Recharge Report")) {
                            Intent intent = new Intent(getActivity(), LasttxnActivity.class);
                            startActivity(intent);

                        } else if (label.equalsIgnoreCase("Transaction Report")) {
                            Intent intent = new Intent(getActivity(), TransactionReportActivity.class);
                            startActivity(intent);

                        } else if (label.equalsIgnoreCase("Search Status")) {
                            Intent intent = new Intent(getActivity(), SearchActivityActivity.class);
                            startActivity(intent);

                        } else if (label.equalsIgnoreCase("Dispute")) {
                            Intent intent = new Intent(getActivity(), DisputeActivity.class);
                            startActivity(intent);

                        } else if (label.equalsIgnoreCase("Balance Request")) {
                            Intent intent = new Intent(getActivity(), BalanceRequestActivity.class);
                            startActivity(intent);

                        }else if (label.equalsIgnoreCase("My Commission")) {
                            Intent intent = new Intent(getActivity(), MyCommissionActivity.class);
                            startActivity(intent);

                        } else if (label.equalsIgnoreCase("Add Distributor/Retailer")) {
                            Intent intent = new Intent(getActivity(), AddUserActivity.class);
                            startActivity(intent);

                        } else if (label.equalsIgnoreCase("Add Distributor")) {
                            // Add Distributor and Add Retailer both open AddUserActivity with no
                            // extra, so that screen receives nothing here that tells it which
                            // label was tapped.
                            Intent intent = new Intent(getActivity(), AddUserActivity.class);
                            startActivity(intent);

                        } else if (label.equalsIgnoreCase("Add Retailer")) {
                            Intent intent = new Intent(getActivity(), AddUserActivity.class);
                            startActivity(intent);

                        } else if (label.equalsIgnoreCase("Distributor List")) {
                            Intent intent = new Intent(getActivity(), UserListActivity.class);
                            intent.putExtra("flag", "Distributor List");
                            startActivity(intent);

                        } else if (label.equalsIgnoreCase("Master Distributor List")) {
                            Intent intent = new Intent(getActivity(), UserListActivity.class);
                            intent.putExtra("flag", "Master Distributor List");
                            startActivity(intent);

                        } else if (label.equalsIgnoreCase("Retailer List")) {
                            Intent intent = new Intent(getActivity(), UserListActivity.class);
                            intent.putExtra("flag", "Retailer List");
                            startActivity(intent);

                        }
                    }
                });

            }

            @Override
            public int getItemCount() {
                // The row count comes from the image array alone; see the parallel-array rule on
                // the fields.
                return Images.length;
            }


            public class CreditHolder extends RecyclerView.ViewHolder {


                TextView text_grid;
                ImageView image_grid;
                LinearLayout line;

                public CreditHolder(View itemView) {
                    super(itemView);


                    text_grid = (TextView) itemView.findViewById(R.id.name);
                    image_grid = (ImageView) itemView.findViewById(R.id.icon);
                    line = (LinearLayout) itemView.findViewById(R.id.line);
                }
            }
        }

}
