/*
 * Counts rows from DBService.getRes whose PackageName SaveHasClickDBService.hasExist does not
 * report, showing that count in the TextView when positive and hiding it otherwise.
 */
package com.prilarix.RateJar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/*
 * del hasclick
 */
public class setshareCount {
	
	private static List<Map<String, Object>> mData;


	public static int getsharecount(Activity cxt,TextView tx) {
		int shareCount = 0;
		SharedPreferences settings=cxt.getApplicationContext().getSharedPreferences("CountSave", Context.MODE_PRIVATE);
        String strVERSIONCount=	settings.getString("VERSIONCount", "8");
       
        // With a null TextView no database is opened and 0 is returned.
        if(tx!=null){
        tx.setVisibility(View.GONE);       	
		int sameCount = 0;
		SaveHasClickDBService db = new SaveHasClickDBService(cxt.getApplicationContext());
		try{
		 // The stored version string, default "8", is parsed here inside the try, so a non-numeric
		 // value leaves the view hidden.
		 DBService db2 = new DBService(cxt.getApplicationContext(),Integer.valueOf(strVERSIONCount));
		 mData = db2.getRes(cxt.getApplicationContext(),false);
		
		 if(mData!=null){
			 shareCount =mData.size();
			 for (int i = 0; i < mData.size(); i++) {
				 if(db.hasExist((String) mData.get(i).get(
							"PackageName"),cxt.getApplicationContext())){ 
					 sameCount +=1;
				 }
			 }
			 // Example: 5 rows with 2 already present gives 3.
			 shareCount = shareCount - sameCount;
				db.close();
				if(shareCount<=0)
				{
					tx.setVisibility(View.GONE); 
				}
				else{
					tx.setVisibility(View.VISIBLE); 
					tx.setText(String.valueOf(shareCount)); 
					return shareCount;
				}	
		 }
		
		}
		catch(Exception e){} 
        }
		// Also reached for null mData (0) or a non-positive difference.
		return shareCount;
	}

}
