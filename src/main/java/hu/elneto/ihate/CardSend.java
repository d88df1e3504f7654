/*
 * Composes a card image from a background and the text passed in by the previous screen, shows it,
 * and on a button press saves it as a JPEG or mails it. onCreate styles an invisible TextView with
 * the text, size, colour and font from the extras. It renders that view to a bitmap with
 * viewToBitmap and draws it onto one of two backgrounds: a stored card read from assets, whose
 * file name and text width come from the cards table, or the own photo in card.jpg, scaled and
 * possibly rotated. The result stays in bMap, which sendOrSave later compresses; if neither branch
 * runs, bMap stays null.
 */
package hu.elneto.ihate;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CardSend  extends Activity {
	TextView title, tv;
	Canvas c;
	Bitmap bMap;
	/**
	 * Closed in onCreate right after the query, which also closes the database it opened.
	 */
	private DatabaseHelper db = new DatabaseHelper(this);
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cardsend);
        
        Bundle extras = getIntent().getExtras();
        
        int img_id = extras.getInt("img_id");
        int img_own = extras.getInt("img_own");	// 1 if own img
        int img_own_port = extras.getInt("img_own_port");
        
        String txt =		extras.getString("txt");
        float left =		extras.getFloat("txt_l");
        float top = 		extras.getFloat("txt_t");
        // The text size in pixels is the extra times 2.56, so a size of 18 gives 46.08 px; the
        // card's text width below uses the same factor.
        float size =		(float)(extras.getFloat("txt_fS") * 2.56);	// scale size
        String txt_fC;
        // Without a colour extra, the text gets the fixed default colour.
        if(extras.getString("txt_fC") == null)
        	{ txt_fC= "#FFab171f"; }
		else
			{txt_fC= extras.getString("txt_fC");}
        
        int fontid=extras.getInt("txt_fT");
        Typeface txt_fT;
        // Font ids 1 to 3 pick bundled asset fonts; any other value, including the 0 that getInt
        // returns when the extra is absent, falls back to Georgia.ttf.
        switch (fontid) {
		case 1:
			txt_fT=Typeface.createFromAsset(getAssets(), "windsong.ttf");
			break;
		case 2:
			txt_fT=Typeface.createFromAsset(getAssets(), "maft.otf");
			break;
		case 3:
			txt_fT=Typeface.createFromAsset(getAssets(), "Helvetica.otf");
			break;
		default:
			txt_fT=Typeface.createFromAsset(getAssets(), "Georgia.ttf");
			break;
		}        
        
        title = (TextView)findViewById(R.id.sendcard_title);
        
        ImageView iv = (ImageView)findViewById(R.id.sendcard_img);		
        
		// image preview
		TextView tv = (TextView)findViewById(R.id.sendcard_preview);
		tv.setText(txt);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		tv.setTypeface(txt_fT);
		tv.setTextColor(Color.parseColor(txt_fC));
		tv.setVisibility(View.INVISIBLE);	// don't show, but draw
		
		// img_own_port: 1: portrait [90deg rotation]
		
		int rotation=0;
		// Any value other than 1, such as 0 for landscape, leaves the photo unrotated.
		if(img_own_port == 1) rotation = 90;
		
		// A stored card needs img_own 0 and a real row id; img_own 1 means the photo in card.jpg,
		// whatever img_id is.
		if(img_own == 0 && img_id != -1) {			
			String img;

			SQLiteDatabase database = db.getReadableDatabase();
			Cursor result = database.rawQuery("SELECT "+DatabaseHelper.FILENAME+", "+DatabaseHelper.TXT_START+", "+DatabaseHelper.TXT_END+" FROM "+DatabaseHelper.TABLE+" WHERE _ID = "+img_id, null);
			// The row is expected to exist, and its three columns come back in the order named in
			// the SELECT.
			result.moveToFirst();
			img=result.getString(0);
			int txt_bound_start=result.getInt(1);
			int txt_bound_end=result.getInt(2);
			// The text box width is the stored text span times 2.56: card_1's row, with 10 to 157,
			// gives 147 times 2.56, which is 376 px after truncation.
			int w=(int)((txt_bound_end-txt_bound_start)*2.56);
			result.close();
			db.close();

			try {
				InputStream card_loc=getAssets().open("cards/"+img);
				Bitmap rawImg= BitmapFactory.decodeStream(card_loc);
				card_loc.close();
		        // The decoded bitmap is copied into a mutable one because a Canvas can only draw
		        // into a mutable bitmap.
		        bMap = rawImg.copy(Bitmap.Config.RGB_565, true);

		        // viewToBitmap sizes its bitmap from these layout params, so they must hold
		        // positive pixel sizes.
		        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, bMap.getHeight());
		        tv.setLayoutParams(params);
		        Bitmap bMap_txt = viewToBitmap(tv);

		        Canvas bMap_bg = new Canvas(bMap);
		        // left and top are pixel offsets in the card bitmap, and they set where the
		        // top-left corner of the text bitmap is placed.
		        bMap_bg.drawBitmap(bMap_txt, left, top, null);
		        
		        iv.setImageBitmap(bMap);	        
			} catch (IOException e) {
				Log.e(Consts.LOGTAG, "Editor_openimg_error: open cards_pre/"+img);
			}
		} else if (img_own == 1){	// own image
			try {
				InputStream card_loc=openFileInput("card.jpg");
				Bitmap rawImg= BitmapFactory.decodeStream(card_loc);
				card_loc.close();
				Bitmap unRotBMP = rawImg.copy(Bitmap.Config.RGB_565, true);

				Matrix mtx = new Matrix();
				// The longer side is scaled to cam_own_width, as the editor scales it to 250, so a
				// photo of another size than the one asked of the camera gets the same text place.
				float ratio = (float) Consts.cam_own_width / Math.max(unRotBMP.getWidth(), unRotBMP.getHeight());
				// Scaling is applied before rotation: a 2592 by 1944 photo gets a ratio of
				// 640/2592, about 0.247, giving 640 by 480, and a 90 degree turn then makes it 480
				// by 640.
				mtx.postScale(ratio, ratio);
		        mtx.postRotate(rotation);
		        // Rotating Bitmap
		        bMap = Bitmap.createBitmap(unRotBMP, 0, 0, unRotBMP.getWidth(), unRotBMP.getHeight(), mtx, true);

		        // A landscape result 640 px wide gives a 614 px text box, and a portrait one 480
		        // px wide gives 454 px.
		        int w=bMap.getWidth()-26;	// width of the own photo
		        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, bMap.getHeight());
		        tv.setLayoutParams(params);
		        Bitmap bMap_txt = viewToBitmap(tv);

		        // Drawing on bMap changes the same bitmap that is shown now and saved later.
		        Canvas c = new Canvas(bMap);
		        c.drawBitmap(bMap_txt, left, top, null);
		        
		        iv.setImageBitmap(bMap);	        
			} catch (IOException e) {
				Log.e(Consts.LOGTAG, "file not found");
			}
	        
		} else if (img_own == 0 && img_id == -1) {
			// In this case no image is drawn and bMap stays null.
			Log.e(Consts.LOGTAG, "img_own==img_id==0");			
		}
    }
    
    /**
     * Click handler: a view tagged "send" writes cardmail.jpg to the app's external cache folder
     * and offers it to a mail app, while any other tag saves a dated file under iHate on external
     * storage and reports the folder in a toast.
     */
    public void sendOrSave(View v) {
    	
    	boolean isSend = v.getTag().equals("send");
    	File folder;
    	File card;
    	
		if(isSend) {
			folder = new File(Environment.getExternalStorageDirectory(), "/Android/data/hu.elneto.ihate/cache");
			// mkdirs also creates the missing parents of the nested cache path.
			if(!folder.exists()) folder.mkdirs();
			
			card=new File(folder, "cardmail.jpg");
			// if there is an old card saved, delete it. (maybe overkill) 
			if(card.exists()) card.delete();
		} else {
			//save
			// first we must check if external storage is writeable:
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				Toast.makeText(this, getString(R.string.error_unabletosave), Toast.LENGTH_LONG).show();
				return;
			}
			// The pattern gives month, day, hour (1 to 24) and minute, so 14:05 on 7 March yields
			// "03071405".
			SimpleDateFormat sdf = new SimpleDateFormat("MMddkkmm");
			Calendar cal = Calendar.getInstance();
			
			// create the folder if not exists
			folder = new File(Environment.getExternalStorageDirectory(), "/iHate");
			if(!folder.exists()) folder.mkdir();
			
			String date=sdf.format(cal.getTime());

			// number <=> date collision check
			int i=1;
			card=new File(folder, "card_"+date+".jpg");
			// Saves within the same minute get a counter: card_03071405.jpg, then
			// card_03071405_1.jpg, then _2 and so on.
			while(card.exists()) {
				card=new File(folder, "card_"+date+"_"+(i++)+".jpg");
			}
		}
        
        try {
        	FileOutputStream fos=new FileOutputStream(card.getPath());
        	bMap.compress(Bitmap.CompressFormat.JPEG, 90, fos);

			fos.flush();
			fos.close();
			
		} catch (FileNotFoundException e) {
			Log.e(Consts.LOGTAG, "file not found");
			Toast.makeText(this, getString(R.string.error_unabletosave), Toast.LENGTH_LONG).show();
			return;
		} catch (IOException e) {
			Log.e(Consts.LOGTAG, "IO exception");
			Toast.makeText(this, getString(R.string.error_unabletosave), Toast.LENGTH_LONG).show();
			return;
		}
		
		if(isSend) {
			// The file URI points to the external copy, and the chosen mail app reads the card
			// from there.
			Uri card_u=Uri.fromFile(card);
			
			// email intent 
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.sendcard_mailTxt));
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.sendcard_mailSubj));
			emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, card_u);
			emailIntent.setType("image/jpg");
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			
		} else {
			// The folder path is formatted into the success message.
			Toast.makeText(this, getString(R.string.sendcard_save_ok, folder), Toast.LENGTH_LONG).show();
		}
    }
    
	/**
	 * Renders a view into a new bitmap the size of its layout params; those must be positive pixel
	 * sizes, since createBitmap throws IllegalArgumentException for zero, and the MATCH_PARENT and
	 * WRAP_CONTENT constants are negative.
	 */
	public static Bitmap viewToBitmap(View view) {
	    // A new ARGB_8888 bitmap starts fully transparent, so wherever the view draws nothing, the
	    // card shows through once the bitmap is drawn on top of it.
	    Bitmap bitmap = Bitmap.createBitmap(view.getLayoutParams().width, view.getLayoutParams().height, Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bitmap);
	    // Laying the view out at that size lets draw wrap and place the text, even though onCreate
	    // runs before the activity's own layout pass.
	    view.layout(0, 0, view.getLayoutParams().width, view.getLayoutParams().height);
	    view.draw(canvas);
	    return bitmap;
	}
}
