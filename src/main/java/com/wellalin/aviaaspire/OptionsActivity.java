/*
 * Screen with two routes into WathSetupActivity: the setup buttons set WathSetupActivity.showall
 * to true, the into-app buttons set it to false, and both then start that activity at page 0. Each
 * label button shares its case with an arrow button.
 */
package com.wellalin.aviaaspire;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class OptionsActivity extends Activity implements View.OnClickListener {
	private Button btn_setup,btn_into_app,btn_setup_arr,btn_into_app_arr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_options);
		
		btn_setup_arr = (Button)findViewById(R.id.btn_setup_arr);
		btn_into_app_arr = (Button)findViewById(R.id.btn_into_app_arr);
		
		btn_setup = (Button)findViewById(R.id.btn_setup);
		btn_into_app = (Button)findViewById(R.id.btn_into_app);
		
		
		btn_setup.setOnClickListener(this);
		btn_into_app.setOnClickListener(this);
		
		btn_setup_arr.setOnClickListener(this);
		btn_into_app_arr.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
			// Ids fall through in pairs, so each arrow button behaves exactly like its label
			// button.
			switch (v.getId()) {
			case R.id.btn_setup:
			case R.id.btn_setup_arr:		
				// The flag travels as a static field, not an intent extra, and is set before
				// startActivity.
				WathSetupActivity.showall = true;
				Intent intent = new Intent(OptionsActivity.this,
						WathSetupActivity.class);
				// Both branches open page 0; only the showall flag differs.
				intent.putExtra("currentPage", 0);
				startActivity(intent);
				break;
			case R.id.btn_into_app:
			case R.id.btn_into_app_arr:		
				WathSetupActivity.showall = false;
				Intent intentTutorial = new Intent(OptionsActivity.this,
						WathSetupActivity.class);
				intentTutorial.putExtra("currentPage", 0);
				startActivity(intentTutorial);
			
				break;
			default:
				break;
		}		
	}
}
