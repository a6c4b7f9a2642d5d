/*
 * Shows a grid of operators for the recharge kind passed in the launching intent's "title" extra,
 * and opens the matching recharge screen when one is tapped. onCreate stores that kind, and
 * initComponent picks one of three sets of parallel arrays (names, codes, images) and hands them
 * to MyAdapter. The adapter binds one name and image per cell. On a tap it forwards the operator's
 * name, drawable entry name and code as extras, plus two plan strings for DTH. The same kind
 * string decides both which arrays are shown and which activity a tap starts.
 */
package com.mobile.punjabpay.activitynew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.punjabpay.R;

public class OperatorActivity extends AppCompatActivity {
    String TAG = "OperatorActivity";
    private GridView gridView;

    String recharge_type = "";


    /**
     * Prepaid set: entry i of the names, codes and images arrays describes the same operator, so
     * all three must keep the same length and order. The adapter counts rows from the names array
     * and indexes the other two with the same position.
     */
    static final String[] prepaidProviders = new String[] { "Vodafone", "Airtel", "BSNL Topup", "BSNL Recharge","Idea", "Jio","MTNL Topup", "MTNL Recharge/Special", "Tata Docomo Topup", "Tata Docomo Special" };
    static final String[] prepaidProvidersCOde = new String[] { "VF", "AT", "BS", "BR","ID", "RJ","ML", "MR", "TD", "TS" };
    static final  Integer[] prepaidProvidersImage = {R.drawable.vodafoneprepaid, R.drawable.airtel, R.drawable.bsnltopup,R.drawable.bsnltopup, R.drawable.ideatopup, R.drawable.jio4g, R.drawable.mtnlmumbaitopup, R.drawable.mtnlmumbaitopup,R.drawable.tatadocomotopup, R.drawable.tatadocomotopup};


    /**
     * Postpaid set, nine entries in each array. Its codes carry a P prefix, so they differ from
     * the prepaid codes at the same index.
     */
    static final String[] postpaidProviders = new String[] { "Vodafone", "Airtel", "BSNL Topup", "BSNL Recharge","Idea", "Jio","MTNL Topup", "MTNL Recharge/Special", "Tata Docomo Topup" };
    static final String[] postpaidProvidersCOde = new String[] { "PVF", "PAT", "PBS", "PBR","PID", "PRJ","PML", "PMR", "PTD" };
    static final  Integer[] postProvidersImage = {R.drawable.vodafoneprepaid, R.drawable.airtel, R.drawable.bsnltopup,R.drawable.bsnltopup, R.drawable.ideatopup, R.drawable.jio4g, R.drawable.mtnlmumbaitopup, R.drawable.mtnlmumbaitopup,R.drawable.tatadocomotopup};


    /**
     * DTH set: the names, images, both plan-name arrays and the id array are all indexed by the
     * same position, so adding an operator means appending to all five in the same order.
     */
    static final String[] dthProviders = new String[] { "Airtel Digital TV", "Reliance Digital TV", "Dish TV", "Sun Direct","Tata Sky", "Videocon D2H"};
    static final  Integer[] dthProvidersImages  =   {R.drawable.airteldigitel, R.drawable.bigtv, R.drawable.dishtv, R.drawable.suntv, R.drawable.tatasky, R.drawable.videocondth};
    static final String[] dthProvidersmplan = {"Airteldth", "", "Dishtv", "Sundirect", "TataSky", "Videocon"};
    static final String[] dthProviderssimpleplan = {"Airtel dth", "", "Dish TV", "Sun Direct", "Tata Sky", "Videocon"};
    static final String[] dthProvideridArray =  new String[] { "RH", "BT", "DD", "DS","DT", "DV" };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operators);


        // Kind of recharge, matched case-insensitively against Prepaid, Postpaid and Dth both here
        // and again in the adapter's click handler.
        recharge_type = getIntent().getStringExtra("title");

        initComponent();

    }




    private void initComponent() {

        gridView = (GridView) findViewById(R.id.gridview);
        // Any other kind leaves the grid without an adapter, so it shows nothing.
        if(recharge_type.equalsIgnoreCase("Prepaid"))
        {
            gridView.setAdapter(new MyAdapter(OperatorActivity.this,prepaidProviders,prepaidProvidersCOde,prepaidProvidersImage,recharge_type));

        }

        else if(recharge_type.equalsIgnoreCase("Postpaid"))
        {
            gridView.setAdapter(new MyAdapter(OperatorActivity.this,postpaidProviders,postpaidProvidersCOde,postProvidersImage,recharge_type));

        }
        else if(recharge_type.equalsIgnoreCase("Dth"))
        {
            // Logs the three DTH array lengths, which must match for every cell to bind and click
            // without an index error.
            Log.e(TAG, "dthProviders  "+dthProviders.length);
            Log.e(TAG, "dthProvideridArray  "+dthProvideridArray.length);
            Log.e(TAG, "dthProvidersImages  "+dthProvidersImages.length);

            gridView.setAdapter(new MyAdapter(OperatorActivity.this,dthProviders,dthProvideridArray,dthProvidersImages,recharge_type));

        }






    }

    public class MyAdapter extends BaseAdapter {

        private Context context;
        String[] Providers;
        String[] ProvidersCOde;
        Integer[] ProvidersImage;
        String recharge_type;
        /**
         * Keeps references to the caller's arrays. Providers sets the row count and the other two
         * are read at the same index, so they must be no shorter.
         */
        public MyAdapter(Context c, String[]  Providers, String[] ProvidersCOde, Integer[] ProvidersImage, String recharge_type) {
            context = c;
            this.Providers = Providers;
            this.ProvidersCOde = ProvidersCOde;
            this.ProvidersImage = ProvidersImage;
            this.recharge_type = recharge_type;

        }

        @Override
        public int getCount() {
            return Providers.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position, not the operator data.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            View grid;
            LayoutInflater inflater = (LayoutInflater)  context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A cell is inflated only when the grid has no recycled view to reuse; otherwise the
            // old cell is rebound below.
            if (view == null) {
                grid = new View(context);
                grid = inflater.inflate(R.layout.select_provider_adapter, null);


            } else {
                grid = view;
            }
            TextView text_grid = (TextView) grid.findViewById(R.id.title);
            ImageView image_grid = (ImageView) grid.findViewById(R.id.opImage);
            LinearLayout card_view = (LinearLayout) grid.findViewById(R.id.ll_top);
            text_grid.setText(Providers[position]);
            image_grid.setImageResource(ProvidersImage[position]);

            // The listener is set again on every bind because recycled cells move between
            // positions. It captures this call's position, so a tap opens the operator now shown
            // in that cell.
            card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(recharge_type.equalsIgnoreCase("Prepaid"))
                    {
                        Intent intent = new Intent(context,PrepaidActivity.class);
                        // The flag differs per target screen: 1 for prepaid, 4 for postpaid and 2
                        // for DTH.
                        intent.putExtra("flag", "1");
                        intent.putExtra("operator", Providers[position]);
                        // getResources resolves to the enclosing activity. The extra carries the
                        // drawable's entry name as a string, not its integer resource id.
                        intent.putExtra("operatorimage", getResources().getResourceEntryName(ProvidersImage[position]));
                        intent.putExtra("operator_plan", ProvidersCOde[position]);
                        startActivity(intent);

                    }

                    else if(recharge_type.equalsIgnoreCase("Postpaid"))
                    {
                        Intent intent = new Intent(context,PostpaidActivity.class);
                        intent.putExtra("flag", "4");
                        intent.putExtra("operator", Providers[position]);
                        intent.putExtra("operatorimage", getResources().getResourceEntryName(ProvidersImage[position]));
                        intent.putExtra("operator_plan", ProvidersCOde[position]);
                        startActivity(intent);

                    }
                    else if(recharge_type.equalsIgnoreCase("Dth"))
                    {
                        Intent intent = new Intent(context,DTHActivity.class);
                        intent.putExtra("flag", "2");
                        intent.putExtra("operator", Providers[position]);
                        intent.putExtra("operatorimage", getResources().getResourceEntryName(ProvidersImage[position]));
                        intent.putExtra("operator_plan", ProvidersCOde[position]);
                        // Both plan names come from the activity's static DTH arrays, not from the
                        // adapter's fields. They line up with the tapped cell because the DTH
                        // adapter was built from dthProviders in the same order.
                        intent.putExtra("operator_mplan", dthProvidersmplan[position]);
                        intent.putExtra("dthProviderssimpleplan", dthProviderssimpleplan[position]);
                        startActivity(intent);

                    }

                }
            });

            return grid;
        }
    }
}
