/*
 * Full-screen activity that lists entries from DownPhoto.CanDown in a grid, under a Close button
 * that finishes the activity. Each entry is a map read by key: PackageName, img (encoded image
 * bytes), imgdes and imgdesEN. Each cell shows the icon, a caption chosen by the device language,
 * and a "new" badge that is hidden once the package is recorded in SaveHasClickDBService. Tapping
 * a cell records the package, hides the badge and opens the market details page for that package.
 * GridClus.getCls sets both the column count and the divisor for every cell size.
 */
package com.prilarix.RateJar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import isTop.GridClus;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressLint("NewApi")
public class mysildeListview extends Activity {
	/**
	 * Loaded once in onCreate and never refreshed. A null list is shown as an empty grid.
	 */
	private List<Map<String, Object>> mData;
	MainListViewAdapter adapter;
	Activity act;
	GridView gView;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView is called, which is why
		// it comes first here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		act = this;
		LinearLayout allViewLayout = new LinearLayout(this);
		gView = new GridView(this);
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		float density = outMetrics.density; 
		// 5 dp converted to pixels; a density of 2.0 gives 10 px spacing in both directions.
		int spacingWidth = (int)(5*density);
		gView.setVerticalSpacing(spacingWidth); 
		gView.setHorizontalSpacing(spacingWidth); 
		gView.setNumColumns(GridClus.getCls());
		gView.setGravity(Gravity.CENTER);
		gView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);   
		
		// The adapter reads this list by position, so it has to be set before the adapter is
		// attached.
		mData = DownPhoto .CanDown(this);
		adapter = new MainListViewAdapter();
		gView.setAdapter(adapter);

		
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int widthPixels = dm.widthPixels; // 屏幕宽度（像素）
		int heightPixels = dm.heightPixels; // 屏幕高度（像素）
        int mink =  Math.min(widthPixels, heightPixels);
		TextView closeButton = new TextView(this);
		closeButton.setBackgroundDrawable(untill.getImageFromAssetsFile("bt_gvclear.png"));
		closeButton.setText("Close");
		closeButton.setTextColor(Color.parseColor("#ffffff"));
		closeButton.setGravity(Gravity.CENTER);
		// Minimum size is one twelfth of the shorter screen side; for a 1080 px side that is 90
		// px.
		closeButton.setMinimumWidth(mink/12);
		closeButton.setMinimumHeight(mink/12);
		LinearLayout.LayoutParams lParams2 = new LinearLayout.LayoutParams(
				    ViewGroup.LayoutParams.WRAP_CONTENT,                    		
				    ViewGroup.LayoutParams.WRAP_CONTENT  
				);
				lParams2.gravity = Gravity.RIGHT; 
				closeButton.setLayoutParams(lParams2);
				closeButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
				    	mysildeListview.this.finish();

						
					}
				});

		LinearLayout.LayoutParams lParams3 = new LinearLayout.LayoutParams(
			    ViewGroup.LayoutParams.WRAP_CONTENT,                    		
			    ViewGroup.LayoutParams.WRAP_CONTENT  
			);
			gView.setLayoutParams(lParams3);
			gView.setPadding(0, 0, 0, 0);	
		allViewLayout.setOrientation(LinearLayout.VERTICAL);
		allViewLayout.addView(closeButton);
		allViewLayout.addView(gView);
		allViewLayout.setBackgroundDrawable(untill.getImageFromAssetsFile("morebg.jpg"));
		setContentView(allViewLayout);

	}

	class ListviewItemView {
		TextView TextV;
		TextView TextV_new;
		ImageView imageView;
	}

	class MainListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return mData != null ? mData.size() : 0;

		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A cell is built only when convertView is null. A recycled view goes to the other
			// branch, which rebuilds the cell from scratch.
			if (convertView == null) {
				convertView = new LinearLayout(act);
				final ListviewItemView ListitemView = new ListviewItemView();

				AbsListView.LayoutParams layoutParams_lv = new AbsListView.LayoutParams(
			                ViewGroup.LayoutParams.WRAP_CONTENT,
			                ViewGroup.LayoutParams.WRAP_CONTENT);
				convertView.setLayoutParams(layoutParams_lv);
				((LinearLayout) convertView).setOrientation(LinearLayout.VERTICAL);
			
		
					DisplayMetrics metric = new DisplayMetrics();
					act.getWindowManager().getDefaultDisplay().getMetrics(metric);
					int width = metric.widthPixels;  // 屏幕宽度（像素）
					int height = metric.heightPixels;  // 屏幕高度（像素）
					// Example with getCls() = 3 and mink = 1080: the cell box is 1080/5 = 216 px,
					// the icon is 1080/6 = 180 px, the badge is 1080/13 = 83 px wide by 1080/23 =
					// 46 px high, and the caption is 216 px wide.
					int mink = Math.min(width, height);
					RelativeLayout ly = new RelativeLayout(act);
					RelativeLayout.LayoutParams lParamsly = new RelativeLayout.LayoutParams(
							 mink/(GridClus.getCls()+2),mink/(GridClus.getCls()+2));
					ly.setLayoutParams(lParamsly);
					ListitemView.TextV_new = new TextView(act);
					RelativeLayout.LayoutParams lParamstxt = new RelativeLayout.LayoutParams(
							 mink/(GridClus.getCls()+10),mink/(GridClus.getCls()+20));
					lParamstxt.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					lParamstxt.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					
					ListitemView.TextV_new.setLayoutParams(lParamstxt);
					ListitemView.TextV_new.setBackground(untill.getImageFromAssetsFile("grid_new_image.png"));
					//判断是否存在
					SaveHasClickDBService db = new SaveHasClickDBService(act.getApplicationContext());
					// Checks the database every time a cell is built. If the package has already
					// been clicked, the "new" badge is hidden.
					if(db.hasExist((String) mData.get(position).get(
									"PackageName"), act.getApplicationContext())){ 
						
						ListitemView.TextV_new.setVisibility(View.GONE);
					}
					ImageView img  = new ImageView(act);
					ListitemView.imageView  = img;
					// img is optional. If the map has no bytes, the ImageView keeps no background.
					if(mData.get(position).get("img")!= null){
						  ByteArrayInputStream bais = 
								  new ByteArrayInputStream(
									  (byte[])mData.get(position).get("img"));
						  Drawable dr =Drawable.createFromStream(bais,"photo");
						  dr.setBounds(0,0,0,0);
						  ListitemView.imageView.setBackgroundDrawable(dr); 
					  }
					
					ListitemView.imageView.setScaleType(ScaleType.CENTER_CROP);
					RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
							 mink/(GridClus.getCls()+3),mink/(GridClus.getCls()+3));
					lParams.addRule(RelativeLayout.CENTER_IN_PARENT);	
					ListitemView.imageView.setLayoutParams(lParams);
					ly.addView(ListitemView.imageView);
					ly.addView(ListitemView.TextV_new);
					TextView tView  = new TextView(act);
					LinearLayout.LayoutParams lParamstview = new LinearLayout.LayoutParams(	  				  
							mink/(GridClus.getCls()+2),LinearLayout.LayoutParams.WRAP_CONTENT);			
					tView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
					tView.setLayoutParams(lParamstview);
					tView.setTextColor(Color.parseColor("#ffffff"));
					ListitemView.TextV = tView;
					// Only the language code "zh" picks imgdes; every other locale shows imgdesEN.
					String language = Locale.getDefault().getLanguage();
					if("zh".equals(language))
					{
					ListitemView.TextV.setText((String) mData.get(position).get("imgdes"));	
					}
					else
					{
					ListitemView.TextV.setText((String) mData.get(position).get("imgdesEN"));			
					}
						((ViewGroup)convertView).addView(ly);	
						((ViewGroup)convertView).addView(ListitemView.TextV);
						
				// The badge is hidden before the package is recorded, so the change shows in the
				// current cell even before any rebuild.
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ListitemView.TextV_new.setVisibility(View.GONE);
						//判断是否存在 如果存在 则不写入数据库
						SaveHasClickDBService db = new SaveHasClickDBService(act.getApplicationContext());
						// saveAppnameTxt skips names it already has, so tapping the same cell
						// again does not add a second row.
						db.saveAppnameTxt((String) mData.get(position).get("PackageName"), act.getApplicationContext());
						db.close();
						Uri uri = Uri.parse("market://details?id="
								+ (String) mData.get(position).get(
										"PackageName"));
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);

						
					}
				});
                convertView.setTag(ListitemView);
			} else {
				// 复用的格子仍是旧项的图、字和点击：为此项重建
				return getView(position, null, parent);
			}
            return convertView;
		}
	}

}
