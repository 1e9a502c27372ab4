/*
 * Collects a vehicle, a future date-time and a note, then sends them as a fence-unlock request
 * with fixed type codes. onCreate loads the layout, then initViews binds the widgets and
 * initEvents attaches the click handlers, so binding must come first. The vehicle popup and the
 * date picker write their choices straight into label TextViews, and the picker also stores the
 * chosen instant in cacheTimeLong. On submit, collectFormData reads the labels back and
 * validateFormData checks them and the stored instant. Only a valid form is sent, and on success a
 * dialog's confirm button closes the screen.
 */
package view.busservice;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.client.proj.dixun.R;
import com.kulala.TimePickerViewNoAnim;
import com.kulala.staticsfunc.static_system.ODateTime;
import com.kulala.staticsview.ActivityBase;
import com.kulala.staticsview.toast.ToastConfirmNormal;
import com.kulala.timepicker.TimePickerView;

import common.GlobalContext;

import ctrl.http.retrofit.ApiResponseObserver;
import ctrl.http.retrofit.RxJavaUtils;
import ctrl.http.retrofitb.RetrofitClientB;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import model.FenceBody;
import model.ManagerCarList;

import view.basicview.vehicleservice.PopupListAdapter;
import view.view4me.set.ClipTitleMeSet;

public class ActivityNianJian extends ActivityBase {
    private ClipTitleMeSet title;
    private LinearLayout vehicleLayout;
    private TextView vehicleSelectText;
    private LinearLayout dateLayout;
    private TextView dateSelectText;
    private LinearLayout noteLayout;//备注
    private EditText noteEditText;
    private Button submitBtn;
    private PopupWindow popupWindow;//车辆选择框
    private PopupWindow popupWindowTime;//时间选择器

    private String selectCarNum;//车辆选择
    private String selectDate;//日期选择
    private String selectNote;//选择备注

    /**
     * Epoch milliseconds of the last time chosen in the date picker. It stays 0 until a time is
     * picked, and validateFormData compares it with the current time.
     */
    private long cacheTimeLong;//时间戳





    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.parseColor("#ffffff"));
        setContentView(R.layout.activity_nianjian);
        // Views must be bound before initEvents attaches listeners to them; otherwise those calls
        // would dereference null fields.
        initViews();
        initEvents();

    }
    @Override
    protected void initViews() {
        title=findViewById(R.id.title_nianjian);
        vehicleLayout=findViewById(R.id.vehicleLayout);
        vehicleSelectText=findViewById(R.id.vehicleSelectText);
        dateLayout=findViewById(R.id.dateLayout);
        dateSelectText=findViewById(R.id.dateSelectText);
        noteLayout=findViewById(R.id.noteLayout);
        noteEditText=findViewById(R.id.noteEditText);
        submitBtn=findViewById(R.id.submitBtn);
    }


    /**
     * Builds a dropdown list under anchorView. Picking a row copies its text into the anchor, so
     * the anchor must be a TextView, and then closes the popup.
     */
    private void showPopupList(View anchorView, List<String> items) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_list, null);
        RecyclerView recyclerView = popupView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        PopupListAdapter adapter = new PopupListAdapter(items, selectedItem -> {
            ((TextView) anchorView).setText(selectedItem);
            // The callback reads the popupWindow field, which every call replaces, so it closes
            // the most recently shown popup.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        });
        recyclerView.setAdapter(adapter);

        // 创建PopupWindow
        popupWindow = new PopupWindow(popupView, anchorView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is as wide as the anchor, measured at click time after layout. The background,
        // outside-touchable and focusable settings let a tap outside close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Shows the popup left-aligned with the anchor, 8 pixels below its bottom edge.
        popupWindow.showAsDropDown(anchorView, 0, 8);
    }






    /**
     * Opens a full date-time picker that starts at now and offers years from the current one to
     * twenty years ahead. A pick stores its instant in cacheTimeLong and shows the formatted time
     * in the anchor.
     */
    private void showPopupTime(View anchorView) {
        TimePickerView pvTime = new TimePickerView(this, TimePickerView.Type.ALL);
        Calendar calendar = Calendar.getInstance();
        //控制时间范围
        pvTime.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 20);
        pvTime.setTime(new Date());
        //是否循环滚动
        pvTime.setCyclic(true);
        //点击外部可取消
        pvTime.setCancelable(true);
        //选中时间回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, String type) {
                // Only callbacks tagged "chooseDate", the mark this picker is given, are handled.
                if (type.equals("chooseDate")) {
                    cacheTimeLong = date.getTime();
                    // This label text is later read back by collectFormData and extended with
                    // seconds by the submit handler, so the formatter's output becomes the time
                    // format of the request.
                    String timeStr = ODateTime.time2StringWithHH(cacheTimeLong);
                    ((TextView) anchorView).setText(timeStr);
                }
            }
        });
        pvTime.show();
        //时间选择器标识
        pvTime.setMark("chooseDate");
    }



    private void initTimePicker(TimePickerViewNoAnim pvCustomTime) {
        Calendar calendar = Calendar.getInstance();
        //控制时间范围
        pvCustomTime.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 20);
        pvCustomTime.setTime(new Date());
        pvCustomTime.setCyclic(true);
        pvCustomTime.setMark("timefrom");
        //时间选择后回调
        pvCustomTime.setOnTimeSelectListener(new TimePickerViewNoAnim.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, String type) {
                if (type.equals("timefrom")) {

                    cacheTimeLong = date.getTime();
                    Log.e("看看小布", "---结束时间" + date.getTime());
                }
            }
        });
    }




    /**
     * Attaches the back, vehicle, date and submit handlers. It dereferences the views bound in
     * initViews, so it must run after that method.
     */
    @Override
    protected void initEvents() {
        //返回
        title.img_left.setOnClickListener(v -> finish());
        //车辆选择
        vehicleSelectText.setOnClickListener(v -> {
            List<String> items = new ArrayList<>();
            // 获取车辆列表
            String[] carNameList = ManagerCarList.getInstance().getCarNameList();
            // A null or empty car list shows a toast instead of opening an empty popup.
            if(carNameList != null && carNameList.length > 0) {
                items.addAll(Arrays.asList(carNameList));
                showPopupList(vehicleSelectText, items);
            } else {
                Toast.makeText(ActivityNianJian.this, "当前没有车辆", Toast.LENGTH_SHORT).show();
            }
        });

        // 日期选择
        dateSelectText.setOnClickListener(v -> showPopupTime(dateSelectText));

        // 提交按钮点击事件
        submitBtn.setOnClickListener(v -> {
            // 收集表单数据
            collectFormData();
            // 验证数据
            if (validateFormData()) {
                // 获取车ID
                int carId = (int) ManagerCarList.getInstance().getCarIdByName(selectCarNum);
                //这里还要拼接上 00 秒
                selectDate = selectDate + ":00";
                // collectFormData reassigns selectDate on every click, so the seconds suffix is
                // never appended twice across repeated submits. The car id is looked up by the
                // displayed name and cast to int.
                FenceBody fenceBody = new FenceBody();
                fenceBody.setCarId(carId);
                fenceBody.setUnlockEndTime(selectDate);
                fenceBody.setReason(selectNote);
                // These are fixed codes for this kind of request; ActivityWeilan sends applType 1
                // with a region and no mntType.
                fenceBody.setApplType(4);
                fenceBody.setMntType(3);
                RetrofitClientB.getApiServiceB().unLockFence(fenceBody)
                        .compose(RxJavaUtils::applyIoMainScheduler)
                        .subscribe(
                        new ApiResponseObserver(
                                o -> {
                                    // onSuccess
                                    Log.i("TAG", "onSuccess: ");
                                    // The dialog is attached to whichever activity is current when
                                    // the response arrives. Only its confirm button finishes this
                                    // screen.
                                    new ToastConfirmNormal(GlobalContext.getCurrentActivity(),
                                            null,false)
                                            .withTitle("提示")
                                            .withInfo("预约申请提交成功，请等待管理员审核\n审核通过后，请在指定时间前往服务网点！")
                                            .withButton("", "确定")
                                            .withClick(new ToastConfirmNormal.OnButtonClickListener() {
                                            @Override
                                                public void onClickConfirm(boolean btnConfirm) {
                                                    if (btnConfirm) {
                                                        ActivityNianJian.this.finish();
                                                    }
                                                }
                                            })
                                            .show();
                                },
                                error -> {
                                    // The error value is shown unchanged in a short toast, and the
                                    // form stays open for another try.
                                    Toast.makeText(GlobalContext.getContext(), error,Toast.LENGTH_SHORT).show();
                                }));
            }
        });
    }

    // 收集表单数据
    private void collectFormData() {
        // Reads back what the popup and the picker wrote into the labels, trimmed, so validation
        // checks the state the user sees.
        selectCarNum = vehicleSelectText.getText().toString().trim();
        selectDate = dateSelectText.getText().toString().trim();
        selectNote = noteEditText.getText().toString().trim();
    }

    // 验证表单数据
    private boolean validateFormData() {
        // Label text equal to the placeholder counts as no choice, so this string must match the
        // label's initial text.
        if (TextUtils.isEmpty(selectCarNum) || "选择车辆".equals(selectCarNum)) {
            Toast.makeText(this, "请选择预约车辆", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(selectDate) || "选择日期".equals(selectDate)) {
            Toast.makeText(this, "请选择预约日期", Toast.LENGTH_SHORT).show();
            return false;
        }



        // 验证截止时间是否晚于当前时间
        if (cacheTimeLong < System.currentTimeMillis()){
            // This check runs after the date-label check, so an unpicked date reports the date
            // message even though cacheTimeLong is then 0. Example: a pick of 10:00 while the
            // clock reads 10:05 gives smaller millis, so the submit is blocked.
            Toast.makeText(this,"请注意选择当前时间之后的预约时段",Toast.LENGTH_SHORT).show();
            return false;
        }


        return true;
    }

    @Override
    protected void invalidateUI() {

    }

    @Override
    protected void popView(int keyCode) {

    }
}
