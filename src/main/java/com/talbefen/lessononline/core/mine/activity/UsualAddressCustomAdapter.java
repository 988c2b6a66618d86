/*
 * Binds rows of saved addresses, each given as a map of values, and handles the edit, delete and
 * set-default actions on each row. getView reuses row views through a ViewHolder stored as the
 * view tag. Edit opens UsualAddressAddActivity with the "edit" extra and the row's values. Delete
 * asks for confirmation first; delete and set-default each post the row's "address_num" as
 * address_id from a background thread. When the server replies with code 200, both call
 * refreshData() on the owning UsualAddressActivity.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.https.ServerProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UsualAddressCustomAdapter extends BaseAdapter {

    private static final String TAG          = "CommonAdapter";
    private LayoutInflater    layoutInflater;
    /**
     * Typed as UsualAddressActivity rather than Context because the row actions call its
     * refreshData() and also use it to start activities and build dialogs.
     */
    private UsualAddressActivity      context; //运行上下文
    private List<Map<String, Object>> data;
    /**
     * The constructor points data and allData at the same list passed in by the caller.
     */
    private List<Map<String, Object>> allData;
    private int viewPosition;

    private static String playingFileName = null; //当前准备播放的语音文件名
    private MediaPlayer mPlayer           = new MediaPlayer();
    private Handler mHandler = new Handler();

    private SensorManager _sensorManager;
    private Sensor mProximiny;
    private AudioManager audioManager;
    private String fileNameDir;

    public UsualAddressCustomAdapter(UsualAddressActivity context, List<Map<String, Object>> data){
        this.context = context;
        this.data = data;
        this.allData = data;
        this.layoutInflater = LayoutInflater.from(context);
    }

    //元素数量
    @Override
    public int getCount() {
        // A null list shows no rows instead of failing.
        return data == null ? 0 : data.size();
    }

    //获取position位置元素
    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    //获取position位置元素ID
    @Override
    public long getItemId(int position) {
        return position;
    }

    //获取视图
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Records the position most recently bound, which changes on every scroll or redraw.
        this.viewPosition = position;
        Log.e("seek", "the position is " + position);
        final Map<String, Object> map = data.get(position);     //根据position获得相应的数据
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder, set by initView, so view lookups happen
        // once per inflated row.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();     //如果不为空，说明已经存在一个可以复用的convertView
        } else {
            viewHolder = new ViewHolder();   //新建一个convertView
            convertView = layoutInflater.inflate(R.layout.usual_address_layout, null);  //引入外部布局
            /*初始化控件*/
            initView(convertView, viewHolder);
        }
        Log.e("seek", "the map is " + map.toString());

        // Each map must hold String values for the text keys and Integer values under
        // "address_setting" and "address_color". Those two are unboxed to int, so a missing or
        // non-Integer value throws here.
        viewHolder.address_num.setText((String) map.get("address_num"));
        viewHolder.address_message.setText((String) map.get("address_message"));
        // Concatenation turns any value, including null, into text.
        viewHolder.name.setText(map.get("name") + "");
        viewHolder.phone.setText((String) map.get("phone"));
        viewHolder.address_setting.setImageResource((int) map.get("address_setting"));
        viewHolder.address_name_setting.setText((String) map.get("address_name_setting"));
        viewHolder.address_name_setting.setTextColor((int) map.get("address_color"));

        viewHolder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every extra is built with "" + so it is a non-null String; "address_num" is
                // passed as address_id, and the keys match those UsualAddressAddActivity reads in
                // onCreate.
                Intent intent = new Intent(context, UsualAddressAddActivity.class);
                intent.putExtra("edit", true);
                intent.putExtra("address", "" + map.get("address_message"));
                intent.putExtra("address_id", "" + map.get("address_num"));
                intent.putExtra("province", "" + map.get("province"));
                intent.putExtra("city", "" + map.get("city"));
                intent.putExtra("area", "" + map.get("area"));
                intent.putExtra("name", "" + map.get("name"));
                intent.putExtra("phone", "" + map.get("phone"));
                Log.e("seek", "start edit activity");
                context.startActivity(intent);
            }
        });
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder=new AlertDialog.Builder(context);
                builder.setTitle(R.string.app_tip);
                builder.setMessage("是否确认删除");
                builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Runs after the user confirms. refreshData() is called from this worker
                        // thread only when the reply code is 200; other codes and exceptions are
                        // only logged.
                        new Thread(){
                            @Override
                            public void run() {
                                HashMap data = new HashMap<String, String>();
                                data.put("token", MyApplication.mUserInfo.token);
                                // The row's "address_num" value is sent as the address id to
                                // delete.
                                data.put("address_id", map.get("address_num"));
                                try {
                                    String url_server = "https://lesson.example/index.php/Api/Jifen/deladdress";
                                    String result = ServerProxy.net(url_server, data, "POST");
                                    Log.e("lesson", "Jifen/deladdress result is " + result);
                                    JSONObject jsonObject = new JSONObject(result);
                                    if (jsonObject.getInt("code") == 200) {
                                        context.refreshData();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                });
                // A null listener means "cancel" only dismisses the dialog.
                builder.setNegativeButton("取消",null);
                builder.show();

            }
        });
        viewHolder.address_usual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike delete, setting the default address posts at once without a confirmation
                // dialog.
                new Thread(){
                    @Override
                    public void run() {
                        HashMap data = new HashMap<String, String>();
                        data.put("token", MyApplication.mUserInfo.token);
                        data.put("address_id", map.get("address_num"));
                        try {
                            String url_server = "https://lesson.example/index.php/Api/Jifen/defaultaddress";
                            String result = ServerProxy.net(url_server, data, "POST");
                            Log.e("lesson", "Jifen/defaultaddress result is " + result);
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getInt("code") == 200) {
                                context.refreshData();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        });
        return convertView;
    }

    /**
     * @Description 初始化视图并存储
     */
    private void initView(View view, ViewHolder holder) {

        holder.address_num = (TextView) view.findViewById(R.id.name);
        holder.address_message = (TextView) view.findViewById(R.id.address);
        holder.name = (TextView) view.findViewById(R.id.name);
        holder.phone = (TextView) view.findViewById(R.id.phone);
        holder.edit = (LinearLayout) view.findViewById(R.id.edit);
        holder.delete = (LinearLayout) view.findViewById(R.id.delete);
        holder.address_usual = (LinearLayout) view.findViewById(R.id.address_usual);
        holder.address_setting = (ImageView) view.findViewById(R.id.address_setting);
        holder.address_name_setting = (TextView) view.findViewById(R.id.address_name_setting);

        view.setTag(holder);        //保存数据

    }

    /**
     * @Description 视图
     */
    static class ViewHolder {
        private TextView address_num;
        private TextView address_message;
        private TextView name;
        private TextView phone;
        private LinearLayout edit;
        private LinearLayout delete;
        private LinearLayout address_usual;
        private ImageView address_setting;
        private TextView address_name_setting;
    }

    /**
     * @Description 响应用户对子类视图上的操作
     */
    private class GetOrderOnClickListener implements View.OnClickListener {
        int       position;
        Button like_view;
        TextView like_count;

        public GetOrderOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            Toast.makeText(context, "click " + position, Toast.LENGTH_LONG).show();
        }
    }

}
