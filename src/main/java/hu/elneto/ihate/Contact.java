/*
 * Shows an HTML-formatted about text and offers two actions. A button opens a mail chooser filled
 * with the recipients, subject and body from resources, and showMap opens a map search for the tag
 * of the tapped view.
 */
package hu.elneto.ihate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Contact extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact);
		
		TextView txt=(TextView) findViewById(R.id.contact_aboutUs);
		txt.setText(Html.fromHtml(getString(R.string.contact_aboutUs)));
		
		Button mail=(Button)findViewById(R.id.contact_mailBtn);
		mail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("plain/text");
				// EXTRA_EMAIL takes a string array, so every entry of contact_mailTo becomes a
				// recipient.
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, getResources().getStringArray(R.array.contact_mailTo));
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.contact_mailSubj));
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.contact_mailBody));
				Contact.this.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			}
		});
	}
	
	public void showMap(View v) {
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, 
        		Uri.parse("geo:0,0?q="+((TextView) v).getTag()));
        startActivity(mapIntent);
	}
}
