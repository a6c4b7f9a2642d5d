/*
 * An abstract Fragment base whose single override, onActivityCreated, only forwards the saved
 * state to the superclass and adds nothing.
 */
package com.mobile.punjabpay.fragmentnew;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
