/*
 * Lets the user place and edit a greeting text over a card image, then hands the layout on to
 * CardSend. onCreate loads either a bundled card, whose font size, text bounds and top margin come
 * from the cards table, or the user's own photo scaled to 250 pixels, and positions the text
 * inside a 250-pixel frame that centres the image. A touch on the text or the layout starts a
 * one-second timer whose expiry swaps the text view for an EditText. A drag past the tolerance
 * cancels that timer and moves the text vertically instead, and Enter copies the edited text back.
 * The next button converts the text position to image-relative coordinates and sends it with the
 * chosen style.
 */
package hu.elneto.ihate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class Editor extends Activity {

	/**
	 * Used only in onCreate for the card lookup, and closed straight after the read.
	 */
	private DatabaseHelper db = new DatabaseHelper(this);
	EditText edit;
	
	Button next_btn;
	TextView txt_container;
	ImageView img_container;
	RelativeLayout.LayoutParams p = null;
	Bitmap bMap;
	
	/**
	 * Base size of the current font: size buttons multiply it and font buttons reset it from
	 * def_fontSize.
	 */
	float fontSizeType;
	/**
	 * txt_bound_start and txt_bound_end are the horizontal text limits in image pixels. x is the
	 * text's left margin in the layout and is shared with the Enter handler and the editText
	 * runnable. editPrevY is the top the text had when editing opened.
	 */
	int img_id, x, y, moveCount, rotation, img_own, img_own_port, editPrevY, fontid,
		txt_bound_start, txt_bound_end, marginY, def_fontSize, tv_height_afterCh;
	float firstTouch;
	String txt;
	String color;
	boolean firstTouched;
	
	InputStream card_img;
	FileInputStream card_img_own;
	
	/**
	 * Stops a second long-press task from being scheduled while one is pending; endTimer clears
	 * it.
	 */
	boolean taskIsRunning=false;
	int[] loc = new int[2];
	Timer timer = new Timer();
	
	@Override
    public void onCreate (Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.editor);

            Bundle extras = getIntent().getExtras();
            img_id = extras.getInt("img_id");
            img_own = extras.getInt("img_own");
            img_own_port = extras.getInt("img_own_port");
            txt = extras.getString("txt");
            String[] labels = getResources().getStringArray(R.array.txtchooser_list);
            // The first entry of txtchooser_list is replaced by the long-touch hint, which
            // editText later recognises so that it opens an empty editor.
            if(txt.equals(labels[0])) txt = getString(R.string.editor_longtouch);
            		
            txt_container = (TextView) findViewById(R.id.editor_txt_container);
            txt_container.setTextColor(Color.parseColor("#FFab171f"));
            txt_container.setTypeface(Typeface.createFromAsset(getAssets(), "Georgia.ttf"));
            txt_container.setText(txt);
            edit = (EditText)findViewById(R.id.editor_txt_edit);          
           
            Button fontBtn2 = (Button)findViewById(R.id.editor_font2);
            Button fontBtn3 = (Button)findViewById(R.id.editor_font3);
            Button fontBtn4 = (Button)findViewById(R.id.editor_font4);
            fontBtn2.setTypeface(Typeface.createFromAsset(getAssets(), "maft.otf"));
            fontBtn3.setTypeface(Typeface.createFromAsset(getAssets(), "Helvetica.otf"));
            fontBtn4.setTypeface(Typeface.createFromAsset(getAssets(), "Georgia.ttf"));
                
            img_container = (ImageView) findViewById(R.id.editor_img);
            next_btn = (Button) findViewById(R.id.editor_nextBtn);
            
            TextView title = (TextView) findViewById(R.id.editor_title);
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            title.setWidth(display.getWidth()-next_btn.getMeasuredWidth());

            // Portrait own photos are turned a quarter turn in the scaling matrix below.
            if(img_own_port==1) rotation = 90;
            else rotation = 0;
            
            if(img_own == 0 && img_id != -1){
             // query DB & update szoveghatarok
                Cursor result = db.getReadableDatabase().rawQuery("SELECT filename, fontsize, txt_start, txt_end, margin_y FROM cards WHERE _ID = "+img_id, null);
                result.moveToFirst();
                String img = result.getString(0);
                def_fontSize = result.getInt(1);
                txt_bound_start = result.getInt(2);
                txt_bound_end = result.getInt(3);
                marginY = result.getInt(4);
                result.close();
                db.close();
                txt_container.setWidth(txt_bound_end-txt_bound_start);
                // The 0.8 factor matches the Georgia case in handleFontBtn, since Georgia is the
                // typeface set on the text above.
                fontSizeType = (float) (def_fontSize*0.8);
                txt_container.setTextSize(fontSizeType);
                
	                // get right image
	                try {
	                        card_img = getAssets().open("cards_pre/"+img);
	                        bMap = BitmapFactory.decodeStream(card_img);
	                        card_img.close();
	                        img_container.setImageBitmap(bMap);
	                }
	                catch (IOException e) {
	                        Log.e(Consts.LOGTAG, "Editor_openimg_error: open cards_pre/"+img);
	                }
            }            
            
            else if(img_own==1){
            	
            	def_fontSize = 23;
            	
              	try {
                     card_img_own = openFileInput("card.jpg");
                     Bitmap unRotBMP = BitmapFactory.decodeStream(card_img_own);
                     card_img_own.close();
                     int width=unRotBMP.getWidth(),
                     	 height=unRotBMP.getHeight();
                     // The longer side is scaled to 250 pixels. For example, a 1000x750 photo gets
                     // ratio 0.25 and becomes about 250x187. Scaling comes before rotating, so a
                     // portrait photo keeps the same limit.
                     float ratio = 250f / ((width >= height)? width:height);
          		 	 Matrix mtx = new Matrix();
          		 	 mtx.postScale(ratio,ratio);
          		 	 mtx.postRotate(rotation);
          		 	 bMap = Bitmap.createBitmap(unRotBMP,0,0,width,height,mtx,true);
                     img_container.setImageBitmap(bMap);
                     fontSizeType = def_fontSize;
                     txt_container.setTextSize(def_fontSize);
                     // Own photos get a 5-pixel inset on each side and a 10-pixel top margin, so
                     // the text width is the image width minus 10.
                     txt_bound_start = 5;
                     txt_bound_end = bMap.getWidth() - 5;
                     marginY = 10;
                     txt_container.setWidth(bMap.getWidth()-10);
                }
                catch (java.lang.IllegalArgumentException e) {
                        Log.e(Consts.LOGTAG, "Editor: badarguments");
                }
                catch (IOException e) {
                        Log.e(Consts.LOGTAG, "Editor_openimg_error: ownphoto: "+getFilesDir()+"/card.jpg");
                }
            }
            
            else if(img_own==0&&img_id==-1){
            	Log.e(Consts.LOGTAG, "Editor_open_img img_own==img_id==0");
            }
            
            p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The image is centred in a 250-pixel square, so its left edge is at (250-width)/2.
            // For a 250x187 image, x=0+5=5 and y=63/2+10=41. The result is kept in the field x for
            // the handlers below.
            x = ((250-bMap.getWidth()) / 2)+txt_bound_start;
            int y = ((250-bMap.getHeight()) / 2)+marginY;

            p.setMargins(x, y, 0,0);
            txt_container.setLayoutParams(p);
       
         edit.setOnKeyListener(new View.OnKeyListener(){
             @Override
             public boolean onKey(View v, int keyCode, KeyEvent event) {
                     // Enter ends editing: the typed text becomes txt and the static view shows it
                     // again where editing began.
                     if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            txt_container.setText(edit.getText());
                            // The width is fixed to the text bounds so that the wrapping matches
                            // what the EditText showed.
                            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(txt_bound_end-txt_bound_start,RelativeLayout.LayoutParams.WRAP_CONTENT);
                            p.setMargins(x, editPrevY, 0,0);
                            txt_container.setLayoutParams(p);
                            txt = edit.getText().toString();
                            edit.setVisibility(View.INVISIBLE);
                            txt_container.setVisibility(View.VISIBLE);
                            hideKeyBoard();
                            return true;
                    }
                    return false;
             }
         });
         
         // The text and the layout around it take touches alike.
         View.OnTouchListener touch = new View.OnTouchListener(){
 	 		    public boolean onTouch(View v, MotionEvent e) {
 	 		    	return handleTouch(v,e);
 	 		    }
 	 	 };
         txt_container.setOnTouchListener(touch);

         RelativeLayout layout = (RelativeLayout) findViewById(R.id.editor_layout);
         layout.setOnTouchListener(touch);
                       
         next_btn.setOnClickListener(new View.OnClickListener(){
        	 public void onClick(View v) {
        		
        		// Each value subtracts the image's offset inside the 250 frame, which gives the
        		// text position relative to the image's top-left corner. That position is
        		// multiplied by 2.56 in the extras.
        		int left = txt_container.getLeft()-(125-(bMap.getWidth()/2));
     			int top = txt_container.getTop()-(125-(bMap.getHeight()/2));
     			
                Intent i = new Intent(v.getContext(), CardSend.class);
                i.putExtra("img_prev_w", bMap.getWidth());
             	i.putExtra("img_prev_h", bMap.getHeight());
                i.putExtra("img_id", img_id);
                i.putExtra("img_own", img_own);
                i.putExtra("img_own_port", img_own_port);
                i.putExtra("txt", txt_container.getText().toString());
                i.putExtra("txt_h", txt_container.getHeight());
                i.putExtra("txt_t", (float) (top*2.56));
                i.putExtra("txt_l", (float) (left*2.56));
                i.putExtra("txt_fS", txt_container.getTextSize());
                // color stays null and fontid stays 0 until a colour or font button has been
                // pressed.
                i.putExtra("txt_fC", color);
                i.putExtra("txt_fT", fontid);
                startActivityForResult(i, 0);
                
        	 }
         });
                
        }
	
	/**
	 * The tag is a multiplier on the current font's base size, so repeated presses do not
	 * compound: a base of 24 with tag 1.5 gives 36.
	 */
	public void handleSizeBtn(View v) {
		String tag = v.getTag().toString();
    	float size = Float.parseFloat(tag);
		
		txt_container.setTextSize(fontSizeType*size);
		
		txt_container.setText(txt);
	}
	
	public void handleColorBtn(View v) {
		color = v.getTag().toString();
		
		txt_container.setTextColor(Color.parseColor(color));
	}
	
	/**
	 * Tags 1 to 4 pick the typeface and reset the base size from def_fontSize, which drops any
	 * earlier size multiplier. With def_fontSize 23 the sizes are 28.75, 23, 18.4 and 18.4. Any
	 * other tag changes only fontid.
	 */
	public void handleFontBtn(View v) {
		String tag = v.getTag().toString();
    	fontid = Integer.parseInt(tag);
    	
    	switch(fontid) {
		case 1:
	        txt_container.setTypeface(Typeface.createFromAsset(getAssets(), "windsong.ttf"));
	        txt_container.setText(txt);
	        fontSizeType = (float) (def_fontSize*1.25);
			txt_container.setTextSize(fontSizeType);
			break;
		case 2:
	        txt_container.setTypeface(Typeface.createFromAsset(getAssets(), "maft.otf"));
	        txt_container.setText(txt);
	        fontSizeType = def_fontSize;
			txt_container.setTextSize(fontSizeType);
			break;
		case 3:
	        txt_container.setTypeface(Typeface.createFromAsset(getAssets(), "Helvetica.otf"));
	        txt_container.setText(txt);
	        fontSizeType = (float) (def_fontSize * 0.8);
	        txt_container.setTextSize(fontSizeType);
			break;
		case 4:
	        txt_container.setTypeface(Typeface.createFromAsset(getAssets(), "Georgia.ttf"));
	        txt_container.setText(txt);
	        fontSizeType = (float) (def_fontSize * 0.8);
	        txt_container.setTextSize(fontSizeType);
			break;
		}
	}
	
	/**
	 * Handles long-press and drag for both the text and the layout and always consumes the event.
	 * A press arms the edit timer, a release disarms it, and a move either disarms it or drags the
	 * text within the image's vertical extent.
	 */
	public boolean handleTouch(View v, MotionEvent e) {
		
		/* Coordinates of the taken area on the image, except the boundaries */
        int w = bMap.getWidth(); // image's width
        // h_min and h_max are the image's top and bottom inside the 250 frame. For a height of 187
        // they are 32 and 218.
        int h_min = (125-(bMap.getHeight() / 2)); // top most point
        int h_max = (bMap.getHeight() / 2)+125;
            
        int x = ((250 - w)/2) + txt_bound_start;
        int txt_h = 0;
              
        if(e.getAction()==MotionEvent.ACTION_DOWN){
         	firstTouched = true;
         	if(!taskIsRunning) {
        		taskIsRunning=true;
        		// The timer runs on its own thread, so after 1000 ms it posts editText to the UI
        		// thread through the EditText.
        		try{timer.schedule(new TimerTask() {
        			public void run() {
        		    edit.post(editText);
        	       }
        	     }, 1000);}
        		catch(java.lang.IllegalStateException exc){Log.d(Consts.LOGTAG, "Timer exc");}
        	}
 		
	        // On the text view, e.getY() is relative to the text itself, and so are its moves,
	        // so the press point is kept in the coordinates of the view that was touched.
	        firstTouch = e.getY();
 		
         }
        
         else if(e.getAction()==MotionEvent.ACTION_UP) {
        	 endTimer();
 	 	 } 
        
         else if(e.getAction()==MotionEvent.ACTION_MOVE){	
        	 // A move counts as a drag only once it is more than Consts.movetolerance from the
        	 // press point. After that firstTouched is false and every later move drags.
        	 if((firstTouched&&(Math.abs(e.getY()-firstTouch)>Consts.movetolerance))||!firstTouched){
	        	 if(firstTouched) {
	        		 endTimer();
	        		 firstTouched = false;
	        	 }
	        	 RelativeLayout layout = (RelativeLayout) findViewById(R.id.editor_layout);
	        	 layout.getLocationOnScreen(loc);
	        	 // The raw screen Y minus the layout's screen top gives a layout coordinate,
	        	 // whichever view received the event.
	        	 int posY = (int) (e.getRawY()-loc[1]);
	        	 txt_h = txt_container.getHeight();

	        	 p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        	 // The top is clamped so the whole text stays on the image. With h_min 32, h_max
	        	 // 218 and a text height of 40, posY 10 becomes 32, 100 stays 100 and 200 becomes
	        	 // 178.
	        	 if((posY - h_min)>0 && posY < (h_max-txt_h)){
	        		 p.setMargins(x, posY, 0,0);
	        	 }
	        	 else if((posY - h_min)<=0){
	        		 p.setMargins(x, h_min, 0,0);
	        	 }
	        	 else if(posY >= (h_max-txt_h)){
	        	 	 p.setMargins(x, (h_max-txt_h), 0,0);
	        	 }
 	        
		 		  // Only the first of every three moves applies the new params, which cuts down on
		 		  // layout passes.
		 		  if((moveCount++)%3==0) {
		 			  txt_container.setLayoutParams(p);
		 		  }   		  
        	 }
         }        
	     // Consuming the press makes the later move and up events keep arriving at this listener.
	     return true;             
        }
	
	/**
	 * Opens the editor exactly over the text: same left, top and width, with a height from the
	 * text's top down to the image height. It copies the text's content, pixel size, colours and
	 * typeface.
	 */
	Runnable editText = new Runnable() {
		public void run() {
			
	         RelativeLayout.LayoutParams edit_params = new RelativeLayout.LayoutParams((txt_bound_end-txt_bound_start), (bMap.getHeight()-txt_container.getTop()));
             edit_params.setMargins(x, txt_container.getTop(), 0,0);
             edit.setLayoutParams(edit_params);    
             editPrevY = txt_container.getTop();

             if(txt.equals(getString(R.string.editor_longtouch)))
            	 edit.setText("");
             else
            	 edit.setText(txt_container.getText());
         	 // getTextSize returns pixels, so the PX unit stops the size from being scaled by
         	 // density a second time.
         	 edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, txt_container.getTextSize());
         	 edit.setTextColor(txt_container.getTextColors());
         	 edit.setTypeface(txt_container.getTypeface());
         	 edit.setVisibility(View.VISIBLE);
             txt_container.setVisibility(View.INVISIBLE);
             edit.requestFocus();
             showKeyBoard();
		}
	};
	 
	public void hideKeyBoard() {
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(edit.getWindowToken(), 0);
	 }
	 
	 public void showKeyBoard() {
		 InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
         mgr.showSoftInput(edit, 0);
 	 }
	 
	 @Override
	 protected void onDestroy() {
		 // Cancels any pending long-press task so it cannot post to the activity after
		 // destruction.
		 timer.cancel();
		 super.onDestroy();
	 }

	 /**
	  * A cancelled Timer cannot schedule again, so a fresh one replaces it. Cancelling also drops
	  * the pending task, which is how a release or a drag stops the long press.
	  */
	 public void endTimer(){
       	timer.cancel();
       	timer=null;
       	timer = new Timer();
       	taskIsRunning=false;
	 }

}
