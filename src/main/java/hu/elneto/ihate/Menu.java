/*
 * Inflates R.layout.main and gives its three buttons click listeners that start ImageChooser,
 * Contact and Share. Each Intent is built from the clicked view's context, and the activity keeps
 * no state between clicks.
 */
package hu.elneto.ihate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Main screen: opens the card maker, the contact screen or the share screen.
 */
public class Menu extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which search it; without it
        // they return null and the setOnClickListener calls throw.
        setContentView(R.layout.main);

        Button img = (Button)findViewById(R.id.menu_img);
	Button contact = (Button)findViewById(R.id.menu_contact);
	Button share = (Button)findViewById(R.id.menu_share);

	img.setOnClickListener(new View.OnClickListener() {
	public void onClick(View v) {
		startActivity(new Intent(v.getContext(), ImageChooser.class));
	}
	});

	contact.setOnClickListener(new View.OnClickListener() {
	public void onClick(View v) {
		startActivity(new Intent(v.getContext(), Contact.class));
	}
	});

	share.setOnClickListener(new View.OnClickListener() {
	public void onClick(View v) {
		startActivity(new Intent(v.getContext(), Share.class));
	}
	});
    }
}
