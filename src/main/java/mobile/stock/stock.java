/*
 * Shows a stock search screen. onCreate reads the user name and display name from the launching
 * intent, wires a link back to the main menu, and makes the search button split the typed text
 * into up to three words held in Cari1, Cari2 and Cari3. The button starts BackgroundTask, which
 * queries the local tinitem database off the UI thread and then fills the ListView through
 * customliststock. The Cari fields, ErrorCode and the searchresultstock list are shared state,
 * written before or during the task and read when it finishes. A search also runs once when the
 * screen opens.
 */
package mobile.stock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import include.GlobalVariable;
import include.Weblink;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import location.tracker.R;

import mobile.database.tinitem;
import mobile.mainmenu.mainmenu;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class stock extends Activity{
	ArrayList<searchresultstock> searchresultstock;
	private String Cari1,Cari2,Cari3,ErrorCode;
	private ProgressDialog bar;
	EditText txtsearch;
	Button btnSearch;
	private ListView lv; 
	private String paramname;
	TextView txtheadlink;
	TextView txtusername;
    
	public void onCreate(Bundle savedInstanceState) {
	       super.onCreate(savedInstanceState);
	       
	       setContentView(R.layout.stock);  	    
	        
	       txtsearch 		= (EditText)findViewById(R.id.txtsearch);
	       btnSearch 		= (Button)findViewById(R.id.BtnSearch);
	       lv  			 	= (ListView)findViewById(R.id.lvstock);
	    
	        Bundle bundle = this.getIntent().getExtras();
	        // getExtras returns null when the intent carries no extras, and the next line then
	        // fails, so a launcher must always supply this bundle.
	        final String paramusername = bundle.getString("bundleusername");
	       
	        
	        txtusername = (TextView)findViewById(R.id.constusername);
			txtusername.setText(paramusername);
				
			txtusername.setOnClickListener(new TextView.OnClickListener(){
	          	
	        	public void onClick(View v){	     
	        	}             	
	        });
			
			
			// paramname is kept in a field because the main-menu listener below reads it later.
			paramname = bundle.getString("bundlename");
		    TextView txtname = (TextView)findViewById(R.id.txtname);
			txtname.setText(paramname);
			
			// main menu
			txtheadlink 	= (TextView)findViewById(R.id.txtmainmenu);		
				
			txtheadlink.setOnClickListener(new TextView.OnClickListener(){
			  	 
			public void onClick(View v){	     
				Intent myIntent = new Intent(getBaseContext(), mainmenu.class);
	            
	            Bundle bundle = new Bundle();
	            // The same user name and display name are passed on, so the main menu gets the
	            // identity this screen received.
	            bundle.putString("bundleusername", paramusername);
	            bundle.putString("bundlename", paramname);
	            myIntent.putExtras(bundle);
	            startActivityForResult(myIntent, 0);	       
               }             	
              });   
			
	        
	        btnSearch.setOnClickListener(new View.OnClickListener () {
	            @Override
	            public void onClick(View v) {        	
	        		PisahKata p = new PisahKata();
	        		String s = txtsearch.getText().toString();
	        		
	        		// Up to three search words; unused slots get a value that matches nothing
	        		Cari1 = "~~~~";
	        		Cari2 = "~~~~";
	        		Cari3 = "~~~~";
	        		
	        		p.Pisah(s);
	        		// Each word fills its own slot and all later slots, so fewer words repeat the
	        		// last one. For example, "abc def" gives Cari1=abc, Cari2=def and Cari3=def. A
	        		// fourth word or any later one is ignored.
	        		for (int i = 0; i < p.v.size(); i++) {
	        			if (i == 0){
	        				Cari1 = p.v.get(i).toString();
	        				Cari2 = p.v.get(i).toString();
	        				Cari3 = p.v.get(i).toString();
	        			}else if(i == 1){
	        				Cari2 = p.v.get(i).toString();
	        				Cari3 = p.v.get(i).toString();
	        			}else if(i == 2){
	        				Cari3 = p.v.get(i).toString();
	        			}
				    } 
	        		
	        		// Only truly empty text clears the slots. Text made only of spaces has a
	        		// length above zero but yields no words, so all three slots stay "~~~~".
	        		if (txtsearch.getText().toString().length() == 0){
	        			Cari1 = "";
	        			Cari2 = "";
	        			Cari3 = "";
	        		}
	        		
	        		// doInBackground never reads the "Main" argument.
	        		new BackgroundTask().execute("Main");  
	            }        
	        });
	        
	        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {				            
	            }  
	        });	 	
	        
	        // This runs the first search as soon as the screen opens. The box is normally empty at
	        // that point, so the slots are "".
	        btnSearch.performClick();

	    }	
	
	/**
	 * Returns the whole content of an app-private file, or "" when the file is missing or reading
	 * fails.
	 */
	private String readFromFile(String fileName) {
        String ret="";

        try {
            InputStream inputStream = openFileInput(fileName);

            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                // readLine strips line endings, so the lines are joined with no separator between
                // them.
                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
        }catch (FileNotFoundException e) {
        } catch (IOException e) {
        }

        return ret;
    }
	
     
	/**
	 * This runs on the background thread. The rows come from getDataListStock using the Cari
	 * fields set by the click handler, not the searchString argument.
	 */
	private ArrayList<searchresultstock> GetSearchResultstock(String searchString) { 

		Weblink Link = new Weblink ();	    
		GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
		Link.getLink(globalVariable); 
	  
		ArrayList<searchresultstock> searchResults = new ArrayList<searchresultstock>(); 
		searchresultstock searchResult  = new searchresultstock();	
		
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>(); 
	    postParameters.add(new BasicNameValuePair("name", searchString)); 
	    
	    tinitem Tinitem = new tinitem(getBaseContext());
	    Tinitem.open();
	    
	    Cursor c = Tinitem.getDataListStock(Cari1,Cari2,Cari3);
	    
		// "Tidak Ada Data" is the message stored when the query returns no rows. onPostExecute
		// reads it later to show a toast.
		if(c.getCount()==0) {    
			
			ErrorCode = "Tidak Ada Data"; 
		    
		}else{
		  
		  if(c.moveToFirst()) {             
			  do {    
				    
				  searchResult  = new searchresultstock();					
						
					searchResult.setBrand(c.getString(c.getColumnIndex("item_brand")));
					searchResult.setCode(c.getString(c.getColumnIndex("item_code")));
					searchResult.setName(c.getString(c.getColumnIndex("item_name")));
					// The numeric columns are read as strings and parsed. A null or non-numeric
					// value throws out of doInBackground.
					searchResult.setSellprice(Double.parseDouble(c.getString(c.getColumnIndex("item_sellprice"))));
					searchResult.setQty(Double.parseDouble(c.getString(c.getColumnIndex("item_qty"))));
					searchResult.setSellQty(Double.parseDouble(c.getString(c.getColumnIndex("sell_qty"))));
					
					searchResults.add(searchResult);
					
			} while(c.moveToNext());
		  }
		}
		// Each search opens its own tinitem connection and closes it together with the cursor.
		c.close();
		Tinitem.close();
	    return searchResults; 
	} 
	
/**
 * onPreExecute shows the progress dialog on the UI thread. doInBackground then replaces the outer
 * searchresultstock list, and onPostExecute binds that list to the ListView.
 */
class BackgroundTask extends AsyncTask<String, Integer, Void> 
{
	@Override
	protected void onPreExecute()
	{ 
		bar= new ProgressDialog(stock.this);
		bar.setMessage("Processing..");
		bar.setIndeterminate(true);
		bar.show();
	}
			
	@Override
	protected Void doInBackground(String... arg0) {
	 
		 // The search text is read from the background thread, and the result is stored in the
		 // activity field that onPostExecute uses.
		 searchresultstock  = GetSearchResultstock (txtsearch.getText().toString()); 
	 
		 return null; 	
	}
			
	@Override
	protected void onPostExecute(Void result)
	{
		// The dialog is dismissed before the adapter is built, so it closes even when the steps
		// below throw.
		bar.dismiss();
		try {
			lv.setAdapter(new customliststock(getBaseContext(), searchresultstock	));
			
			if(lv.getCount()==0){
				// "Tidak Ada Data" is used as a fallback when no message was recorded for an empty
				// list.
				if (ErrorCode.equals("")){
					ErrorCode = "Tidak Ada Data";
				}
				Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// Any failure while building the list is shown to the user as a toast containing the
			// exception text.
			Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
		}
	}
} 
	
// Splits the search text into space-separated words
public class PisahKata {
    /**
     * Words accumulate across calls to Pisah. The click handler creates a new PisahKata for each
     * search, so earlier words do not carry over. The starting capacity of 10 grows as needed.
     */
    Vector v = new Vector(10);
	
	public PisahKata(){

    }
    
    public void Pisah(String x){
    	// Only the space character separates words, and runs of spaces are skipped. "a  b" yields
    	// two words, while tabs stay inside a word.
    	StringTokenizer st = new StringTokenizer(x," ");
    	while ( st.hasMoreTokens() ){
    		v.add(st.nextToken());
    	} 
	}
}

}
