/*
 * Shows a share screen with three buttons that send the app's message out in different ways. The
 * first opens the Facebook SDK "feed" dialog through a single Facebook object built from APP_ID.
 * The second starts the Twitter activity, and the third hands a prepared subject and body to any
 * app that accepts ACTION_SEND. The listener classes at the end receive the feed dialog's outcome:
 * errors are printed and cancel does nothing.
 */
package hu.elneto.ihate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

public class Share extends Activity {

    public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
    private Facebook mFacebook;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share);

        Button fbPost = (Button)findViewById(R.id.share_fbPost);
	Button twitter = (Button)findViewById(R.id.share_twitter);
	Button email = (Button)findViewById(R.id.share_mailBtn);

		// The click listener reads this field only when tapped, so it must be set before any click
		// can arrive.
		mFacebook = new Facebook(APP_ID);
	fbPost.setOnClickListener(new View.OnClickListener() {	
	public void onClick(View v) {		
		// Share.this is passed as the Activity that hosts the dialog, and the new listener
		// receives that dialog's outcome.
		mFacebook.dialog(Share.this, "feed",new SampleDialogListener());
	}			
	});
	
	twitter.setOnClickListener(new View.OnClickListener() {	
	public void onClick(View v) {		
		Intent i = new Intent(v.getContext(), Twitter.class);
		startActivityForResult(i, 0);		
	}			
	});
	
	email.setOnClickListener(new View.OnClickListener() {	
	public void onClick(View v) {		
	
		Intent mail = new Intent(Intent.ACTION_SEND);
		mail.setType("plain/text");
		mail.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.share_mailTxt));
		mail.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_mailSubj));
		// The chooser lists every app that can handle this intent and shows the given title.
		startActivity(Intent.createChooser(mail, "Send mail..."));
	}			
	});
    }

    /**
     * An inner class, so each instance holds a reference to the enclosing Share; onComplete
     * receives the bundle of values the dialog returns.
     */
    public class SampleDialogListener extends BaseDialogListener {

        public void onComplete(Bundle values) {



        }



    }
 
    /**
     * Supplies the error and cancel callbacks so that a subclass only has to provide onComplete.
     */
    public abstract  class BaseDialogListener implements Facebook.DialogListener {


        public void onFacebookError(FacebookError e) {
            e.printStackTrace();
        }

        public void onError(DialogError e) {
            e.printStackTrace();
        }

        public void onCancel() {
        }

    }

}
