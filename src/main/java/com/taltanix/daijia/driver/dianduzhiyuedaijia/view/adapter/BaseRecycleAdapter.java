/*
 * Displays a passenger list in a RecyclerView as one header row, one row per passenger and one
 * footer row, so adapter position 0 is the header, positions 1 to n map to datas indexes 0 to n-1,
 * and position n+1 is the footer. onBindViewHolder fills passenger rows and wires each row's close
 * icon to deletePassanger, which posts the id with the stored token and, on the success code, asks
 * IDriverOrder to reload the list. The footer opens AddPassangerActivity carrying timerId. When a
 * listener has been set, every row also reports clicks and long clicks to it.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.LoginActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.bean.CommonSuccessBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.bean.DriverExtraBusOrderBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.RestClient;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.callback.IError;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.callback.IFailure;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.callback.ISuccess;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.ui.AddPassangerActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.utils.CarPreference;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.v.IDriverOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * 带头部和尾部的乘客列表适配器
 *
 * @param <T>
 */
public class BaseRecycleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //正文项
    public static final int ITEM_TYPE_CONTENT = 1;
    //头部
    public static final int ITEM_TYPE_HEADER = 0;
    //尾部
    public static final int ITEM_TYPE_BOTTOM = 2;


    //头部View 个数
    private int mHeaderCount = 1;
    //尾部View的个数
    private int mBottomCount = 1;


    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * Optional; while it is null, onBindViewHolder attaches no row-level click or long-click
     * handlers.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Held by reference, not copied, so every count and bind reads the caller's current list; the
     * header offset means index i is shown at position i+1.
     */
    private ArrayList<DriverExtraBusOrderBean.DataBean> datas;
    /**
     * Receives updateList() after the server confirms a deletion; the adapter itself never removes
     * items from datas.
     */
    private IDriverOrder mIDriverOrder;
    /**
     * Passed unchanged to AddPassangerActivity as the "timerId" extra when the footer is tapped.
     */
    private String timerId;

    /**
     * 高度，模拟瀑布流效果
     */
    private List<Integer> mHeights;

    public BaseRecycleAdapter(Context context, ArrayList<DriverExtraBusOrderBean.DataBean> datas,
                              IDriverOrder mIDriverOrder, String timerId) {
        this.mContext = context;
        this.datas = datas;
        this.mIDriverOrder = mIDriverOrder;
        this.timerId = timerId;

        // Created once here so onCreateViewHolder can inflate all three row layouts from the same
        // context.
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * 是否为头部View
     *
     * @return
     */
    public boolean isHeaderView(int position) {
        // Position 0 is the only header position while mHeaderCount is 1; a zero count turns the
        // header check off entirely.
        return mHeaderCount != 0 && position < mHeaderCount;
    }

    /**
     * 正文部分的个数
     *
     * @return
     */
    public int getContentItemCount() {
        // Excludes the header and footer; getItemCount adds them back.
        return datas.size();
    }

    /***
     * @param position
     * @return 是否为尾部View
     */
    public boolean isBottomView(int position) {
        // Anything at or past header plus content is the footer: with 3 passengers and one header,
        // position 4 is the footer.
        return mBottomCount != 0 && (position >= (mHeaderCount + getContentItemCount()));
    }

    /**
     * 根据不同的位置返回不同的ITEM
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Uses the same boundaries as isHeaderView and isBottomView: with 2 passengers, position 0
        // is the header, 1 and 2 are content, and 3 is the footer.
        int dataItemCount = getContentItemCount();

        if (mHeaderCount != 0 && position < mHeaderCount) {
            //头部View
            return ITEM_TYPE_HEADER;
        } else if (mBottomCount != 0 && position >= (mHeaderCount + dataItemCount)) {
            //底部View
            return ITEM_TYPE_BOTTOM;
        } else {
            //列表View
            return ITEM_TYPE_CONTENT;
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == ITEM_TYPE_HEADER) {
            view = mLayoutInflater.inflate(R.layout.header_commit_order, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == ITEM_TYPE_CONTENT) {
            view = mLayoutInflater.inflate(R.layout.item_commit_order, parent, false);
            return new ContentViewHolder(view);
        } else if (viewType == ITEM_TYPE_BOTTOM) {
            view = mLayoutInflater.inflate(R.layout.footer_commit_order, parent, false);
            return new BottomViewHolder(view);
        }

        // Reached only for a viewType other than the three constants, which getItemViewType never
        // returns.
        return null;
    }

    @SuppressLint("CutPasteId")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder) {
            //头部的数据绑定 一般不需要干啥

        } else if (holder instanceof ContentViewHolder) {
            //具体的数据绑定

            //主布局 无需切换布局
            TextView name = holder.itemView.findViewById(R.id.txt_item_commit_order_name);
            TextView phone = holder.itemView.findViewById(R.id.txt_item_commit_order_phone);
            TextView idcard = holder.itemView.findViewById(R.id.txt_item_commit_order_idcard);
            TextView seatNumber = holder.itemView.findViewById(R.id.txt_item_commit_order_seat_number);
            TextView price = holder.itemView.findViewById(R.id.txt_item_commit_order_price);
            ImageView close = holder.itemView.findViewById(R.id.img_item_commit_order_close);

            // Subtracting 1 skips the header row, so position 1 shows datas.get(0).
            name.setText(datas.get(position - 1).getPName());
            phone.setText(datas.get(position - 1).getPPhone());
            idcard.setText(datas.get(position - 1).getPIdCard());
            seatNumber.setText(datas.get(position - 1).getSeatNo());
            price.setText(datas.get(position - 1).getPrice());
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens, so a click after the list
                    // shifts without rebinding still deletes the item shown in this row.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The same header offset applies: pos 2 deletes the passenger at datas index
                    // 1.
                    deletePassanger(datas.get(pos - 1).getId());
                }
            });

        } else if (holder instanceof BottomViewHolder) {
            //尾部的数据绑定
            LinearLayout addPassanger = holder.itemView.findViewById(R.id.llyout_commit_order_continue_add);
            addPassanger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The new screen receives timerId as its only extra and is started directly
                    // from the adapter's context.
                    Intent passangerAdd = new Intent(mContext, AddPassangerActivity.class);
                    passangerAdd.putExtra("timerId", timerId);
                    mContext.startActivity(passangerAdd);
                }
            });
        }


        //配置点击事件
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition counts the header, so the listener receives adapter
                    // positions, not datas indexes; content item i arrives as i+1.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed, so Android can still
                    // deliver a click to the click listener above when the finger lifts.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Always two more than the passenger count, so an empty list still shows the header and
        // footer at positions 0 and 1.
        return mHeaderCount + getContentItemCount() + mBottomCount;
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public ContentViewHolder(View itemView) {
            super(itemView);
        }
    }

    //头部ViewHolder
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    //尾部ViewHolder

    public static class BottomViewHolder extends RecyclerView.ViewHolder {
        public BottomViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 事件回调接口
     */
    public interface OnItemClickListener {

        public void onItemClick(View view, int position);

        public void onItemLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    //删除乘客信息
    private void deletePassanger(String id) {
        //请求网络
        String jsonStr = "{\"id\":\"" + id + "\",\"token\":\"" + CarPreference.getCustomAppProfile("token") + "\"" + "}";
        // The request body is a JSON object holding the passenger id and the token read from
        // CarPreference, sent as a raw POST.
        RestClient.builder()
                .url("https://api.carpool.example/app-server/driver/delete")
                .loader(mContext)
                .raw(jsonStr)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        //获取数据
                        final CommonSuccessBean mCommonSuccessBean = JSONObject.parseObject(response, CommonSuccessBean.class);
                        // Only the code "000000" counts as success; any other code shows that code
                        // in a toast and sends the driver back to the login screen.
                        if (mCommonSuccessBean.getCode().equals("000000")) {
                            //数据请求成功 刷新列表
                            mIDriverOrder.updateList();
                        } else {
                            //请求失败 返回登录页
                            Toast.makeText(mContext, mCommonSuccessBean.getCode(), Toast.LENGTH_SHORT).show();
                            // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with
                            // FLAG_ACTIVITY_NEW_TASK, and the pair also lets a non-Activity
                            // context start the login screen.
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            //清空之前所有页面 并把该页面放在栈顶
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            mContext.startActivity(intent);
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        // Transport failures and error responses only log; the list stays as it
                        // was and the driver sees no message.
                        Log.i("debuglog", "onFailure: ");

                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        Log.i("debuglog", "onError: " + code);
                    }
                })
                .build()
                .post();
    }
}
