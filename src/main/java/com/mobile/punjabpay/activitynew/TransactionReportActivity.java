package com.mobile.punjabpay.activitynew;

import android.app.Activity;

// TODO: this screen's job comes with its issue.
public class TransactionReportActivity extends Activity {
}
