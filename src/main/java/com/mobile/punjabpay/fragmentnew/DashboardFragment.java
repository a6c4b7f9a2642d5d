/*
 * Builds a home dashboard with a grid of service tiles or a role-based user-list menu, a scrolling
 * news line, two balance figures, four transaction totals and an auto-advancing banner pager.
 * onCreateView binds the views first, then fills request URLs from stored login preferences and
 * starts background tasks. Those tasks fetch the totals, the news, the balances and, when the
 * shared slider list is empty, the banner image names. Each task writes its result straight into
 * the views on the main thread. Banner paging state sits in static fields shared by the timer
 * runnable and the page listener, and the timer is cancelled in onDestroyView.
 */
package com.mobile.punjabpay.fragmentnew;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.mobile.punjabpay.R;
import com.mobile.punjabpay.activitynew.NewLoginActivity;
import com.mobile.punjabpay.activitynew.PostpaidActivity;
import com.mobile.punjabpay.activitynew.PrepaidActivity;
import com.mobile.punjabpay.activitynew.ProviderActivity;
import com.mobile.punjabpay.activitynew.UserListActivity;
import com.mobile.punjabpay.activitynew.WebviewActivity;
import com.mobile.punjabpay.api.CustomHttpClient;
import com.mobile.punjabpay.design.CirclePageIndicator;
import com.mobile.punjabpay.prefrence.PrefManager;
import com.mobile.punjabpay.util.Apputils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * The inner AsyncTask and adapter classes are non-static so they can read and write this
 * fragment's views and URL fields directly.
 */
public class DashboardFragment extends BaseFragment {

    String TAG = "DashboardFragment";
    View view;
    /**
     * Set to the hosting activity in onCreateView; being static, it is shared by every instance of
     * this fragment.
     */
    static Context context;

    /**
     * Written by the tasks' onPostExecute; initComponent reassigns them, so after a new view is
     * created they point at that view's widgets.
     */
    static TextView tv_news, tv_balance, tv_balancedmr, todaysale;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Each URL is built from a template before its task starts, because the balance and dashboard
     * tasks read these fields from their background threads instead of taking parameters.
     */
    private String balance_url, newsUrl, sliderurl, usertype, dashboardurl;
    private LinearLayout line_loadbalance, line_sendbalance;
    private Dialog dialog;
    CirclePageIndicator indicator;
    private ViewPager mPager;
    /**
     * Index of the next banner page the timer will show; the page listener also sets it, so a
     * manual swipe moves the auto-advance point.
     */
    private static int currentPage = 0;
    /**
     * Banner count, taken from the slider list size during pager setup; the timer wraps
     * currentPage to 0 when it reaches this value.
     */
    private static int NUM_PAGES = 0;
    /**
     * Created when banners are set up and cancelled in onDestroyView, so ticks stop posting page
     * changes once the view is gone.
     */
    private Timer swipeTimer;
    private RecyclerView recyclerView, recyclerView2;
    /**
     * Tile icons for the service grid, paired by index with Name; the grid's item count is this
     * array's length (20), and each position must match its case in selectIndex.
     */
    int[] Images = {R.drawable.ic_prepaid, R.drawable.ic_postpaid, R.drawable.ic_dish, R.drawable.ic_moneytransfer,
            R.drawable.ic_bulb, R.drawable.ic_landline, R.drawable.ic_gas, R.drawable.ic_broadband,
            R.drawable.ic_water, R.drawable.money, R.drawable.ic_upiatm, R.drawable.ic_wallet, R.drawable.ic_aadhar,
            R.drawable.ic_fasttag, R.drawable.ic_loan, R.drawable.ic_insurance, R.drawable.ic_cms, R.drawable.ic_cash,
            R.drawable.pancard, R.drawable.ic_shoppingbag};
    /**
     * Tile labels paired by index with Images; e.g. index 3 is "Bill Check", which selectIndex
     * opens as a web page.
     */
    String[] Name = {"Prepaid", "Postpaid", "DTH", "Bill Check", "Electricity", "Landline", "Gas", "Brodband",
            "Water", "AEPS", "PayTm", "UPI", "Money Trasnfer", "FASTag", "Loan(EMI)", "Insurance", "CMS", "Drop Cash",
            "Pan Card", "Shopping"};

    /**
     * Role menus for the vertical list, one entry per user list the role may open; MyAdapter22's
     * click handler matches these exact labels, so each must stay one of the three names it
     * checks.
     */
    int[] adminImages = {R.drawable.users, R.drawable.users, R.drawable.users};
    String[] adminName = {"Master Distributor List", "Distributor List", "Retailer List"};

    int[] masterdistImages = {R.drawable.users, R.drawable.users};
    String[] masterdistname = {"Distributor List", "Retailer List"};

    int[] distImages = {R.drawable.users};
    String[] distname = {"Retailer List"};

    /**
     * Dashboard totals filled by GetDashboardDetails, each shown with a rupee sign in front.
     */
    private TextView success, pending, failed, refund;

    public DashboardFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_dashboard, container, false);

        // Captured before any task starts so the static context is set whenever the fragment has a
        // view.
        context = getActivity();


        // Views must be bound before tasks launch, since each task's onPostExecute writes into
        // these fields.
        initComponent();

        // Fills the three placeholders of the dashboard template; only the PIN is URL-encoded, so
        // the mobile number and type go in as stored. This must run before GetDashboardDetails
        // executes, because its background thread reads dashboardurl.
        dashboardurl = Apputils.dashboardUrl.replace("<username>", PrefManager.getPref(getActivity(), PrefManager.RECHARGE_REQUEST_MOBILENO))
                .replace("<password>", URLEncoder.encode(PrefManager.getPref(getActivity(), PrefManager.RECHARGE_REQUEST_PIN)))
                .replace("<usertype>", PrefManager.getPref(getActivity(), PrefManager.PREF_UN_TYPE));

        // Only the totals request is gated on connectivity here; news and balance start
        // regardless, and the banner path checks again itself.
        if (!Apputils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            new GetDashboardDetails().execute();
        }

        // Each of these starts its own background work, so their results arrive in no fixed order.
        updatenews();
        showBlance();
        getBannerList();

        return view;
    }

    /**
     * Looks up every widget in the inflated view and picks which option list to show from the
     * stored type values.
     */
    private void initComponent() {
        tv_news = (TextView) view.findViewById(R.id.News);
        tv_balance = (TextView) view.findViewById(R.id.amount);
        tv_balancedmr = (TextView) view.findViewById(R.id.amountdmr);
        mPager = (ViewPager) view.findViewById(R.id.pager);
        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);

        line_loadbalance = (LinearLayout) view.findViewById(R.id.line_loadbalance);
        line_sendbalance = (LinearLayout) view.findViewById(R.id.line_sendbalance);

        success = (TextView) view.findViewById(R.id.success);
        pending = (TextView) view.findViewById(R.id.pending);
        failed = (TextView) view.findViewById(R.id.failed);
        refund = (TextView) view.findViewById(R.id.refund);


        // Wires the pull-to-refresh container; swiperefresh defines what a pull does.
        swiperefresh(view);
        recyclerView = (RecyclerView) view.findViewById(R.id.rechargeRecyclerView);
        recyclerView2 = (RecyclerView) view.findViewById(R.id.rechargeRecyclerView2);

        recyclerView2.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // A stored type of "5" (compared ignoring case) shows the 4-column service grid; any other
        // value shows the vertical role menu instead.
        if (PrefManager.getPref(getActivity(), PrefManager.PREF_UN_TYPE).equalsIgnoreCase("5")) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView2.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            recyclerView2.setVisibility(View.VISIBLE);

            // The role picks the user lists offered: Admin gets three, Master Distributor two,
            // Distributor one. A role matching none of these leaves the list without an adapter,
            // so it shows nothing.
            if (PrefManager.getPref(getActivity(), PrefManager.PREF_USERTYPE).equalsIgnoreCase("Admin")) {
                recyclerView2.setAdapter(new MyAdapter22(getActivity(), adminImages, adminName));
            } else if (PrefManager.getPref(getActivity(), PrefManager.PREF_USERTYPE).equalsIgnoreCase("Distributor")) {
                recyclerView2.setAdapter(new MyAdapter22(getActivity(), distImages, distname));
            } else if (PrefManager.getPref(getActivity(), PrefManager.PREF_USERTYPE).equalsIgnoreCase("Master Distributor")) {
                recyclerView2.setAdapter(new MyAdapter22(getActivity(), masterdistImages, masterdistname));
            }

        }
        // The grid gets its layout and adapter even when hidden, so changing visibility needs no
        // further setup.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));


        recyclerView.setAdapter(new MyAdapter2(getActivity()));
    }

    /**
     * Chooses one of three news templates by stored role, fills the mobile number and URL-encoded
     * PIN, and starts DownloadNews with the result.
     */
    private void updatenews() {

        if((PrefManager.getPref(getActivity(), PrefManager.PREF_USERTYPE)).equalsIgnoreCase("Retailer")) {
            newsUrl = Apputils.news1Url.replace("<username>", PrefManager.getPref(getActivity(), PrefManager.RECHARGE_REQUEST_MOBILENO))
                    .replace("<password>", URLEncoder.encode(PrefManager.getPref(getActivity(), PrefManager.RECHARGE_REQUEST_PIN)));
        } else if((PrefManager.getPref(getActivity(), PrefManager.PREF_USERTYPE)).equalsIgnoreCase("Distributor")) {
            newsUrl = Apputils.news2Url.replace("<username>", PrefManager.getPref(getActivity(), PrefManager.RECHARGE_REQUEST_MOBILENO))
                    .replace("<password>", URLEncoder.encode(PrefManager.getPref(getActivity(), PrefManager.RECHARGE_REQUEST_PIN)));
        } else if((PrefManager.getPref(getActivity(), PrefManager.PREF_USERTYPE)).equalsIgnoreCase("Master Distributor")) {
        newsUrl = Apputils.news3Url.replace("<username>", PrefManager.getPref(getActivity(), PrefManager.RECHARGE_REQUEST_MOBILENO))
                .replace("<password>", URLEncoder.encode(PrefManager.getPref(getActivity(), PrefManager.RECHARGE_REQUEST_PIN)));
         }

        // The URL is passed as a task argument, so later changes to newsUrl do not affect a task
        // already running.
        DownloadNews tasknews = new DownloadNews();
        tasknews.execute(newsUrl);
    }

    /**
     * Sets up the banner pager from the process-wide slider list when it already has entries;
     * otherwise downloads the list with GetAllSliderImage, which repeats this setup once data
     * arrives. Because the list is static, later dashboards reuse it without a network call.
     */
    private void getBannerList() {

        if (Apputils.sliderlist.size() > 0) {
            for (int i = 0; i < Apputils.sliderlist.size(); i++) {
                mPager.setAdapter(new SlidingImage_Adapter(getActivity(), Apputils.sliderlist));
            }

            // Attaches the indicator so its dots follow the pager; the radius is 5 dp scaled by
            // screen density, e.g. 5 × 2.0 = 10 px on a density-2.0 screen.
            indicator.setViewPager(mPager);
            final float density = getResources().getDisplayMetrics().density;
            indicator.setViewPager(mPager);
            indicator.setRadius(5 * density);
            // Upper bound for the wrap in Update; with 3 banners currentPage runs 0, 1, 2 and is
            // reset to 0 when it reaches 3.
            NUM_PAGES = Apputils.sliderlist.size();

            // Created here on the main thread so the Runnable it runs may touch the pager; the
            // timer thread only posts to it.
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {
                    if (currentPage == NUM_PAGES) {
                        currentPage = 0;
                    }
                    // Shows currentPage and then advances it, so the next tick moves one page
                    // further.
                    mPager.setCurrentItem(currentPage++, true);
                }
            };

            // First tick after 1 second, then every 3 seconds; each tick posts Update to the main
            // thread rather than touching the pager from the timer thread.
            swipeTimer = new Timer();
            swipeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(Update);
                }
            }, 1000, 3000);

            // Pager listener over indicator
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Keeps auto-advance in step with manual swipes: the next tick continues from
                    // the page the user chose.
                    currentPage = position;

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

        } else {

            // With an empty list and no network, the pager gets no adapter and no timer starts.
            if (!Apputils.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
            } else {
                new GetAllSliderImage().execute();
            }
        }
    }

    /**
     * Fills the balance template with the stored mobile number and URL-encoded PIN, then fetches
     * the two balances in the background.
     */
    public void showBlance() {
        balance_url = Apputils.balanceUrl.replace("<username>", PrefManager.getPref(getActivity(), PrefManager.RECHARGE_REQUEST_MOBILENO))
                .replace("<password>", URLEncoder.encode(PrefManager.getPref(getActivity(), PrefManager.RECHARGE_REQUEST_PIN)));

        GetBalanceDetails asyncTask = new GetBalanceDetails();
        // Runs on the shared thread pool instead of the default serial executor, so it does not
        // queue behind the other tasks started in onCreateView.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * A pull only hides the spinner after 100 ms; none of the fetches is started again.
     */
    private void swiperefresh(View v) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        mSwipeRefreshLayout.postDelayed(new Runnable() {
                            public void run() {
                                // Set the refreshing indicator to false
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }, 100);
                    }
                }
        );
        // Both colour slots use the same colour, so the spinner shows a single colour.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark,
                R.color.colorPrimaryDark);
    }

    /**
     * Posts to balance_url and hands the raw body to onPostExecute, which expects two
     * comma-separated values.
     */
    public class GetBalanceDetails extends AsyncTask<Void, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Declared outside the try so finally can disconnect and close them whichever way the
            // read ends.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            String response = null;

            try {
                URL url = new URL(balance_url);
                urlConnection = CustomHttpClient.post(url);
                urlConnection.connect();

                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                // Appends a newline after each line read, so the text ends in a newline that
                // onPostExecute trims.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }

                // An empty body returns null, so onPostExecute leaves the balance views unchanged.
                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                response = buffer.toString();
            } catch (IOException e) {
                // Any I/O failure, including an HTTP error status that makes getInputStream throw,
                // yields null and therefore no update.
                return null;
            } finally {
                // Runs after every return above, so the connection is released on success, empty
                // body and failure alike.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                    }
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            // Null or comma-free replies are dropped without touching the views, so the previous
            // text stays.
            if (res == null || !res.contains(",")) {
                return;
            }
            Log.e("balance_url  res : ", res);
            // Trimming removes the trailing newline added while reading; e.g. "1500.00,250.50\n"
            // becomes ["1500.00", "250.50"], the first shown in the main balance view and the
            // second in the dmr view.
            String[] separated = res.trim().split(",");
            String balance = separated[0];
            String dmrbalance = separated[1];


            tv_balance.setText(balance);
            tv_balancedmr.setText(dmrbalance);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the banner timer so it no longer posts page changes to the pager of a destroyed
        // view; banner setup creates a fresh timer.
        if (swipeTimer != null) swipeTimer.cancel();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "---onStart----");

    }

    /**
     * Maps a grid position to its screen: some positions open a native activity with a "flag"
     * extra, the rest open WebviewActivity with a title and a page address. Positions line up with
     * Name and Images; a position without a case does nothing.
     */
    private void selectIndex(int position) {
        Intent intent;
        switch (position) {
            case 0:
                // Positions 0 and 1 go to their own prepaid and postpaid screens; the remaining
                // native tiles share ProviderActivity and differ only in the flag value.
                startActivity(new Intent(getActivity(), PrepaidActivity.class).putExtra("flag", "1"));
                break;
            case 1:
                startActivity(new Intent(getActivity(), PostpaidActivity.class).putExtra("flag", "4"));
                break;
            case 2:
                startActivity(new Intent(getActivity(), ProviderActivity.class).putExtra("flag", "2"));
                break;
            case 3:
                // Web tiles reuse one intent variable, setting the title and link extras before
                // starting WebviewActivity.
                intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("title", "Bill Check");
                intent.putExtra("link", "https://payportal.example/mobile/billcheck.php");
                startActivity(intent);
                break;
            case 4:
                startActivity(new Intent(getActivity(), ProviderActivity.class).putExtra("flag", "6"));
                break;
            case 5:
                startActivity(new Intent(getActivity(), ProviderActivity.class).putExtra("flag", "5"));
                break;
            case 6:
                startActivity(new Intent(getActivity(), ProviderActivity.class).putExtra("flag", "7"));
                break;
            case 7:
                startActivity(new Intent(getActivity(), ProviderActivity.class).putExtra("flag", "3"));
                break;
            case 8:
                intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("title", "Water");
                intent.putExtra("link", "https://payportal.example/mobile/water/");
                startActivity(intent);
                break;
            case 9:
                intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("title", "AEPS");
                intent.putExtra("link", "https://payportal.example/mobile/aeps/");
                startActivity(intent);
                break;
            case 10:
                intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("title", "PayTm Payment");
                intent.putExtra("link","https://payportal.example/mobile/paytm.php");
                startActivity(intent);
                break;
            case 11:
                intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("title", "UPI Payment");
                intent.putExtra("link","https://payportal.example/mobile/upi.php");
                startActivity(intent);
                break;
            case 12:
                intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("title", "Money Trasnfer");
                intent.putExtra("link", "https://payportal.example/mobile/aadharpay/");
                startActivity(intent);
                break;
            case 13:
                intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("title", "Fastag");
                intent.putExtra("link", "https://payportal.example/mobile/fastag/");
                startActivity(intent);
                break;
            case 14:
                intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("title", "Loan");
                intent.putExtra("link", "https://payportal.example/mobile/loan/");
                startActivity(intent);
                break;
            case 15:
                startActivity(new Intent(getActivity(), ProviderActivity.class).putExtra("flag", "8"));
                break;
            case 16:
                intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("title", "CMS");
                intent.putExtra("link", "https://payportal.example/mobile/cms/");
                startActivity(intent);
                break;
            case 17:
                intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("title", "Drop Cash");
                intent.putExtra("link", "https://payportal.example/mobile/dropcash/");
                startActivity(intent);
                break;
            case 18:
                intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("title", "Pan Card");
                intent.putExtra("link", "https://payportal.example/mobile/pancard/");
                startActivity(intent);
                break;
            case 19:
                intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("title", "Shopping");
                intent.putExtra("link", "https://payportal.example/mobile/shopping/");
                startActivity(intent);
                break;
        }
    }

    /**
     * Adapter for the 4-column service grid; it reads the outer Images and Name arrays and sends
     * taps to selectIndex.
     */
    public class MyAdapter2 extends RecyclerView.Adapter<MyAdapter2.CreditHolder> {

        String TAG = "CreditListAdapter";


        Context context;

        public MyAdapter2(Context context) {
            this.context = context;
        }

        @Override
        public CreditHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {

            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_dashboard_option_grid, null);
            CreditHolder viewHolder = new CreditHolder(itemView);

            return viewHolder;

        }

        @Override
        public void onBindViewHolder(CreditHolder holder, final int position) {

            // Label and icon come from the same index, so position p shows Name[p] with Images[p];
            // e.g. position 2 shows "DTH".
            holder.text_grid.setText(Name[position]);
            holder.image_grid.setImageResource(Images[position]);
            // The listener captures the bound position, which is the index selectIndex switches
            // on.
            holder.line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectIndex(position);
                }
            });

        }

        @Override
        public int getItemCount() {
            // The count comes from Images, so Name must be at least as long for every bound
            // position to have a label.
            return Images.length;
        }

        /**
         * Holds the label, icon and clickable container of one tile so binding does not search the
         * layout again.
         */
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

    /**
     * Adapter for the role menu; unlike MyAdapter2 it takes its icons and labels as arguments, so
     * one class serves all three roles.
     */
    public class MyAdapter22 extends RecyclerView.Adapter<MyAdapter22.CreditHolder> {

        String TAG = "CreditListAdapter";


        Context context;
        /**
         * These shadow the outer grid arrays with the role-specific pair passed to the
         * constructor.
         */
        int[] Images;
        String[] Name;

        public MyAdapter22(Context context, int[] Images, String[] Name) {
            this.context = context;
            this.Images = Images;
            this.Name = Name;
        }

        @Override
        public CreditHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {

            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_dashboard_option, null);
            CreditHolder viewHolder = new CreditHolder(itemView);

            return viewHolder;

        }

        @Override
        public void onBindViewHolder(CreditHolder holder, final int position) {

            holder.text_grid.setText(Name[position]);
            holder.image_grid.setImageResource(Images[position]);
            holder.line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dispatches on the trimmed label, ignoring case, and passes the same label as
                    // the "flag" extra to UserListActivity; a label matching none of the three
                    // opens nothing.
                    String name = Name[position].trim();
                    if (name.equalsIgnoreCase("Distributor List")) {
                        Intent intent = new Intent(getActivity(), UserListActivity.class);
                        intent.putExtra("flag", "Distributor List");
                        startActivity(intent);
                    } else if (name.equalsIgnoreCase("Master Distributor List")) {
                        Intent intent = new Intent(getActivity(), UserListActivity.class);
                        intent.putExtra("flag", "Master Distributor List");
                        startActivity(intent);
                    } else if (name.equalsIgnoreCase("Retailer List")) {
                        Intent intent = new Intent(getActivity(), UserListActivity.class);
                        intent.putExtra("flag", "Retailer List");
                        startActivity(intent);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // The count follows this adapter's own array: 3 for Admin, 2 for Master Distributor, 1
            // for Distributor.
            return Images.length;
        }

        /**
         * Holds the label, icon and clickable container of one menu row.
         */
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

    /**
     * Fetches the news text in the background, shows it in the scrolling news line and saves the
     * shown text to preferences.
     */
    public class DownloadNews extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {

            String response = "";
            // With several URLs each request overwrites response, so only the last one's text is
            // returned; a failed request sets it to the empty string.
            for (String url : urls) {
                try {
                    String res = CustomHttpClient.executeHttpPost(url);
                    response = res.toString();
                } catch (Exception e) {
                    response = "";
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Returns if the fragment is no longer attached, since saving the preference needs the
            // activity.
            if (!isAdded()) return;
            try {
                // Non-empty text is repeated three times with wide spacing so the marquee has a
                // long run to scroll; Html.fromHtml renders any markup for display, while the
                // saved copy keeps the raw text.
                if (result != null && !result.equals("")) {
                    PrefManager.savePref(getActivity(), PrefManager.NewMsg_PREFERENCE, result.trim() + "                           " + result.trim() + "                                  " + result.trim());
                    tv_news.setText(Html.fromHtml(result.trim() + "                           " + result.trim() + "                                  " + result.trim()));
                    // A TextView set to marquee scrolls only while selected, so this starts the
                    // scrolling.
                    tv_news.setSelected(true);
                } else {
                    // Null or empty text falls back to a fixed repeated greeting, both saved and
                    // shown.
                    PrefManager.savePref(getActivity(), PrefManager.NewMsg_PREFERENCE, "Welcome To payportal                           Welcome To payportal                                   Welcome To payportal                                   ");
                    tv_news.setText("Welcome To payportal                           Welcome To payportal                                  Welcome To payportal                                  ");
                    tv_news.setSelected(true);
                }
            } catch (Exception e) {
                // Any exception while saving or showing the news falls back to the same greeting.
                PrefManager.savePref(getActivity(), PrefManager.NewMsg_PREFERENCE, "Welcome To payportal                           Welcome To payportal                                   Welcome To payportal                                   ");
                tv_news.setText("Welcome To payportal                           Welcome To payportal                                  Welcome To payportal                                  ");
                tv_news.setSelected(true);
            }
        }
    }

    /**
     * Pager adapter that shows one image page per entry of a list of image names.
     */
    public class SlidingImage_Adapter extends PagerAdapter {


        /**
         * Both callers pass the shared static slider list, so clearing or refilling that list
         * changes what getCount reports.
         */
        private ArrayList<String> IMAGES;
        private LayoutInflater inflater;
        private Context context;

        public SlidingImage_Adapter(Context context, ArrayList<String> IMAGES) {
            this.context = context;
            this.IMAGES = IMAGES;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned, because that view itself is the
            // page key.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return IMAGES.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching, so it can be added to the container explicitly below.
            View imageLayout = inflater.inflate(R.layout.slidingimages_layout, container, false);

            ImageView imageView = (ImageView) imageLayout
                    .findViewById(R.id.imageView);


            final String img = IMAGES.get(position);
            // Each entry is appended to Apputils.IMG_PATH to form the image address; Glide loads
            // it asynchronously into the page's ImageView.
            Glide.with(getActivity()).load(Apputils.IMG_PATH + img).into(imageView);

            container.addView(imageLayout, 0);

            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view as its key, so a view matches only its own
            // page.
            return view.equals(object);
        }

        /**
         * No pager state is saved or restored; pages are rebuilt from the list each time.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Downloads the banner list with a plain GET to Apputils.sliderUrl, sending no login values,
     * then fills the shared slider list and sets up the pager and timer the way getBannerList
     * does.
     */
    public class GetAllSliderImage extends AsyncTask<Void, Void, String> {


        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {

            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            String response = null;

            try {

                URL url = new URL(Apputils.sliderUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();

                StringBuilder buffer = new StringBuilder();

                // A missing stream or, below, an empty body returns null, and onPostExecute then
                // leaves the pager alone.
                if (inputStream == null) {
                    return null;
                }

                reader = new BufferedReader(new InputStreamReader(
                        inputStream));

                String line;

                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }

                if (buffer.length() == 0) {
                    return null;
                }

                response = buffer.toString();

                return response;

            } catch (final IOException e) {
                // Failures are logged and return null, which leaves the pager untouched.
                Log.e(TAG, "getHomeSliderUrl :  "
                        + e);

                return null;
            } finally {
                // finally also runs after the return inside try, so the connection is released on
                // every path.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        Log.e(TAG, "Error closing stream "
                                + e);

                    }
                }
            }
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);

            // A null result skips all setup, so the pager has no adapter and no timer runs.
            if (res != null) {
                try {
                    // Cleared before parsing so the list holds only this reply; it is the
                    // process-wide list that getBannerList checks.
                    Apputils.sliderlist.clear();

                    // The body must be a JSON object; each value is stored as a string in the
                    // order keys() yields them, e.g. {"1":"a.jpg","2":"b.jpg"} adds "a.jpg" and
                    // "b.jpg". A parse error keeps whatever entries were added before it.
                    JSONObject mainJSONObj = new JSONObject(res);
                    Iterator<String> iterator = mainJSONObj.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        Apputils.sliderlist.add(mainJSONObj.optString(key));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "EXCEPTION===>" + e);
                }
                // The list is filled even when the fragment has been detached, so a later
                // dashboard can reuse it; the view setup below needs an attached fragment.
                if (!isAdded()) return;

                for (int i = 0; i < Apputils.sliderlist.size(); i++) {
                    mPager.setAdapter(new SlidingImage_Adapter(getActivity(), Apputils.sliderlist));
                }

                // Same setup as getBannerList: indicator with density-scaled radius, page count
                // from the freshly filled list.
                indicator.setViewPager(mPager);
                final float density = getResources().getDisplayMetrics().density;
                indicator.setViewPager(mPager);
                indicator.setRadius(5 * density);
                NUM_PAGES = Apputils.sliderlist.size();

                final Handler handler = new Handler();
                final Runnable Update = new Runnable() {
                    public void run() {
                        if (currentPage == NUM_PAGES) {
                            currentPage = 0;
                        }
                        mPager.setCurrentItem(currentPage++, true);
                    }
                };
                // Starts auto-advance: first tick after 1 second, then every 3 seconds, each
                // posting Update to the main-thread handler.
                swipeTimer = new Timer();
                swipeTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(Update);
                    }
                }, 1000, 3000);
                // Pager listener over indicator
                indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        // Lets a manual swipe set where the next automatic move starts.
                        currentPage = position;

                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            }
        }
    }

    /**
     * Posts to dashboardurl and turns the reply into the four totals, or sends the user to the
     * login screen when the server reports an invalid login.
     */
    private class GetDashboardDetails extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            String response = null;

            try {

                // Reads the URL that onCreateView built before executing this task.
                URL url = new URL(dashboardurl);

                urlConnection = CustomHttpClient.post(url);
                urlConnection.connect();

                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }

                // An empty body returns null, which onPostExecute reports as a network error.
                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                response = buffer.toString();
            } catch (IOException e) {
                // Any I/O failure also yields null and the same network-error toast.
                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                    }
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            // Stops if detached, because every branch below needs getActivity.
            if (!isAdded()) return;

            // Null covers connection failures and empty bodies alike.
            if (res == null) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
                return;
            }

            // Any reply containing "Invalid Login" clears the stored username, password and login
            // flag, closes the current activity and opens the login screen.
            if (res.contains("Invalid Login")) {
                Toast.makeText(getActivity(), "You need to login...!!!", Toast.LENGTH_SHORT).show();
                PrefManager.savePref(getActivity(), PrefManager.PREF_USERNAME, "");
                PrefManager.savePref(getActivity(), PrefManager.PREF_PASSWORD, "");
                PrefManager.savePref(getActivity(), PrefManager.PREF_LOGIN, "");
                getActivity().finish();
                startActivity(new Intent(getActivity(), NewLoginActivity.class));
                return;
            }

            // Response is "success,pending,failed,refund"
            String[] separated = res.trim().split(",");
            // Fewer than four comma fields means the reply is not in the totals format, so only
            // the toast is shown.
            if (separated.length < 4) {
                Toast.makeText(getActivity(), "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                return;
            }
            // e.g. "1200,300,50,0" shows "₹ 1200", "₹ 300", "₹ 50" and "₹ 0".
            success.setText("₹ " + separated[0]);
            pending.setText("₹ " + separated[1]);
            failed.setText("₹ " + separated[2]);
            refund.setText("₹ " + separated[3]);


        }

    }

}
