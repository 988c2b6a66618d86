/*
 * Shows the user's orders in a ListView. onCreateView sends page 1 with the user token and the
 * screen filter to the endpoint named by function. getData parses the reply on a background thread
 * and swaps the rows into mData on the UI thread. Tapping a row fetches the course detail and
 * opens MediaPlayActivity. setScreen only takes effect if called before onCreateView, and
 * setFunction only if called before the load thread runs. Each order row is a plain string map
 * keyed by its JSON field name.
 */
package com.talbefen.lessononline.core.order.fragment;

import com.talbefen.lessononline.utils.ToastUtils;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.play.MediaPlayActivity;
import com.talbefen.lessononline.entity.CourseDetail;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;
import com.talbefen.lessononline.https.ServerProxy;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderFragment extends Fragment {
    ListView listView;
	TextView all;
	TextView no_lesson;
	
	/**
	 * Backs the list: TabListAdapter holds this same instance, and the click listener indexes into
	 * it by row position.
	 */
	ArrayList<HashMap<String, String>> mData=new ArrayList<HashMap<String, String>>();
	
	/**
	 * Appended to the API base path to form the order endpoint, and read each time a load thread
	 * runs.
	 */
	String function="Order/order";
	/**
	 * Sent as the screen parameter of the first request; it is an empty string unless setScreen
	 * runs before onCreateView.
	 */
	String screen="";
	
	public void setFunction(String name)
	{
		function=name;
	}
	public void setScreen(String name)
	{
		screen=name;
	}
	ArrayList<SonClassInfo> sonAllClass = new ArrayList<SonClassInfo>();
	int type_index=0;
	
	/**
	 * Blocks the calling thread on a POST and returns result.fileid. It returns null when the
	 * reply is null, when code isn't 200, or when any step throws, since the exception is only
	 * printed.
	 */
	String getFileid(String pid)
	{
		String fileid=null;
		try
		{
			HashMap pars=new HashMap();
			pars.put("pid",pid);
			String result=ServerProxy.net("https://api.example/index.php/Api/Video/fileid",pars,"POST");
			Log.e("lesson","Video/fileid result is "+result);
			if( result != null )
			{
				JSONObject res_object=new JSONObject(result);
				
				int code=res_object.getInt("code");
				if( code==200 )
				{
					JSONObject org_result=res_object.getJSONObject("result");
					fileid=org_result.getString("fileid");
					Log.e("lesson","fileid is "+fileid);
				}
			}
		}catch(Exception e){e.printStackTrace();}
		
		return fileid;
	}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.my_order_fragment_layout, container, false);
        
        listView=(ListView)view.findViewById(R.id.tab_list);
        no_lesson=(TextView)view.findViewById(R.id.no_lesson);
        
        // The raw HashMap holds a String token and an Integer page side by side and is passed to
        // ServerProxy.net as it is.
        final HashMap pars=new HashMap();
        // MyApplication.mUserInfo must already be set when the view is created, or this line
        // throws.
        pars.put("token",MyApplication.mUserInfo.token);
        pars.put("page",1);
        pars.put("screen",screen);
        
        getData(pars);
        return view;
    }
    
    /**
     * mData is cleared on the calling thread, then refilled on the UI thread with the orders a new
     * background thread loads. The adapter
     * and click listener read this same list on the UI thread afterwards.
     */
    void getData(final  HashMap pars)
    {
    	mData.clear();
    	Thread t=new Thread()
	   	{
			@Override
			public void run() 
			{
				try
				{
					// function is read when the thread runs, not when getData is called, so a
					// setFunction call in between changes the endpoint.
					String result=ServerProxy.net("https://api.example/index.php/Api/"+function,pars,"POST");
					Log.e("lesson",function+" result is "+result);
					if( result != null )
					{
						JSONObject res_object=new JSONObject(result);
						
						int code=res_object.getInt("code");
						// A null reply or any code other than 200 leaves mData empty and the views
						// as they were, and no adapter is set.
						if( code==200 )
						{
							JSONObject result_org=res_object.getJSONObject("result");
							JSONArray org_data=result_org.getJSONArray("data");
							// Every field is read with getString, which throws when the key is
							// missing. An order that is missing a field is skipped.
							final ArrayList<HashMap<String,String>> rows=new ArrayList<HashMap<String,String>>();
							for(int i=0;i<org_data.length();i++)
							{
								try
								{
								JSONObject res_org=org_data.getJSONObject(i);
								HashMap<String,String> datamap=new HashMap<String,String>();
								datamap.put("oid",res_org.getString("oid"));
								datamap.put("orderNum",res_org.getString("orderNum"));
								datamap.put("time",res_org.getString("time"));
								datamap.put("status",res_org.getString("status"));
								datamap.put("isOrganization",res_org.getString("isOrganization"));
								datamap.put("teacherName",res_org.getString("teacherName"));
								datamap.put("teacherImgURL",res_org.getString("teacherImgURL"));
								datamap.put("startTime",res_org.getString("startTime"));
								datamap.put("className",res_org.getString("className"));
								datamap.put("endTime",res_org.getString("endTime"));
								datamap.put("img",res_org.getString("img"));
								datamap.put("name",res_org.getString("name"));
								datamap.put("money",res_org.getString("money"));
								datamap.put("pid",res_org.getString("pid"));
								datamap.put("pType",res_org.getString("pType"));
								datamap.put("group_time",res_org.getString("group_time"));
								datamap.put("group_status",res_org.getString("group_status"));
								datamap.put("num",res_org.getString("num"));
								datamap.put("report_status",res_org.getString("report_status"));
								datamap.put("catename",res_org.getString("catename"));
								datamap.put("describe",res_org.getString("describe"));
								datamap.put("bidnumber",res_org.getString("bidnumber"));
								datamap.put("bidpay_status",res_org.getString("bidpay_status"));
								datamap.put("demandid",res_org.getString("demandid"));
								
								rows.add(datamap);
								}catch(Exception e){e.printStackTrace();}
							}
							
							// getActivity() returns null once the fragment is detached, so a reply
							// arriving after that throws here, and the outer catch swallows it.
							getActivity().runOnUiThread(new Runnable() 
							{
								@Override
								public void run() 
								{
									// Clearing again on the UI thread drops anything added since
									// getData started, so only this reply's rows remain.
									mData.clear();
									mData.addAll(rows);
									// An empty result shows no_lesson in place of the list.
									if( mData.size()==0 )
									{
										no_lesson.setVisibility(View.VISIBLE);
										listView.setVisibility(View.GONE);
									}
									else
									{
										no_lesson.setVisibility(View.GONE);
										listView.setVisibility(View.VISIBLE);
									}
									// Each load sets a new adapter over mData and replaces the
									// click listener.
									listView.setAdapter(new TabListAdapter(getActivity(),mData));
									listView.deferNotifyDataSetChanged();
									
									listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
									{
										@Override
										public void onItemClick(AdapterView<?> arg0, View arg1,
												int index, long arg3) 
										{
											final String pid=mData.get(index).get("pid");
											final String pType=mData.get(index).get("pType");
											
											// pType picks the player mode: 2 gives playType 1, 3
											// or 4 give 2, and 1, 5 or 6 give 3. Any other value
											// does nothing on tap.
											if (pType.equals("2")) {
												initVideoId(pid, 1);
											} else if (pType.equals("3") || pType.equals("4")) {
												initVideoId(pid, 2);
											} else if (pType.equals("1") || pType.equals("5") || pType.equals("6")) {
												initVideoId(pid, 3);
											}
										}
									});
								}
							});
						}
					}
				}catch(Exception e){e.printStackTrace();}
			}
	   	};
	   	t.start();
    }

	/**
	 * Fetches the course detail only to get its fileid. On success it opens MediaPlayActivity with
	 * pid, fileid, playType and the bottom bar shown. On failure only the failure is shown.
	 */
	private void initVideoId(final String pid, final int playType) {
		HttpRequests.getInstance().requestCourseDetail(pid, new RequestCallBack<CourseDetail.ResultBean>() {
			@Override
			public void requestObj(CourseDetail.ResultBean obj) {
				// The reply can arrive after the fragment is detached, and getContext and
				// startActivity need it attached, so the callback stops here.
				if (getActivity() == null) return;
				Intent intent=new Intent(getContext(), MediaPlayActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP brings an existing MediaPlayActivity in the task to the
				// top and finishes the activities above it, rather than stacking a second copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putString("pid",pid);
				bundle.putString("fileid",obj.getFileid());
				bundle.putInt("playType",playType);
				bundle.putBoolean("isHideBottom",false);
				intent.putExtras(bundle);
				startActivity(intent);
			}

			@Override
			public void requestFail(String info) {
				ToastUtils.getInstance().showShortToastBottom(info);
			}
		});
	}

	/**
	 * Builds a list of category names from SonClassInfo entries and marks the row at
	 * current_postion.
	 */
	class TypeListAdapter extends BaseAdapter
    {
        Context context;//上下文环境
        private LayoutInflater layoutInflater;
        private ArrayList<SonClassInfo> data;
        /**
         * A value of -1 matches no position, so no row is highlighted.
         */
        int current_postion=-1;
        int which=0;

        public TypeListAdapter(Context context, int which, ArrayList data, int current_postion)
        {
            super();
            this.context = context;
            this.data=data;
            this.which=which;
            this.current_postion=current_postion;

            this.layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount()
        {
            return data.size();
        }

        @Override
        public Object getItem(int item) {
            return data.get(item);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A new row is inflated on every call and convertView is ignored, so each row starts
            // from the layout's own colors.
            View v = layoutInflater.inflate(R.layout.item_type_layout, null);
            
            LinearLayout view=(LinearLayout)v.findViewById(R.id.view);
        	TextView tv=(TextView)v.findViewById(R.id.tv_gridView_item);

            // which 1 whitens every row. The row at current_postion also gets white and green
            // text, so with which 0 only that row stands out.
            if( which==1 )
            {
            	view.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            if(position==current_postion)
            {
                view.setBackgroundColor(Color.parseColor("#ffffff"));
                tv.setTextColor(Color.parseColor("#66cc66"));
            }

            SonClassInfo sonClassInfo =data.get(position);
            tv.setText(""+sonClassInfo.name);

            return v;
        }
    }
    
    /**
     * Row count and items come from the list passed in, while getView reads each row's status from
     * mData; the two match only because getData passes mData itself.
     */
    class TabListAdapter extends BaseAdapter
    {
        Context context;//上下文环境
        private LayoutInflater layoutInflater;
        private ArrayList<HashMap<String,String>> data;

        public TabListAdapter(Context context, ArrayList data)
        {
            super();
            this.context = context;
            this.data=data;

            this.layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount()
        {
            return data.size();
        }

        @Override
        public Object getItem(int item) {
            return data.get(item);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
        	// A fresh view for an unpaid order (status "0") is inflated with the complain and
        	// delete actions hidden. Other fresh rows fall through to the plain inflation below,
        	// and recycled views are returned as they are.
        	if( convertView == null )//缓存为空
            {
        		//待支付
            	if( mData.get(position).get("status").equals("0") )
            	{
	                convertView = layoutInflater.inflate(R.layout.order_item, null);

					TextView code = (TextView) convertView.findViewById(R.id.code);
					TextView time = (TextView) convertView.findViewById(R.id.time);

					TextView name = (TextView) convertView.findViewById(R.id.name);

					TextView state = (TextView) convertView.findViewById(R.id.state);
					TextView deadline = (TextView) convertView.findViewById(R.id.deadline);
	                
	                TextView price = (TextView) convertView.findViewById(R.id.price);
	                
	                LinearLayout cancel = (LinearLayout) convertView.findViewById(R.id.cancel);
	                LinearLayout payment = (LinearLayout) convertView.findViewById(R.id.payment);
	        		LinearLayout complain = (LinearLayout) convertView.findViewById(R.id.complain);
	        		LinearLayout delete = (LinearLayout) convertView.findViewById(R.id.delete);
	
	        		complain.setVisibility(View.GONE);
	        		delete.setVisibility(View.GONE);
            	}
            	
            }
        	
            if( convertView == null )
                convertView = layoutInflater.inflate(R.layout.order_item, null);
            return convertView;
        }
    }
    
    /**
     * A category tree node that holds a name, a cid and its child nodes in sonclass, which starts
     * empty and never null.
     */
    private class SonClassInfo
    {
        String name=null;
        String cid=null;
        ArrayList<SonClassInfo> sonclass=new ArrayList<SonClassInfo>();
    }
}
