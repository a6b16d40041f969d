/*
 * Shows one static guide page by inflating its layout without attaching it, because the fragment
 * manager adds the returned view itself.
 */
package com.cylato.travel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylato.travel.R;

/**
 * 引导页
 */
public class WelcomeFirst_Fragmnet extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.welcomefirst_fragment, container, false);
    }
}
