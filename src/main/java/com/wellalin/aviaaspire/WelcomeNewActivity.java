/*
 * Welcome screen whose only action, the next button, opens OptionsActivity with a custom exit
 * animation.
 */
package com.wellalin.aviaaspire;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.wellalin.aviaaspire.Util.ButtonCustomAbelPro;

public class WelcomeNewActivity extends Activity{
	ButtonCustomAbelPro btn_next;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_new);
		btn_next = (ButtonCustomAbelPro)findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 Intent intentnew = new Intent(WelcomeNewActivity.this,
						 OptionsActivity.class);
				 // If an OptionsActivity is already in the task, the activities above it are
				 // closed rather than another copy being stacked.
				 intentnew.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);							
				 startActivity(intentnew);	
				 // Called right after startActivity so it applies to this transition: no enter
				 // animation, and this screen leaves with move_left_close.
				 overridePendingTransition(0, R.anim.move_left_close);
				
			}
		});
	}
}
