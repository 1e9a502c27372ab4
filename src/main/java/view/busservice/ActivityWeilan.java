/*
 * Collects a vehicle, a future date-time, a destination region and a note, then sends them as a
 * fence-unlock request. onCreate binds the widgets in initViews before initEvents attaches the
 * click handlers. The vehicle popup, the date picker and the address picker each write their
 * choice into a label TextView. The date picker also stores the chosen instant in cacheTimeLong,
 * and onAddressPicked shortens the region name by a set of regional rules and keeps the county
 * code. On submit, collectFormData reads the labels back and validateFormData checks them in
 * order; only valid forms are sent, and on success a dialog's confirm button closes the screen.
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
import com.github.gzuliyujiang.wheelpicker.AddressPicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;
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

public class ActivityWeilan extends ActivityBase implements OnAddressPickedListener {
    private ClipTitleMeSet title;
    private LinearLayout vehicleLayout;
    private TextView vehicleSelectText;

    private LinearLayout dateLayout;
    private TextView dateSelectText;
    private TextView destinationText;//目的地
    private LinearLayout noteLayout;//备注
    private EditText noteEditText;
    private Button submitBtn;

    private PopupWindow popupWindow;//车辆选择框
    private PopupWindow popupWindowTime;//时间选择器

    private String selectCarNum;//车辆选择
    private String selectDate;//日期选择
    private String selectNote;//选择备注
    private String selectDesnation;//选择目的地
    /**
     * County code from the last address pick. It is set only when the pick includes a county;
     * otherwise it keeps its previous value.
     */
    private String selectDesnationCode;

    /**
     * Epoch milliseconds of the last picked time. It stays 0 until the date picker reports a
     * choice, and validateFormData compares it with the current time.
     */
    private long cacheTimeLong;//时间戳







    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.parseColor("#ffffff"));
        setContentView(R.layout.activity_weilan);
        // Binding must come before initEvents, because the listeners are attached to the bound
        // fields.
        initViews();
        initEvents();

    }
    @Override
    protected void initViews() {
        title=findViewById(R.id.title_weilan);
        vehicleLayout=findViewById(R.id.vehicleLayout);
        vehicleSelectText=findViewById(R.id.vehicleSelectText);
        dateLayout=findViewById(R.id.dateLayout);
        dateSelectText=findViewById(R.id.dateSelectText);
        noteLayout=findViewById(R.id.noteLayout);
        noteEditText=findViewById(R.id.noteEditText);
        destinationText=findViewById(R.id.desnationSelectText);
        submitBtn=findViewById(R.id.submitBtn);
    }


    /**
     * Shows a dropdown list under the anchor. The chosen row's text replaces the anchor's text, so
     * the anchor must be a TextView, and the popup then closes.
     */
    private void showPopupList(View anchorView, List<String> items) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_list, null);
        RecyclerView recyclerView = popupView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        PopupListAdapter adapter = new PopupListAdapter(items, selectedItem -> {
            ((TextView) anchorView).setText(selectedItem);
            // Each call replaces popupWindow, so this callback dismisses whichever popup was shown
            // last.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        });
        recyclerView.setAdapter(adapter);

        // 创建PopupWindow
        popupWindow = new PopupWindow(popupView, anchorView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The width comes from the anchor's measured width at click time. The background,
        // outside-touch and focus settings let a tap outside close the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Opens the popup left-aligned under the anchor with an 8-pixel vertical gap.
        popupWindow.showAsDropDown(anchorView, 0, 8);
    }






    /**
     * Opens a date-time picker that starts at now and spans the current year through twenty years
     * later. A pick sets cacheTimeLong and writes the formatted time into the anchor label.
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
                // Only callbacks carrying the "chooseDate" mark given to this picker update the
                // form.
                if (type.equals("chooseDate")) {
                    cacheTimeLong = date.getTime();
                    // The submit handler later appends seconds to this formatted text and sends
                    // it, so this format is the one the request carries.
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
     * Attaches the back, vehicle, destination, date and submit handlers. It must run after
     * initViews, since it uses the bound views.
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
            // With no cars, a toast is shown and no popup opens.
            if(carNameList != null && carNameList.length > 0) {
                items.addAll(Arrays.asList(carNameList));
                showPopupList(vehicleSelectText, items);
            } else {
                Toast.makeText(ActivityWeilan.this, "当前没有车辆", Toast.LENGTH_SHORT).show();
            }
        });

        // 目的地选择
        destinationText.setOnClickListener(v -> {
            // The activity itself is the listener, so the picked address arrives in
            // onAddressPicked, which formats the destination label.
            AddressPicker picker = new AddressPicker(this);
            // 设置省市区数据源
            picker.setAddressMode("china_address.json", 0);
            picker.setOnAddressPickedListener(this);
            picker.show();
        });

        // 日期选择
        dateSelectText.setOnClickListener(v -> showPopupTime(dateSelectText));

        // 提交按钮点击事件
        submitBtn.setOnClickListener(v -> {
            // 收集表单数据
            collectFormData();
            Log.i("围栏预约","selectDesnation" + selectDesnation);
            // 验证数据
            if (validateFormData()) {
                 // 获取车ID
                int carId = (int) ManagerCarList.getInstance().getCarIdByName(selectCarNum);
                // selectDate is re-read from the label on every submit, so the seconds suffix does
                // not pile up when the user taps submit again after an error.
                selectDate = selectDate + ":00";
                FenceBody fenceBody = new FenceBody();
                fenceBody.setCarId(carId);
                fenceBody.setUnlockEndTime(selectDate);
                // The region sent is the shortened label text produced by onAddressPicked, not the
                // stored county code.
                fenceBody.setRegion(selectDesnation);
                fenceBody.setReason(selectNote);
                // Only applType is set here, unlike ActivityNianJian, which also sends an mntType.
                fenceBody.setApplType(1);
                RetrofitClientB.getApiServiceB().unLockFence(fenceBody)
                        .compose(RxJavaUtils::applyIoMainScheduler)
                        .subscribe(
                        new ApiResponseObserver(
                                o -> {
                                    // onSuccess
                                    Log.i("TAG", "onSuccess: ");
                                    // The confirmation attaches to the activity that is current
                                    // when the response returns, and only its confirm button
                                    // closes this screen.
                                    new ToastConfirmNormal(GlobalContext.getCurrentActivity(),
                                            null,false)
                                            .withTitle("提示")
                                            .withInfo("预约申请提交成功，请等待管理员审核")
                                            .withButton("", "确定")
                                            .withClick(new ToastConfirmNormal.OnButtonClickListener() {
                                                @Override
                                                public void onClickConfirm(boolean btnConfirm) {
                                                    if (btnConfirm) {
                                                        ActivityWeilan.this.finish();
                                                    }
                                                }
                                            })
                                            .show();
                                },
                                error -> {
                                    // On failure, the error text is shown in a short toast and the
                                    // form stays filled for a retry.
                                    Toast.makeText(GlobalContext.getContext(), error,Toast.LENGTH_SHORT).show();
                                }));
            }
        });
    }

    // 收集表单数据
    private void collectFormData() {
        // All four values are re-read and trimmed on each submit, so they always match the labels
        // on screen.
        selectCarNum = vehicleSelectText.getText().toString().trim();
        selectDate = dateSelectText.getText().toString().trim();
        selectNote = noteEditText.getText().toString().trim();
        selectDesnation= destinationText.getText().toString().trim();
    }

    // 验证表单数据
    private boolean validateFormData() {
        // The placeholder text counts as no vehicle. It must stay equal to the field's initial text.
        if (TextUtils.isEmpty(selectCarNum) || "选择车辆".equals(selectCarNum)) {
            Toast.makeText(this, "请选择预约车辆", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(selectDate) || "选择日期".equals(selectDate)) {
            Toast.makeText(this, "请选择预约日期", Toast.LENGTH_SHORT).show();
            return false;
        }

        // The destination is checked after vehicle and date but before the time, so its message
        // takes priority over the time check; a label still showing the placeholder fails here.
        if (TextUtils.isEmpty(selectDesnation) || "选择目的地".equals(selectDesnation)) {
            Toast.makeText(this, "请选择目的地", Toast.LENGTH_SHORT).show();
            return false;
        }

        // 验证截止时间是否晚于当前时间
        if (cacheTimeLong < System.currentTimeMillis()){
            // Example: a pick of 09:30 with the clock at 09:45 gives smaller millis, so the form
            // is rejected. An unpicked date never reaches this check, because the date-label check
            // fails first.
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

    /**
     * Joins the non-empty names of province, city and county in that order, then chooses a display
     * form. Among the rules below, the first match wins, so a rule placed earlier shadows the
     * later ones.
     */
    @Override
    public void onAddressPicked(ProvinceEntity province, CityEntity city, CountyEntity county) {
        // 获取选择的地区信息
        StringBuilder addressBuilder = new StringBuilder();
        if (province != null && !province.getName().isEmpty()) {
            addressBuilder.append(province.getName());
        }
        if (city != null && !city.getName().isEmpty()) {
            addressBuilder.append(city.getName());
        }
        if (county != null && !county.getName().isEmpty()) {
            addressBuilder.append(county.getName());
        }

        // 只显示省-市或者直辖市只显示区
        String address = addressBuilder.toString();
        // Each of the four matched prefixes is three characters long, so substring(3) removes
        // exactly that prefix and shows the rest of the joined name.
        if (address.startsWith("北京市") || address.startsWith("天津市") || 
            address.startsWith("上海市") || address.startsWith("重庆市")) {
            // 直辖市只显示区
            address = address.substring(3); // 去掉"xx市"，只显示区
            destinationText.setText(address);
        } else {
            // 特殊处理东莞市和中山市、海南省、湖北省、香港特别行政区和澳门特别行政区
            // 东莞市和中山市只显示省-市
            if (city != null && ("东莞市".equals(city.getName()) || "中山市".equals(city.getName()))) {
                // Shows province followed by city, and the county is left out.
                destinationText.setText(province.getName() + city.getName());
                
            // 海南省只显示省-市，除了海口市、三亚市、三沙市
            } else if (province != null && "海南省".equals(province.getName()) 
                      && city != null && !"海口市".equals(city.getName()) 
                      && !"三亚市".equals(city.getName()) 
                      && !"三沙市".equals(city.getName())) {
                // Hainan cities other than the three listed show province plus city. Those three
                // fall through to the full-address branch, because none of the later rules match
                // them.
                destinationText.setText(province.getName() + city.getName());
                
            // 湖北省的神农架林区、天门市、潜江市、仙桃市只显示省-市
            } else if (province != null && "湖北省".equals(province.getName()) 
                      && city != null && ("神农架林区".equals(city.getName()) || "天门市".equals(city.getName()) 
                      || "潜江市".equals(city.getName()) || "仙桃市".equals(city.getName()))) {
                // For these four Hubei names, only province plus city is shown, without the
                // county.
                destinationText.setText(province.getName() + city.getName());
                
            // 香港特别行政区和澳门特别行政区只显示特别行政区
            } else if (province != null && ("香港特别行政区".equals(province.getName()) 
                      || "澳门特别行政区".equals(province.getName()))) {
                // Only the province-level name is shown, dropping city and county.
                destinationText.setText(province.getName());
                
            // 其他地区显示完整地址
            } else {
                // Any other region shows the full joined name, province through county.
                destinationText.setText(address);
            }
        }

        // 保存编码信息（如果需要）
        if (county != null) {
            // This code is stored separately from the label, so the label's shortening never
            // affects it.
            selectDesnationCode = county.getCode();
        }
    }
    

}
