/*
 * Lists every card background from the cards table with its thumbnail and label, and opens the
 * next step for the tapped one. onCreate copies all rows into CardBackground objects held by
 * IconicAdapter. getView tags each row with its card id and loads the thumbnail from cards_thm.
 * onListItemClick reads that tag to choose between the camera screen and TxtChooser.
 */
package hu.elneto.ihate;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ImageChooser extends ListActivity {
    /**
     * Opened only in onCreate and closed once the rows are read.
     */
    private DatabaseHelper db = new DatabaseHelper(this);
    int img_id;
    ArrayList<CardBackground> cards = new ArrayList<CardBackground>();
    
    @Override
    public void onCreate(Bundle icicle) {
          super.onCreate(icicle);
          setContentView(R.layout.img_chooser);
          

          IconicAdapter ia = new IconicAdapter();

          Cursor result = db.getReadableDatabase().rawQuery("SELECT _ID, filename,label FROM cards", null);
          // On an empty table isAfterLast is true at once, so the list simply stays empty.
          result.moveToFirst();
          while(!result.isAfterLast()){
        	  ia.add(new CardBackground(result.getInt(0),result.getString(1), result.getString(2)));
              result.moveToNext();
          }
          result.close();
          db.close();

          setListAdapter(ia);
    }
    
    @Override
    public void onListItemClick(ListView parent, View v, int position, long id) {
    	Intent i;
    	
    	// card id 1 stands for the user's own photo
    	if((Integer)v.getTag()==1) {
    		i = new Intent(v.getContext(), CameraPreview.class);
    	}

    	else {
    		i = new Intent(v.getContext(), TxtChooser.class);
    		// Every other card passes its id on as the img_id extra.
    		i.putExtra("img_id",(Integer) v.getTag());
    	}
    	
        startActivityForResult(i, 0);
    }
    
    class IconicAdapter extends ArrayAdapter<CardBackground> {
        IconicAdapter() {
              super(ImageChooser.this,
                                R.layout.img_chooser_item);
        }
        
     	public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            
            // A row is inflated only when there is none to recycle. The tag, icon and label are
            // set on every call, so a reused row shows the current card.
            if (row == null) {
                  LayoutInflater inflater=getLayoutInflater();
                  row=inflater.inflate(R.layout.img_chooser_item,
                                                     parent, false);
            }
     
              ImageView icon=(ImageView)row.findViewById(R.id.img_list_icon);
              TextView label=(TextView)row.findViewById(R.id.img_list_label);
              
              CardBackground card = getItem(position);
              
              row.setTag(card.id);
              
              try {
	                // The thumbnail is decoded from assets on each getView call. An unreadable
	                // file is only logged, and the label is still set.
	                InputStream img = getAssets().open("cards_thm/"+card.filename);
	                Bitmap bMap = BitmapFactory.decodeStream(img);
	                img.close();
	                icon.setImageBitmap(bMap);
              }
         	 catch (IOException e) {
                  Log.v(Consts.LOGTAG, "List error: getassets img_thm"+card.filename);
         	}
         	 
              label.setText(card.label);
     
              return(row);
        }
     }
     
     /**
      * One row of the cards table: its id, asset file name and display label.
      */
     class CardBackground {
  	    int id;
  	    String filename;
  	    String label;
  	    
  	    public CardBackground(int id, String filename, String label) {
  	    	this.id = id;
  	    	this.filename = filename;
  	    	this.label = label;
  	    }
     }
}
