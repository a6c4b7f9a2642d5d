package com.mobile.punjabpay.activitynew;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.mobile.punjabpay.R;
import com.mobile.punjabpay.fragmentnew.DashboardFragment;
import com.mobile.punjabpay.fragmentnew.ReportFragment;
import com.mobile.punjabpay.util.AppUtilsCommon;

// The home screen after login: the dashboard and report pages, and a menu of the other screens.
public class NewHomeActivity extends AppCompatActivity {

    private static final String[] MENU = {"My Profile", "Change Password", "Refer and Earn", "Load Money",
            "UPI ATM", "Pay by QR", "Send Money", "Prepaid Operators", "Postpaid Operators",
            "DTH Operators", "Prepaid Support", "DTH Support", "Daily Statement", "Ledger Statement",
            "Credit/Debit Details", "Operator Commission", "Complaints", "Shop", "My Orders", "Logout"};
    private static final Class<?>[] SCREENS = {MyProfile.class, ChangePasswordActivity.class,
            ReferandEarnActivity.class, LoadmoneyActivity1.class, NewUPIATMActivity.class, PayActivity.class,
            SendMoneyActivity.class, OperatorActivity.class, OperatorActivity.class,
            OperatorActivity.class, PrepaidSupportActivity.class, PrepaidSupportActivity.class,
            StatementActivity.class, StatementActivity2.class, CRDRDetailsActivity.class, CommissionActivity.class,
            ComplainListActivity.class, OfferActivity.class, MyOrderListActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        findViewById(R.id.tab_dashboard).setOnClickListener(v -> show(new DashboardFragment()));
        findViewById(R.id.tab_report).setOnClickListener(v -> show(new ReportFragment()));
        if (savedInstanceState == null) {
            show(new DashboardFragment());
        }
    }

    private void show(Fragment page) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, page).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < MENU.length; i++) {
            menu.add(Menu.NONE, i, i, MENU[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i < 0 || i >= MENU.length) {
            return super.onOptionsItemSelected(item);
        }
        if (i == SCREENS.length) {
            AppUtilsCommon.logout(this);
            return true;
        }
        Intent intent = new Intent(this, SCREENS[i]);
        if (SCREENS[i] == OperatorActivity.class) {
            intent.putExtra("title", new String[]{"Prepaid", "Postpaid", "Dth"}[i - 7]);
        } else if (SCREENS[i] == PrepaidSupportActivity.class) {
            intent.putExtra("flag", i == 10 ? "prepaid" : "dth");
        }
        startActivity(intent);
        return true;
    }
}
