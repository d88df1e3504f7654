/*
 * Lists the texts from the txtchooser_list string array and lets the user pick one. The three
 * image numbers received from the calling intent are passed through unchanged. They go to Editor
 * together with the chosen text.
 */
package hu.elneto.ihate;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class TxtChooser extends ListActivity {
        int img_id;
				int img_own;
				int img_own_port;
				ListView lv;
        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.txt_chooser);

                // The starting intent must carry extras, because getExtras returns null when there
                // are none. A missing key makes getInt return 0.
                Bundle extras = getIntent().getExtras();
								img_id = extras.getInt("img_id");
								img_own = extras.getInt("img_own");
								img_own_port = extras.getInt("img_own_port");
								
								// android.R.id.list is the list view id that ListActivity expects
								// in its layout.
								lv = (ListView)findViewById(android.R.id.list);

                Resources res = getResources();
                setListAdapter(new ArrayAdapter<String>(this, R.layout.txt_chooser_item,
                res.getStringArray(R.array.txtchooser_list)));
								
								lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {      
																
           		Intent i = new Intent(view.getContext(), Editor.class);
							// getItemAtPosition returns the adapter's string for the tapped row.
							// For example, position 2 gives the third entry of txtchooser_list.
							i.putExtra("txt", lv.getItemAtPosition(position).toString());
							i.putExtra("img_id", img_id);
							i.putExtra("img_own", img_own);
							i.putExtra("img_own_port", img_own_port);
							startActivityForResult(i, 0);	
                }
            });
                
        }
}
