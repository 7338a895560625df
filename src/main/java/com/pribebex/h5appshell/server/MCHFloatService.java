/*
 * Shows a draggable floating button in its own window above other apps, with a panel of refresh,
 * back and login entries. Touches either move the window or, for short taps, toggle the panel. A
 * Handler schedules two delayed jobs: one closes the panel, the other snaps the button to the
 * nearer screen edge. Menu clicks are posted on the default EventBus as an EventBusBean whose what
 * field holds a Constant code.
 */
package com.pribebex.h5appshell.server;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribebex.h5appshell.entity.Constant;
import com.pribebex.h5appshell.entity.EventBusBean;
import com.pribebex.h5appshell.utils.DeviceInfo;
import com.pribebex.h5appshell.utils.MCHInflaterUtils;

import org.greenrobot.eventbus.EventBus;

/*
* 悬浮窗的服务类
 */
public class MCHFloatService extends Service {

    //悬浮视图
    View view;
    //悬浮面板
    RelativeLayout llMenuList;
    //浮窗显示渠道类
    TextView txtChannel;
    //是否显示悬浮
    private boolean floatingIsShow;
    private final String TAG = "MCHFloatService";
    //设备顶部bar的高度
    private int deviceTopBarHeight;
    //悬浮按钮的坐标
    private float x,y;
    /**
     * The touch offset inside the view at ACTION_DOWN; it is taken off the raw touch point so the
     * button stays put under the finger, and it is cleared on ACTION_UP.
     */
    private float mTouchStartX,mTouchStartY;
    //设备宽、高
    private int width,height;
    /**
     * The touch point at ACTION_DOWN; later points are compared against it using
     * FLOATING_MOVE_DISTANCE to tell a drag from a tap.
     */
    private float StartX,StartY;
    WindowManager wm=null;
    //窗口管理布局类
    WindowManager.LayoutParams wmParams=null;
    /**
     * Captured once per instance; updateViewPosition compares it against KITKAT.
     */
    final int version = Build.VERSION.SDK_INT;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        Log.w(TAG, "fun#onCreate--------");
        super.onCreate();
        // The layout id is looked up by name at runtime; the view must exist before createView
        // adds it to the window and initView searches it.
        view = LayoutInflater.from(this).inflate(MCHInflaterUtils.getLayout(this,"menu_floating"),null);
        createView();
        initData();
        // initView runs after createView even though the touch listener installed there uses
        // txtChannel; this works because touch events arrive on the same main thread only after
        // onCreate returns.
        initView();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        //移除悬浮窗和未执行的任务
        floatHandler.removeCallbacksAndMessages(null);
        if (wm != null) {
            wm.removeView(view);
        }
    }

    //初始化参数
    private void initData() {
        floatingIsShow = false;
    }

    //初始化控件
    private void initView() {
        if (view == null) {
            Log.w(TAG, "fun#initView view is null");
            return;
        }
        llMenuList = (RelativeLayout) view.findViewById(MCHInflaterUtils.getControl(this, "ll_mch_menu_list"));
        llMenuList.getBackground().setAlpha(200);
        llMenuList.setVisibility(View.GONE);
        txtChannel = (TextView) view.findViewById(MCHInflaterUtils.getControl(this, "txt_mch_channel_name"));

        LinearLayout ll_floating_refresh = (LinearLayout) view.findViewById(MCHInflaterUtils.getControl(this,"ll_mch_floating_refresh"));
        ll_floating_refresh.setOnClickListener(mClickListener);
        LinearLayout ll_floating_back = (LinearLayout) view.findViewById(MCHInflaterUtils.getControl(this,"ll_mch_floating_back"));
        ll_floating_back.setOnClickListener(mClickListener);
        LinearLayout ll_floating_login = (LinearLayout) view.findViewById(MCHInflaterUtils.getControl(this,"ll_mch_floating_login"));
        ll_floating_login.setOnClickListener(mClickListener);
    }

    //创建并显示View
    private void createView() {
        if (view == null) {
            Log.w(TAG, "fun#createView view is null");
            return;
        }
        wm= (WindowManager)getApplicationContext().getSystemService(Service.WINDOW_SERVICE);
        // Screen size is read only once here, and the snap logic keeps using these values even if
        // the orientation changes later.
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        deviceTopBarHeight = DeviceInfo.getStatusBarHeight(this);

        wmParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //判断Android版本
            if(Build.VERSION.SDK_INT>Build.VERSION_CODES.N){
                wmParams.type = WindowManager.LayoutParams.TYPE_PHONE; //7.1及以上
            }else {
                wmParams.type = WindowManager.LayoutParams.TYPE_TOAST; //4.4
            }
        }
        else {
            //系统提示类型,重要
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE; //2002
        }
        // Without focus, key events such as Back go to the window underneath instead of this
        // overlay.
        wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        //悬浮窗默认显示的位置
        wmParams.gravity = Gravity.TOP| Gravity.LEFT;
        // With TOP|LEFT gravity, x and y are offsets from the screen's top-left corner, which is
        // how updateViewPosition's values are read.
        wmParams.x = 0;
        wmParams.y = 0;

        //设置悬浮窗口长宽数据
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height =  WindowManager.LayoutParams.WRAP_CONTENT;
        // RGBA_8888 gives the window a translucent background.
        wmParams.format = PixelFormat.RGBA_8888;

        //显示myFloatView图像
        wm.addView(view, wmParams);
        deviceTopBarHeight = DeviceInfo.getStatusBarHeight(this);

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //getRawX是触摸位置相对于屏幕的坐标，getX是相对于按钮的坐标
                x = event.getRawX();
                y = event.getRawY() - deviceTopBarHeight;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Undoes any half-off-screen shift left by the last edge snap, so the
                        // whole ball is visible while it is touched.
                        txtChannel.setX(0);
                        txtChannel.setY(0);
                        StartX = x;
                        StartY = y;
                        // 获取相对按钮的坐标.
                        mTouchStartX = event.getX();
                        mTouchStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Once the finger has moved over 50 px on either axis, the gesture counts
                        // as a drag: any open panel closes and the edge snap is rescheduled for 3
                        // s later. Smaller moves still update the position.
                        if(Math.abs(x-StartX) > FLOATING_MOVE_DISTANCE||Math.abs(y-StartY) > FLOATING_MOVE_DISTANCE) {
                            hideFloating();
                            txtChannel.setBackgroundResource(MCHInflaterUtils.getDrawable(MCHFloatService.this, "float_ball"));
                            setChannelBackground();
                        }
                        updateViewPosition();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A tap must stay under 50 px on both axes; e.g. down at (100, 200) and up
                        // at (130, 240) toggles the panel, while up at (100, 260) does not.
                        if( Math.abs(x-StartX) < FLOATING_MOVE_DISTANCE&&Math.abs(y-StartY) < FLOATING_MOVE_DISTANCE){
                            controlFloating();
                        }
                        updateViewPosition();
                        mTouchStartX = mTouchStartY = 0;
                        break;
                }
                return false;
            }
        });
    }

    //隐藏悬浮窗
    private void hideFloating(){

        // Acts only while the panel is on screen: it clears the flag, hides the panel, restarts
        // the 3 s edge-snap timer and cancels the pending auto-close.
        if (llMenuList.isShown()){
            floatingIsShow = false;
            llMenuList.setVisibility(View.GONE);
            floatHandler.removeCallbacks(backgroundRunnable);
            floatHandler.postDelayed(backgroundRunnable,FLOATING_SHOW_TIME);
            if (floatHandler!=null&&floatRunable!=null)
                floatHandler.removeCallbacks(floatRunable);
        }
    }
    //显示悬浮窗
    private void showFloating(){
        // Acts only while the panel is hidden, and queues floatRunable so the panel closes itself
        // after 3 s unless hideFloating cancels it first.
        if (!llMenuList.isShown()) {
            floatingIsShow = true;
            llMenuList.setVisibility(View.VISIBLE);
            txtChannel.setBackgroundResource(MCHInflaterUtils.getDrawable(this, "float_ball"));
            setChannelBackground();
            if (floatHandler!=null&&floatRunable!=null)
                floatHandler.postDelayed(floatRunable,FLOATING_SHOW_TIME);
        }
    }

    //控制悬浮窗显示与否
    private void controlFloating(){
        if (floatingIsShow){
            hideFloating();
        }else {
            showFloating();
        }
    }

    //更新View坐标
    private void updateViewPosition() {
        if(version < Build.VERSION_CODES.KITKAT){
            // This changes the y field itself, so on old APIs each call shifts y down by one bar
            // height until the next touch sets it again.
            y += deviceTopBarHeight;
        }
        try {
            //更新浮动窗口位置参数
            wmParams.x = (int) (x - mTouchStartX);
            // The window position is the touch point minus the offset inside the view; e.g. touch
            // (500, 900) with offset (20, 30) places the window at (480, 870).
            wmParams.y = (int) (y - mTouchStartY);

            wm.updateViewLayout(view, wmParams);
        } catch (Exception e) {
            Log.e(TAG, "fun # updateViewPosition "+e);
        }
    }

    //3s后将悬浮按钮移至屏幕边沿
    private void setChannelBackground(){
        // Removing before posting keeps at most one snap job queued, so repeated drags restart the
        // 3 s countdown instead of stacking jobs.
        floatHandler.removeCallbacks(backgroundRunnable);
        floatHandler.postDelayed(backgroundRunnable,FLOATING_SHOW_TIME);
    }

    //面板显示3s后自动收起
    Handler floatHandler = new Handler();
    Runnable floatRunable = new Runnable() {
        public void run() {
            if (llMenuList.isShown()) {
                hideFloating();
            }
        }
    };

    //3s后将悬浮按钮贴到屏幕边沿
    Runnable backgroundRunnable = new Runnable() {
        @Override
        public void run(){
            // The button snaps to whichever side is nearer and sits half off screen. For example,
            // with a width of 1080, x = 400 snaps it to the left edge. Below API 19 the status bar
            // height is taken off y first, as updateViewPosition adds it back.
            if (Math.abs(x)<width/2){
                x = 0;
                if (version < Build.VERSION_CODES.KITKAT) y -= deviceTopBarHeight;
                txtChannel.setX(-txtChannel.getWidth()/2);
            }else {
                // A right-side snap uses the larger screen dimension; e.g. with width 1080, height
                // 1920 and x = 700, x becomes 1920 and the ball shifts right by half its width.
                if (width > height) {
                    x = width;
                }else {
                    x = height;
                }
                if (version < Build.VERSION_CODES.KITKAT) y -= deviceTopBarHeight;
                txtChannel.setX(txtChannel.getWidth()/2);
            }
            updateViewPosition();
        }
    };




    private static final int FLOATING_SHOW_TIME = 3000;
    /**
     * Pixel threshold, in raw screen coordinates, that separates a tap from a drag.
     */
    private static final int FLOATING_MOVE_DISTANCE = 50;


    View.OnClickListener mClickListener = new View.OnClickListener() {
        // One bean is created with the listener and reused for every click; only its what field
        // changes before each post.
        EventBusBean bean = new EventBusBean();
        @Override
        public void onClick(View v) {
           int id = v.getId();
            // Ids are resolved by name on every click and compared in turn; a click from any other
            // view posts nothing.
            if(id==MCHInflaterUtils.getControl(getApplicationContext(),"ll_mch_floating_refresh")){
                bean.what=Constant.FLOAT_REFRESH;
                EventBus.getDefault().post(bean);
            }else if(id==MCHInflaterUtils.getControl(getApplicationContext(),"ll_mch_floating_back")){
                bean.what=Constant.FLOAT_BACK;
                EventBus.getDefault().post(bean);
            }else if(id==MCHInflaterUtils.getControl(getApplicationContext(),"ll_mch_floating_login")){
                bean.what=Constant.FLOAT_LOGIN;
                EventBus.getDefault().post(bean);
            }

        }
    };
}
