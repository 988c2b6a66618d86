/*
 * Runs a form that adds a new address or edits an existing one, with a name, a phone, a province,
 * city and district chosen in a three-column dialog, and a free-text detail line. Region names
 * come from string-array resources whose ids are looked up through ProvinceName by province and
 * city position. The "edit" extra decides whether fields are prefilled from the intent and which
 * server endpoint receives the save. Tapping save checks the inputs, disables the button and posts
 * the form from a background thread. On success the screen shows a toast and finishes; on failure
 * the button is enabled again.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.mine.ProvinceName;
import com.talbefen.lessononline.https.ServerProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class UsualAddressAddActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

	TextView save;
	private List<String> data_list;
	private List<String> id_list;
	private ArrayAdapter<String> arr_adapter;
	/**
	 * Set from the "edit" intent extra in onCreate, then read by save() to add address_id and
	 * switch to the edit endpoint.
	 */
	boolean edit = false;
	boolean isFirstLoc = true;
	/**
	 * These three arrays hold the names for the current selection and are replaced each time the
	 * picker loads a new level.
	 */
	private String[] mProvinceNamesList;
	private String[] mCityNamesList;
	private String[] mDistrictNamesList;
	private String mChooseProvince;
	private String mChooseCity;
	private String mChooseArea;
	private int mChooseProvincePosition;
	private int mChooseCityPosition;
	private int mChooseDistrictPosition = 0;
	private int which = 0;
	private List<String> cityData;
	private List<String> districtData;
	private TextView province;
	private TextView city;
	private TextView district;
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {

			return true;
		}
	});
	EditText name;
	EditText phone;
	EditText detail_info;
	String mChooseBuild;
	/**
	 * 根据城市名称在Array.xml中寻找位置
	 */
	private int searchPosition(String[] array, String targetName) {
		int position = 0;
		if (targetName != null) {
			for (int i = 0; i < array.length; i++) {
				if (targetName.equals(array[i])) {
					return i;
				}
			}
		}
		return position;
	}
	/**
	 * 根据位置获取城市资源
	 */
	private String[] getCityArrayByPosition(int position) {
		// ProvinceName.city holds one resource id per province position, so position must be a
		// valid province index.
		return getResources().getStringArray(ProvinceName.city[position]);
	}
	/**
	 * 根据位置获取区县资源
	 */
	private String[] getAreaArrayByPosition(int provincePosition, int cityPosition) {
		// Returns null instead of loading a resource when the province's row in ALL_CITY_INFO is
		// empty; otherwise cityPosition selects the district array id in that row.
		return ProvinceName.ALL_CITY_INFO[provincePosition].length == 0 ? null : getResources().getStringArray(ProvinceName.ALL_CITY_INFO[provincePosition][cityPosition]);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usual_address_add);

		LinearLayout back_layout = (LinearLayout) findViewById(R.id.back_layout);
		back_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				finish();
			}
		});
		TextView main_title = (TextView) findViewById(R.id.main_title);
		main_title.setText("添加地址");
		name = (EditText) findViewById(R.id.name);
		phone = (EditText) findViewById(R.id.phone);

		province = (TextView) findViewById(R.id.province);
		city = (TextView) findViewById(R.id.city);
		district = (TextView) findViewById(R.id.district);
		detail_info = (EditText) findViewById(R.id.address_content);
		province.setOnClickListener(this);
		city.setOnClickListener(this);
		district.setOnClickListener(this);

		// The intent extras read here match the keys UsualAddressCustomAdapter puts when it
		// launches this screen for editing.
		Intent intent = getIntent();
		edit = intent.getBooleanExtra("edit", false);
		if (edit) {
			main_title.setText("修改地址");
		}
		if (edit) {
			// Removes every occurrence of the given character from the stored names so they can
			// match entries in the resource arrays used by searchPosition.
			mChooseProvince = intent.getStringExtra("province").replace("省", "");
			mChooseCity = intent.getStringExtra("city").replace("市", "");
			mChooseArea = intent.getStringExtra("area");
			detail_info.setText(intent.getStringExtra("address"));
			// address_id is only assigned in edit mode and is only sent in that mode.
			address_id = intent.getStringExtra("address_id");
			name.setText(intent.getStringExtra("name"));
			phone.setText(intent.getStringExtra("phone"));

			province.setText(mChooseProvince);
			city.setText(mChooseCity);
			district.setText(mChooseArea);
		}


		mProvinceNamesList = getResources().getStringArray(R.array.province_item);
		//初始状态
		mChooseProvincePosition = searchPosition(mProvinceNamesList, mChooseProvince);
		mChooseCityPosition = searchPosition(getCityArrayByPosition(mChooseProvincePosition), mChooseCity);

		Log.e("seek", "province position is " + mChooseProvincePosition);
		Log.e("seek", "city position is " + mChooseCityPosition);
		data_list = new ArrayList<String>();
		id_list = new ArrayList<String>();

		for (int i = 0; i < mProvinceNamesList.length; i++) {
			data_list.add(mProvinceNamesList[i]);
		}
		// These lists describe the initial selection; showRegionPicker builds its own city and
		// district lists from the position the user taps.
		mCityNamesList = getCityArrayByPosition(mChooseProvincePosition);
		cityData = new ArrayList<>();
		for (int i = 0; i < mCityNamesList.length; i++) {
			cityData.add(mCityNamesList[i]);
		}
		mDistrictNamesList = getAreaArrayByPosition(mChooseProvincePosition, mChooseCityPosition);
		districtData = new ArrayList<String>();
		for (int i = 0; i < mDistrictNamesList.length; i++) {
			districtData.add(mDistrictNamesList[i]);
		}

		save = (TextView) findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mChooseBuild = detail_info.getText().toString();
				// The detail text needs at least 5 characters and name and phone must be
				// non-empty. The button is disabled before the thread starts, so further taps do
				// nothing until onSaveFailed enables it again.
				if (detail_info.length() >= 5 && name.length() != 0&&phone.length()!=0) {
					save.setEnabled(false);
					new Thread() {
						@Override
						public void run() {
							// Runs the blocking network call off the main thread.
							save();
						}
					}.start();
				} else {
					Toast.makeText(UsualAddressAddActivity.this, "输入不完全，请补全", Toast.LENGTH_SHORT).show();
				}
			}
		});
		mChooseBuild = detail_info.getText().toString();
	}
	String address_id,pickedProvince,pickedCity,pickedDistrict,roleCid,currentAddress;
	double searchLat,searchLng;
	/**
	 * Runs on the worker thread started by the save button. It reads the current view texts into a
	 * form map and posts it through ServerProxy.net, then branches on the "code" field of the JSON
	 * reply.
	 */
	void save(){
		String function = "Jifen/addaddress";
		HashMap data = new HashMap<String, String>();
		// The session token from MyApplication.mUserInfo is sent with every save.
		data.put("token",MyApplication.mUserInfo.token);
		data.put("name",name.getText().toString());
		data.put("phone",phone.getText().toString());
		// Sends the region text currently shown in the views, so both prefilled values and values
		// set by the picker reach the server.
		data.put("province",province.getText().toString());
		data.put("city",city.getText().toString());
		data.put("area",district.getText().toString());
		data.put("address",detail_info.getText().toString());
		if (edit){
			data.put("address_id",address_id);
			function = "Jifen/xiuaddress";
		}
		try {
			String url_server = "https://lesson.example/index.php/Api/"+function;
			String result = ServerProxy.net(url_server,data, "POST");
			Log.e("lesson",function+" result is "+result);
			JSONObject jsonObject = new JSONObject(result);
			// Only code 200 shows the toast and closes the screen. Any other code, or an exception
			// from the network call or the JSON parse, shows a failure toast and enables the save
			// button again.
			if (jsonObject.getInt("code")==200){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(UsualAddressAddActivity.this, "保存成功", Toast.LENGTH_SHORT).show();

					}
				});
				// finish() is called directly from the worker thread, after the success toast has
				// been posted to the UI thread.
				finish();

			} else {
				onSaveFailed();
			}

		} catch (Exception e) {
			e.printStackTrace();
			onSaveFailed();
		}

	}
	/**
	 * Posts back to the UI thread because it is called from save(), which runs on a worker thread.
	 */
	private void onSaveFailed() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				save.setEnabled(true);
				Toast.makeText(UsualAddressAddActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Keeps mChooseBuild in step with the detail field and logs the full address assembled
		// from the chosen parts.
		mChooseBuild = detail_info.getText().toString();
		Log.e("seek", "mChooseCity is " + mChooseCity);
		Log.e("seek", "address is " + mChooseProvince + mChooseCity + mChooseArea + mChooseBuild);

		if (mChooseBuild.length() >= 4) {
		}

	}

	@Override
	public void onClick(View v) {
		// All three region fields open the same picker, which always starts again at the province
		// level.
		switch (v.getId()) {
		case R.id.province: {
			showRegionPicker();
		}
			break;
		case R.id.city:
			showRegionPicker();
			break;
		case R.id.district:
			showRegionPicker();
			break;
		default:
			break;
		}
	}
	/**
	 * The picker fills the province column from data_list. Tapping province i loads that
	 * province's cities, and tapping city j then loads the districts for (i, j) using the captured
	 * i. The three text views change only when a district is tapped. Example: province index 2,
	 * then city index 0, gives getAreaArrayByPosition(2, 0).
	 */
	void showRegionPicker() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		View pop_view = LayoutInflater.from(this).inflate(R.layout.all_type_select_layout, null);
		ListView provinceList = (ListView) pop_view.findViewById(R.id.first_types);
		ListView cityList = (ListView) pop_view.findViewById(R.id.second_types);
		ListView districtList = (ListView) pop_view.findViewById(R.id.third_types);

		// The dialog is built without a view; its content is replaced with pop_view only after
		// show(), because the window is created when the dialog is shown.
		final Dialog dialog = builder.create();
		provinceList.setAdapter(new TypeListAdapter(this, data_list));
		provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
				// Each picked* field holds a choice that is not yet confirmed; it reaches the
				// views only when a district is tapped.
				pickedProvince = data_list.get(i);
				mCityNamesList = getCityArrayByPosition(i);
				cityData  = new ArrayList<>();
				for (int j = 0; j < mCityNamesList.length; j++) {
					cityData .add(mCityNamesList[j]);
				}
				// A new adapter and click listener are set on each province tap, so the city
				// column always matches the latest province.
				cityList.setAdapter(new TypeListAdapter(UsualAddressAddActivity.this,cityData));
				cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, final int j, long l) {
						pickedCity = cityData.get(j);
						mDistrictNamesList = getAreaArrayByPosition(i, j);
						districtData  = new ArrayList<>();
						for (int k = 0; k < mDistrictNamesList.length; k++) {
							districtData .add(mDistrictNamesList[k]);
						}
						districtList.setAdapter(new TypeListAdapter(UsualAddressAddActivity.this,districtData));
						districtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int n, long l) {
								pickedDistrict = districtData.get(n);
								province.setText(pickedProvince);
								city.setText(pickedCity);
								district.setText(pickedDistrict);
								dialog.dismiss();
							}
						});

					}
				});
			}
		});

		dialog.show();
		dialog.getWindow().setContentView(pop_view);
	}

	/**
	 * Shows a plain list of strings, with each position as its own id, for one column of the
	 * region picker.
	 */
	class TypeListAdapter extends BaseAdapter {

		int current_postion = -1;
		int which = 0;
		private LayoutInflater layoutInflater;
		private List<String> data;
		Context context;


		public TypeListAdapter(Context context, List<String> data) {
			this.context = context;
			this.data = data;
			this.which = which;
			this.current_postion = current_postion;
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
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
		public View getView(final int position, View convertView, ViewGroup parent) {

			View view = null;
			// A new row is inflated on every call and convertView is not reused.
			view = layoutInflater.inflate(R.layout.item_type_layout, null);
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.view);
			TextView tv = (TextView) view.findViewById(R.id.tv_gridView_item);
			tv.setText(data.get(position));

			return view;
		}
	}
}
