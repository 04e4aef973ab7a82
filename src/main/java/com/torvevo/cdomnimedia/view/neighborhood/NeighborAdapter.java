/*
 * A list adapter that shows each Neighbor's title in a search_parktem row and hides the distance
 * field. setLists appends to the list it keeps, and removeAllItem empties that list and notifies
 * the view. The static helpers format a distance in metres as text, and measure a car park's
 * distance from the position stored in MyApplication.
 */
package com.torvevo.cdomnimedia.view.neighborhood;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.app.MyApplication;
import com.torvevo.cdomnimedia.bean.CarParkIng;
import com.torvevo.cdomnimedia.bean.Neighbor;

import java.util.ArrayList;
import java.util.List;

public class NeighborAdapter extends BaseAdapter {
	private List<Neighbor> arrayList;
	private LayoutInflater inflater;
	
	public NeighborAdapter(Context c) {
		this.inflater = LayoutInflater.from(c);
	}

	/**
	 * Appends rather than replaces, creating the list on first use. A null argument is ignored.
	 * Nothing is notified, so callers must call notifyDataSetChanged themselves.
	 */
	public void setLists(List<Neighbor> marrayList) {
		if (marrayList != null) {
			if (arrayList == null) {
				arrayList = new ArrayList<Neighbor>();
			}
			arrayList.addAll(marrayList);
		}

	}

	@Override
	public int getCount() {

		if (arrayList != null && arrayList.size() > 0) {
			return arrayList.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns null before any list is set; otherwise an out-of-range position throws from get.
		return arrayList != null ? arrayList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder holder = null;
			// Each row is inflated once and reused through the ViewHolder stored in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				try {
					convertView = inflater
							.inflate(R.layout.search_parktem, null);
					holder.txt_name = (TextView) convertView
							.findViewById(R.id.search_park_name);
					holder.txt_distance = (TextView) convertView
							.findViewById(R.id.search_park_distance);
					convertView.setTag(holder);
				} catch (Exception e) {
					return convertView;
				}

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Neighbor p=arrayList.get(position);  
			Log.i("wh", p.toString());
			holder.txt_name.setText(p.getTitle());
			// The distance field is hidden on every row, reused ones included.
			holder.txt_distance.setVisibility(View.GONE);

		} catch (Exception e) {
		
		}
		return convertView;
	}

	class ViewHolder {
		public TextView txt_name;
		public TextView txt_distance;
	}
	public void removeAllItem(){
	    if(arrayList!=null){
	    	Log.i("wh", "不为空");
	        arrayList.clear();
	    }
	    notifyDataSetChanged();
	}
	
	public void remove(CarParkIng p){
	    if(arrayList!=null){
	        // Removes the first element equal to p without notifying the view.
	        arrayList.remove(p);
	    }
	}
	 
	 /**
	  * Values under 1000 keep the text before the point, so 523.7 gives 523米. Exact thousands
	  * print the double, so 3000.0 gives 3.0公里. Otherwise the metres are rounded and one decimal
	  * is kept: 1234.5 becomes 1235, then 1.235, then 1.2公里.
	  */
	 public static String  getDistance(double d){
	        String result="";
	        if(d<1000)
	        {
	            String temp=String.valueOf(d);
	            result=temp.subSequence(0,temp.indexOf("."))+"米";
	        }else if(d%1000==0){
	            result=(d/1000)+"公里";
	        }else{
	            String dis=String.valueOf(Math.round(d*1)/1000.0);
	            result=dis.substring(0, dis.indexOf(".")+2)+"公里";
	        }
	        return result;
	}
	 
	 public static String getDistanceForPoint(CarParkIng p){
		 // Both points are converted to integer microdegrees; the first is the position
		 // MyApplication keeps in alat and alng.
		 GeoPoint geoPoint1 = new GeoPoint((int) (MyApplication.alat * 1e6), (int) (MyApplication.alng * 1e6));
			GeoPoint geoPoint2 = new GeoPoint((int) (p.getParkLat() * 1e6), (int) (p.getParkLng() * 1e6));
			return  getDistance(DistanceUtil.getDistance(geoPoint1, geoPoint2));
	 }

}
