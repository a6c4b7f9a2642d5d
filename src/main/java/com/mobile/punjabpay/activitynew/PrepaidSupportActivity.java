/*
 * Lists support contacts for either mobile operators or DTH operators, chosen by the launching
 * intent's "flag" extra. initComponent attaches MyAdapter2 when flag equals prepaid, ignoring
 * case, and MyAdapter22 for any other value. Each adapter reads its own set of three parallel
 * arrays (image, name and contact text) and binds entry i to row i using the same row layout.
 */
package com.mobile.punjabpay.activitynew;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.punjabpay.R;

public class PrepaidSupportActivity extends AppCompatActivity {

    private ImageView backarrow;
    RecyclerView recyclerView;
    String TAG = "ProviderActivity";

    /**
     * Row i uses Images[i], Name[i] and des[i]. The row count comes from Images, so Name and des
     * must be at least as long.
     */
    int[] Images = {R.drawable.airtel_rgh, R.drawable.bsnl_rgh, R.drawable.bsnl_rgh, R.drawable.idea_logo, R.drawable.rel_jio, R.drawable.vodafon_rgh};
    String[] Name = {"Airtel", "Bsnl Stv", "Bsnl Topup", "Idea", "Jio", "Vodadone"};
    /**
     * Contact text shown in each row's numbers view.
     */
    String[] des = {"198", "1503", "1503", "198", "198", "198"};

    /**
     * DTH set for MyAdapter22: four rows, with the three arrays kept in the same index order.
     */
    int[] Images1 = {R.drawable.airtel_dth, R.drawable.dishtv_dth, R.drawable.tatasky_dth, R.drawable.videocon_dth};
    String[] Name1 = {"Airtel Digital TV", "Dish Tv", "Tata Sky", "Videocon D2h"};
    String[] des1 = {"12150", "1800 258 3474", "1860 120 6633", "09115691156"};

    /**
     * Read in onCreate; decides which of the two lists is shown.
     */
    String flag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepaidsupprt);
        try {
            flag = getIntent().getStringExtra("flag");
        } catch (Exception e) {
        }
        initComponent();

    }

    private void initComponent() {
        backarrow = findViewById(R.id.backarrow);
        recyclerView = findViewById(R.id.rechargeRecyclerView);
        // A RecyclerView lays out no rows until it has a layout manager, so this must be set for
        // the list to appear.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Any flag other than prepaid, for example dth, falls through to the DTH list.
        if (flag.equalsIgnoreCase("prepaid")) {
            recyclerView.setAdapter(new MyAdapter2(PrepaidSupportActivity.this));
        } else {
            recyclerView.setAdapter(new MyAdapter22(PrepaidSupportActivity.this));
        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public class MyAdapter2 extends RecyclerView.Adapter<MyAdapter2.CreditHolder> {
        String TAG = "CreditListAdapter";
        Context context;

        public MyAdapter2(Context context) {
            this.context = context;
        }

        @Override
        public CreditHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View view = null;
            CreditHolder viewHolder = null;

            // Inflated with a null parent, so the row root's XML layout params are not resolved
            // against the list.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_dth_support, null);
            viewHolder = new CreditHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(CreditHolder holder, final int position) {

            // position runs from 0 to getItemCount minus one, here 0 to 5, and indexes all three
            // arrays.
            holder.text_grid.setText(Name[position]);
            holder.numbers.setText(des[position]);
            holder.image_grid.setImageResource(Images[position]);

        }

        @Override
        public int getItemCount() {
            return Images.length;
        }

        /**
         * Looks up the three views once per inflated row, so binding only has to set their
         * content.
         */
        public class CreditHolder extends RecyclerView.ViewHolder {

            LinearLayout line;
            TextView text_grid;
            TextView numbers;
            ImageView image_grid;

            public CreditHolder(View itemView) {
                super(itemView);
                text_grid = (TextView) itemView.findViewById(R.id.name);
                numbers = (TextView) itemView.findViewById(R.id.numbers);
                image_grid = (ImageView) itemView.findViewById(R.id.image);
            }
        }
    }

    public class MyAdapter22 extends RecyclerView.Adapter<MyAdapter22.CreditHolder> {
        String TAG = "CreditListAdapter";
        Context context;

        public MyAdapter22(Context context) {
            this.context = context;
        }

        @Override
        public CreditHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View view = null;
            CreditHolder viewHolder = null;

            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_dth_support, null);
            viewHolder = new CreditHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(CreditHolder holder, final int position) {

            // Same binding as MyAdapter2, but over the DTH arrays, for positions 0 to 3.
            holder.text_grid.setText(Name1[position]);
            holder.numbers.setText(des1[position]);
            holder.image_grid.setImageResource(Images1[position]);

        }

        @Override
        public int getItemCount() {
            return Images1.length;
        }

        public class CreditHolder extends RecyclerView.ViewHolder {

            LinearLayout line;
            TextView text_grid;
            TextView numbers;
            ImageView image_grid;

            public CreditHolder(View itemView) {
                super(itemView);
                text_grid = (TextView) itemView.findViewById(R.id.name);
                numbers = (TextView) itemView.findViewById(R.id.numbers);
                image_grid = (ImageView) itemView.findViewById(R.id.image);
            }
        }
    }
}
