/*
 * Shows the launched-campaign layout and does nothing else.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.os.Bundle;

import com.cylato.travel.R;

public class Launched_CampaignActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launched_campaign);
	}
}
