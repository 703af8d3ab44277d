/*
 * Edits one time-interval pricing rule. An existing rule arrives as JSON in the "jsonStr" intent
 * extra and fills the form; otherwise a blank rule is started and the delete button is hidden.
 * Text watchers keep the rule name and the shared numeric fields in step with their inputs, while
 * each interval row made by addRule is bound to one PriceInfo in prices and edited through time
 * pickers that place times on today's date. On save, saveSet checks the name, the intervals and
 * the numbers in turn, and detailTimeZone requires the intervals to cover the whole day without
 * gaps. ruleJson then copies the shared values into every interval and serializes the rule, which
 * is sent as a new or updated rule depending on isNew; the screen closes when the server answers
 * code 0.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.CalcRuleBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PriceInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.ApiService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.NormalBody;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Log;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.TimeUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 时间区间计价规则 编辑
 */
public class FeeSetActivity extends BaseActivity {

    @BindView(R.id.edit_rule_name)
    //规则名字
    EditText editRuleName;
    @BindView(R.id.edit_qb_lc)
    //起步里程
    EditText qbLc;
    @BindView(R.id.mileage_unit)
    //里程计费单位
    EditText mileageUnit;
    @BindView(R.id.mileage_unit_fee)
    //里程计费单位费用
    EditText mileageUnitFee;
    @BindView(R.id.time_zone_con)
    //时间区间布局容器
    LinearLayout timeZoneCon;
    @BindView(R.id.wait_time_unit)
    //单位等时时间
    EditText waitTimeUnit;
    @BindView(R.id.wait_time_unit_fee)
    //单位等时费用
    EditText waitTimeUnitFee;
    @BindView(R.id.del_model)
    Button delModelBtn;
    private static final String TAG = "FeeSetActivity";


    /**
     * Start distance shared by all intervals; null until loaded or typed, and -1 when its input is
     * blank or not a number, both of which saveSet rejects.
     */
    private Double qblc;
    /**
     * Mileage unit and its cost are filled from their inputs the same way as qblc.
     */
    private Double djglUnit;
    private Double djglCost;
    /**
     * Waiting-time unit, kept as a whole number: its watcher leaves it null when the text is blank
     * or not an integer, such as "2.5".
     */
    private Integer dhsjUnit;
    private Double dhsjCost;
    /**
     * Intervals shown as rows; each row keeps a reference to its own PriceInfo here. In edit mode
     * this becomes the loaded rule's own list, and saveSet puts it back on pageData before
     * checking.
     */
    private List<PriceInfo> prices;
    /**
     * The rule being edited; the name watcher writes its name, and its id is used for deletion.
     */
    private CalcRuleBean pageData;
    /**
     * Cleared only when a rule is loaded; chooses between the create and update requests on save.
     */
    private boolean isNew = true;
    /**
     * Most recent interval to get an end time through a picker; its end time seeds the opening
     * time of the next picker on a row that has no time yet.
     */
    private PriceInfo lastBean = null;
    /**
     * Replaced by each picker opened through initTimePicker.
     */
    TimePickerDialog mDialogHourMinute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calc_edit);
        ButterKnife.bind(this);
        setStateBar();
        // prices and pageData get defaults first because initData may replace both with loaded
        // values.
        prices = new ArrayList<>();
        pageData = new CalcRuleBean();
        initData();
        // Watchers are attached after loaded values are written into the inputs, so those setText
        // calls do not pass through filterDoubleEdit; initViewByData sets the fields directly
        // instead.
        initEdit();
    }

    private void initData() {
        // A non-blank extra means edit mode; a missing or blank one keeps isNew true.
        String jsonStr = getIntent().getStringExtra("jsonStr");
        if (StringUtils.isNotBlank(jsonStr)) {
            isNew = false;
            pageData = new Gson().fromJson(jsonStr, CalcRuleBean.class);
            initViewByData();
            delModelBtn.setVisibility(View.VISIBLE);
        } else {
            delModelBtn.setVisibility(View.GONE);
        }
    }

    private void initViewByData() {
        editRuleName.setText(pageData.name);
        // The shared values are read from the first interval, since ruleJson writes the same
        // values into every interval; the loaded rule needs at least one interval here.
        qblc = pageData.chargeStartTimes.get(0).qblc;
        qbLc.setText(String.valueOf(qblc));
        djglUnit = pageData.chargeStartTimes.get(0).djglUnit;
        mileageUnit.setText(String.valueOf(djglUnit));
        djglCost = pageData.chargeStartTimes.get(0).djglCost;
        mileageUnitFee.setText(String.valueOf(djglCost));
        dhsjUnit = pageData.chargeStartTimes.get(0).dhsjUnit;
        waitTimeUnit.setText(String.valueOf(dhsjUnit));
        dhsjCost = pageData.chargeStartTimes.get(0).dhsjCost;
        waitTimeUnitFee.setText(String.valueOf(dhsjCost));
        // prices is now the rule's own list, so the rows added below do not grow it: addRule only
        // appends when given null.
        prices = pageData.chargeStartTimes;
        for (PriceInfo price : prices) {
            // Stored times carry only hour and minute, so they are rebuilt as times on today's
            // date, matching what the pickers produce, so detailTimeZone can compare them as plain
            // millisecond values.
            String date = Utils.DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
            price.startTime = TimeUtil.getTime(date, price.startHour, price.startMinute);
            price.endTime = TimeUtil.getTime(date, price.endHour, price.endMinute);
            addRule(price);
        }
    }

    @OnClick(R.id.btn_save_set)
    void saveSet() {
        // Puts the current rows on the rule first, so every check and the JSON below see the same
        // list; detailTimeZone also sorts that list in place by start time.
        pageData.chargeStartTimes = prices;
        //规则命名不可为空
        if (StringUtils.isBlank(pageData.name)) {
            ToastUtil.showMessage(this, getString(R.string.please_rule_name));
            return;
        }
        //添加的时间区间为必填
        if (pageData.chargeStartTimes.size() <= 0) {
            ToastUtil.showMessage(this, getString(R.string.please_timezone));
            return;
        }
        //时间区间连续设置
        if (!detailTimeZone(pageData.chargeStartTimes)) {
            ToastUtil.showMessage(this, getString(R.string.illegal_timezone));
            return;
        }
        //起步里程
        if (qblc == null || qblc == -1) {
            ToastUtil.showMessage(this, getString(R.string.please_qblc));
            return;
        }
        //里程单位
        if (djglUnit == null || djglUnit == -1) {
            ToastUtil.showMessage(this, getString(R.string.please_mil_unit));
            return;
        }

        //里程单位费用
        if (djglCost == null || djglCost == -1) {
            ToastUtil.showMessage(this, getString(R.string.please_mil_unit_fee));
            return;
        }

        //单位等时时间
        if (dhsjUnit == null || dhsjUnit == -1) {
            ToastUtil.showMessage(this, getString(R.string.please_time));
            return;
        }

        //单位等时时间费用
        if (dhsjCost == null || dhsjCost == -1) {
            ToastUtil.showMessage(this, getString(R.string.please_time_fee));
            return;
        }

        // ruleJson answers the marker "ill timeZone" when an interval starts and ends in the same
        // hour with the start minute later. The coverage check can let that through: a single
        // interval 10:30–10:29 is one minute short of a full day and passes detailTimeZone, yet is
        // refused here.
        String jsonStr = ruleJson(pageData);
        if (jsonStr.equals("ill timeZone")) {
            ToastUtil.showMessage(this, getString(R.string.ill_same_hour));
            return;
        }
        if (isNew) {
            addNewRule(jsonStr);
        } else {
            changeRule(jsonStr);
        }
    }

    @OnClick(R.id.del_model)
    void delModel() {
        // The delete button is only visible in edit mode, where id came from the loaded JSON.
        deleteRule(pageData.id);
    }


    @OnClick(R.id.add_rule_btn)
    void addRuleBtn() {
        // null asks addRule to create and register a new empty interval, subject to the limit of
        // ten.
        addRule(null);
    }

    private void initEdit() {
        editRuleName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The name is written straight onto pageData on every change; saveSet rejects it
                // if blank.
                pageData.name = s.toString();
            }
        });

        qbLc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // filterDoubleEdit may trim or cap the text, and returns -1 for blank input, which
                // saveSet reports as missing.
                qblc = filterDoubleEdit(s, qbLc);
            }
        });

        mileageUnit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                djglUnit = filterDoubleEdit(s, mileageUnit);
            }
        });

        mileageUnitFee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                djglCost = filterDoubleEdit(s, mileageUnitFee);
            }
        });

        waitTimeUnit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                Integer value = null;
                if (StringUtils.isNotBlank(str)) {
                    try {
                        // Only whole numbers are accepted; any parse failure leaves dhsjUnit null,
                        // for example for "2.5", and saveSet then asks for the value.
                        value = Integer.parseInt(str);
                    } catch (Exception e) {
                    }
                }
                dhsjUnit = value;
            }
        });

        waitTimeUnitFee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                dhsjCost = filterDoubleEdit(s, waitTimeUnitFee);
            }
        });
    }

    private void initTimePicker(final boolean isStart, final PriceInfo bean, final TextView tv, long date) {
        // The passed millisecond time only supplies the hour and minute the dialog opens at; the
        // dialog runs in 24-hour mode.
        final Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(date);
        mDialogHourMinute = new TimePickerDialog(FeeSetActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Zero-pads both parts, e.g. hour 9 and minute 5 give "09:05".
                String startTimeStr = (hourOfDay > 9 ? "" : "0") + hourOfDay + ":" + (minute > 9 ? "" : "0") + minute;
                tv.setText(startTimeStr);

                // Every chosen time is placed on today's date, like the loaded intervals. Start and
                // end times therefore compare only by time of day.
                String timeStr = Utils.DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd") + " " + startTimeStr;

                long datatime = TimeUtil.parseTime("yyyy-MM-dd HH:mm", timeStr);

                if (isStart) {
                    bean.startTime = datatime;
                } else {
                    bean.endTime = datatime;
                }

                // lastBean is set whenever this bean has an end time after the change, so editing
                // the start of a bean that already has an end also counts.
                if (bean.endTime != null) {
                    lastBean = bean;
                }
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);

        mDialogHourMinute.show();
    }

    public String getDateToString(long time) {
        Date d = new Date(time);
        // ruleJson reads hour and minute back from this "HH:mm" text, e.g. "07:45" gives 7 and 45.
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
        return sf.format(d);
    }

    private double filterDoubleEdit(Editable editable, EditText editText) {
        // -1 is the marker for no usable value, returned for null or blank text.
        if (editable == null) return -1;
        String temp = editable.toString();
        if (StringUtils.isBlank(temp)) return -1;
        // 判断小数点后只能输入一位
        if (temp.contains(".") && temp.split("\\.").length > 1) {
            //得到小数点前面的值
            String piontBef = temp.split("\\.")[0];
            //得到小数后面的值
            String piontAfter = temp.split("\\.")[1];
            // More than one decimal place is cut back to one, for example "12.34" becomes "12.3".
            // setText triggers this watcher again, and this call then returns the value of the
            // trimmed text so the caller stores the same value.
            if (piontAfter.length() >= 2) {
                String afterSubstring = piontAfter.substring(0, 1);
                editText.setText(piontBef + "." + afterSubstring);
                return filterDoubleEdit(editText.getText(), editText);
            }
        }
        if (StringUtils.isNotBlank(temp)) {
            // Keeps the cursor at the end after the text may have been replaced.
            editText.setSelection(temp.length());
            try {
                double money = Double.parseDouble(temp);
                // Values above 9999.9 are replaced by the cap, and 9999.9 is returned.
                if (money > 9999.9) {
                    editText.setText("9999.9");
                    return 9999.9;
                }
                Log.e(TAG, "money-->" + money);
                return money;
            } catch (Exception e) {
                // Text such as "." fails to parse and falls through to -1.
                Log.e(TAG, "parse  exception");
            }
        }
        return -1;
    }

    /**
     * 时间区间判断
     */
    private boolean detailTimeZone(List<PriceInfo> priceInfos) {
//        - 必须00:00-24:00连续设置
        for (PriceInfo priceInfo : priceInfos) {
            // Each interval needs both times and a cost other than -1, the marker for a blank or
            // invalid cost input.
            if (priceInfo.startTime == null || priceInfo.endTime == null || priceInfo.cost == -1) {
                return false;
            }
        }
        //先对集合进行排序
        Collections.sort(priceInfos, new Comparator<PriceInfo>() {
            @Override
            public int compare(PriceInfo o1, PriceInfo o2) {
                // Sorting by start puts the earliest start first and lets each neighbour check
                // compare an interval with the one before it; the caller's list is reordered too.
                return o1.startTime.compareTo(o2.startTime);
            }
        });

        PriceInfo firstBean = priceInfos.get(0);

        // A first interval that crosses midnight is accepted only as the sole interval ending
        // exactly one minute before its start, e.g. 08:00–07:59; with more intervals this branch
        // returns false.
        if (firstBean.startTime > firstBean.endTime) {
            long leftTime = firstBean.startTime - firstBean.endTime;
            Log.e(TAG, "leftTime--->" + leftTime);
            if (priceInfos.size() == 1 && firstBean.startTime - firstBean.endTime == 60000) {
                return true;
            }
        } else {
            if (priceInfos.size() > 1) {
                int totalMin = 0;
                boolean flag = true;
                // Intervals must follow each other with a one-minute step, e.g. 00:00–11:59 then
                // 12:00–23:59, and their lengths must add up to 1440 minutes less one per
                // interval, because the last minute of each interval is not counted: 719 + 719 =
                // 1438 = 1440 - 2.
                for (int i = 0; i < priceInfos.size(); i++) {
                    PriceInfo info = priceInfos.get(i);
                    if (i > 0) {
                        long startTime = info.startTime;
                        long endTime = priceInfos.get(i - 1).endTime;
                        // The gap is cut to whole minutes by integer division; any gap other than
                        // exactly one minute clears flag for good.
                        int minutes = (int) ((startTime - endTime) / 1000 / 60);
                        if (minutes == 1) {
                            flag = true && flag;
                        } else {
                            flag = false;
                        }
                    }
                    if (info.endTime > info.startTime) {
                        totalMin += (info.endTime - info.startTime) / 1000 / 60;
                    } else {
                        // An interval ending before it starts runs past midnight, so its length is
                        // the minutes to midnight plus the minutes after it: 18:00–05:59 gives 360
                        // + 359 = 719, so 06:00–17:59 with 18:00–05:59 also totals 1438.
                        Date today = new Date();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String todayStr = sdf.format(today);
                        long todayZero = getTime(todayStr);
                        long oneDay = 86400000;
                        totalMin += (todayZero + oneDay - info.startTime) / 60 / 1000;
                        totalMin += (info.endTime - todayZero) / 60 / 1000;
                    }
                }
                Log.e(TAG, "totalMin--->" + totalMin);
                if (flag && totalMin == (1440 - priceInfos.size())) {
                    return true;
                }
            } else {
                // A single interval within one day must run 00:00–23:59: 86340000 ms is 1439
                // minutes.
                if (priceInfos.size() == 1 && firstBean.endTime - firstBean.startTime == 86340000) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns midnight of a "yyyy-MM-dd" date in the default time zone as milliseconds, or null
     * when the text does not parse.
     */
    public static Long getTime(String time) {
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date == null ? null : date.getTime();
    }

    /**
     * 组装json
     */
    private String ruleJson(CalcRuleBean bean) {

        String ls = "";
        // An empty string is returned for no intervals; saveSet has already refused that case.
        if (bean == null || bean.chargeStartTimes.size() == 0) {
            return ls;
        }
        for (PriceInfo price : bean.chargeStartTimes) {
            String startTime = getDateToString(price.startTime);
            // Hour and minute are recovered from each millisecond time via getDateToString and
            // stored on the interval, e.g. 07:45 gives 7 and 45.
            price.startHour = Integer.parseInt(startTime.split(":")[0]);
            price.startMinute = Integer.parseInt(startTime.split(":")[1]);
            String endTime = getDateToString(price.endTime);
            price.endHour = Integer.parseInt(endTime.split(":")[0]);
            price.endMinute = Integer.parseInt(endTime.split(":")[1]);
            // The shared form values are copied into every interval and the remaining fields are
            // set to zero, so each interval serializes with the same base pricing.
            price.qblc = qblc;
            price.mfdhsj = 0;
            price.dhsjUnit = dhsjUnit;
            price.dhsjThresholdt = 0;
            price.dhsjCost = dhsjCost;
            price.djglUnit = djglUnit;
            price.djglThresholdt = 0.0;
            price.djglCost = djglCost;
            price.qbsj = 0.0;
            price.djsjUnit = 0.0;
            price.djsjThresholdt = 0.0;

            if (price.startHour == price.endHour) {
                int startMin = price.startMinute;
                int endMin = price.endMinute;
                if (startMin > endMin) {
                    // Returning the marker stops the loop at the first bad interval; intervals
                    // before it have already been updated.
                    return "ill timeZone";
                }
            }

        }
        // Serializes the whole rule, including its name and, when editing, its id.
        return new Gson().toJson(bean);

    }

    /**
     * 新增计价规则
     */
    private void addNewRule(String json) {
        // The request carries the rule JSON and the driver's employToken. A 200 reply hides the
        // loading view, then finishes with a success message on body code 0 or shows the message
        // for the returned code; any other HTTP status goes through onFailure, which hides the
        // loading view and shows the message for code -100.
        ApiService service = RetrofitUtils.createApi(ApiService.class);
        showLoading(true);
        service.saveMyArea(json, DriverApp.getInstance().getDriverInfo().employToken).enqueue(new retrofit2.Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() == 200) {
                    hideLoading();
                    NormalBody body = response.body();
                    if (body.code == 0) {
                        ToastUtil.showMessage(FeeSetActivity.this, getResources().getString(R.string.add_rule_suc));
                        finish();
                    } else {
                        ToastUtil.showMessage(FeeSetActivity.this, RetrofitUtils.codeString(FeeSetActivity.this, body.code));
                    }
                } else {
                    onFailure(null, null);
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                hideLoading();
                ToastUtil.showMessage(FeeSetActivity.this, RetrofitUtils.codeString(FeeSetActivity.this, -100));
            }
        });

    }

    /**
     * 修改计价规则
     */
    private void changeRule(String json) {
        Log.e("jsonStr", json);
        ApiService service = RetrofitUtils.createApi(ApiService.class);
        showLoading(true);
        // Replies are handled as in addNewRule; success also reuses the add_rule_suc message.
        service.updateMyArea(json, DriverApp.getInstance().getDriverInfo().employToken).enqueue(new retrofit2.Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() == 200) {
                    hideLoading();
                    NormalBody body = response.body();
                    if (body.code == 0) {
                        ToastUtil.showMessage(FeeSetActivity.this, getResources().getString(R.string.add_rule_suc));
                        finish();
                    } else {
                        ToastUtil.showMessage(FeeSetActivity.this, RetrofitUtils.codeString(FeeSetActivity.this, body.code));
                    }
                } else {
                    onFailure(null, null);
                }

            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                hideLoading();
                ToastUtil.showMessage(FeeSetActivity.this, RetrofitUtils.codeString(FeeSetActivity.this, -100));
            }
        });

    }

    /**
     * 删除计价规则
     **/
    private void deleteRule(Long id) {
        ApiService service = RetrofitUtils.createApi(ApiService.class);
        showLoading(true);
        // Sends only the rule id and token; replies are handled as in addNewRule, with the
        // del_rule_suc message on success.
        service.deleteMyArea(id, DriverApp.getInstance().getDriverInfo().employToken).enqueue(new retrofit2.Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() == 200) {
                    hideLoading();
                    NormalBody body = response.body();
                    if (body.code == 0) {
                        ToastUtil.showMessage(FeeSetActivity.this, getResources().getString(R.string.del_rule_suc));
                        finish();
                    } else {
                        ToastUtil.showMessage(FeeSetActivity.this, RetrofitUtils.codeString(FeeSetActivity.this, body.code));
                    }
                } else {
                    onFailure(null, null);
                }

            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                hideLoading();
                ToastUtil.showMessage(FeeSetActivity.this, RetrofitUtils.codeString(FeeSetActivity.this, -100));
            }
        });

    }

    /**
     * With null, a new empty PriceInfo is created for the row and appended to prices; with a
     * loaded bean, its times and cost fill the row and prices is left unchanged. The limit counts
     * every interval already in prices, loaded ones included.
     */
    private void addRule(PriceInfo bean) {
        // 最多10个区间，只限制新增，已有区间照常显示
        if (bean == null && prices.size() >= 10) {
            ToastUtil.showMessage(this, getString(R.string.most_10_zone));
            return;
        }
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.time_interval_layout, null);
        final TextView start = (TextView) view.findViewById(R.id.start_time);
        final TextView end = (TextView) view.findViewById(R.id.end_time);
        final EditText editCost = (EditText) view.findViewById(R.id.edit_cost);
        ImageButton subBtn = (ImageButton) view.findViewById(R.id.sub_rule_btn);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Eight density-independent pixels converted to pixels, e.g. 16 at density 2.0.
        int margin = (int) (8 * (getResources().getDisplayMetrics().density));
        layoutParams.setMargins(margin, margin, margin, margin);
        if (bean == null) {
            bean = new PriceInfo();
            prices.add(bean);
        } else {
            // Hours and minutes up to 9 get a leading zero, e.g. 7 and 5 show as "07:05".
            String str = (bean.startHour <= 9 ? ("0" + bean.startHour) : bean.startHour) + ":" + (bean.startMinute <= 9 ? ("0" + bean.startMinute) : bean.startMinute);
            start.setText(str);
            String endStr = (bean.endHour <= 9 ? ("0" + bean.endHour) : bean.endHour) + ":" + (bean.endMinute <= 9 ? ("0" + bean.endMinute) : bean.endMinute);
            end.setText(endStr);
            // Set before the cost watcher is attached below, so the loaded cost is not
            // reprocessed.
            editCost.setText(String.valueOf(bean.cost));
        }
        final PriceInfo finalBean = bean;
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening time: the row's own start if set, else one minute after lastBean's end,
                // else now; e.g. after a row ending 11:59, a new start opens at 12:00.
                Long initDate = System.currentTimeMillis();
                if (lastBean != null && lastBean.endTime != null) {
                    initDate = lastBean.endTime + 60000;
                }
                if (finalBean.startTime != null) {
                    initDate = finalBean.startTime;
                }
                initTimePicker(true, finalBean, start, initDate);
            }
        });
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Long initDate = System.currentTimeMillis();
                if (lastBean != null && lastBean.endTime != null) {
                    // The end picker opens two minutes after lastBean's end, e.g. 12:01 after
                    // 11:59, unless the row already has an end.
                    initDate = lastBean.endTime + 120000;
                }
                if (finalBean.endTime != null) {
                    initDate = finalBean.endTime;
                }
                initTimePicker(false, finalBean, end, initDate);
            }
        });
        editCost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A blank or invalid cost stores -1, which detailTimeZone rejects.
                double money = filterDoubleEdit(s, editCost);
                finalBean.cost = money;
            }
        });
        subBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row view and its bean are removed together, so prices matches the rows on
                // screen.
                timeZoneCon.removeView(view);
                prices.remove(finalBean);
            }
        });
        timeZoneCon.addView(view, layoutParams);
    }
}
