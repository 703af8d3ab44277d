/*
 * Lists fee rules as single-choice rows. Tapping a row's top bar marks its CalcRuleBean selected,
 * clears isSelected on every other rule with a different id, and redraws the rows that changed. A
 * selected row expands a panel listing each charge period's time span and cost, followed by
 * mileage and waiting-fee text taken from the first period. Tapping the panel opens FeeSetActivity
 * with the rule serialized by Gson under "jsonStr". Selection lives only in the beans' isSelected
 * flags, so the caller's list holds the choice.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.CalcRuleBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PriceInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.FeeSetActivity;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class FeeChoiceAdapter extends RecyclerView.Adapter<FeeChoiceAdapter.FeeChoiceHolder>{

    private List<CalcRuleBean> data;
    private Context context;
    private boolean fromMakeUup;

    public FeeChoiceAdapter(Context context,boolean fromMakeUup) {
        this.context = context;
        this.fromMakeUup = fromMakeUup;
        this.data = new ArrayList<>();
    }

    /**
     * data must be non-null, since getItemCount calls size on it. The list is kept by reference,
     * and clicks change the isSelected flags of its beans.
     */
    public void setData(List<CalcRuleBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public FeeChoiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.fee_item, null);
        FeeChoiceHolder holder = new FeeChoiceHolder(view);
        holder.layoutView = view;
        holder.rdbtn = view.findViewById(R.id.rd_btn);
        holder.timeZoneCon = view.findViewById(R.id.time_zone_con);
        holder.expandableLinearLayout = view.findViewById(R.id.expandable_layout);
        holder.txt1 = view.findViewById(R.id.txt_1);
        holder.txt2 = view.findViewById(R.id.txt_2);
        holder.txt3 = view.findViewById(R.id.txt_3);
        holder.ruleName = view.findViewById(R.id.rule_name);
        holder.rlTop = view.findViewById(R.id.rl_top);
        // The radio button ignores touches; its checked state comes from isSelected on every bind.
        holder.rdbtn.setClickable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(FeeChoiceHolder holder, final int position) {
        final CalcRuleBean pageData = data.get(position);
        holder.ruleName.setText(pageData.name);
        // Passing false to expand and collapse switches the panel without animation, so rows do
        // not animate while being bound during scrolling.
        if (pageData.isSelected) {
            if (pageData.chargeStartTimes != null) {
                holder.expandableLinearLayout.expand(false);
            }
            holder.rdbtn.setChecked(true);
        }else {
            holder.expandableLinearLayout.collapse(false);
            holder.rdbtn.setChecked(false);
        }
        holder.rlTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a row that is already selected does nothing, so a rule cannot be
                // deselected by tapping it again.
                if (!pageData.isSelected){
                    pageData.isSelected = true;
                    notifyItemChanged(position);
                    setOtherSelectedState(pageData);
                }
            }
        });
        // Cleared first because holders are recycled. A rule with null or empty periods then shows
        // no periods and no text.
        holder.timeZoneCon.removeAllViews();
        holder.txt2.setText("");
        holder.txt3.setText("");
        // With null periods the method stops here, so the panel gets no click listener of its own
        // on this bind.
        if (pageData.chargeStartTimes == null) return;
        if (pageData.chargeStartTimes.size() > 0){
            for (PriceInfo info : pageData.chargeStartTimes) {
                View zoneView = LayoutInflater.from(context).inflate(R.layout.zone_layout, null);
                TextView timeZone = zoneView.findViewById(R.id.time_zone);
                TextView cost = zoneView.findViewById(R.id.cost);
                // Values up to 9 get a leading zero, e.g. 7, 0, 22, 30 gives "07:00-22:30".
                timeZone.setText((info.startHour<=9? ("0"+info.startHour):info.startHour) + ":" + (info.startMinute<=9?("0"+info.startMinute):info.startMinute) + "-" +
                        (info.endHour<=9?("0"+info.endHour):info.endHour) + ":" + (info.endMinute<=9?("0"+info.endMinute):info.endMinute));
                cost.setText("¥"+info.cost);
                holder.timeZoneCon.addView(zoneView);
            }
        }
        holder.expandableLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str = new Gson().toJson(pageData);
                context.startActivity(new Intent(context,FeeSetActivity.class).putExtra("jsonStr",str));
            }
        });
        // 没有计费时段时不显示说明文字
        if (pageData.chargeStartTimes.isEmpty()) return;
        // The explanatory text uses only the first charge period's mileage and waiting rates. txt2
        // and txt3 are cleared above for rules with no periods.
        PriceInfo info = pageData.chargeStartTimes.get(0);
        String s1 = "里程费以实际里程计算，起步价含"+info.qblc+"公里，之后每"+info.djglUnit+"公里加收"+info.djglCost+"元。";
        String s2 = "等待时间不满"+info.mfdhsj+"分钟不收费，后每"+info.dhsjUnit+"分钟收取等候费"+info.dhsjCost+"元。";
        holder.txt2.setText(s1);
        holder.txt3.setText(s2);
    }

    /**
     * Matches by id, not by object, so other beans sharing pd's id keep their flag.
     */
    private void setOtherSelectedState(CalcRuleBean pd){
        for (int i = 0;i < data.size();i++){
            CalcRuleBean data1 = data.get(i);
            if (pd.id != data1.id && data1.isSelected){
                data1.isSelected = false;
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Formats epoch milliseconds as 24-hour "HH:mm" in the device's default time zone.
     */
    public String getDateToString(long milSecond) {
        Date date = new Date(milSecond);//将时间戳转化为Date类型
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    class FeeChoiceHolder extends RecyclerView.ViewHolder {
        RadioButton rdbtn;
        LinearLayout timeZoneCon;
        ExpandableLayout expandableLinearLayout;
        TextView txt1,txt2,txt3;
        TextView ruleName;
        View layoutView;
        RelativeLayout rlTop;
        public FeeChoiceHolder(View itemView) {
            super(itemView);
        }
    }

}
