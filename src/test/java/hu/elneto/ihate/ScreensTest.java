/*
 * Tests the Contact, Share and Twitter screens by clicking their views and reading what they
 * started or loaded. The mail buttons are checked through the send Intent wrapped under
 * EXTRA_INTENT in the started Intent. Share's Facebook client is swapped by reflection for a
 * subclass that records the dialog call. The Twitter test reads the WebView's last URL and its
 * client through the shadow.
 */
package hu.elneto.ihate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.android.Facebook;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void contactShowsAboutUsMailsAndOpensTheMap() {
        Contact contact = Robolectric.buildActivity(Contact.class).setup().get();
        CharSequence about = ((TextView) contact.findViewById(R.id.contact_aboutUs)).getText();
        assertTrue(about.toString().startsWith("iHate cards"));
        // Exactly one StyleSpan means the about text is styled markup with one styled run, not
        // plain text.
        assertEquals(1, ((Spanned) about).getSpans(0, about.length(), StyleSpan.class).length);

        contact.findViewById(R.id.contact_mailBtn).performClick();
        Intent mail = shadowOf(contact).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The recipients must be the whole contact_mailTo array, in order.
        assertArrayEquals(contact.getResources().getStringArray(R.array.contact_mailTo), mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(contact.getString(R.string.contact_mailSubj), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(contact.getString(R.string.contact_mailBody), mail.getStringExtra(Intent.EXTRA_TEXT));

        contact.findViewById(R.id.contact_addressText).performClick();
        Intent map = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The map is opened by a geo URI with coordinates 0,0 and the address as the search query.
        assertEquals(Uri.parse("geo:0,0?q=" + contact.getString(R.string.contact_address_tag)), map.getData());
    }

    @Test
    public void shareOpensFeedDialogTwitterAndMail() throws Exception {
        Share share = Robolectric.buildActivity(Share.class).setup().get();
        final Object[] seen = new Object[2];
        // mFacebook is private, so it is set by reflection; it is set after setup() so it replaces
        // whatever the field held after creation.
        Field fb = Share.class.getDeclaredField("mFacebook");
        fb.setAccessible(true);
        fb.set(share, new Facebook(Share.APP_ID) {
            @Override
            public void dialog(Context context, String action, DialogListener listener) {
                seen[0] = action;
                seen[1] = listener;
                // super.dialog, as Facebook is defined in this program, calls onComplete at once
                // with an empty Bundle, so Share's completion path runs as well.
                super.dialog(context, action, listener);
            }
        });
        share.findViewById(R.id.share_fbPost).performClick();
        assertEquals("feed", seen[0]);
        // Only the listener's type is checked, not what it does.
        assertTrue(seen[1] instanceof Share.SampleDialogListener);

        MenuTest.assertOpens(share, R.id.share_twitter, Twitter.class);

        share.findViewById(R.id.share_mailBtn).performClick();
        Intent mail = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(share.getString(R.string.share_mailSubj), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(share.getString(R.string.share_mailTxt), mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void twitterSignsInWithJavaScriptAndKeepsLinksInside() {
        Twitter twitter = Robolectric.buildActivity(Twitter.class).setup().get();
        WebView web = twitter.findViewById(R.id.twitter_webview);
        ShadowWebView shadow = shadowOf(web);
        // The sign-in page is loaded on creation, with JavaScript enabled.
        assertEquals("https://mobile.twitter.com/session/new", shadow.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // True means the client handled the link itself by loading the URL into the same WebView,
        // so links stay inside the app.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://mobile.twitter.com/home"));
        assertEquals("https://mobile.twitter.com/home", shadow.getLastLoadedUrl());
    }
}
