/*
 * Opens the destination page for a province of China with an empty city, started through the host
 * activity with request code 111, so the result reaches the activity's onActivityResult rather
 * than this fragment's.
 */
package com.cylato.travel.activity.qaaddress;

import android.content.Intent;

import com.cylato.travel.activity.DestinationActivity;
import com.cylato.travel.fragment.Domestic_Fragment;

/**
 * 问答目的地·国内：点省份进入该省的城市列表
 */
public class DestinationDomestic_Fragment extends Domestic_Fragment {

    @Override
    protected void open(String province) {
        Intent intent = new Intent(getActivity(), DestinationActivity.class);
        intent.putExtra("countryDestination", "中国");
        intent.putExtra("provinceDestination", province);
        intent.putExtra("cityDestination", "");
        getActivity().startActivityForResult(intent, 111);
    }
}
