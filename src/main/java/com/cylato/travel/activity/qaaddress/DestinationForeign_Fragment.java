/*
 * Opens the destination page for a foreign country with empty province and city, started through
 * the host activity with request code 111, so the result reaches the activity's onActivityResult
 * rather than this fragment's.
 */
package com.cylato.travel.activity.qaaddress;

import android.content.Intent;

import com.cylato.travel.activity.DestinationActivity;
import com.cylato.travel.fragment.Foreign_Fragment;

/**
 * 问答目的地·国外：点国家进入该国的地区列表
 */
public class DestinationForeign_Fragment extends Foreign_Fragment {

    @Override
    protected void open(String country) {
        Intent intent = new Intent(getActivity(), DestinationActivity.class);
        intent.putExtra("countryDestination", country);
        intent.putExtra("provinceDestination", "");
        intent.putExtra("cityDestination", "");
        getActivity().startActivityForResult(intent, 111);
    }
}
