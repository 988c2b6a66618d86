/*
 * Shows a filterable list of shops or courses for one category, loaded by POST from the server
 * endpoint named by `function`. getData fetches on a worker thread, parses the JSON into string
 * maps and swaps them into `mData` on the UI thread. Two adapters render that one list as a list
 * or a grid, and the user toggles between them. getTyps loads a two-level category tree into a
 * popup. Picking a category, tapping a filter tab or resetting to all rebuilds the query map and
 * calls getData again. Callers set `cid` and `function` before the view is created, because
 * onCreateView starts both loads at once.
 */
package com.talbefen.lessononline.core.home.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.mine.activity.ShopShowActivity;
import com.talbefen.lessononline.entity.HomeCourseBean;
import com.talbefen.lessononline.https.ServerProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that lists courses and owns the filter state (the two tab flags and the chosen
 * category) that every query is rebuilt from.
 */
public class TabFragment extends Fragment implements View.OnClickListener {
	ListView listView, gridView, second_types, third_types;
	TextView tab2, tab3, name, pop_title, no_lesson;
	ImageView tab4;
	LinearLayout tab4_layout;
	LinearLayout type_layout;
	LinearLayout pop_class_layout;
	/**
	 * Category passed in by the host through setCid; an empty string means no category filter on
	 * the first query and on tab queries.
	 */
	String cid = "";
	/**
	 * Category picked in the popup, top level or sub level; null means fall back to `cid`.
	 */
	String selected_cid = null;
	ArrayList<HashMap<String, String>> mData = new ArrayList<>();
	/**
	 * Last path segment of the API URL used by getData; set through setFunction.
	 */
	String function = "";

	public void setFunction(String function) {
		this.function = function;
	}

	/**
	 * Toggles whichever filter tab was tapped, recolors both tabs from their flags (pink when on,
	 * gray when off) and reloads page 1 with the new flags. For example, a first tap on tab2 sets
	 * `tab2_click` true, so the query sends isAppointment "1" and isPopular "0".
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tab2:
				tab2_click = !tab2_click;
				break;

			case R.id.tab3:
				tab3_click = !tab3_click;
				break;

		}
		HashMap<String, Object> map = new HashMap<>();
		if (tab2_click) {
			tab2.setTextColor(Color.parseColor("#ff7196"));
			map.put("isAppointment", "1");
		} else {
			tab2.setTextColor(Color.parseColor("#666666"));
			map.put("isAppointment", "0");
		}
		if (tab3_click) {
			tab3.setTextColor(Color.parseColor("#ff7196"));
			map.put("isPopular", "1");
		} else {
			tab3.setTextColor(Color.parseColor("#666666"));
			map.put("isPopular", "0");
		}
		// A popup choice takes priority over the host's category; if both are empty, no cId key is
		// sent at all.
		String queryCid = selected_cid != null ? selected_cid : cid;
		if (!queryCid.equals("")) map.put("cId", queryCid);
		map.put("pageNum", 1);
		getData(map);
	}

	/**
	 * Each call starts a new thread with no cancellation, so overlapping requests can finish in
	 * any order and the last to arrive wins.
	 */
	void getData(HashMap map) {
		// The worker thread reads a page into its own list, and mData is replaced with it on the
		// UI thread. Both adapters keep this same list, not a copy.
		new Thread() {
			@Override
			public void run() {
				try {
					String result = ServerProxy.net("https://lessons.example/index.php/Api/" + function, map, "POST");
					Log.e("lesson", function + " result is " + result);
					// A null result or a code other than 200 leaves the current list and views
					// unchanged; JSON errors end in the catch below.
					if (result != null) {
						JSONObject res = new JSONObject(result);
						if (res.getInt("code") == 200) {
							JSONArray org_data = res.getJSONObject("result").getJSONArray("data");
							final ArrayList<HashMap<String, String>> page = new ArrayList<>();
							for (int i = 0; i < org_data.length(); i++) {
								JSONObject res_org = org_data.getJSONObject(i);
								HashMap<String, String> row = new HashMap<>();
								row.put("sid", res_org.getString("sId"));
								row.put("img", res_org.getString("img"));
								row.put("name", res_org.getString("name"));
								row.put("teachername", res_org.getString("teachername"));
								row.put("popularity", res_org.getString("followNum"));
								row.put("praise", res_org.getString("praise"));
								row.put("sale", res_org.getString("sale"));
								// This value is a JSON array, so getString stores its JSON text;
								// TabListAdapter parses that text again to fill its two product
								// slots.
								row.put("hotProduct", res_org.getString("hotProduct"));
								row.put("lv", res_org.getString("lv"));
								row.put("shopInfo",res_org.getString("shopInfo"));
								// Joins product names with "、" and stores each image under pic1,
								// pic2 and so on. For example, products named A and B with two
								// image URLs give classname "A、B", pic1 and pic2.
								JSONArray products = res_org.getJSONArray("hotProduct");
								String classname = "";
								for (int j = 0; j < products.length(); j++) {
									JSONObject product = products.getJSONObject(j);
									if (j > 0) {
										classname += "、";
									}
									classname += product.getString("pName");
									row.put("pic" + String.valueOf(j + 1), product.getString("imgURL"));
								}
								row.put("classname", classname);
								page.add(row);
							}
							// Views may only be touched on the UI thread, so the new page is
							// applied there in one step.
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mData.clear();
									mData.addAll(page);
									// An empty page shows the no-lesson message instead of empty
									// lists.
									if (mData.size() == 0) {
										no_lesson.setVisibility(View.VISIBLE);
									} else no_lesson.setVisibility(View.GONE);
									// Both adapters are rebuilt on every load, so list and grid
									// always show the same rows whichever is visible.
									listView.setAdapter(new TabListAdapter(getActivity(), mData));
									listView.deferNotifyDataSetChanged();
									listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
											// The position maps straight to `mData`, so the tapped
											// row's sid opens ShopShowActivity.
											String sid = mData.get(i).get("sid");
											Intent intent = new Intent(getActivity(), ShopShowActivity.class);
											intent.putExtra("sid", sid);
											startActivity(intent);
										}
									});
									gridView.setAdapter(new TabGridAdapter(getActivity(), mData));
									gridView.deferNotifyDataSetChanged();
									gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
											String sid = mData.get(i).get("sid");
											Intent intent = new Intent(getActivity(), ShopShowActivity.class);
											intent.putExtra("sid", sid);
											startActivity(intent);
										}
									});
								}
							});
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {
		// Builds the view, wires the view toggle, filter tabs and category popup, then starts the
		// category load and the first data load with both filters off.
		View view = inflater.inflate(R.layout.famous_tab_layout, container, false);
		listView = (ListView) view.findViewById(R.id.tab_list);
		gridView = (ListView) view.findViewById(R.id.tab_grid);
		// The list is visible first and the grid hidden; tab4 swaps them.
		gridView.setVisibility(View.GONE);
		no_lesson = (TextView) view.findViewById(R.id.no_lesson);
		no_lesson.setVisibility(View.GONE);
		tab4_layout = (LinearLayout) view.findViewById(R.id.tab4_layout);
		tab4 = (ImageView) view.findViewById(R.id.tab4);
		tab4_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// When the list is visible this switches to the grid and the reverse; the icon
				// shows the layout a further tap returns to.
				if (listView.isShown()) {
					tab4.setImageResource(R.mipmap.list_icon);
					listView.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
				} else {
					tab4.setImageResource(R.mipmap.grid_icon);
					listView.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
				}
			}
		});

		type_layout = (LinearLayout) view.findViewById(R.id.type_layout);
		type_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});
		tab2 = (TextView) view.findViewById(R.id.tab2);
		tab3 = (TextView) view.findViewById(R.id.tab3);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);

		second_types = (ListView) view.findViewById(R.id.second_type);
		third_types = (ListView) view.findViewById(R.id.third_types);
		pop_class_layout = (LinearLayout) view.findViewById(R.id.pop_class_layout);
		pop_title = (TextView) view.findViewById(R.id.title);
		// Tapping the popup title resets to all categories: it clears `selected_cid`, resets the
		// label, removes the highlight with -1 and reloads with the host's `cid` and the current
		// filter flags.
		pop_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pop_class_layout.setVisibility(View.GONE);
				HashMap<String, Object> map = new HashMap<>();
				map.put("cId", cid);
				map.put("isAppointment", tab2_click ? "1" : "0");
				map.put("isPopular", tab3_click ? "1" : "0");
				map.put("pageNum", 1);
				name.setText("全部");
				pop_title.setTextColor(Color.parseColor("#ff7196"));
				selected_cid = null;
				second_types.setAdapter(new TypeListAdapter(getActivity(), 0, sonAllClass, -1));
				second_types.deferNotifyDataSetChanged();
				getData(map);
			}
		});
		// This listener replaces the one set above on the same view, so tapping the type bar shows
		// or hides the category popup.
		type_layout = (LinearLayout) view.findViewById(R.id.type_layout);
		type_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (pop_class_layout.isShown()) {
					pop_class_layout.setVisibility(View.GONE);
				} else {
					pop_class_layout.setVisibility(View.VISIBLE);
				}
			}
		});
		name = (TextView) view.findViewById(R.id.name);
		name.setText("全部");
		selected_cid = null;
		HashMap<String, Object> map = new HashMap<>();
		if (!cid.equals("")) map.put("cId", cid);
		map.put("isAppointment", "0");
		map.put("isPopular", "0");
		map.put("pageNum", 1);
		// Both requests run on their own threads, so categories and data may arrive in either
		// order.
		getTyps();
		getData(map);
		return view;
	}

	public void setTitle(String title) {

	}

	/**
	 * Grid-style renderer over the shared rows, showing a round cover image and up to two product
	 * images.
	 */
	class TabGridAdapter extends BaseAdapter {
		Context context;
		private LayoutInflater layoutInflater;
		private ArrayList<HashMap<String, String>> data;

		public TabGridAdapter(Context context, ArrayList mData) {
			this.context = context;
			data = mData;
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

		/**
		 * The position doubles as the item id.
		 */
		@Override
		public long getItemId(int id) {
			return id;
		}

		@TargetApi(Build.VERSION_CODES.KITKAT)
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated for every row and convertView is ignored, so visibility
			// changes below never carry over to another row.
			View v = layoutInflater.inflate(R.layout.item_famous_tab_grid_layout, null);
			final ImageView iv = (ImageView) v.findViewById(R.id.pic);
			final ImageView pic1 = (ImageView) v.findViewById(R.id.pic1);
			final ImageView pic2 = (ImageView) v.findViewById(R.id.pic2);
			final ImageView levelIcon = (ImageView) v.findViewById(R.id.level);

			final TextView name = (TextView) v.findViewById(R.id.name);
			final TextView info = (TextView) v.findViewById(R.id.info);
			final TextView pop = (TextView) v.findViewById(R.id.pop);
			final TextView praise = (TextView) v.findViewById(R.id.praise);
			final TextView sale = (TextView) v.findViewById(R.id.sale);

			HashMap<String, String> map = data.get(position);
			// A row with no products has no pic1 or pic2 key, so that image slot is hidden.
			if (map.get("pic1") != null) Glide.with(context).load(map.get("pic1")).into(pic1);
			else pic1.setVisibility(View.GONE);
			if (map.get("pic2") != null) Glide.with(context).load(map.get("pic2")).into(pic2);
			else pic2.setVisibility(View.GONE);
			// Loads the cover as a bitmap and wraps it in a circular drawable before it is set on
			// the image view.
			Glide.with(context).load(map.get("img")).asBitmap().centerCrop().into(new BitmapImageViewTarget(iv) {
				@Override
				protected void setResource(Bitmap resource) {
					Log.e("date", "glide resource is " + resource);
					RoundedBitmapDrawable circularBitmapDrawable =
							RoundedBitmapDrawableFactory.create(context.getResources(), resource);
					circularBitmapDrawable.setCircular(true);
					iv.setImageDrawable(circularBitmapDrawable);
				}
			});
			name.setText(map.get("classname"));
			info.setText(map.get("shopInfo"));
			pop.setText(map.get("popularity"));
			praise.setText(map.get("praise"));
			sale.setText(map.get("sale"));
			name.setText(map.get("name"));
			return v;
		}
	}

	/**
	 * List-style renderer over the shared rows, with a cycling background color and two featured
	 * product slots.
	 */
	class TabListAdapter extends BaseAdapter {

		Context context;
		private LayoutInflater layoutInflater;
		private ArrayList<HashMap<String, String>> data;

		public TabListAdapter(Context context, ArrayList mData) {
			this.context = context;
			data = mData;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = layoutInflater.inflate(R.layout.item_famous, null);
			// The background repeats every three rows: pink, purple, blue. For example, position 4
			// gives 4 % 3 = 1, which is purple.
			switch (position % 3) {
				case 0:
					v.setBackgroundResource(R.drawable.famous_pink_bg);
					break;
				case 1:
					v.setBackgroundResource(R.drawable.famous_purple_bg);
					break;
				case 2:
					v.setBackgroundResource(R.drawable.famous_blue_bg);
					break;
			}
			ImageView iv = (ImageView) v.findViewById(R.id.pic);

			TextView title = (TextView) v.findViewById(R.id.title);
			TextView name = (TextView) v.findViewById(R.id.name);
			TextView teacher_name = (TextView) v.findViewById(R.id.teacher_name);
			TextView pop = (TextView) v.findViewById(R.id.pop);
			TextView praise = (TextView) v.findViewById(R.id.praise);
			TextView sale = (TextView) v.findViewById(R.id.sale);

			TextView left_name = (TextView) v.findViewById(R.id.item_famous_left_textView);
			ImageView left_pic = (ImageView) v.findViewById(R.id.item_famous_left_imageView);
			TextView right_name = (TextView) v.findViewById(R.id.item_famous_right_textView);
			ImageView right_pic = (ImageView) v.findViewById(R.id.item_famous_right_imageView);

			HashMap<String, String> map = data.get(position);
			Glide.with(context).load(map.get("img")).into(iv);
			name.setText(map.get("classname") + "");
			teacher_name.setText(map.get("teachername") + "");
			pop.setText(map.get("popularity") + "");
			praise.setText(map.get("praise") + "");
			sale.setText(map.get("sale") + "");
			title.setText(map.get("name") + "");

			try {
				// Reparses the stored JSON text into beans. Any parse or index error is logged,
				// and the row keeps whatever product slots were already filled.
				List<HomeCourseBean> hotProducts = com.alibaba.fastjson.JSONArray.parseArray(map.get("hotProduct"), HomeCourseBean.class);
				Log.e("--xx-->", "getView: " + map.get("hotProduct"));
				// The left slot reads element 0 and the right slot element 1.
				if (hotProducts != null && !hotProducts.isEmpty()) {
					Glide.with(context).load(hotProducts.get(0).getImgURL()).into(left_pic);
					left_name.setText(hotProducts.get(0).getpName());
					Glide.with(context).load(hotProducts.get(1).getImgURL()).into(right_pic);
					right_name.setText(hotProducts.get(1).getpName());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return v;
		}
	}

	/**
	 * Top-level categories from getTyps, each holding its subcategories. Popup adapters and click
	 * handlers read this list by position.
	 */
	ArrayList<SonClassInfo> sonAllClass = new ArrayList<>();
	/**
	 * Position of the last top-level category tapped. The subcategory click handler uses it to
	 * find the parent of the tapped child.
	 */
	int type_index = 0;

	// 数据
	void getTyps() {
		// Fetches the category tree for `cid` on a worker thread and builds it into SonClassInfo
		// nodes. The top-level popup list and its click handling are then wired on the UI thread.
		new Thread() {
			@Override
			public void run() {
				HashMap<String, Object> map = new HashMap<>();
				map.put("cId", cid);
				try {
					String result = ServerProxy.net("https://lessons.example/index.php/Api/Cate/ttcate", map, "POST");
					Log.e("lesson", "Cate/ttcate result is " + result);
					if (result != null) {
						JSONObject res = new JSONObject(result);
						if (res.getInt("code") == 200) {
							JSONArray sonClass = res.getJSONObject("result").getJSONArray("sonClass");
							final ArrayList<SonClassInfo> types = new ArrayList<>();
							// Each top-level entry carries its own sonClass array, so the tree
							// built here is exactly two levels deep.
							for (int i = 0; i < sonClass.length(); i++) {
								SonClassInfo sonClassInfo = new SonClassInfo();
								sonClassInfo.cid = sonClass.getJSONObject(i).getString("cid");
								sonClassInfo.name = sonClass.getJSONObject(i).getString("cName");
								ArrayList<SonClassInfo> sonclass = new ArrayList<>();
								for (int j = 0; j < sonClass.getJSONObject(i).getJSONArray("sonClass").length(); j++) {
									SonClassInfo son = new SonClassInfo();
									Log.e("lesson", "cid is " + sonClass.getJSONObject(i).getJSONArray("sonClass").getJSONObject(j).getString("cid"));
									son.cid = sonClass.getJSONObject(i).getJSONArray("sonClass").getJSONObject(j).getString("cid");
									son.name = sonClass.getJSONObject(i).getJSONArray("sonClass").getJSONObject(j).getString("cName");
									sonClassInfo.sonclass.add(son);
								}
								types.add(sonClassInfo);
							}
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The list is cleared and refilled rather than replaced, so
									// adapters already holding it see the new entries.
									if (sonAllClass != null) sonAllClass.clear();
									sonAllClass.addAll(types);
									second_types.setAdapter(new TypeListAdapter(getActivity(), 0, sonAllClass, -1));
									second_types.deferNotifyDataSetChanged();
									// Tapping a top-level category highlights it, closes the
									// popup, filters by its cid with the current flags and fills
									// the subcategory list with its children.
									second_types.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
											type_index = i;
											second_types.setAdapter(new TypeListAdapter(getActivity(), 0, sonAllClass, i));
											second_types.deferNotifyDataSetChanged();
											pop_class_layout.setVisibility(View.GONE);
											HashMap<String, Object> map = new HashMap<>();
											Log.e("lesson", " cId is " + sonAllClass.get(type_index).cid);
											map.put("cId", sonAllClass.get(type_index).cid);
											selected_cid = sonAllClass.get(type_index).cid;
											map.put("isAppointment", tab2_click ? "1" : "0");
											map.put("isPopular", tab3_click ? "1" : "0");
											map.put("pageNum", 1);
											// The label shows the top-level name; picking a
											// subcategory below leaves it unchanged.
											name.setText(sonAllClass.get(type_index).name);
											// Gray title signals that a specific category, not
											// all, is active.
											pop_title.setTextColor(Color.parseColor("#666666"));
											getData(map);
											third_types.setAdapter(new TypeListAdapter(getActivity(), 1, sonAllClass.get(i).sonclass, -1));
											third_types.deferNotifyDataSetChanged();
											// A subcategory tap closes the popup and reloads with
											// the child's cid. The parent is found through
											// `type_index`, which was set by the top-level tap
											// that filled this list.
											third_types.setOnItemClickListener(new AdapterView.OnItemClickListener() {
												@Override
												public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
													pop_class_layout.setVisibility(View.GONE);
													HashMap<String, Object> map = new HashMap<>();
													Log.e("lesson", " cId is " + sonAllClass.get(type_index).sonclass.get(i).cid);
													map.put("cId", sonAllClass.get(type_index).sonclass.get(i).cid);
													selected_cid = sonAllClass.get(type_index).sonclass.get(i).cid;
													map.put("isAppointment", tab2_click ? "1" : "0");
													map.put("isPopular", tab3_click ? "1" : "0");
													map.put("pageNum", 1);
													getData(map);
												}
											});
										}
									});
								}
							});
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.start();
	}

	/**
	 * Renders category names for both popup levels and marks at most one selected row.
	 */
	class TypeListAdapter extends BaseAdapter {

		Context context;
		private LayoutInflater layoutInflater;
		private ArrayList<SonClassInfo> data;
		/**
		 * Index of the highlighted row; -1 matches no position, so nothing is highlighted.
		 */
		int current_postion = -1;
		/**
		 * Mode flag passed in by the caller; getTyps uses 0 for the top-level list and 1 for the
		 * subcategory list.
		 */
		int which = 0; // 0-大类，1-小类

		public TypeListAdapter(Context context, int which, ArrayList mData, int current_postion) {
			this.context = context;
			data = mData;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = layoutInflater.inflate(R.layout.item_type_layout, null);
			LinearLayout view = (LinearLayout) v.findViewById(R.id.view);
			TextView tv = (TextView) v.findViewById(R.id.tv_gridView_item);
			// Subcategory rows always get a white background; top-level rows keep the layout's own
			// background unless selected.
			if (which == 1) {
				view.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			// The selected row gets a white background and pink text.
			if (position == current_postion) {
				view.setBackgroundColor(Color.parseColor("#ffffff"));
				tv.setTextColor(Color.parseColor("#ff7196"));
			}
			SonClassInfo sonClassInfo = data.get(position);
			tv.setText("" + sonClassInfo.name);
			return v;
		}
	}

	/**
	 * One category node with its id, display name and child categories. Only top-level nodes built
	 * by getTyps have children.
	 */
	private class SonClassInfo {
		String cid;
		String name;
		ArrayList<SonClassInfo> sonclass = new ArrayList<>();
	}

	/**
	 * Host's category id; it takes effect for requests made after this call, including the first
	 * ones in onCreateView.
	 */
	public void setCid(String cid) {
		this.cid = cid;
	}

	/**
	 * Filter flags for the appointment tab and the popular tab. Both start false, and every query
	 * sends them as "1" or "0".
	 */
	boolean tab2_click = false, tab3_click = false;

}
